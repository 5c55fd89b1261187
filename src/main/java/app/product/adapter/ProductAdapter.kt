/*
 * Shows product entries as a list of cards, each bound from one ProductBean in data. Assigning
 * data replaces the held list's contents and redraws every row. Each ProductVH sizes its card to
 * half the screen width, hides the label view and reports clicks through itemClickListener.
 * onBindViewHolder then fills the image, name and price, and sets the out-of-stock sign and badge
 * views from integer flags.
 */
package app.product.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.storage.DensityUtils
import app.storage.ScreenUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.product.bean.ProductListInfoResp
import com.zentera.brirotro.utils.FontUtils

class ProductAdapter(val context: Context) : RecyclerView.Adapter<ProductAdapter.ProductVH>() {
    /**
     * Receives the image view of the clicked card and a position; the default does nothing.
     */
    var itemClickListener: (View, Int) -> Unit = { _, _ -> }
    var data = ArrayList<ProductListInfoResp.ProductBean>()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }
    private var imageDisplayHeight = 0
    private var imageDisplayWith = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductVH {
        val itemView: View = View.inflate(parent.context, R.layout.product_list_item, null)
        return ProductVH(itemView)
    }

    /**
     * For example, with a 1080 px screen and dp2px(48f) = 144, itemW = 468, diffWidth = 31, height
     * = 406 and width = (468 - 111.6).toInt() = 356.
     */
    init {
        val itemW =
            (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(48f)) / 2
        val diffWidth = itemW / 15
        imageDisplayHeight = itemW - diffWidth * 2
        imageDisplayWith = (itemW - diffWidth * 3.6).toInt()
    }

    override fun onBindViewHolder(holder: ProductVH, position: Int) {
        val imgUrl = data.get(position).imgUrl
        // The default image is set before loading so that a recycled holder does not keep showing
        // the previous product's image while the new one loads.
        holder.ivProduct.setImageResource(R.drawable.img_default)
        ImageLoadUtils.load(holder.ivProduct, imgUrl)
        holder.tvProductName.text = data.get(position).brandNameEn
        // Replaces the full-width slash with an ASCII slash in the displayed price.
        holder.tvPrice.text = data.get(position).ownPrice.replace("／", "/")
        if (data.get(position).outOfStockStatus == 1) {
            holder.tvSign.visibility = View.VISIBLE
        } else {
            holder.tvSign.visibility = View.GONE
        }
        // Only a value of 0 hides the badge; any other value shows it.
        if (data.get(position).shouldShowNewBadge == 0) {
            holder.ivReserve.visibility = View.GONE
        } else {
            holder.ivReserve.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ProductVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvProductName: TextView = itemView.findViewById(R.id.tvProductName) as TextView
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice) as TextView
        val ivProduct: ImageView = itemView.findViewById(R.id.ivProduct) as ImageView
        val tvSign: View = itemView.findViewById(R.id.tvSign) as View
        val ivReserve: View = itemView.findViewById(R.id.ivReserve) as View
        val tvLabel: View = itemView.findViewById(R.id.tvLabel) as View

        init {
            FontUtils.bold(tvProductName)
            // Gives every card half the screen width, which suits a two-column grid.
            itemView.layoutParams =
                RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth() / 2, RelativeLayout.LayoutParams.WRAP_CONTENT)
            tvLabel.visibility = View.GONE
            itemView.setOnClickListener {
                // The holder can have no position, for example while its item is being removed, so
                // the click is ignored then.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                } else {
                    itemClickListener(ivProduct, adapterPosition - 1)
                }
            }
        }

    }

}
