package app.product.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.zentera.brirotro.R
import com.zentera.brirotro.product.bean.FilterTagBean

/**
 * All options of one filter group; a tap toggles the option and reports it.
 */
class FilterOtherAdapter : RecyclerView.Adapter<FilterOtherAdapter.OptionVH>() {

    private var data: List<FilterTagBean> = ArrayList()
    var selectionCallback: (FilterTagBean) -> Unit = {}

    fun setData(options: List<FilterTagBean>) {
        data = options
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            OptionVH(View.inflate(parent.context, R.layout.product_filter_other_item, null) as CheckedTextView)

    override fun onBindViewHolder(holder: OptionVH, position: Int) {
        holder.tvOption.text = data[position].optionTitle
        holder.tvOption.isChecked = data[position].selected
    }

    inner class OptionVH(val tvOption: CheckedTextView) : RecyclerView.ViewHolder(tvOption) {
        init {
            tvOption.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tvOption.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val option = data[adapterPosition]
                option.selected = !option.selected
                notifyItemChanged(adapterPosition)
                selectionCallback(option)
            }
        }
    }
}
