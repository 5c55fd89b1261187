/*
 * Shows a list of favorite items as RecyclerView rows, each with an image, a name, a brand pair, a
 * price and a status badge. Callers replace the whole list through data, and every row is then
 * redrawn. onCreateViewHolder inflates a row, and onBindViewHolder fills it from the item at that
 * position. Taps and long presses on a row go to the replaceable detailListener and deleteListener
 * lambdas, which do nothing by default.
 */
package ad

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zentera.common.utils.ImageLoadUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.bean.FavoriteListBean
import com.zentera.brirotro.product.widget.PriceSecondView
import com.zentera.brirotro.utils.FontUtils

class FavoriteAdapter(val mContext: Context) : RecyclerView.Adapter<FavoriteAdapter.FavoriteVH>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * The setter copies the incoming items into the adapter's own list instead of keeping the
     * caller's list, then redraws every row.
     */
    var data = arrayListOf<FavoriteListBean.FavoriteBean>()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    /**
     * Joins the two brand names with a slash, so "Foo" and "Bar" become "Foo/Bar".
     */
    private val brandFormat = "%s/%s"

    var deleteListener: (Int) -> Unit = {}
    var detailListener: (View, Int, FavoriteListBean.FavoriteBean) -> Unit = { _, _, _ -> }

    override fun onBindViewHolder(holder: FavoriteVH, position: Int) {
        val bean = data[position]
        ImageLoadUtils.load(holder.ivProduct, bean.imgUrl)
        holder.tvName.text = bean.name
        holder.tvBrand.text = String.format(brandFormat, bean.brandNameEn, bean.brandNameCn)
        // A non-zero outOfStockStatus shows the reserve badge with black text on a light
        // background.
        if (bean.outOfStockStatus == 0) {
            holder.tvEmpty.visibility = View.GONE
        }
        else {
            holder.tvEmpty.visibility = View.VISIBLE
            holder.tvEmpty.text = holder.itemView.context.resources.getString(R.string.reserve)
            holder.tvPrice.setPrice(bean.ownPrice, bean.paymentAmount, bean.flowerAmount.toInt())
            holder.tvEmpty.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.black))
            holder.tvEmpty.setBackgroundResource(R.drawable.white_85_3)
        }
        // This check runs after the stock check, so status 1 replaces any reserve badge with the
        // sold-out badge, hides the price and dims the image to 60 percent.
        if (bean.status == 1) {
            holder.tvEmpty.visibility = View.VISIBLE
            holder.tvEmpty.text = holder.itemView.context.resources.getString(R.string.sold_out)
            holder.tvEmpty.setBackgroundResource(R.drawable.black_85_3)
            holder.tvEmpty.setTextColor(Color.WHITE)
            holder.ivProduct.alpha = 0.6f
            holder.tvPrice.visibility = View.GONE
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.sold_out))
            holder.tvBrand.setTextColor(ContextCompat.getColor(mContext, R.color.sold_out))
        } else {
            holder.tvPrice.visibility = View.VISIBLE
            holder.ivProduct.alpha = 1f
            holder.tvPrice.setPrice(bean.ownPrice, bean.paymentAmount, bean.flowerAmount.toInt())
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.black))
            holder.tvBrand.setTextColor(ContextCompat.getColor(mContext, R.color.black))
        }
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteVH {
        val view = mInflater.inflate(R.layout.mine_item_favorite, parent, false)
        return FavoriteVH(view)
    }

    inner class FavoriteVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivProduct: ImageView = itemView.findViewById(R.id.ivProduct)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvBrand: TextView = itemView.findViewById(R.id.tvBrand)
        val tvPrice: PriceSecondView = itemView.findViewById(R.id.tvPrice)
        val tvEmpty: TextView = itemView.findViewById(R.id.tvEmpty)

        /**
         * The listeners are read when a click happens, not when the holder is built, so setting
         * them after rows exist still takes effect.
         */
        init {
            FontUtils.bold(tvBrand)
            itemView.setOnLongClickListener {
                deleteListener(layoutPosition-1)
                true
            }
            itemView.setOnClickListener {
                detailListener(itemView,layoutPosition - 1,data[layoutPosition - 1])
            }
        }
    }
}
