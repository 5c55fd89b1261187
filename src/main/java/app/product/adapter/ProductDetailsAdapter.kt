/*
 * Feeds a product detail screen's RecyclerView with a fixed header followed by a variable tail.
 * Position 0 is the image banner and 1 the name, price and spec block. Next comes either a
 * show-order card and then the property list, or just the property list, and the list ends with
 * one row per data.detailInfos entry, typed image, text or video. getItemCount, getItemViewType
 * and every detail bind work out the row layout from whether showOrderList is empty, so the three
 * must change together. Taps inside rows are passed to the host through lambda fields, and the
 * banner ViewPager is published through vpBanner once its holder exists.
 */
package app.product.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.storage.DensityUtils
import app.storage.ScreenUtils
import app.storage.SPUtils
import app.brirotro.album.ShowOrderImageHorizontalAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.ImageLoader
import com.zentera.common.utils.PinYinUtils
import com.zentera.common.view.DividerDecoration
import com.zentera.common.view.ProductExplainView
import com.zentera.common.view.ProductInfoView
import com.zentera.common.view.StarTagView
import com.zentera.common.view.TagView
import com.zentera.common.view.VideoView
import com.zentera.brirotro.R
import com.zentera.brirotro.index.bean.ShowOrderBean
import com.zentera.brirotro.product.bean.ProductDetailBean
import com.zentera.brirotro.show.activity.ShowOrderProductActivity
import com.zentera.brirotro.utils.FontUtils

/**
 * Keeps no row list of its own: every row is worked out on demand from data, showOrderList and
 * bannerUrl.
 */
class ProductDetailsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids; BANNER, INFO and PROPERTY are also compared directly against positions in
     * getItemViewType, so changing their values reorders the fixed header rows.
     */
    companion object {
        private const val BANNER = 0
        private const val INFO = 1
        private const val PROPERTY = 2
        private const val IMAGE = 3
        private const val SHOW_ORDER = 4
        private const val TEXT = 5
        private const val VIDEO = 6
        private const val UNKNOWN = -1
    }

    /**
     * Until this is set, getItemCount reports only the banner row; INFO, PROPERTY and detail binds
     * all dereference it with !!.
     */
    var data: ProductDetailBean? = null
    /**
     * The setter clears and refills the existing list instead of replacing it, so the one list
     * object handed to the banner adapter stays the same; it does not notify, so the banner only
     * changes on the next bind of position 0.
     */
    var bannerUrl: ArrayList<String> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
        }
    private val brandFormat = "%s/%s"
    /**
     * Passed to the banner adapter's refresh flag on every bind after the first.
     */
    var refreshBanner = false
    var bannerSelected = 0
    /**
     * Assigned from BannerVH's init, so it stays null until the banner holder has been created.
     */
    var vpBanner: ViewPager? = null
    private lateinit var itemBannerView: View
    /**
     * Notifies the whole list because going between empty and non-empty changes the item count by
     * one and the row types at positions 2 and 3.
     */
    var showOrderList: ArrayList<ShowOrderBean> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }
    /**
     * Inserted into the user_show_order format string on the show-order card.
     */
    var showOrderCount = 0
    /**
     * Stays true until the user taps "more" on the show-order text; while true, each bind folds
     * text longer than three lines.
     */
    var moreNotClick = true
    var zanListener: () -> Unit = {}

    /**
     * View.inflate with a null root drops the XML root's layout parameters, which is why several
     * branches set width and height on the inflated view themselves.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            BANNER -> {
                val itemView = View.inflate(parent.context, R.layout.product_details_item_banner, null)
                return BannerVH(itemView)
            }
            INFO -> {
                val itemView = View.inflate(parent.context, R.layout.product_details_item_info, null)
                // The info row is pinned to the full screen width rather than to the parent's
                // width.
                itemView.layoutParams = ViewGroup.LayoutParams(ScreenUtils.screenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                return InfoVH(itemView)
            }
            PROPERTY -> {
                // The property row has no layout file; a ProductInfoView is built in code and
                // sized to the screen width.
                val productInfoView = ProductInfoView(parent.context)
                val params = ViewGroup.LayoutParams(ScreenUtils.screenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                productInfoView.layoutParams = params
                return PropertyVH(productInfoView)
            }
            IMAGE -> {
                val itemView = View.inflate(parent.context, R.layout.product_detail_item_img, null)
                return ImageVH(itemView)
            }
            SHOW_ORDER -> {
                val itemView = View.inflate(parent.context, R.layout.product_detail_item_show_order, null)
                return ShowOrderVH(itemView)
            }
            TEXT -> {
                val itemView = View.inflate(parent.context, R.layout.product_detail_item_text, null)
                // TextVH's bind casts this root straight to TextView, so the layout's root must be
                // a TextView.
                itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                return TextVH(itemView)
            }
            VIDEO -> {
                // VideoVH's bind casts this root to VideoView, so the layout's root must be one.
                val itemView = View.inflate(parent.context, R.layout.product_detail_item_video, null)
                return VideoVH(itemView)
            }
            else -> {
                val itemView = View.inflate(parent.context, R.layout.template_unknown, null)
                return UnknownVH(itemView)
            }
        }
    }

    /**
     * Example: with 5 detailInfos, an empty showOrderList gives 3 + 5 = 8 rows (banner, info,
     * property, details) and a non-empty one gives 4 + 5 = 9, the extra row being the show-order
     * card.
     */
    override fun getItemCount(): Int {
        if (data == null) {
            return 1
        }
        if (showOrderList.size == 0) {
            return 3 + data!!.detailInfos.size
        } else {
            return 4 + data!!.detailInfos.size
        }
    }

    /**
     * Each branch resolves its type through getItemViewType, so a detail row's kind comes from
     * detailInfos[i].type and not from the holder class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        when (getItemViewType(position)) {
            UNKNOWN -> {
                // Unsupported detail types are shrunk to 0×0 and hidden so they take up no space
                // in the list.
                holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                holder.itemView.visibility = View.GONE
            }
            BANNER -> {
                val bannerVH = holder as BannerVH
                // Keeps a reference to the most recently bound banner view.
                itemBannerView = holder.itemView
                bindBanner(bannerVH, context)
            }
            INFO -> {
                val infoVH = holder as InfoVH
                bindFirst(infoVH)
            }
            PROPERTY -> {
                // Guarded because the holder for PROPERTY is built around a ProductInfoView in
                // onCreateViewHolder.
                if (holder.itemView is ProductInfoView) {
                    val productInfoView = holder.itemView as ProductInfoView
                    productInfoView.setData(data!!.extraInfoList)
                }
            }
            IMAGE -> {
                val imageVH = holder as ImageVH
                // Detail rows fill the last detailInfos.size positions. Example: 9 items, 5
                // details, position 4 → 4 − 9 + 5 = 0, the first detail.
                val newPosition = position - itemCount + data!!.detailInfos.size
                val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                val url = data!!.detailInfos[newPosition].content
                // Tags the ImageView with the URL it should show, so a bitmap that finishes
                // loading after the holder was recycled for another URL is dropped by the check in
                // the callback.
                imageVH.ivPic.setTag(R.id.ivPic, url)
                Glide.with(holder.itemView.context).asBitmap()
                        .load(url)
                        .apply(options)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                if (imageVH.ivPic.getTag(R.id.ivPic) != url) return
                                val layoutParams = imageVH.ivPic.layoutParams
                                // Images taller than 4096 pixels are not set from this bitmap; the
                                // view goes to wrap_content and the URL is handed to
                                // ImageLoadUtils.display with the default placeholder colour
                                // instead.
                                if (resource.height > 4096) {
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    ImageLoadUtils.display(imageVH.ivPic, data!!.detailInfos[newPosition].content, R.color.defaultPic)
                                } else {
                                    // Scales the height so the image fills the screen width at its
                                    // own aspect ratio. Example: screen 1080, bitmap 750×1500 →
                                    // 1080 / 750 × 1500 = 2160.
                                    layoutParams.height = (ScreenUtils.screenWidth() * 1.0f / resource.width * resource.height).toInt()
                                    imageVH.ivPic.layoutParams = layoutParams
                                    imageVH.ivPic.setImageBitmap(resource)
                                }
                            }
                        })
            }
            SHOW_ORDER -> {
                val showOrderVH = holder as ShowOrderVH
                // A stored string of show-order ids the user has already liked; read below to
                // decide whether the like button starts enabled.
                val cacheZan = SPUtils.getStringOrNull("cacheZan")
                // The card shows only the first show order; the rest of showOrderList only affects
                // the row count.
                val portraitUrl = showOrderList[0].portraitUrl
                // Avatar choice: a real portrait URL (not one of the three stock sex images) gets
                // a circular photo; otherwise the initial of initialName is shown as text; with
                // neither, the stock default image is shown.
                if (!TextUtils.isEmpty(portraitUrl) && !portraitUrl.endsWith("img_sex_man.png")
                        && !portraitUrl.endsWith("img_sex_woman.png")
                        && !portraitUrl.endsWith("img_sex_default.png")) {
                    showOrderVH.tvAvatar.visibility = View.INVISIBLE
                    showOrderVH.ivAvatar.visibility = View.VISIBLE
                    ImageLoadUtils.displayCircle(showOrderVH.ivAvatar, portraitUrl)
                } else if (!TextUtils.isEmpty(showOrderList[0].initialName)) {
                    showOrderVH.tvAvatar.visibility = View.VISIBLE
                    showOrderVH.ivAvatar.visibility = View.INVISIBLE
                    showOrderVH.tvAvatar.text = PinYinUtils.getInitial(showOrderList[0].initialName).toString()
                } else {
                    showOrderVH.tvAvatar.visibility = View.INVISIBLE
                    showOrderVH.ivAvatar.visibility = View.VISIBLE
                    showOrderVH.ivAvatar.setImageResource(R.mipmap.img_sex_default)
                }
                showOrderVH.tvShowOrderCount.text = String.format(context.getString(R.string.user_show_order), showOrderCount)
                showOrderVH.tvMobile.text = showOrderList[0].mobile
                //内容
                showOrderVH.tvContent.text = showOrderList[0].content
                showOrderVH.tvContent.text = showOrderList[0].content
                // Line count is only known after layout, so folding waits for the next pre-draw
                // pass; at more than three lines the text is cut to three and "more" is shown.
                showOrderVH.tvContent.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        if (moreNotClick) {
                            if (showOrderVH.tvContent.lineCount <= 3) {
                                showOrderVH.tvMore.visibility = View.GONE
                            } else {
                                showOrderVH.tvContent.maxLines = 3
                                showOrderVH.tvMore.visibility = View.VISIBLE
                            }
                        }
                        // Removes itself so the check runs once per bind instead of on every
                        // frame; returning true lets that frame draw.
                        showOrderVH.tvContent.viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    }
                })
                // Count display: 0 shows no text and no drawable padding, 1–99 shows the number
                // with 5dp padding, and above 99 shows the max_value string, e.g. 150 → max_value.
                val commentNum = showOrderList[0].comment.total
                if (commentNum == 0) {
                    showOrderVH.tvCommentNum.text = ""
                    showOrderVH.tvCommentNum.compoundDrawablePadding = 0
                } else {
                    showOrderVH.tvCommentNum.compoundDrawablePadding = DensityUtils.dip2px(5f)
                    if (commentNum > 99) {
                        showOrderVH.tvCommentNum.text = holder.itemView.context.getString(R.string.max_value)
                    } else {
                        showOrderVH.tvCommentNum.text = commentNum.toString()
                    }
                }
                val zanNum = showOrderList[0].likes
                if (zanNum == 0) {
                    showOrderVH.tvZanNum.text = ""
                    showOrderVH.tvZanNum.compoundDrawablePadding = 0
                } else {
                    showOrderVH.tvZanNum.compoundDrawablePadding = DensityUtils.dip2px(5f)
                    if (zanNum > 99) {
                        showOrderVH.tvZanNum.text = holder.itemView.context.getString(R.string.max_value)
                    } else {
                        showOrderVH.tvZanNum.text = zanNum.toString()
                    }
                }
                // The like button is enabled when nothing is cached, and disabled when the cached
                // string contains this show order's id.
                if (TextUtils.isEmpty(cacheZan)) {
                    showOrderVH.tvZanNum.isEnabled = true
                } else {
                    showOrderVH.tvZanNum.isEnabled = !cacheZan!!.contains(showOrderList[0].orderShowId.toString())
                }
                // The image strip's adapter is created once per holder with a span count of 3;
                // later binds only push the new image list into it.
                if (showOrderVH.recyImage.adapter == null) {
                    val showOrderImageHorizontalAdapter = ShowOrderImageHorizontalAdapter(0)
                    showOrderImageHorizontalAdapter.setSpanCount(3)
                    showOrderVH.recyImage.adapter = showOrderImageHorizontalAdapter
                }
                (showOrderVH.recyImage.adapter as ShowOrderImageHorizontalAdapter).setData(showOrderList[0].imgUrlList)
                showOrderVH.recyImage.scrollToPosition(bannerSelected)
            }
            TEXT -> {
                // Same tail-index mapping as IMAGE: position − itemCount + detailInfos.size.
                val newPosition = position - itemCount + data!!.detailInfos.size
                val textView = holder.itemView as TextView
                textView.text = data!!.detailInfos[newPosition].content
            }
            VIDEO -> {
                val videoView = holder.itemView as VideoView
                // The cover URL is both loaded onto the item view and passed to the VideoView
                // along with the video path held in content.
                val newPosition = position - itemCount + data!!.detailInfos.size
                ImageLoader.display(holder.itemView, data!!.detailInfos[newPosition].vidCover)
                videoView.setPath(data!!.detailInfos[newPosition].content)
                videoView.setCoverPath(data!!.detailInfos[newPosition].vidCover)
            }
        }
    }

    /**
     * Banner badges are shown only when their flags equal exactly 1; with data still null both
     * stay hidden.
     */
    private fun bindBanner(bannerVH: BannerVH, context: Context) {
        //上新
        if (data != null && data!!.shouldShowNewBadge == 1) {
            bannerVH.ivReserve.visibility = View.VISIBLE
        } else {
            bannerVH.ivReserve.visibility = View.GONE
        }
        //买了吗
        if (data != null && data!!.showBuyNew == 1) {
            bannerVH.tvBuyNew.visibility = View.VISIBLE
        } else {
            bannerVH.tvBuyNew.visibility = View.GONE
        }
        // the adapter is created once; later binds only refresh it
        if (bannerVH.itemView.tag != 0) {
            // A fresh holder's tag is null, so the first bind falls here; tag 0 then marks the
            // pager's adapter as existing, and later binds reuse it with the current bannerUrl and
            // refreshBanner.
            val mAdapter = ProductBannerAdapter()
            mAdapter.urlList = bannerUrl
            bannerVH.vpBanner.adapter = mAdapter
            initIndicator(context, bannerVH)
            bannerVH.itemView.tag = 0
        } else {
            (bannerVH.vpBanner.adapter as ProductBannerAdapter).refresh = refreshBanner
            (bannerVH.vpBanner.adapter as ProductBannerAdapter).urlList = bannerUrl
            initIndicator(context, bannerVH)
        }
    }

    /**
     * Rebuilds the page indicator on every banner bind; it is shown only when there are at least
     * two banner URLs.
     */
    private fun initIndicator(context: Context, bannerVH: ProductDetailsAdapter.BannerVH) {
        // Drops the previous page listener first, so rebinding does not pile up listeners on the
        // same ViewPager.
        bannerVH.indicatorListener?.let { bannerVH.vpBanner.removeOnPageChangeListener(it) }
        if (bannerUrl.size > 1) {
            bannerVH.linIndicator.removeAllViews()
            bannerVH.linIndicator.visibility = View.VISIBLE
            // The track is 45dp per page, e.g. 4 URLs → 180dp, and holds a single 45dp marker view
            // at full height.
            bannerVH.linIndicator.layoutParams.width = DensityUtils.dip2px(45f) * bannerUrl.size
            val view = View(context)
            view.setBackgroundResource(R.color.black_80)
            bannerVH.linIndicator.addView(view)
            // Safe to cast because addView without params gives the child LinearLayout's default
            // layout params.
            val params = view.layoutParams as LinearLayout.LayoutParams
            params.width = DensityUtils.dip2px(45f)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The listener gets the marker's params and view so it can update them as pages
            // change.
            val listener = DetailsIndicatorPageListener(params, view)
            bannerVH.indicatorListener = listener
            bannerVH.vpBanner.addOnPageChangeListener(listener)
        } else {
            bannerVH.linIndicator.removeAllViews()
            bannerVH.linIndicator.visibility = View.GONE
        }
    }

    /**
     * Relies on data being non-null; INFO is only created once data is set, because getItemCount
     * returns 1 before that.
     */
    private fun bindFirst(infoVH: InfoVH) {
        // With no spec groups only the change-spec text is hidden; tagSpecView keeps whatever
        // visibility it already had.
        if (data!!.specsConfig.isEmpty()) {
            infoVH.tvChangeSpec.visibility = View.GONE
        } else {
            if (data!!.isShowOuterSelectors == 1) {
                infoVH.tagSpecView.visibility = View.VISIBLE
                infoVH.tvChangeSpec.visibility = View.GONE
                // Outer selector mode shows only the first spec group inline, with the tag whose
                // text matches the current product's spec string marked as selected.
                data!!.specsConfig[0].initTagList()
                var spec = ""
                for (specsConfig in data!!.skuIdSpecs) {
                    // Finds the spec string of the skuIdSpecs entry whose skuId equals productId;
                    // if several match, the last one wins, and if none match, no tag is selected.
                    if (specsConfig.skuId == data!!.productId) {
                        spec = specsConfig.specs
                    }
                }
                for (tag in data!!.specsConfig[0].tagList) {
                    if (tag.text == spec) {
                        tag.setSelected(true)
                    }
                }
                infoVH.tagSpecView.setData(data!!.specsConfig[0].tagList)
            } else {
                infoVH.tagSpecView.visibility = View.GONE
                infoVH.tvChangeSpec.visibility = View.VISIBLE
                // Builds the change-spec label as the change string followed by every group title
                // joined with "、", e.g. titles Color and Size → change + "Color、Size".
                val str = StringBuilder(infoVH.itemView.context.getString(R.string.change))
                for (specsConfig in data!!.specsConfig) {
                    str.append(specsConfig.title).append("、")
                }
                // Removes the trailing "、"; specsConfig is non-empty here, so at least one
                // separator was added and the prefix is never cut.
                str.deleteCharAt(str.length - 1)
                infoVH.tvChangeSpec.text = str.toString()
            }
        }
        //价格单位
        var unit = data?.ownPriceText
        // Swaps the full-width slash for an ASCII one before the unit is displayed; an empty or
        // null unit hides the view.
        unit = unit?.replace("／", "/")
        if (TextUtils.isEmpty(unit)) {
            infoVH.tvUnit.visibility = View.GONE
        } else {
            infoVH.tvUnit.visibility = View.VISIBLE
            infoVH.tvUnit.text = unit
        }
        //多功能入口文本
        infoVH.explainView.setData(data?.extraTips!!)
        //标签
        val list = ArrayList<TagView.TagItem>()
        // Tag order is delivery tips (id "100"), title tag (id "101", the only one flagged true),
        // then product tags with their list index as id; an empty result hides the tag view.
        if (!TextUtils.isEmpty(data?.deliveryTips)) {
            list.add(TagView.TagItem("100", data?.deliveryTips!!, false))
        }
        if (!TextUtils.isEmpty(data?.titleTag)) {
            list.add(TagView.TagItem("101", data?.titleTag!!, true))
        }
        if (data?.productTagList != null && data?.productTagList!!.size > 0) {
            for (index in 0 until data?.productTagList!!.size) {
                list.add(TagView.TagItem("$index", data?.productTagList!![index], false))
            }
        }
        if (list.size != 0) {
            infoVH.tagView.visibility = View.VISIBLE
            infoVH.tagView.setData(list)
        } else {
            infoVH.tagView.visibility = View.GONE
        }
        //信息
        infoVH.tvName.text = data?.productName
        infoVH.tvPrice.text = data?.ownPrice
        if (TextUtils.isEmpty(data?.subTitle)) {
            infoVH.tvSubTitle.visibility = View.GONE
        } else {
            infoVH.tvSubTitle.visibility = View.VISIBLE
            infoVH.tvSubTitle.text = data?.subTitle
        }
        // With no Chinese brand name only the English one is shown; otherwise both are joined as
        // "En/Cn" through brandFormat, e.g. "Acme/X".
        if (TextUtils.isEmpty(data?.brandNameCn)) {
            infoVH.tvBrand.text = data?.brandNameEn
        } else {
            val brandName = String.format(brandFormat, data?.brandNameEn.toString(), data?.brandNameCn.toString())
            infoVH.tvBrand.text = brandName
        }
        //会员价
        if (TextUtils.isEmpty(data?.ownPriceTips)) {
            infoVH.tvPriceTip.visibility = View.GONE
        } else {
            infoVH.tvPriceTip.visibility = View.VISIBLE
            infoVH.tvPriceTip.text = data?.ownPriceTips
        }
        if (TextUtils.isEmpty(data?.originalPrice)) {
            infoVH.tvOriginalPrice.visibility = View.GONE
        } else {
            infoVH.tvOriginalPrice.visibility = View.VISIBLE
            infoVH.tvOriginalPrice.text = data?.originalPrice
        }
        infoVH.itemView.tag = 0
    }

    /**
     * Positions 0 and 1 are fixed, while positions 2 and 3 depend on whether showOrderList is
     * empty; every later position is a detail row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            BANNER -> {
                BANNER
            }
            INFO -> {
                INFO
            }
            // With show orders, position 2 is the show-order card and the property row moves to
            // position 3.
            PROPERTY -> return if (showOrderList.size != 0) {
                SHOW_ORDER
            } else {
                PROPERTY
            }
            PROPERTY + 1 -> {
                // with a show order the property item moves down one position
                if (showOrderList.size != 0) {
                    return PROPERTY
                }
                // Without show orders, position 3 is the first detail; type 0 is image, 1 text, 2
                // video, and anything else maps to UNKNOWN.
                return when (data!!.detailInfos[0].type) {
                    0 -> {
                        IMAGE
                    }
                    1 -> {
                        TEXT
                    }
                    2 -> {
                        VIDEO
                    }
                    else -> {
                        UNKNOWN
                    }
                }
            }
            else -> {
                // Maps the position back to its detail index the same way the binds do, so the
                // type and the bound content always refer to the same entry.
                when (data!!.detailInfos[position - itemCount + data!!.detailInfos.size].type) {
                    0 -> {
                        IMAGE
                    }
                    1 -> {
                        TEXT
                    }
                    2 -> {
                        VIDEO
                    }
                    else -> {
                        UNKNOWN
                    }
                }
            }
        }
    }

    /**
     * Click handlers are wired once per holder in init and read data at click time, so they always
     * act on the current product.
     */
    inner class InfoVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName = itemView.findViewById<View>(R.id.tvName) as TextView
        var tvBrand = itemView.findViewById<View>(R.id.tvBrand) as TextView
        var tvPrice = itemView.findViewById<View>(R.id.tvPrice) as TextView
        var tvPriceTip = itemView.findViewById<View>(R.id.tvPriceTip) as TextView
        var tvSubTitle = itemView.findViewById<View>(R.id.tvSubTitle) as TextView
        var tvOriginalPrice = itemView.findViewById<View>(R.id.tvOriginalPrice) as TextView
        val tagView = itemView.findViewById<View>(R.id.tagView) as StarTagView
        val tagSpecView = itemView.findViewById<View>(R.id.tagSpecView) as TagView
        val tvUnit = itemView.findViewById<View>(R.id.tvUnit) as TextView
        val tvChangeSpec = itemView.findViewById<View>(R.id.tvChangeSpec) as TextView
        val explainView = itemView.findViewById<View>(R.id.explainView) as ProductExplainView

        init {
            tagSpecView.setSingle(true)
            FontUtils.bold(tvBrand)
            FontUtils.bold(tvName)
            // Strike-through marks the original price as crossed out, with anti-aliasing kept on.
            tvOriginalPrice.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
            explainView.setListener(DetailsExplainClickListener(this.itemView))
            //修改规格文本，弹框修改规格
            tvChangeSpec.setOnClickListener {
                // Opens the spec dialog through the host-supplied lambda; the default does
                // nothing.
                specDialogListener()
            }
            //外部规格选择器
            tagSpecView.setOnItemClickListener { view, position ->
                for (specsConfig in data!!.skuIdSpecs) {
                    // Picks the first skuIdSpecs entry whose spec text equals the tapped tag and
                    // passes its skuId on; changeSpecListener must be assigned before any tag is
                    // tapped, or this throws.
                    if (specsConfig.specs == tagSpecView.data[position].text) {
                        changeSpecListener(specsConfig.skuId)
                        break
                    }
                }
            }
        }
    }

    /**
     * Creating this holder is what sets the adapter's vpBanner; indicatorListener remembers the
     * listener currently attached so initIndicator can remove it.
     */
    inner class BannerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var vpBanner = itemView.findViewById<View>(R.id.vpBanner) as ViewPager
        var linIndicator = itemView.findViewById<View>(R.id.linIndicator) as LinearLayout
        var ivReserve = itemView.findViewById<View>(R.id.ivReserve) as View
        var tvBuyNew = itemView.findViewById<View>(R.id.tvBuyNew) as TextView
        var indicatorListener: ViewPager.OnPageChangeListener? = null

        init {
            itemView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            this@ProductDetailsAdapter.vpBanner = vpBanner
            tvBuyNew.setOnClickListener {
                // Does nothing while buyNewListener is unset.
                buyNewListener?.invoke()
            }
        }
    }

    inner class PropertyVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ImageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPic = itemView.findViewById<View>(R.id.ivPic) as ImageView

        /**
         * Width matches the parent, and the height is overwritten per image once its bitmap
         * arrives.
         */
        init {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            ivPic.layoutParams = params
        }
    }

    inner class TextVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class VideoVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * All handlers read showOrderList[0] at tap time, matching the single card that the bind
     * shows.
     */
    inner class ShowOrderVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvShowOrderCount = itemView.findViewById<View>(R.id.tvShowOrderCount) as TextView
        val tvMobile = itemView.findViewById<View>(R.id.tvMobile) as TextView
        val tvContent = itemView.findViewById<View>(R.id.tvContent) as TextView
        val tvCommentNum = itemView.findViewById<View>(R.id.tvCommentNum) as TextView
        val tvZanNum = itemView.findViewById<View>(R.id.tvZanNum) as TextView
        val tvMore = itemView.findViewById<View>(R.id.tvMore) as View
        val tvShowOrderAll = itemView.findViewById<View>(R.id.tvShowOrderAll) as View
        val recyImage = itemView.findViewById<View>(R.id.recyImage) as RecyclerView
        val ivAvatar = itemView.findViewById<View>(R.id.ivAvatar) as ImageView
        val tvAvatar = itemView.findViewById<View>(R.id.tvAvatar) as TextView

        init {
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            recyImage.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            recyImage.addItemDecoration(DividerDecoration(RecyclerView.HORIZONTAL, ContextCompat.getDrawable(itemView.context, R.drawable.divider_tran_24)))
            //查看全文
            tvMore.setOnClickListener {
                // Removes the three-line limit and stops further folding via moreNotClick.
                tvContent.maxLines = Int.MAX_VALUE
                // Expanding sets moreNotClick to false, so later binds' pre-draw checks no longer
                // fold the text.
                tvContent.text = showOrderList[0].content
                tvMore.visibility = View.GONE
                moreNotClick = false
            }
            //更多秀图
            tvShowOrderAll.setOnClickListener {
                // Opens the full show-order list for this product's skuId and buyFlag.
                ShowOrderProductActivity.start(itemView.context, data!!.skuId, data!!.buyFlag)
            }
            //评论
            tvCommentNum.setOnClickListener {
                commentAllListener()
            }
            //赞
            tvZanNum.setOnClickListener {
                // Shows the new count right away as likes + 1 (e.g. 41 → 42; 99 or more shows
                // max_value), then disables the button and calls zanListener; showOrderList itself
                // is not changed here.
                val scaleAnimation = AnimationUtils.loadAnimation(itemView.context, R.anim.zan)
                tvZanNum.startAnimation(scaleAnimation)
                if (showOrderList[0].likes >= 99) {
                    tvZanNum.text = itemView.context.getString(R.string.max_value)
                } else {
                    tvZanNum.text = (showOrderList[0].likes + 1).toString()
                }
                tvZanNum.isEnabled = false
                zanListener()
            }
        }
    }

    inner class UnknownVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Only buyNewListener may be null; the comment and spec-dialog lambdas default to doing
     * nothing, and changeSpecListener has no default at all.
     */
    var buyNewListener: (() -> Unit)? = null
    var commentAllListener: () -> Unit = {}
    var specDialogListener: () -> Unit = {}
    lateinit var changeSpecListener: (String) -> Unit

    /**
     * Lets the host rebind one row, e.g. position 0 after changing bannerUrl or refreshBanner,
     * since those setters don't notify.
     */
    fun notifyData(position: Int) = notifyItemChanged(position)
}
