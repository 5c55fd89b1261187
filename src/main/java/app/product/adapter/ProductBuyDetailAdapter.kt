/*
 * Feeds a product purchase page's RecyclerView with a banner pager, a product info row, an
 * optional single show-order (review) row, a property row and one row per entry in
 * data.detailInfos. getItemCount and getItemViewType derive the row plan from data and
 * showOrderList. onBindViewHolder fills each row, handing the banner and info rows to bindBanner,
 * initIndicator and bindFirst. The host must assign data (and changeSpecListener before any spec
 * tap) before the list shows more than the banner row. Setting showOrderList redraws the whole
 * list because it moves the property row and every detail row by one position.
 */
package app.product.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import app.storage.DensityUtils
import app.storage.ScreenUtils
import app.storage.SPUtils
import app.brirotro.album.ShowOrderImageHorizontalAdapter
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.ImageLoader
import com.zentera.common.utils.PinYinUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.view.AppDialog
import com.zentera.common.view.DividerDecoration
import com.zentera.common.view.ProductExplainView
import com.zentera.common.view.ProductInfoView
import com.zentera.common.view.TagView
import com.zentera.common.view.VideoView
import com.zentera.brirotro.R
import com.zentera.brirotro.index.bean.ShowOrderBean
import com.zentera.brirotro.product.bean.ProductDetailBean
import com.zentera.brirotro.product.widget.BrandEnterView
import com.zentera.brirotro.show.activity.ShowOrderProductActivity
import com.zentera.brirotro.utils.FontUtils

/**
 * Holds all page state in mutable public fields that the host writes; the view holders are inner
 * classes so their click handlers read the same data and showOrderList.
 */
class ProductBuyDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * View-type codes returned by getItemViewType; the detail rows map detailInfos type 0, 1
         * and 2 to IMAGE, TEXT and VIDEO.
         */
        private const val BANNER = 0
        private const val INFO = 1
        private const val PROPERTY = 2 //属性
        private const val IMAGE = 3
        private const val SHOW_ORDER = 4
        private const val TEXT = 5
        private const val VIDEO = 6
        /**
         * Used for any other detail type; such rows are bound as zero-size, GONE views.
         */
        private const val UNKNOWN = -1
    }

    /**
     * lateinit, so a spec tap before the host assigns it throws; receives the skuId whose specs
     * string matches the tapped tag.
     */
    lateinit var changeSpecListener: (String) -> Unit
    /**
     * While null the list shows only the banner row, and most bind paths dereference it with !!.
     */
    var data: ProductDetailBean? = null
    /**
     * Copied into the existing ProductBannerAdapter's refresh flag on every rebind of the banner
     * row after the first.
     */
    var refreshBanner = false
    /**
     * Used as the scroll position of the show-order image strip on each bind.
     */
    var bannerSelected: Int = 0
    /**
     * Set by BannerVH's init, so it points at the pager of the most recently created banner
     * holder.
     */
    var vpBanner: ViewPager? = null
    /**
     * Records the banner row view each time it is bound.
     */
    private var itemBannerView: View? = null
    var showOrderCount = 0
    /**
     * Brand label pattern: English name, then a slash, then the Chinese name.
     */
    private val brandFormat = "%s/%s"
    /**
     * The setter refills the same list instance rather than replacing it and does not notify; the
     * banner adapter is given this instance in bindBanner.
     */
    var bannerUrl: ArrayList<String> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
        }
    /**
     * The setter refills in place and redraws every row, because an empty versus non-empty list
     * changes the row count and shifts every row from position 2 on.
     */
    var showOrderList: ArrayList<ShowOrderBean> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }
    /**
     * Stays true until the user taps "more" on the show-order text; afterwards the pre-draw check
     * no longer collapses the text to three lines.
     */
    var moreNotClick = true
    /**
     * Refilled in place without notifying; read only when the show-order row is bound.
     */
    var commentTag: ArrayList<String> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
        }
    /**
     * Callbacks for the show-order comment count, the like button and the "change spec" label;
     * each defaults to doing nothing.
     */
    var commentAllListener: () -> Unit = {}
    var zanListener: () -> Unit = {}
    var specDialogListener: () -> Unit = {}
    /**
     * Views are inflated with a null parent, so each branch or its holder's init sets layout
     * params itself; -2 is WRAP_CONTENT.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            BANNER -> {
                val view = View.inflate(parent.context, R.layout.product_buy_detail_item_banner, null)
                return BannerVH(view)
            }
            SHOW_ORDER -> {
                val view = View.inflate(parent.context, R.layout.product_buy_detail_item_show_order, null)
                return ShowOrderVH(view)
            }
            // The property row is a ProductInfoView created in code and sized to the full screen
            // width.
            PROPERTY -> {
                val view = ProductInfoView(parent.context)
                val lp = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), -2)
                view.layoutParams = lp
                return PropertyVH(view)
            }
            INFO -> {
                val view = View.inflate(parent.context, R.layout.product_buy_detail_item_info, null)
                view.layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), -2)
                return InfoVH(view)
            }
            IMAGE -> {
                val view = View.inflate(parent.context, R.layout.product_detail_item_img, null)
                return ImageVH(view)
            }
            TEXT -> {
                val view = View.inflate(parent.context, R.layout.product_detail_item_text, null)
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                return TextVH(view)
            }
            VIDEO -> {
                val view = View.inflate(parent.context, R.layout.product_detail_item_video, null)
                return VideoVH(view)
            }
            else -> {
                // Reached for UNKNOWN (-1) or any unlisted code; the view is collapsed later in
                // onBindViewHolder.
                val view = View.inflate(parent.context, R.layout.template_unknown, null)
                return UnknownVH(view)
            }
        }
    }

    /**
     * Dispatches on the same view type that chose the holder, so each cast to a holder class
     * matches what onCreateViewHolder built.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        when (getItemViewType(position)) {
            // Zero-size RecyclerView params plus GONE make an unsupported detail row take no
            // space.
            UNKNOWN -> {
                holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                holder.itemView.visibility = View.GONE
            }
            BANNER -> {
                holder as BannerVH
                itemBannerView = holder.itemView

                bindBanner(holder, context)
            }
            INFO -> {
                holder as InfoVH
                bindFirst(holder)
            }
            PROPERTY -> {
                // Fills the property row from data.extraInfoList; the instance check guards the
                // cast.
                if (holder.itemView is ProductInfoView) {
                    (holder.itemView as ProductInfoView).setData(data!!.extraInfoList)
                }
            }
            TEXT -> {
                holder as TextVH

                // The two lines map the adapter position to an index in detailInfos by subtracting
                // the header rows; with no show order, 5 details and 8 rows, position 4 gives 4 -
                // 8 + 5 = 1.
                val detailIndex = position - itemCount
                val index = detailIndex + data!!.detailInfos.size
                (holder.itemView as TextView).text = data!!.detailInfos[index].content
            }
            VIDEO -> {
                holder as VideoVH
                val videoView = holder.itemView as VideoView
                // Same position-to-index mapping as the text row; the detail's content is the
                // video path and vidCover its cover image.
                val detailIndex = position - itemCount
                val index = detailIndex + data!!.detailInfos.size

                //加载视频封面
                ImageLoader.loadCover(holder.itemView, data!!.detailInfos[index].vidCover)
                videoView.setCoverPath(data!!.detailInfos[index].vidCover)
                videoView.setPath(data!!.detailInfos[index].content)
            }
            SHOW_ORDER -> {
                holder as ShowOrderVH
                // Comment tags become TagBeans with id "0" and both flags false; an empty tag list
                // hides the tag view.
                if (commentTag.size == 0) {
                    holder.tagShowOrder.visibility = View.GONE
                } else {
                    holder.tagShowOrder.visibility = View.VISIBLE
                    val list = ArrayList<TagView.TagBean>()
                    commentTag.forEach {
                        list.add(TagView.TagBean("0", it, false, false))
                    }
                    holder.tagShowOrder.setData(list)
                }
                // A locally stored string of show-order ids the user has already liked, read
                // before the like button's state is set below.
                val zanCache = SPUtils.getStringOrNull("cacheZan")

                // A non-empty portrait that is not one of the three stock gender images is loaded
                // as a circle; otherwise the row falls back to the initial of initialName, or to
                // the default image when that is empty too.
                if (!TextUtils.isEmpty(showOrderList[0].portraitUrl) &&
                        !showOrderList[0].portraitUrl.endsWith("img_sex_man.png") &&
                        !showOrderList[0].portraitUrl.endsWith("img_sex_woman.png") &&
                        !showOrderList[0].portraitUrl.endsWith("img_sex_default.png")) {
                    holder.tvAvatar.visibility = View.INVISIBLE
                    holder.ivAvatar.visibility = View.VISIBLE

                    ImageLoadUtils.displayCircle(holder.ivAvatar, showOrderList[0].portraitUrl)
                } else {
                    if (!TextUtils.isEmpty(showOrderList[0].initialName)) {
                        holder.tvAvatar.visibility = View.VISIBLE
                        holder.ivAvatar.visibility = View.INVISIBLE
                        holder.tvAvatar.text = PinYinUtils.getInitial(showOrderList[0].initialName).toString()
                    } else {
                        holder.tvAvatar.visibility = View.INVISIBLE
                        holder.ivAvatar.visibility = View.VISIBLE
                        holder.ivAvatar.setImageResource(R.mipmap.img_sex_default)
                    }
                }

                // Only the first show order is displayed; showOrderCount fills the total in the
                // heading string.
                holder.tvShowOrderCount.text = String.format(context.getString(R.string.user_comment), showOrderCount)
                holder.tvMobile.text = showOrderList[0].mobile
                holder.tvContent.text = showOrderList[0].content
                holder.tvContent.text = showOrderList[0].content

                // The line count is known only after layout, so this one-shot pre-draw hook
                // decides whether to clamp the text to three lines and show "more".
                holder.tvContent.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        if (moreNotClick) {
                            if (holder.tvContent.lineCount <= 3) {
                                holder.tvMore.visibility = View.GONE
                            } else {
                                holder.tvContent.maxLines = 3
                                holder.tvMore.visibility = View.VISIBLE
                            }
                        }
                        // Removing the hook keeps it from running on every frame; a new one is
                        // added on each bind.
                        holder.tvContent.viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    }
                })

                // Zero comments show no number and no icon gap; above 99 shows the max_value
                // string, so 150 shows that string and 42 shows "42".
                val commentNum = showOrderList[0].comment.total
                if (commentNum == 0) {
                    holder.tvCommentNum.text = ""
                    holder.tvCommentNum.compoundDrawablePadding = 0
                } else {
                    holder.tvCommentNum.compoundDrawablePadding = DensityUtils.dp2px(5f)
                    if (commentNum > 99) {
                        holder.tvCommentNum.text = holder.itemView.context.getString(R.string.max_value)
                    } else {
                        holder.tvCommentNum.text = commentNum.toString()
                    }
                }
                val zanNum = showOrderList[0].likes
                // Likes follow the same rule as comments: empty at 0, the max_value string above
                // 99.
                if (zanNum == 0) {
                    holder.tvZanNum.text = ""
                    holder.tvZanNum.compoundDrawablePadding = 0
                } else {
                    holder.tvZanNum.compoundDrawablePadding = DensityUtils.dp2px(5f)
                    if (zanNum > 99) {
                        holder.tvZanNum.text = holder.itemView.context.getString(R.string.max_value)
                    } else {
                        holder.tvZanNum.text = zanNum.toString()
                    }
                }
                //防多点
                if (TextUtils.isEmpty(zanCache)) {
                    // With no cache the like button is enabled; otherwise it is disabled when the
                    // cached string contains this show order's id as text.
                    holder.tvZanNum.isEnabled = true
                } else {
                    holder.tvZanNum.isEnabled = !zanCache!!.contains(showOrderList[0].orderShowId.toString())
                }
                // The image strip's adapter is created once per holder, limited to three images,
                // and only its data is replaced on later binds.
                if (holder.recyImage.adapter == null) {
                    val adapter = ShowOrderImageHorizontalAdapter(0)
                    adapter.maxCount = 3
                    holder.recyImage.adapter = adapter
                }

                (holder.recyImage.adapter as ShowOrderImageHorizontalAdapter).setData(showOrderList[0].imgUrlList)
                holder.recyImage.scrollToPosition(bannerSelected)
            }
            IMAGE -> {
                holder as ImageVH

                // Same header offset as the text and video rows, giving this row's index in
                // detailInfos.
                val detailIndex = position - itemCount
                val index = detailIndex + data!!.detailInfos.size

                // DATA caches the original downloaded bytes on disk, not the resized result.
                val mOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)

                // Cancels the request still attached to this recycled holder, so an earlier row's
                // bitmap cannot land here after the view is reused.
                holder.target?.let { Glide.with(holder.itemView.context).clear(it) }
                holder.target = Glide.with(holder.itemView.context).asBitmap().load(data!!.detailInfos[index].content).apply(mOptions)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val lp = holder.ivPic.layoutParams
                                //超过安卓限制的
                                if (resource.height > 4096) {
                                    // Bitmaps taller than 4096 px are not set directly; the height
                                    // wraps and ImageLoadUtils loads the URL again into the view.
                                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    ImageLoadUtils.display(holder.ivPic, data!!.detailInfos[index].content, R.color.defaultPic)
                                } else {
                                    // Scales the height so the image fills the screen width at its
                                    // own aspect ratio: a 750 x 1500 bitmap on a 1080 px screen
                                    // gets 1080 / 750 x 1500 = 2160 px.
                                    val height = (ScreenUtils.getScreenWidth() * 1f / resource.width * resource.height).toInt()
                                    lp.height = height
                                    holder.ivPic.layoutParams = lp
                                    holder.ivPic.setImageBitmap(resource)
                                }
                            }

                            // Glide may reuse a cleared bitmap, so the row lets go of it.
                            override fun onLoadCleared(placeholder: Drawable?) {
                                holder.ivPic.setImageDrawable(null)
                            }
                        })
            }
        }
    }

    /**
     * The first bind of a holder builds its banner adapter and tags the row 0; later binds reuse
     * that adapter and only push refreshBanner and bannerUrl into it.
     */
    private fun bindBanner(holder: BannerVH, context: Context) {
        if (data?.shouldShowNewBadge == 1) {
            holder.ivReserve.visibility = View.VISIBLE
        } else {
            holder.ivReserve.visibility = View.GONE
        }
        // A new holder's tag is null, so this branch runs once per holder; the tag then marks the
        // adapter as installed.
        if (holder.itemView.tag != 0) {
            val adapter = ProductBannerAdapter()
            adapter.urlList = bannerUrl
            holder.vpBanner.adapter = adapter

            initIndicator(context, holder)
            holder.itemView.tag = 0
        } else {
            (holder.vpBanner.adapter as ProductBannerAdapter).refresh = refreshBanner
            (holder.vpBanner.adapter as ProductBannerAdapter).urlList = bannerUrl
            // The indicator is rebuilt on every bind so it matches the current bannerUrl size.
            initIndicator(context, holder)
        }
    }

    /**
     * Builds a track 45 dp per banner image holding one 45 dp dark bar that
     * BuyDetailIndicatorPageListener moves as pages change; 4 images give a 180 dp track.
     */
    private fun initIndicator(context: Context, holder: BannerVH) {
        //显示指示器
        if (bannerUrl.size > 1) {
            // Clearing first keeps repeated binds from stacking several bars in the track.
            holder.linIndicator.removeAllViews()
            holder.linIndicator.visibility = View.VISIBLE

            //指示器布局，用于指示器跟随移动
            holder.linIndicator.layoutParams.width = DensityUtils.dp2px(45f) * bannerUrl.size
            //指示器
            val indicator = View(context)
            indicator.setBackgroundResource(R.color.black_80)
            holder.linIndicator.addView(indicator)
            // addView gives the bar LinearLayout params, so this cast holds; the same params
            // object is handed to the page listener.
            val lp = indicator.layoutParams as LinearLayout.LayoutParams
            //指示器宽度
            lp.width = DensityUtils.dp2px(45f)
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Detaches the listener from the previous bind before adding a new one, so only one
            // listener moves the bar.
            holder.pageListener?.let { holder.vpBanner.removeOnPageChangeListener(it) }
            val pageListener = BuyDetailIndicatorPageListener(lp, indicator)
            holder.pageListener = pageListener
            holder.vpBanner.addOnPageChangeListener(pageListener)
        } else {
            // With zero or one image there is nothing to page through, so the track is emptied and
            // hidden.
            holder.linIndicator.removeAllViews()
            holder.linIndicator.visibility = View.GONE
        }
    }

    /**
     * Fills the info row; requires data and data.extraTips to be non-null, as both are read with
     * !!.
     */
    private fun bindFirst(holder: InfoVH) {
        // No spec groups hide both spec controls; otherwise isShowOuterSelectors == 1 picks an
        // inline tag list for the first group and any other value a tappable label.
        if (data!!.specsConfig.isEmpty()) {
            holder.tvChangeSpec.visibility = View.GONE
            holder.recySpec.visibility = View.GONE
        } else {
            // Only the first spec group is shown inline; its tags are rebuilt before the current
            // SKU's tag is marked.
            if (data!!.isShowOuterSelectors == 1) {
                holder.recySpec.visibility = View.VISIBLE
                holder.tvChangeSpec.visibility = View.GONE
                data!!.specsConfig[0].initTagList()
                var specs = ""
                // Finds the specs string of the SKU whose id equals productId; if several match,
                // the last wins, and with none the string stays empty.
                data!!.skuIdSpecs.forEach {
                    if (it.skuId == data!!.productId) {
                        specs = it.specs
                    }
                }
                // Marks the tag whose value equals that specs string, so the current SKU appears
                // selected.
                data!!.specsConfig[0].tagList.forEach {
                    if (it.value == specs) {
                        it.setSelected(true)
                    }
                }
                holder.adapter.setData(data!!.specsConfig[0].tagList)
            } else {
                holder.recySpec.visibility = View.GONE
                holder.tvChangeSpec.visibility = View.VISIBLE

                // Builds the label from the change string plus each group title followed by "、";
                // titles A and B give the change string then "A、B".
                val specName = holder.itemView.context.getString(R.string.change)
                val sb = StringBuilder(specName)
                data!!.specsConfig.forEach {
                    sb.append(it.title)
                    sb.append("、")
                }
                // Drops the trailing "、" left by the loop; the list is non-empty here, so at least
                // one separator was appended.
                sb.deleteCharAt(sb.length - 1)
                holder.tvChangeSpec.text = sb.toString()
            }
        }
        // extraTips goes through !!, so a null value throws here.
        holder.explainView.setData(data?.extraTips!!)
        holder.tvName.text = data?.productName
        // The "buy_flower" flag switches to the layout that shows the price in two parts; other
        // flags use ownPrice in the plain layout, each with its own original-price and label
        // views.
        if (data?.buyFlag == "buy_flower") {
            holder.linFlowerPrice.visibility = View.VISIBLE
            holder.linPrice.visibility = View.GONE
            holder.tvBigPrice.text = data?.priceBig
            holder.tvLittlePrice.text = data?.priceLittle

            if (TextUtils.isEmpty(data?.originalPrice)) {
                holder.tvOriginalPrice2.visibility = View.GONE
            } else {
                holder.tvOriginalPrice2.visibility = View.VISIBLE
                holder.tvOriginalPrice2.text = data?.originalPrice
            }
            if (TextUtils.isEmpty(data?.activityLable)) {
                holder.tvLabel2.visibility = View.GONE
            } else {
                holder.tvLabel2.visibility = View.VISIBLE
                holder.tvLabel2.text = data?.activityLable
            }
        } else {
            holder.linFlowerPrice.visibility = View.GONE
            holder.linPrice.visibility = View.VISIBLE
            holder.tvPrice.text = data?.ownPrice

            if (TextUtils.isEmpty(data?.originalPrice)) {
                holder.tvOriginalPrice.visibility = View.GONE
            } else {
                holder.tvOriginalPrice.visibility = View.VISIBLE
                holder.tvOriginalPrice.text = data?.originalPrice
            }
            if (TextUtils.isEmpty(data?.activityLable)) {
                holder.tvLabel.visibility = View.GONE
            } else {
                holder.tvLabel.visibility = View.VISIBLE
                holder.tvLabel.text = data?.activityLable
            }
        }
        if (TextUtils.isEmpty(data?.subTitle)) {
            holder.tvSubTitle.visibility = View.GONE
        } else {
            holder.tvSubTitle.visibility = View.VISIBLE
            holder.tvSubTitle.text = data?.subTitle
        }
        // With no Chinese brand name only the English one is shown; otherwise brandFormat joins
        // both.
        if (TextUtils.isEmpty(data?.brandNameCn)) {
            holder.tvBrand.text = data?.brandNameEn
        } else {
            holder.tvBrand.text = String.format(brandFormat, data?.brandNameEn.toString(), data?.brandNameCn.toString())
        }
        if (TextUtils.isEmpty(data?.ownPriceTips)) {
            holder.tvPriceTip.visibility = View.GONE
        } else {
            holder.tvPriceTip.visibility = View.VISIBLE
            holder.tvPriceTip.text = data?.ownPriceTips
        }
        // The tip icon shows only when priceQuestionMark is set; its click opens that value with
        // SchemeRouter.
        holder.ivTip.visibility = if (TextUtils.isEmpty(data?.priceQuestionMark)) View.GONE else View.VISIBLE
        holder.itemView.tag = 0

        if (TextUtils.isEmpty(data?.skipTargetUrl)) {
            holder.brandEnterView.visibility = View.GONE
        } else {
            holder.brandEnterView.visibility = View.VISIBLE
            // Passes the brand text set above, so the brand label must be filled before this call.
            holder.brandEnterView.setData(data?.iconUrl, data?.operDescription, holder.tvBrand.text.toString(), data!!.skipTargetUrl)
        }
        // A null privilege hides the line; otherwise its content is shown as HTML with "¥"
        // replaced by the full-width "￥".
        if (data?.privilege == null) {
            holder.tvPrivilege.visibility = View.GONE
        } else {
            holder.tvPrivilege.visibility = View.VISIBLE
            if (TextUtils.isEmpty(data!!.privilege!!.title)) {
                holder.tvPrivilege.text = Html.fromHtml(data!!.privilege?.content?.replace("¥", "￥"))
            } else {
                // With a title, the title is wrapped in a red font tag ahead of the content.
                holder.tvPrivilege.text = Html.fromHtml("有“<font color='#FF1B1E'>${data!!.privilege?.title}</font>”\uA643 ${data!!.privilege?.content?.replace("¥", "￥")}")
            }
        }
    }

    /**
     * Counts banner, info and property rows plus one per detail, and one more for the show-order
     * row when the list is non-empty; 5 details give 8 or 9 rows.
     */
    override fun getItemCount(): Int {
        return when {
            data == null -> 1
            //3 banner、商品信息、属性
            showOrderList.size == 0 -> 3 + data!!.detailInfos.size
            else -> 4 + data!!.detailInfos.size
        }
    }

    /**
     * Positions 0 and 1 are fixed; position 2 is the show-order row only when showOrderList is
     * non-empty, which pushes the property row to 3.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> BANNER
            1 -> INFO
            2 -> if (showOrderList.size == 0) PROPERTY else SHOW_ORDER
            // Without show orders position 3 is the first detail row, so its type comes from
            // detailInfos[0].
            3 -> if (showOrderList.size == 0) {
                when (data!!.detailInfos[0].type) {
                    0 -> IMAGE
                    1 -> TEXT
                    2 -> VIDEO
                    else -> UNKNOWN
                }
            } else PROPERTY
            else -> {
                // Header offset as in onBindViewHolder: with a show order, 5 details and 9 rows,
                // position 4 gives 4 - 9 + 5 = 0.
                val detailIndex = position - itemCount
                val index = detailIndex + data!!.detailInfos.size
                when {
                    0 == data!!.detailInfos[index].type -> IMAGE
                    1 == data!!.detailInfos[index].type -> TEXT
                    2 == data!!.detailInfos[index].type -> VIDEO
                    else -> UNKNOWN
                }
            }
        }
    }


    /**
     * Holds the banner pager, the indicator track, the badge view and the page listener installed
     * by initIndicator.
     */
    inner class BannerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var vpBanner: ViewPager = itemView.findViewById(R.id.vpBanner)
        var linIndicator: LinearLayout = itemView.findViewById(R.id.linIndicator)
        var ivReserve: View = itemView.findViewById(R.id.ivReserve)
        var pageListener: BuyDetailIndicatorPageListener? = null

        init {
            itemView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            // Publishes this pager through the adapter's vpBanner field as soon as the holder is
            // created.
            this@ProductBuyDetailAdapter.vpBanner = this.vpBanner
        }
    }

    /**
     * Views of the info row; the click handlers set up in init read the adapter's current data
     * when tapped, not the data from bind time.
     */
    inner class InfoVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var tvBrand: TextView = itemView.findViewById(R.id.tvBrand)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        var tvPriceTip: TextView = itemView.findViewById(R.id.tvPriceTip)
        var tvSubTitle: TextView = itemView.findViewById(R.id.tvSubTitle)
        var tvOriginalPrice: TextView = itemView.findViewById(R.id.tvOriginalPrice)
        var tvOriginalPrice2: TextView = itemView.findViewById(R.id.tvOriginalPrice2)
        var tvLabel: TextView = itemView.findViewById(R.id.tvLabel)
        var tvLabel2: TextView = itemView.findViewById(R.id.tvLabel2)
        val recySpec: RecyclerView = itemView.findViewById(R.id.recySpec)
        val tvChangeSpec: TextView = itemView.findViewById(R.id.tvChangeSpec)
        val linPrice: LinearLayout = itemView.findViewById(R.id.linPrice)
        val linFlowerPrice: LinearLayout = itemView.findViewById(R.id.linFlowerPrice)
        val tvBigPrice: TextView = itemView.findViewById(R.id.tvBigPrice)
        val tvLittlePrice: TextView = itemView.findViewById(R.id.tvLittlePrice)
        val ivTip: ImageView = itemView.findViewById(R.id.ivTip)
        val explainView: ProductExplainView = itemView.findViewById(R.id.explainView)
        val brandEnterView: BrandEnterView = itemView.findViewById(R.id.brandEnterView)
        val tvPrivilege: TextView = itemView.findViewById(R.id.tvPrivilege)
        /**
         * One spec adapter per holder, attached in init; bindFirst only replaces its tags.
         */
        val adapter = BuySpecAdapter()

        init {
            FontUtils.boldAll(tvBrand, tvName)
            FontUtils.applyEmoji(tvPrivilege)
            // Both original-price views draw with a strike-through line.
            tvOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            tvOriginalPrice2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            recySpec.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            recySpec.adapter = adapter
            explainView.setListener(BuyDetailExplainClickListener(itemView))
            tvChangeSpec.setOnClickListener {
                specDialogListener()
            }
            ivTip.setOnClickListener {
                SchemeRouter.open(itemView.context, data!!.priceQuestionMark)
            }
            tvPrivilege.setOnClickListener {
                AppDialog(itemView.context)
                        .setMsg(data?.privilege?.tips)
                        .setPositiveBtn(R.string.know) {}
                        .create()
                        .show()
            }
            // A tapped spec value is matched against skuIdSpecs; only the first match is reported
            // through changeSpecListener, and a value with no match does nothing.
            adapter.setSpecClickListener {
                data!!.skuIdSpecs.forEach { skuIdSpecs ->
                    if (skuIdSpecs.specs == it) {
                        changeSpecListener(skuIdSpecs.skuId)
                        return@setSpecClickListener
                    }
                }
            }
        }
    }

    /**
     * target keeps the Glide request for this row so the next bind can clear it before loading
     * again.
     */
    inner class ImageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPic: ImageView = itemView.findViewById(R.id.ivPic)
        var target: SimpleTarget<Bitmap>? = null

        init {
            val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            ivPic.layoutParams = lp
        }
    }

    inner class TextVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * The video row fills the width and sets its height from its content.
     */
    inner class VideoVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Created for UNKNOWN and any other unrecognised view type.
     */
    inner class UnknownVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    inner class PropertyVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Views of the show-order row; every handler works on showOrderList[0], the only show order
     * displayed.
     */
    inner class ShowOrderVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvShowOrderCount: TextView = itemView.findViewById(R.id.tvShowOrderCount)
        val tvMobile: TextView = itemView.findViewById(R.id.tvMobile)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        val tvCommentNum: TextView = itemView.findViewById(R.id.tvCommentNum)
        val tvZanNum: TextView = itemView.findViewById(R.id.tvZanNum)
        val tvMore: View = itemView.findViewById(R.id.tvMore)
        val tvShowOrderAll: View = itemView.findViewById(R.id.tvShowOrderAll)
        val recyImage: RecyclerView = itemView.findViewById(R.id.recyImage)
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvAvatar: TextView = itemView.findViewById(R.id.tvAvatar)
        val tagShowOrder: TagView = itemView.findViewById(R.id.tagShowOrder)

        init {
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            recyImage.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            recyImage.addItemDecoration(DividerDecoration(0, ContextCompat.getDrawable(itemView.context, R.drawable.divider_tran_24)))
            // Expands the text to any length and sets moreNotClick false, so the next pre-draw
            // check does not clamp it to three lines again.
            tvMore.setOnClickListener {
                tvContent.maxLines = Int.MAX_VALUE
                tvContent.text = showOrderList[0].content
                tvMore.visibility = View.GONE
                moreNotClick = false
            }
            tvShowOrderAll.setOnClickListener {
                ShowOrderProductActivity.start(itemView.context, data!!.skuId, data!!.buyFlag)
            }
            tvCommentNum.setOnClickListener {
                commentAllListener()
            }
            // Plays the like animation, shows the count plus one, and disables the button before
            // calling zanListener; the likes value in showOrderList is not changed here.
            tvZanNum.setOnClickListener {
                val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.zan)
                tvZanNum.startAnimation(animation)
                // At 99 or more the next count would pass 99, so the max_value string is shown
                // instead.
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

    /**
     * Redraws a single row, such as the banner or info row, without rebinding the rest of the
     * list.
     */
    fun notifyData(position: Int) = notifyItemChanged(position)
}
