package home.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.index.bean.SlideProductBean
import com.zentera.brirotro.product.widget.PriceFirstView
import com.zentera.brirotro.push.PushBean
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.SchemeRouter

/**
 * The products of the home page's "slideProducts" template, a row scrolled sideways: picture, name
 * and price; each opens its redirect. position and homeContentV2Id are the template's, for the
 * tap's analytics event.
 */
class SlideProductAdapter : RecyclerView.Adapter<SlideProductAdapter.ProductVH>() {

    private val data = arrayListOf<SlideProductBean>()
    private var position = 0
    private var homeContentV2Id = 0

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setHomeContentV2Id(homeContentV2Id: Int) {
        this.homeContentV2Id = homeContentV2Id
    }

    fun setData(list: ArrayList<SlideProductBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductVH =
            ProductVH(View.inflate(parent.context, R.layout.template_new_slide_product_item, null))

    override fun onBindViewHolder(holder: ProductVH, position: Int) {
        val bean = data[position]
        ImageLoadUtils.display(holder.ivPic, bean.pic, R.color.transparent)
        holder.tvProductName.text = bean.title
        holder.tvPrice.setPrice(bean.tryPrice, bean.paymentAmount, bean.flowerAmount)
    }

    inner class ProductVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPic: ImageView = itemView.findViewById(R.id.ivPic)
        val tvProductName: TextView = itemView.findViewById(R.id.tvProductName)
        val tvPrice: PriceFirstView = itemView.findViewById(R.id.tvPrice)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT)
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val bean = data[adapterPosition]
                val referer = EABuilder(itemView.context).addTabName("/main")
                        .addName("select_homeContent").add("type", "slideProducts").add("position", this@SlideProductAdapter.position).add("homeContentV2Id", homeContentV2Id).add("contentPosition", adapterPosition).submit()
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(itemView.context, i, PushBean.create(bean.redirectType, bean.redirectContent))
            }
        }
    }
}
