/*
 * Feeds a RecyclerView with one header row followed by one row per product in data. Adapter
 * position 0 is always the header, so product rows use data index position - 1 when binding and
 * when handling clicks. The header shows the optional headerModel, runs two endlessly bobbing
 * cloud animations, and sends its rule link and get button through SchemeRouter. A product row tap
 * submits a select_Product analytics event, then opens ProductDetailsActivity with that event's
 * refer value. Assigning data replaces the list contents and redraws every row.
 */
package app.product.adapter

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.storage.DensityUtils
import com.zentera.common.utils.ImageLoadUtils
import app.storage.ScreenUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.product.activity.ProductDetailsActivity
import com.zentera.brirotro.product.bean.FlowerHeaderModel
import com.zentera.brirotro.product.bean.FlowerProductBean
import com.zentera.brirotro.utils.FontUtils

class TryCenterAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType; every position except 0 is product.
     */
    private val head = 0
    val product = 1
    var headerModel: FlowerHeaderModel? = null
    /**
     * Each AnimationSet is built once per adapter and reused on every header bind.
     */
    private var bigCloudAnim: AnimationSet = AnimationSet(true)
    private var smallCloudAnim: AnimationSet = AnimationSet(true)

    var itemClickListener: (View, Int) -> Unit = { _, _ -> }
    /**
     * The setter copies into the existing list rather than keeping the caller's list, so later
     * changes to the passed list do not reach the adapter until data is assigned again.
     */
    var data: ArrayList<FlowerProductBean> = arrayListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    private var imageDisplayWith = 0
    private var imageDisplayHeight = 0

    init {
        // w is half of the screen width left after 48dp is removed. With w = 300, w / 15 is 20 by
        // integer division, so the width is 300 - 40 = 260 and the height is 300 - 72.0 = 228.
        val w = (ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 48f)) / 2
        imageDisplayWith = w - w / 15 * 2
        imageDisplayHeight = (w - w / 15 * 3.6).toInt()

        //动画效果
        var translateAnima = TranslateAnimation(
                0f
                , 0f
                , 0f
                , DensityUtils.dpToPx(context, 25f).toFloat())
        // With infinite repeats in reverse mode, the cloud moves 25dp down and back forever. The
        // two sets differ only in duration (3000 vs 2500 ms), so the clouds drift out of step.
        translateAnima.repeatCount = ValueAnimator.INFINITE
        translateAnima.repeatMode = ValueAnimator.REVERSE
        bigCloudAnim.addAnimation(translateAnima)
        bigCloudAnim.duration = 3000

        translateAnima = TranslateAnimation(
                0f
                , 0f
                , 0f
                , DensityUtils.dpToPx(context, 25f).toFloat())
        translateAnima.repeatCount = ValueAnimator.INFINITE
        translateAnima.repeatMode = ValueAnimator.REVERSE
        smallCloudAnim.addAnimation(translateAnima)
        smallCloudAnim.duration = 2500
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == head) {
            // Inflating with a null parent drops the layout root's params, so each view holder
            // sets its own layoutParams in init.
            return HeadVH(View.inflate(context, R.layout.product_try_center_head_item, null))
        } else {
            return ProductVH(View.inflate(context, R.layout.product_try_center_product_item, null))
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so an empty data list still shows the header.
        return data.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            head
        } else {
            product
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            head -> {
                holder as HeadVH
                // Starting only when no animation is attached avoids restarting the shared
                // animation on rebind, which would snap the cloud back to its start.
                if (holder.ivSmallCloud.animation == null) {
                    holder.ivSmallCloud.startAnimation(smallCloudAnim)
                }

                if (holder.ivBigCloud.animation == null) {
                    holder.ivBigCloud.startAnimation(bigCloudAnim)
                }

                // If headerModel is null, the views keep what the layout or an earlier bind left.
                // Assigning headerModel does not notify the adapter by itself.
                headerModel?.let {
                    holder.ivPic.scaleType = ImageView.ScaleType.CENTER
                    ImageLoadUtils.display(holder.ivPic, it.recProduct.pic)
                    holder.tvProductName.text = it.recProduct.title
                    holder.tvDesc.text = it.recProduct.desc
                    holder.tvTitle.text = it.title
                    holder.tvSubtitle.text = it.desc
                }
            }
            product -> {
                holder as ProductVH
                val item = data[position - 1]
                holder.tvProductName.text = item.title
                ImageLoadUtils.display(holder.ivProduct, item.pic)
                // Replaces full-width slashes in the price with ASCII slashes.
                holder.tvPrice.text = item.price.replace("／", "/")
                // Only status 1 shows the sign. The else branch must hide it, because a recycled
                // row may still show it.
                if (item.outOfStockStatus == 1){
                    holder.tvSign.visibility = View.VISIBLE
                }else{
                    holder.tvSign.visibility = View.GONE
                }
            }
        }
    }


    private inner class HeadVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivBigCloud: ImageView = itemView.findViewById(R.id.ivBigCloud) as ImageView
        val ivSmallCloud: ImageView = itemView.findViewById(R.id.ivSmallCloud) as ImageView
        val ivPic: ImageView = itemView.findViewById(R.id.ivPic) as ImageView
        val tvProductName: TextView = itemView.findViewById(R.id.tvProductName) as TextView
        val tvDesc: TextView = itemView.findViewById(R.id.tvDesc) as TextView
        val tvRule: TextView = itemView.findViewById(R.id.tvRule) as TextView
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle) as TextView
        val tvSubtitle: TextView = itemView.findViewById(R.id.tvSubtitle) as TextView
        val btnGet: Button = itemView.findViewById(R.id.btnGet) as Button

        init {
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tvRule.setOnClickListener {
                // Reads headerModel at click time, so taps use the current model. A null model
                // ignores the tap.
                val t = headerModel
                if (t == null) return@setOnClickListener
                SchemeRouter.open(context, Uri.parse(t.ruleRedirectScheme))
            }

            btnGet.setOnClickListener {
                val t = headerModel
                if (t == null) return@setOnClickListener
                val intent = Intent()
                intent.putExtra("shareBeanType", "tryCenter_receive")
                // The intent carrying the shareBeanType extra is handed to SchemeRouter together
                // with the button's scheme.
                SchemeRouter.open(context, intent, Uri.parse(t.recProduct.btn.redirectScheme))
            }
        }
    }

    private inner class ProductVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvProductName: TextView = itemView.findViewById(R.id.tvProductName) as TextView
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice) as TextView
        val ivProduct: ImageView = itemView.findViewById(R.id.ivProduct) as ImageView
        val tvSign: View = itemView.findViewById(R.id.tvSign) as View

        init {
            FontUtils.bold(tvProductName)
            // Each product row takes half the screen width.
            itemView.layoutParams = RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(context) / 2, RelativeLayout.LayoutParams.WRAP_CONTENT)
            itemView.setOnClickListener {
                // Taps on rows that no longer have an adapter position are ignored. The -1
                // converts the adapter position to a data index, which is never negative here
                // because position 0 is the header.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = data[adapterPosition - 1]
                // The event is submitted before navigation, and its refer is forwarded as the
                // referer extra.
                val refer = EABuilder(context).addName("select_Product")
                        .add("position", adapterPosition - 1)
                        .submit().refer
                val intent = Intent(context, ProductDetailsActivity::class.java)
                intent.putExtra("productId", item.idString)
                intent.putExtra("referer", refer)
                context.startActivity(intent)
            }
        }
    }
}
