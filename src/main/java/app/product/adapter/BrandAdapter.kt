/*
 * Shows a RecyclerView list of brand filter entries, built from one flat list of heading rows and
 * selectable brand rows. Set sourceFilterBean before any brand row can be clicked, because the
 * click handler writes each new selection back into its filterOptions and specialFilterOptions.
 * Assigning data copies the given items into the adapter's own list and redraws every row. A click
 * on a brand toggles it, with at most five selected at once. It then logs an analytics event,
 * syncs the source filter, calls filterClickListener and rebinds that row.
 */
package app.product.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.storage.DensityUtils
import app.storage.ToastUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.product.bean.BrandFilterBean
import com.zentera.brirotro.product.bean.FilterBean

class BrandAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 品牌数据元
     */
    lateinit var sourceFilterBean:FilterBean

    /**
     * 数据
     */
    var data: ArrayList<BrandFilterBean> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    /**
     * 监听
     */
    var filterClickListener: () -> Unit = {}

    override fun getItemViewType(position: Int): Int {
        // Only isHead equal to 1 makes a heading row; any other value gives a brand row.
        return if (data[position].isHead == 1) {
            HEAD
        } else {
            BRAND
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == HEAD) {
            (holder as HeadVH).tvName.text = when (data[position].title) {
                "^" -> "#"
                "*" -> holder.itemView.context.getString(R.string.hot_brand)
                else -> data[position].title
            }
        } else {
            (holder as BrandVH).apply {
                tvBrand.text = data[position].title
                // The divider shows only when the next row is also a brand. For data [head,
                // brandA, brandB, head], brandA shows its line and brandB hides it. INVISIBLE
                // still keeps the line's space, so row heights stay even.
                if (position < data.lastIndex && getItemViewType(position + 1) == BRAND) {
                    line.visibility = View.VISIBLE
                } else {
                    line.visibility = View.INVISIBLE
                }
                if (data[position].selected) {
                    ivSelect.visibility = View.VISIBLE
                } else {
                    ivSelect.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEAD) {
            //标题
            HeadVH(View.inflate(parent.context, R.layout.product_filter_brand_title_item, null))
        } else {
            //标题下的品牌
            BrandVH(View.inflate(parent.context, R.layout.product_filter_sub_brand_item, null))
        }
    }

    companion object {
        const val HEAD = 1
        private const val BRAND = 2
    }

    /**
     * 标题视图
     */
    inner class HeadVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)

        init {
            // The row is inflated without a parent, so the holder sets its own layout params: full
            // width and 27dp high.
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(itemView.context, 27f))
        }
    }

    /**
     * 品牌视图
     */
    inner class BrandVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBrand: TextView = itemView.findViewById(R.id.tvName)
        val ivSelect: View = itemView.findViewById(R.id.ivSelect)
        val line: View = itemView.findViewById(R.id.line)

        init {
            // Brand rows get the same full-width params, but 45dp high.
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(itemView.context, 45f))
            itemView.setOnClickListener {
                // The event records the selected state before the toggle below.
                EABuilder(itemView.context)
                        .addName("select_brandFilter")
                        .add("brand", data[adapterPosition].title)
                        .add("isSelect", data[adapterPosition].selected)
                        .submit()
                //检测已选择的品牌数量是否达到了最大值
                val selectedBrands = kotlin.collections.ArrayList<BrandFilterBean>().apply {
                    // This counts selected items one time each, skipping any that are already in
                    // the list by equality.
                    data.forEach {
                        if (it.selected && !this.contains(it)) {
                            this.add(it)
                        }
                    }
                }
                // With five brands already selected, only deselecting goes through; a sixth
                // selection shows a toast and changes nothing.
                if (selectedBrands.size >= 5 && !data[adapterPosition].selected) {
                    ToastUtils.show(itemView.context, itemView.context.getString(R.string.brand_max))
                    return@setOnClickListener
                }
                data[adapterPosition].selected = !data[adapterPosition].selected
                //选择、不选择一个品牌后，同步更新筛选数据源
                for (option in sourceFilterBean.filterOptions) {
                    // An option matches only when both code and title agree. The loop updates just
                    // the first match.
                    if (option.optionCode == data[adapterPosition].code && option.optionTitle == data[adapterPosition].title) {
                        option.selected = data[adapterPosition].selected
                        break
                    }
                }
                // When specialFilterOptions is null this step is skipped; otherwise only the first
                // matching option is updated.
                sourceFilterBean.specialFilterOptions?.apply {
                    this.find {
                        it.optionCode == data[adapterPosition].code && it.optionTitle == data[adapterPosition].title
                    }?.let {
                        it.selected = data[adapterPosition].selected
                    }
                }
                // The listener runs after both source lists are synced, so it sees the new
                // selection.
                filterClickListener()
                // Only the clicked row is rebound, because neighbouring dividers depend on row
                // types, not on selection.
                this@BrandAdapter.notifyItemChanged(adapterPosition)
            }
        }
    }
}
