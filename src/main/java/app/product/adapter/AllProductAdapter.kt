/*
 * Shows product records as cells in a RecyclerView, each cell sized from half the screen width
 * minus 48dp. Assigning `data` copies records into one backing list, which `getItemCount` and
 * `onBindViewHolder` read by position. Each ProductVH sizes its image once when it is created and
 * forwards taps to `itemClickListener`. Buyable and non-buyable products fill the same views in
 * different ways.
 */
package app.product.adapter

import android.content.Context
import android.graphics.Paint
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.product.bean.NewProductBean
import com.zentera.brirotro.product.widget.PriceSecondView
import com.zentera.brirotro.utils.FontUtils
import app.storage.DensityUtils
import app.storage.ScreenUtils

class AllProductAdapter(val context: Context) : RecyclerView.Adapter<AllProductAdapter.ProductVH>() {

    /**
     * Assigning a list copies its elements into this same backing list instead of replacing it.
     * Nothing here notifies the RecyclerView, so callers must trigger a refresh after assigning.
     */
    var data = ArrayList<NewProductBean>()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    private var imageDisplayWith: Int = 0
    private var imageDisplayHeight: Int = 0

    /**
     * item的点击事件
     */
    var itemClickListener: ((View, Int) -> Unit)? = null

    var targetFragment : Fragment? = null

    init {
        //列表item中，商品图片的宽高
        val width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(48f)) / 2
        imageDisplayWith = width - (width / 15) * 2
        imageDisplayHeight = (width - (width / 15) * 3.6).toInt()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductVH {
        val rootView = View.inflate(parent.context, R.layout.product_list_item, null)
        return ProductVH(rootView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Each optional view is set to VISIBLE or GONE on every branch because holders are recycled.
     * If a branch skipped that reset, another product's sign, label or original price would stay
     * visible.
     */
    override fun onBindViewHolder(holder: ProductVH, position: Int) {
        val productBean = data[position]
        val imgUrl = productBean.imgUrl
        ImageLoadUtils.loadImageUrl(holder.ivProduct, imgUrl)

        // When canBuy is 1, the cell shows the title, the computed price and an optional sold-out
        // sign. Any other value shows the English brand name, the adjusted price text and an
        // optional reserve sign.
        if (productBean.canBuy==1) {//可购买的商品
            holder.tvProductName.text = productBean.title
            // TextUtils.isEmpty is true for null or "", so either falls back to ownPrice.
            val price = if (TextUtils.isEmpty(productBean.price))productBean.ownPrice else productBean.price
            holder.tvPrice.setPrice(price, productBean.paymentAmount, productBean.flowerAmount)
            if (productBean.isSoldOut==1) {
                holder.tvSign.visibility = View.VISIBLE
                holder.tvSign.text = context.getString(R.string.soldOut)
            } else{
                holder.tvSign.visibility = View.GONE
            }
        } else { //不可购买的商品
            holder.tvProductName.text = productBean.brandNameEn
            holder.tvPrice.text = productBean.priceAdjust
            if (productBean.outOfStockStatus==1) {//可预定
                holder.tvSign.visibility = View.VISIBLE
                holder.tvSign.text = context.getString(R.string.reserve)
            }else {// 不可预定
                holder.tvSign.visibility = View.GONE
            }
        }
        // ivReserve is shown for any non-zero shouldShowNewBadge, not only 1.
        holder.ivReserve.visibility = if (data[position].shouldShowNewBadge == 0) View.GONE else View.VISIBLE

        if (TextUtils.isEmpty(productBean.originalPrice)) {//原价
            holder.tvOriginalPrice.visibility = View.GONE
        } else {
            holder.tvOriginalPrice.visibility = View.VISIBLE
            holder.tvOriginalPrice.text = productBean.originalPrice
        }

        if (TextUtils.isEmpty(productBean.activityLable)) {//标签
            holder.tvLabel.visibility = View.GONE
        } else {
            holder.tvLabel.visibility = View.VISIBLE
            holder.tvLabel.text = productBean.activityLable
        }
    }

    inner class ProductVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvProductName: TextView = itemView.findViewById(R.id.tvProductName) as TextView
        val tvPrice: PriceSecondView = itemView.findViewById(R.id.tvPrice) as PriceSecondView
        val ivProduct: ImageView = itemView.findViewById(R.id.ivProduct) as ImageView
        val tvSign: TextView = itemView.findViewById(R.id.tvSign) as TextView
        val ivReserve: View = itemView.findViewById(R.id.ivReserve) as View
        val tvLabel: TextView = itemView.findViewById(R.id.tvLabel) as TextView
        val tvOriginalPrice: TextView = itemView.findViewById(R.id.tvOriginalPrice) as TextView

        /**
         * Makes the image square, with each side half the screen width less 48dp, then pads it by
         * a fifteenth of that side. For example, a 1080px screen at density 3 gives (1080 - 144) /
         * 2 = 468 and p = 31. That means 31px padding on the left, right and bottom and 62px on
         * top, because 2.6.toInt() is 2.
         */
        init {
            val width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(48f)) / 2
            val rl = ivProduct.layoutParams
            rl.width = width
            rl.height = width
            ivProduct.layoutParams = rl
            val p = width / 15
            // strike-through original price
            tvOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            ivProduct.setPadding(p, 2.6.toInt() * p, p, p)
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while the item is pending removal or layout, so
                // those taps are dropped. Otherwise the listener receives the image view and the
                // adapter position minus one.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener?.invoke(ivProduct, adapterPosition - 1)
                }
            }
            FontUtils.bold(tvProductName)
        }
    }
}
