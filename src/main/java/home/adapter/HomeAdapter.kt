/*
 * Feeds a RecyclerView home screen built from two lists: server-defined content modules in
 * homeItemList, followed by recommended products in productList. getItemViewType maps each
 * module's type string to a view type, onCreateViewHolder inflates the matching template, and
 * onBindViewHolder turns the module's loosely typed content or items into a concrete bean through
 * a Gson round trip before calling the matching init method. Each holder's click handler re-reads
 * its module with adapterPosition - 1, records an analytics event through EABuilder, and hands the
 * redirect to SchemeRouter. Replacing either list, or calling the refresh methods, triggers a
 * rebind.
 */
package home.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.ImageLoader
import com.zentera.common.utils.LoginUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.view.BannerView
import com.zentera.common.view.DividerDecoration
import com.zentera.common.view.HomeMenuView
import com.zentera.common.view.VideoView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseFragment
import com.zentera.brirotro.index.bean.BannerBean
import com.zentera.brirotro.index.bean.FlowerBannerBean
import com.zentera.brirotro.index.bean.GridProductBean
import com.zentera.brirotro.index.bean.HomeItemBean
import com.zentera.brirotro.index.bean.MultiPicBean
import com.zentera.brirotro.index.bean.MultiPicV2Bean
import com.zentera.brirotro.index.bean.MultiProductBean
import com.zentera.brirotro.index.bean.RecommendProductBean
import com.zentera.brirotro.index.bean.SinglePicBean
import com.zentera.brirotro.index.bean.SingleProductBean
import com.zentera.brirotro.index.bean.SingleVideoBean
import com.zentera.brirotro.index.bean.SlidePicBean
import com.zentera.brirotro.index.bean.SlideProductBean
import com.zentera.brirotro.index.bean.TextBean
import com.zentera.brirotro.product.activity.ProductDetailsActivity
import com.zentera.brirotro.product.widget.PriceFirstView
import com.zentera.brirotro.product.widget.PriceSecondView
import com.zentera.brirotro.push.PushBean
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.utils.FontUtils
import app.storage.ScreenUtils
import app.storage.DensityUtils
import app.storage.SPUtils

/**
 * Positions 0 until homeItemList.size show content modules; every later position shows
 * productList[position - homeItemList.size]. The click handlers in the holders subtract one more
 * row from adapterPosition, the same header offset that refreshItem applies.
 */
class HomeAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public holder for a fragment reference; nothing in this adapter reads it.
     */
    var glideTarget: BaseFragment? = null

    /**
     * Called by a flower-module holder when a logged-in user taps a module whose actionType is not
     * 2, so the host can fetch new state; when it is null such taps do nothing.
     */
    var fetchFlowerListener: ((bean: FlowerBannerBean) -> Unit)? = null

    /**
     * View types 0–13 identify module templates, and PRODUCT (100) in the companion marks
     * recommended products, so the two ranges cannot collide.
     */
    private var TYPE_UNKNOWN = 0//未知
    private val TYPE_BANNER = 1//单个轮播图
    private val TYPE_TEXT = 2//标题
    private val TYPE_SINGLE_PIC = 3//单张图
    private val TYPE_SINGLE_VIDEO = 4//单个视频
    private val TYPE_MULTI_PICS = 5//多张图
    private val TYPE_SLIDE_PICS = 6//滑动多张图
    private val TYPE_SINGLE_PRODUCT = 7//单个商品
    private val TYPE_MULTI_PRODUCTS = 8//多个商品
    private val TYPE_SLIDE_PRODUCTS = 9//滑动多个商品
    private val TYPE_REQUEST_PRODUCT = 10//请求新品
    private val TYPE_MULTI_PICS_V2 = 11//菜单
    private val TYPE_MULTI_PICS_TEXT_BELOW = 12//多个 带文字 居底的 多列 gridView 热点
    private val TYPE_FLOWER_BANNER = 13//开花模块

    /**
     * The setter copies into the existing list instead of replacing the reference, so holders that
     * read homeItemList later see the new data; it then redraws everything.
     */
    var homeItemList = arrayListOf<HomeItemBean>()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    /**
     * Same copy-then-redraw pattern as homeItemList; these entries are always placed after all
     * home modules.
     */
    var productList = arrayListOf<RecommendProductBean.ProductBean>()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    /** Redraws every item. */
    fun refreshItems() = notifyDataSetChanged()

    /** Redraws one item, at its position in the list (whose row 0 is the pull-to-refresh header). */
    fun refreshItem(position: Int) = notifyItemChanged(position - 1)

    private var imageDisplayWith = 0
    private var imageDisplayHeight = 0

    init {
        val item = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(48f)) / 2
        val p = item / 15
        imageDisplayWith = item - p * 2
        imageDisplayHeight = (item - p * 3.6).toInt()
    }

    /**
     * Every template is inflated with a null parent, so the root view has no layout params yet;
     * several holders and onBindViewHolder create the params themselves for that reason.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_BANNER) return BannerVH(View.inflate(parent.context, R.layout.template_new_banner, null))
        if (viewType == TYPE_TEXT) return TextVH(View.inflate(parent.context, R.layout.template_new_text, null))
        if (viewType == TYPE_SINGLE_PIC) return SinglePicVH(View.inflate(parent.context, R.layout.template_new_single_pic, null))
        if (viewType == TYPE_SINGLE_VIDEO) return SingleVideoVH(View.inflate(parent.context, R.layout.template_new_single_video, null))
        if (viewType == TYPE_MULTI_PICS) return MultiPicVH(View.inflate(parent.context, R.layout.template_new_multi_pic, null))
        if (viewType == TYPE_SLIDE_PICS) return SlidePicVH(View.inflate(parent.context, R.layout.template_new_slide_pic, null))
        if (viewType == TYPE_SINGLE_PRODUCT) return SingleProductVH(View.inflate(parent.context, R.layout.template_new_single_product, null))
        if (viewType == TYPE_MULTI_PRODUCTS) return MultiProductVH(View.inflate(parent.context, R.layout.template_new_multi_product, null))
        if (viewType == TYPE_SLIDE_PRODUCTS) return SlideProductVH(View.inflate(parent.context, R.layout.template_new_slide_product, null))
        if (viewType == TYPE_MULTI_PICS_V2) return MultiPicV2VH(View.inflate(parent.context, R.layout.template_new_menu, null))
        if (viewType == TYPE_REQUEST_PRODUCT) return RequestProductVH(View.inflate(parent.context, R.layout.template_new_request_product, null))
        if (viewType == TYPE_MULTI_PICS_TEXT_BELOW) return GridVH(View.inflate(parent.context, R.layout.template_new_grid, null))
        if (viewType == TYPE_FLOWER_BANNER) return FlowerBannerVH(View.inflate(parent.context, R.layout.template_new_flower, null))
        // PRODUCT is checked last among the known types; any value not matched here, including
        // TYPE_UNKNOWN and values from unrecognised type strings, falls through to the unknown
        // template.
        if (viewType == PRODUCT) return ProductVH(View.inflate(parent.context, R.layout.template_new_product, null))
        return UnknownVH(View.inflate(parent.context, R.layout.template_unknown, null))
    }

    /**
     * Modules and products share one flat index space; for example, 6 modules and 20 products give
     * 26 rows.
     */
    override fun getItemCount(): Int {
        return homeItemList.size + productList.size
    }

    /**
     * Binds in two stages: first a per-module top margin, then a type-specific fill that converts
     * the module's generic payload into its bean class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Text, unknown, request and product rows are excluded from the configurable margin;
        // TextVH sets its own fixed margins in its init block, and product rows are not modules at
        // all.
        if (position < homeItemList.size && !arrayListOf(TYPE_UNKNOWN, TYPE_TEXT, TYPE_REQUEST_PRODUCT, PRODUCT).contains(getItemViewType(position))) {
            //模板的顶部间距
            var lp = holder.itemView.layoutParams
            // Because templates are inflated without a parent, layoutParams can be null on the
            // first bind; creating MarginLayoutParams here keeps the cast below from failing, and
            // RecyclerView.LayoutParams already extends MarginLayoutParams.
            if (lp == null) lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            (lp as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp2px(homeItemList[position].topMargin.toFloat())
            holder.itemView.layoutParams = lp
        }
        when (getItemViewType(position)) {
            TYPE_BANNER -> {
                holder as BannerVH
                // The TypeToken keeps the generic element type, so Gson builds a list of
                // BannerBean rather than of untyped maps. items is serialised back to JSON first,
                // because its runtime shape is not the bean class.
                val type = object : TypeToken<ArrayList<BannerBean>>() {}.type
                val res = Gson().toJson(homeItemList[position].items)
                val list: ArrayList<BannerBean> = Gson().fromJson(res, type)
                initBanner(holder, list)
            }
            TYPE_TEXT -> {
                holder as TextVH
                val bannerBean = Gson().fromJson(Gson().toJson(homeItemList[position].content), TextBean::class.java)
                initText(holder, bannerBean)
            }
            TYPE_SINGLE_PIC -> {
                holder as SinglePicVH
                val bannerBean = Gson().fromJson(Gson().toJson(homeItemList[position].content), SinglePicBean::class.java)
                initSinglePic(holder, bannerBean)
            }
            TYPE_SINGLE_VIDEO -> {
                holder as SingleVideoVH
                val singleVideoBean = Gson().fromJson(Gson().toJson(homeItemList[position].content), SingleVideoBean::class.java)
                initSingleVideo(holder, singleVideoBean)
            }
            TYPE_MULTI_PICS -> {
                holder as MultiPicVH
                val type = object : TypeToken<ArrayList<MultiPicBean>>() {}.type
                val res = Gson().toJson(homeItemList[position].items)
                val list: ArrayList<MultiPicBean> = Gson().fromJson(res, type)
                initMultiPic(holder, list)
            }
            TYPE_SLIDE_PICS -> {
                holder as SlidePicVH
                val type = object : TypeToken<ArrayList<SlidePicBean>>() {}.type
                val res = Gson().toJson(homeItemList[position].items)
                val list: ArrayList<SlidePicBean> = Gson().fromJson(res, type)
                // Slide modules also receive their row position, which the nested adapter gets
                // through setPosition.
                initSlidePic(holder, list, position)
            }
            TYPE_SINGLE_PRODUCT -> {
                holder as SingleProductVH
                // Single-product binding needs the position both to decode content and to pick
                // alternating colours.
                initSingleProduct(holder, position)
            }
            TYPE_MULTI_PRODUCTS -> {
                holder as MultiProductVH
                val type = object : TypeToken<ArrayList<MultiProductBean>>() {}.type
                val res = Gson().toJson(homeItemList[position].items)
                val list: ArrayList<MultiProductBean> = Gson().fromJson(res, type)
                initMultiProduct(holder, list)
            }
            TYPE_SLIDE_PRODUCTS -> {
                holder as SlideProductVH
                val type = object : TypeToken<ArrayList<SlideProductBean>>() {}.type
                val res = Gson().toJson(homeItemList[position].items)
                val list: ArrayList<SlideProductBean> = Gson().fromJson(res, type)
                initSlideProduct(holder, list, position)
            }
            TYPE_MULTI_PICS_V2 -> {
                holder as MultiPicV2VH
                val type = object : TypeToken<ArrayList<MultiPicV2Bean>>() {}.type
                val res = Gson().toJson(homeItemList[position].items)
                val list: ArrayList<MultiPicV2Bean> = Gson().fromJson(res, type)
                initMultiPicV2(holder, list)
            }
            TYPE_MULTI_PICS_TEXT_BELOW -> {
                holder as GridVH
                val type = object : TypeToken<ArrayList<GridProductBean>>() {}.type
                // Grid modules are the only ones whose column count comes from the module itself
                // rather than from the template.
                val list: ArrayList<GridProductBean> = Gson().fromJson(Gson().toJson(homeItemList[position].items), type)
                val numColumns = homeItemList[position].columnCount
                initGrid(holder, numColumns, list)
            }
            TYPE_FLOWER_BANNER -> {
                holder as FlowerBannerVH
                val bean = Gson().fromJson(Gson().toJson(homeItemList[position].content), FlowerBannerBean::class.java)
                initFlowerBanner(holder, bean)
            }
            // Nothing is bound for this row; the placeholder template is shown as inflated.
            TYPE_REQUEST_PRODUCT -> {
                holder as RequestProductVH
            }
            // Product rows carry no module data; initProduct converts the position into a
            // productList index.
            PRODUCT -> {
                initProduct(holder as ProductVH, position)
            }
        }
    }

    /**
     * Any position at or past homeItemList.size is a product. A module whose type string is not
     * listed, or is null, becomes TYPE_UNKNOWN and gets the empty unknown template.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < homeItemList.size -> when (homeItemList[position].type) {
                "banner" -> TYPE_BANNER
                "text" -> TYPE_TEXT
                "singlePic" -> TYPE_SINGLE_PIC
                "singleVid" -> TYPE_SINGLE_VIDEO
                "multiPics" -> TYPE_MULTI_PICS
                "slidePics" -> TYPE_SLIDE_PICS
                "singleProduct" -> TYPE_SINGLE_PRODUCT
                "multiProducts" -> TYPE_MULTI_PRODUCTS
                "slideProducts" -> TYPE_SLIDE_PRODUCTS
                "multiPicsV2" -> TYPE_MULTI_PICS_V2
                "requestProduct" -> {
                    // A request-product module is honoured only as the last module; anywhere else
                    // it renders as unknown. For example, with 5 modules it counts only at index
                    // 4.
                    if (position == homeItemList.size - 1) TYPE_REQUEST_PRODUCT
                    else TYPE_UNKNOWN
                }
                "multiPicsTextBelow" -> TYPE_MULTI_PICS_TEXT_BELOW
                "flowerBanner" -> TYPE_FLOWER_BANNER
                else -> TYPE_UNKNOWN
            }
            else -> PRODUCT
        }
    }

    /**
     * 轮播图
     */
    private fun initBanner(holder: BannerVH, bannerList: ArrayList<BannerBean>) {
        // Collects the image URLs for the banner view and finds the smallest width-to-height ratio
        // among those that carry a "ratio" query parameter.
        val list = arrayListOf<String>()
        // Starts at 2, so the computed height is never less than half the screen width. Ratios
        // above 2 are ignored by the min, and images without a ratio keep this default.
        var minRatio = 2f
        bannerList.forEach {
            list.add(it.displayContent)
            val uri = Uri.parse(it.displayContent)
            val ratio = uri.getQueryParameter("ratio")
            if (!TextUtils.isEmpty(ratio)) {
                // A ratio that cannot be parsed as a number throws NumberFormatException here,
                // failing the bind.
                minRatio = Math.min(minRatio, ratio.toFloat())
            }
        }
        // The tallest banner wins because the smallest ratio is used. For example, on a 1080 px
        // screen with ratios 2.5 and 1.5, minRatio is 1.5 and the height is 720 px; with no ratios
        // at all it is 540 px.
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenWidth() / minRatio

        // The height is truncated to an Int before it is passed to the banner view.
        holder.bannerView.setData(list, width, height.toInt())

    }

    /**
     * 标题
     */
    private fun initText(holder: TextVH, bannerBean: TextBean) {
        holder.tvLeftTitle.text = bannerBean.titleLeft
        holder.tvRightTitle.text = bannerBean.titleRight
        // The more-arrow only appears when there is right-side text; an empty or null titleRight
        // hides it.
        holder.ivMore.visibility = if (TextUtils.isEmpty(bannerBean.titleRight)) View.GONE else View.VISIBLE
    }

    /**
     * 单个图片
     */
    private fun initSinglePic(holder: SinglePicVH, bannerBean: SinglePicBean) {
        // The single-picture template's root view must itself be an ImageView, or this cast throws
        // ClassCastException.
        ImageLoader.display(holder.itemView as ImageView, bannerBean.pic)
        ImageLoadUtils.display(holder.itemView as ImageView, bannerBean.pic, R.color.defaultPic)
    }

    /**
     * 单个视频
     */
    private fun initSingleVideo(holder: SingleVideoVH, singleVideoBean: SingleVideoBean) {
        ImageLoader.display(holder.itemView, singleVideoBean.cover)
        // The video path and cover are both handed to VideoView; the cover is also loaded onto the
        // root view just above.
        holder.video.setPath(singleVideoBean.vid)
        holder.video.setCoverPath(singleVideoBean.cover)
    }

    /**
     * 固定的多个图
     */
    private fun initMultiPic(holder: MultiPicVH, list: ArrayList<MultiPicBean>) {
        // Only the first picture's URL decides the height of all four cells, so every cell gets
        // the same height whatever its own image's ratio.
        val uri = Uri.parse(list[0].pic)
        val lp = holder.ivLeftTop.layoutParams
        // Width comes from the params set in MultiPicVH init. Without a ratio the height is width
        // × 32/33 (a 495 px cell gives 480 px); with ratio=1.5 a 495 px cell gives 330 px.
        val realHeight =
                if (uri.getQueryParameter("ratio") == null) (lp.width * 1.0 / 33 * 32).toInt()
                else (lp.width / uri.getQueryParameter("ratio").toFloat()).toInt()
        // The new height is written back to all four cells so that both rows line up.
        lp.height = realHeight
        holder.ivLeftTop.layoutParams = lp
        val lp2 = holder.ivLeftBottom.layoutParams
        lp2.height = realHeight
        holder.ivLeftBottom.layoutParams = lp2
        val lp3 = holder.ivRightBottom.layoutParams
        lp3.height = realHeight
        holder.ivRightBottom.layoutParams = lp3
        val lp4 = holder.ivRightTop.layoutParams
        lp4.height = realHeight
        holder.ivRightTop.layoutParams = lp4

        // The placeholder drawable is reset on every bind, so a recycled holder does not briefly
        // show the previous module's images while the new ones load.
        holder.ivLeftTop.scaleType = ImageView.ScaleType.CENTER_INSIDE
        holder.ivLeftTop.setImageResource(R.drawable.img_default)
        holder.ivRightTop.scaleType = ImageView.ScaleType.CENTER_INSIDE
        holder.ivRightTop.setImageResource(R.drawable.img_default)


        // Entries 0 and 1 are read unconditionally, so a multi-pic module needs at least two
        // items; entries 2 and 3 are optional.
        ImageLoadUtils.display(holder.ivLeftTop, list[0].pic)
        ImageLoadUtils.display(holder.ivRightTop, list[1].pic)
        // The bottom cells are shown only when the list is long enough; with exactly three items
        // the bottom-right cell is GONE.
        if (list.size > 2) {
            holder.ivLeftBottom.scaleType = ImageView.ScaleType.CENTER_INSIDE
            holder.ivLeftBottom.setImageResource(R.drawable.img_default)
            holder.ivLeftBottom.visibility = View.VISIBLE
            ImageLoadUtils.display(holder.ivLeftBottom, list[2].pic)
        } else holder.ivLeftBottom.visibility = View.GONE
        if (list.size > 3) {
            holder.ivRightBottom.scaleType = ImageView.ScaleType.CENTER_INSIDE
            holder.ivRightBottom.setImageResource(R.drawable.img_default)
            holder.ivRightBottom.visibility = View.VISIBLE
            ImageLoadUtils.display(holder.ivRightBottom, list[3].pic)
        } else holder.ivRightBottom.visibility = View.GONE
    }

    /**
     * 滑动的多个图
     */
    private fun initSlidePic(holder: SlidePicVH, list: ArrayList<SlidePicBean>, position: Int) {
        // The height comes from the first picture's ratio against the full screen width; for
        // example, 1080 px with ratio=3 gives 360 px. Without a ratio it falls back to the 240 dp
        // that the holder also sets initially.
        val uri = Uri.parse(list[0].pic)
        val lp = holder.itemView.layoutParams
        if (uri.getQueryParameter("ratio") == null) {
            lp.height = DensityUtils.dp2px(240f)
        } else {
            lp.height = (ScreenUtils.getScreenWidth() / uri.getQueryParameter("ratio").toFloat()).toInt()
        }
        holder.itemView.layoutParams = lp
        // The row position and module id are handed to the nested adapter before its data, so they
        // are in place when setData triggers its redraw.
        holder.adapter.setPosition(position)
        holder.adapter.setHomeContentV2Id(homeItemList[position].homeContentV2Id)
        holder.adapter.setData(list)
    }

    /**
     * 单个商品
     */
    private fun initSingleProduct(holder: SingleProductVH, position: Int) {
        // Decodes the module content here rather than in onBindViewHolder. An empty or null tag
        // hides the tag view instead of leaving a stale one from a recycled holder.
        val productBean = Gson().fromJson(Gson().toJson(homeItemList[position].content), SingleProductBean::class.java)
        holder.tvTitle.text = productBean.title
        holder.tvDesc.text = productBean.desc
        if (TextUtils.isEmpty(productBean.tag)) holder.tvTag.visibility = View.GONE
        else {
            holder.tvTag.visibility = View.VISIBLE
            holder.tvTag.text = productBean.tag
        }
        ImageLoadUtils.display(holder.ivPic, productBean.pic, R.color.transparent)
        // Alternates styling by row parity: odd positions get the odd background and one multiply
        // tint, even positions the other. MULTIPLY blends the tint colour into the product image.
        if (position % 2 == 1) {
            holder.relSingleProduct.setBackgroundResource(R.drawable.bg_tem_single_product_odd)
            ImageViewCompat.setImageTintList(holder.ivPic, ColorStateList.valueOf(Color.parseColor("#F7F7FF")))
            ImageViewCompat.setImageTintMode(holder.ivPic, PorterDuff.Mode.MULTIPLY)
        } else {
            holder.relSingleProduct.setBackgroundResource(R.drawable.bg_tem_single_product_even)
            ImageViewCompat.setImageTintList(holder.ivPic, ColorStateList.valueOf(Color.parseColor("#FFF7F4")))
            ImageViewCompat.setImageTintMode(holder.ivPic, PorterDuff.Mode.MULTIPLY)
        }
    }

    /**
     * 固定的多个商品
     */
    private fun initMultiProduct(holder: MultiProductVH, list: ArrayList<MultiProductBean>) {
        //设置第一行两个
        holder.tvProductNameLeftTop.text = list[0].title
        // Each price view receives three amounts from the bean; how they are shown is decided by
        // PriceFirstView.
        holder.tvPriceLeftTop.setPrice(list[0].tryPrice, list[0].paymentAmount, list[0].flowerAmount)
        ImageLoadUtils.display(holder.ivPicLeftTop, list[0].pic, R.color.transparent)
        holder.tvProductNameRightTop.text = list[1].title
        holder.tvPriceRightTop.setPrice(list[1].tryPrice, list[1].paymentAmount, list[1].flowerAmount)
        ImageLoadUtils.display(holder.ivPicRightTop, list[1].pic, R.color.transparent)
        // As with multi-pic modules, the two top products are required and the bottom cells are
        // hidden when the list has fewer than three or four entries.
        if (list.size > 2) {
            holder.relLeftBottom.visibility = View.VISIBLE
            holder.tvProductNameLeftBottom.text = list[2].title
            holder.tvPriceLeftBottom.setPrice(list[2].tryPrice, list[2].paymentAmount, list[2].flowerAmount)
            ImageLoadUtils.display(holder.ivPicLeftBottom, list[2].pic, R.color.transparent)
        } else holder.relLeftBottom.visibility = View.GONE

        if (list.size > 3) {
            holder.relRightBottom.visibility = View.VISIBLE
            holder.tvProductNameRightBottom.text = list[3].title
            holder.tvPriceRightBottom.setPrice(list[3].tryPrice, list[3].paymentAmount, list[3].flowerAmount)
            ImageLoadUtils.display(holder.ivPicRightBottom, list[3].pic, R.color.transparent)
        } else holder.relRightBottom.visibility = View.GONE
    }

    /**
     * 滑动的多个商品
     *
     */
    private fun initSlideProduct(holder: SlideProductVH, list: ArrayList<SlideProductBean>, position: Int) {
        // Same order as initSlidePic: position and module id first, then the list that triggers
        // the nested redraw.
        holder.adapter.setPosition(position)
        holder.adapter.setHomeContentV2Id(homeItemList[position].homeContentV2Id)
        holder.adapter.setData(list)
    }

    /**
     * 类似菜单, 按图片数量均分宽度
     */
    private fun initMultiPicV2(holder: MultiPicV2VH, list: ArrayList<MultiPicV2Bean>) {
        // The template root must be a HomeMenuView; each picture becomes one equally wide cell.
        val itemView = holder.itemView as HomeMenuView
        val stringList = arrayListOf<String>()
        list.forEach {
            stringList.add(it.pic)
        }
        // The screen width minus the menu's horizontal padding is shared evenly; for example, a
        // 1080 px screen with 30 px padding each side and 4 items gives 255 px per cell.
        val parentWidth = ScreenUtils.getScreenWidth() - itemView.paddingStart - itemView.paddingEnd
        // The list must not be empty, since stringList[0] is read just below.
        val elasticWidth = 1f * parentWidth / list.size
        val uri = Uri.parse(stringList[0])
        val lp = itemView.layoutParams
        // The ratio comes from the first image only and defaults to 1, giving square cells.
        val ratio =
                if (uri.getQueryParameter("ratio") == null) 1f
                else uri.getQueryParameter("ratio").toFloat()
        lp.height = (lp.width / ratio).toInt()
        // The row height is the cell width divided by the ratio; for example, 255 px with
        // ratio=0.85 gives 300 px. This value replaces the height assigned on the line before.
        val realHeight = (elasticWidth * 1f / ratio).toInt()
        lp.height = realHeight
        itemView.layoutParams = lp
        itemView.setData(stringList)
    }

    /**
     * 多个带文字居底 多行 gridView 热点
     */
    private fun initGrid(holder: GridVH, numColumns: Int, list: ArrayList<GridProductBean>) {
        // The column count is set before the data so the grid lays out the new items in the right
        // number of columns.
        holder.gridView.numColumns = numColumns
        holder.gridAdapter.setData(list)
        holder.gridAdapter.notifyDataSetChanged()
    }

    /**
     * 花朵
     */
    private fun initFlowerBanner(holder: FlowerBannerVH, bean: FlowerBannerBean) {
        ImageLoadUtils.display(holder.ivFlower, bean.growStatusPic, R.color.transparent)
        // The hint is set first so that the remaining-flower line below is appended to it rather
        // than to a previous bind's text.
        holder.tvMsg.text = bean.hint
        holder.btnOption.text = bean.actionHint
        // When flowers remain, a second line such as the flower glyph followed by "x3" is added;
        // zero adds nothing.
        if (bean.remainFlowers != 0) {
            holder.tvMsg.append("\n" + FontUtils.flower() + "x${bean.remainFlowers}")
        }
    }

    /**
     * 展示单一商品, 带标签和原价
     */
    private fun initProduct(holder: ProductVH, position: Int) {
        // Converts the adapter position to a product index; for example, with 5 modules, position
        // 7 shows productList[2].
        val product = productList[position - homeItemList.size]
        val pic = product.pic
        holder.ivProduct.setImageResource(R.drawable.img_default)
        ImageLoadUtils.display(holder.ivProduct, pic)
        holder.tvProductName.text = product.name
        holder.tvPrice.setPrice(product.tryPrice, product.paymentAmount, product.flowerAmount)
        // The original price and the activity label are each hidden when empty, so recycled rows
        // do not keep old text.
        if (TextUtils.isEmpty(product.originalPrice)) holder.tvOriginalPrice.visibility = View.GONE
        else {
            holder.tvOriginalPrice.visibility = View.VISIBLE
            holder.tvOriginalPrice.text = product.originalPrice
        }
        if (TextUtils.isEmpty(product.activityLable)) holder.tvLabel.visibility = View.GONE
        else {
            holder.tvLabel.visibility = View.VISIBLE
            holder.tvLabel.text = product.activityLable
        }
    }

    /**
     * Empty holder for unrecognised or misplaced modules; nothing is bound to it.
     */
    inner class UnknownVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holds the banner carousel; its click handler decodes the module again at click time, so it
     * always uses the current data.
     */
    inner class BannerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val bannerView = itemView.findViewById<View>(R.id.bannerView) as BannerView

        init {
            bannerView.setItemClickListener { _, position ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setItemClickListener
                // Re-decodes the banner list from the module at adapterPosition - 1, the same
                // header offset used by every holder's click handler in this adapter.
                val type = object : TypeToken<ArrayList<BannerBean>>() {}.type
                val res = Gson().toJson(homeItemList[adapterPosition - 1].items)
                val list: ArrayList<BannerBean> = Gson().fromJson(res, type)
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_homeContent").add("type", "banner").add("position", adapterPosition - 1).add("contentPosition", position % list.size).submit()
                // The analytics referer returned by submit() travels with the navigation intent so
                // the destination can attribute the visit.
                val i = Intent()
                i.putExtra("referer", referer.refer)
                // The tapped banner's own redirect type and content decide where SchemeRouter
                // goes. The logged contentPosition is that index modulo the list size; for
                // example, index 5 with 3 banners logs 2.
                SchemeRouter.navigate(context, i, PushBean.create(list[position].redirectType,
                        list[position].redirectContent))
            }
        }
    }

    /**
     * Title row with fixed margins of 25 dp above and 8 dp below, set once here; onBindViewHolder
     * skips its margin override for text rows.
     */
    inner class TextVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLeftTitle = itemView.findViewById<View>(R.id.tvLeftTitle) as TextView
        val tvRightTitle = itemView.findViewById<View>(R.id.tvRightTitle) as TextView
        val ivMore = itemView.findViewById<View>(R.id.ivMore) as ImageView

        init {
            // Replaces whatever params the inflated view had, because it was inflated without a
            // parent.
            val lp = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            lp.topMargin = DensityUtils.dp2px(25f)
            lp.bottomMargin = DensityUtils.dp2px(8f)
            itemView.layoutParams = lp
            FontUtils.boldAll(tvLeftTitle, tvRightTitle)
            // The whole row is tappable and redirects with the text bean's redirect fields.
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val bannerBean = Gson().fromJson(Gson().toJson(homeItemList[adapterPosition - 1].content), TextBean::class.java)
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_homeContent").add("type", "text").add("position", adapterPosition - 1).add("homeContentV2Id", homeItemList[adapterPosition - 1].homeContentV2Id).submit()
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(context, i, PushBean.create(bannerBean.redirectType,
                        bannerBean.redirectContent))
            }
        }
    }

    /**
     * The root view is the image itself, so the entire row acts as one link.
     */
    inner class SinglePicVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val bannerBean = Gson().fromJson(Gson().toJson(homeItemList[adapterPosition - 1].content),
                        SinglePicBean::class.java)
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_homeContent").add("type", "singlePic").add("position", adapterPosition - 1).add("homeContentV2Id", homeItemList[adapterPosition - 1].homeContentV2Id).submit()
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(context, i, PushBean.create(bannerBean.redirectType,
                        bannerBean.redirectContent))
            }
        }
    }

    /**
     * Two-by-two picture grid; each cell has its own listener with a fixed contentPosition from 0
     * to 3.
     */
    inner class MultiPicVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivLeftTop = itemView.findViewById<View>(R.id.ivLeftTop) as ImageView
        val ivRightTop = itemView.findViewById<View>(R.id.ivRightTop) as ImageView
        val ivLeftBottom = itemView.findViewById<View>(R.id.ivLeftBottom) as ImageView
        val ivRightBottom = itemView.findViewById<View>(R.id.ivRightBottom) as ImageView

        init {
            // Cell width is half of the screen minus 45 dp; for example, (1080 − 135) / 2 = 472
            // px, and the default height at 32/33 is 457 px. initMultiPic later overrides the
            // height.
            val WIDTH = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(45f)) / 2
            val HEIGHT = (WIDTH * 1.0 / 33 * 32).toInt()
            val lp = ivLeftTop.layoutParams
            lp.width = WIDTH
            lp.height = HEIGHT
            ivLeftTop.layoutParams = lp
            val lp1 = ivRightTop.layoutParams
            lp1.width = WIDTH
            ivRightTop.layoutParams = lp1
            val lp2 = ivLeftBottom.layoutParams
            lp2.height = HEIGHT
            ivLeftBottom.layoutParams = lp2

            // Each listener indexes its fixed slot in the decoded list, matching the slot it
            // displays.
            ivLeftTop.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val list: ArrayList<MultiPicBean> = Gson().fromJson(Gson().toJson(homeItemList[adapterPosition - 1].items),
                        object : TypeToken<ArrayList<MultiPicBean>>() {}.type)
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_homeContent").add("type", "multiPics").add("position", adapterPosition - 1).add("homeContentV2Id", homeItemList[adapterPosition - 1].homeContentV2Id).add("contentPosition", 0).submit()
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(context, i, PushBean.create(list[0].redirectType,
                        list[0].redirectContent))
            }

            ivRightTop.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val list: ArrayList<MultiPicBean> = Gson().fromJson(Gson().toJson(homeItemList[adapterPosition - 1].items),
                        object : TypeToken<ArrayList<MultiPicBean>>() {}.type)
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_homeContent").add("type", "multiPics").add("position", adapterPosition - 1).add("homeContentV2Id", homeItemList[adapterPosition - 1].homeContentV2Id).add("contentPosition", 1).submit()
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(context, i, PushBean.create(list[1].redirectType,
                        list[1].redirectContent))
            }

            ivLeftBottom.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val list: ArrayList<MultiPicBean> = Gson().fromJson(Gson().toJson(homeItemList[adapterPosition - 1].items),
                        object : TypeToken<ArrayList<MultiPicBean>>() {}.type)
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_homeContent").add("type", "multiPics").add("position", adapterPosition - 1).add("homeContentV2Id", homeItemList[adapterPosition - 1].homeContentV2Id).add("contentPosition", 2).submit()
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(context, i, PushBean.create(list[2].redirectType,
                        list[2].redirectContent))
            }

            ivRightBottom.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val list: ArrayList<MultiPicBean> = Gson().fromJson(Gson().toJson(homeItemList[adapterPosition - 1].items),
                        object : TypeToken<ArrayList<MultiPicBean>>() {}.type)
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_homeContent").add("type", "multiPics").add("position", adapterPosition - 1).add("homeContentV2Id", homeItemList[adapterPosition - 1].homeContentV2Id).add("contentPosition", 3).submit()
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(context, i, PushBean.create(list[3].redirectType,
                        list[3].redirectContent))
            }
        }
    }

    /**
     * Each slide-picture row is a horizontal RecyclerView with its own SlidePicAdapter, reused
     * across binds.
     */
    inner class SlidePicVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter = SlidePicAdapter()

        init {
            // Starts at 240 dp high; initSlidePic recalculates the height on every bind.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(240f))
            (itemView as RecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            itemView.addItemDecoration(DividerDecoration(0,
                    ContextCompat.getDrawable(context, R.drawable.divider_tran_30)))
            itemView.adapter = adapter
        }
    }

    /**
     * Card for one product with 20 dp side margins; the whole card navigates using the product
     * bean's redirect fields.
     */
    inner class SingleProductVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle = itemView.findViewById<View>(R.id.tvTitle) as TextView
        val tvDesc = itemView.findViewById<View>(R.id.tvDesc) as TextView
        val tvTag = itemView.findViewById<View>(R.id.tvTag) as TextView
        val ivPic = itemView.findViewById<View>(R.id.ivPic) as AppCompatImageView
        val relSingleProduct = itemView.findViewById<View>(R.id.relSingleProduct) as View

        init {
            // Starts-and-ends margins are set here instead of in onBindViewHolder, so the
            // per-module top margin applied there is added on top of these params.
            val lp = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            lp.marginStart = DensityUtils.dp2px(20F)
            lp.marginEnd = DensityUtils.dp2px(20F)
            itemView.layoutParams = lp
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val bannerBean = Gson().fromJson(Gson().toJson(homeItemList[adapterPosition - 1].content), SingleProductBean::class.java)
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_homeContent").add("type", "singleProduct").add("position", adapterPosition - 1).add("homeContentV2Id", homeItemList[adapterPosition - 1].homeContentV2Id).submit()
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(context, i, PushBean.create(bannerBean.redirectType,
                        bannerBean.redirectContent))
            }
        }
    }

    /**
     * Two-by-two product grid mirroring MultiPicVH: four fixed slots, each with its own click
     * listener and contentPosition.
     */
    inner class MultiProductVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val relLeftTop = itemView.findViewById<View>(R.id.relLeftTop) as View
        val relRightTop = itemView.findViewById<View>(R.id.relRightTop) as View
        val relLeftBottom = itemView.findViewById<View>(R.id.relLeftBottom) as View
        val relRightBottom = itemView.findViewById<View>(R.id.relRightBottom) as View
        val tvProductNameLeftTop = itemView.findViewById<View>(R.id.tvProductNameLeftTop) as TextView
        val tvProductNameRightTop = itemView.findViewById<View>(R.id.tvProductNameRightTop) as TextView
        val tvProductNameLeftBottom = itemView.findViewById<View>(R.id.tvProductNameLeftBottom) as TextView
        val tvProductNameRightBottom = itemView.findViewById<View>(R.id.tvProductNameRightBottom) as TextView
        val tvPriceLeftTop = itemView.findViewById<View>(R.id.tvPriceLeftTop) as PriceFirstView
        val tvPriceRightTop = itemView.findViewById<View>(R.id.tvPriceRightTop) as PriceFirstView
        val tvPriceLeftBottom = itemView.findViewById<View>(R.id.tvPriceLeftBottom) as PriceFirstView
        val tvPriceRightBottom = itemView.findViewById<View>(R.id.tvPriceRightBottom) as PriceFirstView
        val ivPicLeftTop = itemView.findViewById<View>(R.id.ivPicLeftTop) as ImageView
        val ivPicRightTop = itemView.findViewById<View>(R.id.ivPicRightTop) as ImageView
        val ivPicLeftBottom = itemView.findViewById<View>(R.id.ivPicLeftBottom) as ImageView
        val ivPicRightBottom = itemView.findViewById<View>(R.id.ivPicRightBottom) as ImageView

        init {
            // Uses the same 45 dp gutter and 32/33 aspect as the picture grid, so both modules
            // size their cells alike.
            val WIDTH = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(45f)) / 2
            val HEIGHT = (WIDTH * 1.0 / 33 * 32).toInt()
            val lp = relLeftTop.layoutParams
            lp.height = HEIGHT
            lp.width = WIDTH
            relLeftTop.layoutParams = lp
            val lp1 = relLeftBottom.layoutParams
            lp1.height = HEIGHT
            relLeftBottom.layoutParams = lp1

            // Slot 0 always redirects with list[0]; the other listeners follow the same pattern
            // for slots 1–3.
            relLeftTop.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val list: ArrayList<MultiProductBean> = Gson().fromJson(Gson().toJson(homeItemList[adapterPosition - 1].items),
                        object : TypeToken<ArrayList<MultiProductBean>>() {}.type)
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_homeContent").add("type", "multiProducts").add("position", adapterPosition - 1).add("homeContentV2Id", homeItemList[adapterPosition - 1].homeContentV2Id).add("contentPosition", 0).submit()
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(context, i, PushBean.create(list[0].redirectType,
                        list[0].redirectContent))
            }

            relRightTop.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val list: ArrayList<MultiProductBean> = Gson().fromJson(Gson().toJson(homeItemList[adapterPosition - 1].items),
                        object : TypeToken<ArrayList<MultiProductBean>>() {}.type)
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_homeContent").add("type", "multiProducts").add("position", adapterPosition - 1).add("homeContentV2Id", homeItemList[adapterPosition - 1].homeContentV2Id).add("contentPosition", 1).submit()
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(context, i, PushBean.create(list[1].redirectType,
                        list[1].redirectContent))
            }

            relLeftBottom.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val list: ArrayList<MultiProductBean> = Gson().fromJson(Gson().toJson(homeItemList[adapterPosition - 1].items),
                        object : TypeToken<ArrayList<MultiProductBean>>() {}.type)
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_homeContent").add("type", "multiProducts").add("position", adapterPosition - 1).add("homeContentV2Id", homeItemList[adapterPosition - 1].homeContentV2Id).add("contentPosition", 2).submit()
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(context, i, PushBean.create(list[2].redirectType,
                        list[2].redirectContent))
            }

            relRightBottom.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val list: ArrayList<MultiProductBean> = Gson().fromJson(Gson().toJson(homeItemList[adapterPosition - 1].items),
                        object : TypeToken<ArrayList<MultiProductBean>>() {}.type)
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_homeContent").add("type", "multiProducts").add("position", adapterPosition - 1).add("homeContentV2Id", homeItemList[adapterPosition - 1].homeContentV2Id).add("contentPosition", 3).submit()
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(context, i, PushBean.create(list[3].redirectType,
                        list[3].redirectContent))
            }

        }

    }

    /**
     * Horizontal nested list of products, set up the same way as SlidePicVH with a 240 dp fixed
     * height.
     */
    inner class SlideProductVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter = SlideProductAdapter()

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(240f))
            val recyclerView = itemView as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.addItemDecoration(DividerDecoration(0,
                    ContextCompat.getDrawable(context, R.drawable.divider_tran_30)))
            recyclerView.adapter = adapter
        }

    }

    /**
     * Placeholder row with no fields or listeners; it is only created for a trailing
     * requestProduct module.
     */
    inner class RequestProductVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 展示单一商品, 带标签和原价
     */
    inner class ProductVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvProductName = itemView.findViewById<View>(R.id.tvProductName) as TextView
        val tvPrice = itemView.findViewById<View>(R.id.tvPrice) as PriceSecondView
        val tvOriginalPrice = itemView.findViewById<View>(R.id.tvOriginalPrice) as TextView
        val tvLabel = itemView.findViewById<View>(R.id.tvLabel) as TextView
        val ivProduct = itemView.findViewById<View>(R.id.ivProduct) as ImageView

        init {
            //给原价加删除线
            tvOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            // Resolves the product with adapterPosition - 1 - homeItemList.size; for example, with
            // 5 modules, adapterPosition 8 selects productList[2].
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val product = productList[adapterPosition - 1 - homeItemList.size]
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_recommend").add("skuId", product.id).add("position", adapterPosition - 1 - homeItemList.size).submit()
                // The product id and the analytics referer are passed as extras to the details
                // screen.
                val intent = Intent(context, ProductDetailsActivity::class.java)
                intent.putExtra("productId", product.id)
                intent.putExtra("referer", referer.refer)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Only the VideoView is looked up; path and cover are supplied in initSingleVideo.
     */
    inner class SingleVideoVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val video = itemView.findViewById<View>(R.id.video) as VideoView
    }

    /**
     * The menu view reports the tapped cell index, which selects both the redirect entry and the
     * logged contentPosition.
     */
    inner class MultiPicV2VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            (itemView as HomeMenuView).setItemClickListener { position ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setItemClickListener
                // Decodes the module items into beans whose redirectType and redirectContent feed
                // PushBean.
                val list: ArrayList<MultiProductBean> = Gson().fromJson(Gson().toJson(homeItemList[adapterPosition - 1].items),
                        object : TypeToken<ArrayList<MultiProductBean>>() {}.type)
                // The index comes straight from the menu view, so it must be within the module's
                // item count.
                val bean = list[position]
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_homeContent").add("type", "multiPicsV2").add("position", adapterPosition - 1).add("homeContentV2Id", homeItemList[adapterPosition - 1].homeContentV2Id).add("contentPosition", position).submit()
                val PUSH = PushBean.create(bean.redirectType, bean.redirectContent)
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(context, i, PUSH)
            }
        }
    }

    /**
     * Root view is a GridView with its own HomeGridAdapter; the grid item index chooses the
     * redirect entry.
     */
    inner class GridVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val gridView = itemView as GridView
        val gridAdapter = HomeGridAdapter()

        init {
            val lp = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            lp.marginStart = DensityUtils.dp2px(20F)
            lp.marginEnd = DensityUtils.dp2px(20F)
            itemView.layoutParams = lp
            // One grid adapter per holder, refilled by initGrid on each bind.
            gridView.adapter = gridAdapter
            gridView.isFocusable = false
            // The grid item position is used both as the list index and as the logged
            // contentPosition.
            gridView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@OnItemClickListener
                val list: ArrayList<GridProductBean> = Gson().fromJson(Gson().toJson(homeItemList[adapterPosition - 1].items),
                        object : TypeToken<ArrayList<GridProductBean>>() {}.type)
                val referer = EABuilder(context).addTabName("/main")
                        .addName("select_homeContent").add("type", "multiPicsTextBelow").add("position", adapterPosition - 1).add("homeContentV2Id", homeItemList[adapterPosition - 1].homeContentV2Id).add("contentPosition", position).submit()
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(context, i, PushBean.create(list[position].redirectType,
                        list[position].redirectContent))
            }
        }
    }

    /**
     * 未登录时去登录; actionType 为 2 时直接刷新该 item, 否则交给 fetchFlowerListener
     */
    inner class FlowerBannerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Shows the flower state image, a message and an action label; tapping anywhere on the row
         * runs the action.
         */
        val ivFlower = itemView.findViewById<ImageView>(R.id.ivFlower)
        val tvMsg = itemView.findViewById<TextView>(R.id.tvMsg)
        val btnOption = itemView.findViewById<Button>(R.id.btnOption)

        init {
            FontUtils.applyEmoji(tvMsg)
            // Fixed 70 dp height, set here because the view was inflated without a parent.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(70f))
            // Decodes the current content at click time, because a previous tap may have replaced
            // it.
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val bean = Gson().fromJson(Gson().toJson(homeItemList[adapterPosition - 1].content), FlowerBannerBean::class.java)
                // Without a stored token the user is sent to login and the module's action is not
                // run.
                if (TextUtils.isEmpty(SPUtils.getStringOrNull("token"))) {
                    val intent = Intent()
                    LoginUtils.setSourceType(0)
                    intent.putExtra("SOURCE", 6)
                    LoginUtils.login(context, intent)
                    return@setOnClickListener
                }
                // Action type 2 is handled locally: it moves to 3 and swaps in the next hint
                // texts, without calling the listener.
                if (bean.actionType == 2) {
                    bean.actionType = 3
                    bean.hint = bean.nextHint
                    bean.actionHint = bean.nextActionHint
                    // Writes the modified bean back into the module so the rebind triggered by
                    // refreshItem decodes the new texts.
                    homeItemList[adapterPosition - 1].content = bean
                    // refreshItem subtracts one, so this redraws the row at adapterPosition - 1.
                    refreshItem(adapterPosition)
                } else {
                    // Every other action type is delegated to the host; if no listener is set, the
                    // tap does nothing.
                    fetchFlowerListener?.invoke(bean)
                }
            }
        }
    }

    /**
     * PRODUCT is public so callers outside the adapter can recognise recommended-product rows by
     * their view type.
     */
    companion object {
        const val PRODUCT = 100//商品
    }
}
