package app.product.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.zentera.brirotro.R
import com.zentera.common.view.TagView

/**
 * The values of a product's only spec, side by side; a tap checks that value alone and reports it.
 */
class BuySpecAdapter : RecyclerView.Adapter<BuySpecAdapter.SpecVH>() {

    private val data = ArrayList<TagView.TagItem>()
    private var specClickListener: (String) -> Unit = {}

    fun setData(tags: List<TagView.TagItem>) {
        data.clear()
        data.addAll(tags)
        notifyDataSetChanged()
    }

    fun setSpecClickListener(listener: (String) -> Unit) {
        specClickListener = listener
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SpecVH(View.inflate(parent.context, R.layout.product_buy_spec_item, null) as CheckedTextView)

    override fun onBindViewHolder(holder: SpecVH, position: Int) {
        holder.tvSpec.text = data[position].text
        holder.tvSpec.isChecked = data[position].isChecked
    }

    inner class SpecVH(val tvSpec: CheckedTextView) : RecyclerView.ViewHolder(tvSpec) {
        init {
            tvSpec.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                data.forEachIndexed { index, tag -> tag.isChecked = index == adapterPosition }
                val position = adapterPosition
                notifyDataSetChanged()
                specClickListener(data[position].value)
            }
        }
    }
}
