package app.product.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.storage.DensityUtils
import com.zentera.common.utils.GoldenLogger
import com.zentera.common.view.TagView
import com.zentera.brirotro.R
import com.zentera.brirotro.product.bean.ProductDetailBean
import com.zentera.brirotro.utils.FontUtils
import com.zentera.brirotro.web.activity.WebActivity

/**
 * Each row is one spec dimension with single-choice tags; the checked tags across rows, joined
 * with "|", form the string matched against skuIdSpecs to pick a SKU.
 */
class SpecAdapter : RecyclerView.Adapter<SpecAdapter.SpecVH>() {

    /**
     * Setting this builds each row's tag list and checks the tag whose text equals that row's part
     * of defaultSku, so defaultSku must be set first; e.g. defaultSku "Red|M" checks "Red" in row
     * 0 and "M" in row 1.
     */
    var data = arrayListOf<ProductDetailBean.SpecsConfig>()
        set(value) {
            field.clear()
            field = value
            val split = defaultSku.split("|")
            for (index in field.indices) {
                field[index].initTagList()
                for (tagBean in field[index].tagList) {
                    if (tagBean.text == split[index]) {
                        tagBean.isChecked = true
                    } else {
                        tagBean.isChecked = false
                    }
                }
            }
            notifyDataSetChanged()
        }

    /**
     * Copies the given entries into the adapter's own list instead of keeping the caller's list.
     */
    var skuIdSpecs = arrayListOf<ProductDetailBean.SkuIdSpec>()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    /**
     * Receives the skuId picked after a tag click; does nothing by default.
     */
    var skuChangeListener: (sku: String) -> Unit = {}

    var defaultSku: String = ""

    // Only applies the given specs to the tag selection; the value itself is not stored.
    var existSku: String = ""
        set(value) {
            // Part i of the "|"-separated value picks the checked tag in row i and unchecks every
            // other tag in that row.
            val split = value.split("|")
            data.forEachIndexed { index, bean ->
                bean.tagList.forEach { tag ->
                    if (tag.text == split[index]) {
                        tag.isChecked = true
                    } else {
                        tag.isChecked = false
                    }
                }
            }
            notifyDataSetChanged()
        }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: SpecVH, position: Int) {
        GoldenLogger.error(data[position].tagList.toString())
        holder.tvTitle.text = data[position].title
        holder.tvExplain.text = data[position].extraTitle
        val sb = StringBuilder()

        // Collects the checked tags of the rows above this one, each followed by "|", as the
        // prefix for this row's availability test; rows below have no effect.
        for (i in 0 until position) {
            val size = data[i].tagList.size
            for (j in 0 until size) {
                if (data[i].tagList[j].isChecked) {
                    sb.append(data[i].tagList[j].text).append("|")
                }
            }
        }

        data[position].tagList.forEach {
            val spec = sb.toString() + it.text
            // A tag stays unavailable unless some SKU spec continues the prefix with this tag.
            it.isAvailable = false
            for (skuId in skuIdSpecs) {
                // For example, with "Red" checked above, tag "M" gives spec "Red|M". It is
                // available if some SKU's specs start with "Red|M|" or equal "Red|M". The trailing
                // bar keeps "M" from matching "ML". The equality check covers the last row, which
                // has no trailing bar.
                if (skuId.specs.startsWith("$spec|") || skuId.specs == spec) {
                    it.isAvailable = true
                    break
                }
            }
        }

        holder.tagView.setData(data[position].tagList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecVH {
        val view = View.inflate(parent.context, R.layout.product_dialog_spec_item, null)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // Leaves a 30dp gap below each row.
        layoutParams.bottomMargin = DensityUtils.dp2px(parent.context, 30f)
        view.layoutParams = layoutParams
        return SpecVH(view)
    }

    inner class SpecVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvTitle = itemView.findViewById<View>(R.id.tvTitle) as TextView
        val tvExplain = itemView.findViewById<View>(R.id.tvExplain) as TextView
        val tagView = itemView.findViewById<View>(R.id.tagView) as TagView

        init {
            FontUtils.bold(tvTitle)
            tagView.isSingle = true
            // adapterPosition is read at click time, so the URL belongs to the row bound when
            // clicked.
            tvExplain.setOnClickListener { WebActivity.startWebActivity(itemView.context, data[adapterPosition].extraUrl) }
            tagView.setOnItemClickListener(object : TagView.OnItemClickListener {
                override fun onItemClick(view: CheckBox, position: Int) {
                    // Builds the current selection, such as "Red|M|", from the checked tags in row
                    // order.
                    var sku = StringBuilder()
                    data.forEach { bean ->
                        bean.tagList.forEach { tag ->
                            if (tag.isChecked) {
                                sku.append(tag.text).append("|")
                            }
                        }
                    }

                    GoldenLogger.error(data.toString())

                    // Rebinds all rows so availability is recomputed for the new selection.
                    notifyDataSetChanged()

                    // Drops the trailing bar, so "Red|M|" becomes "Red|M" for the exact
                    // comparison.
                    sku.deleteCharAt(sku.length - 1)
                    for (skuId in skuIdSpecs) {
                        if (skuId.specs == sku.toString()) {
                            // On an exact match, reports the SKU and leaves the selection
                            // unchanged.
                            skuChangeListener(skuId.skuId)
                            return
                        }
                    }

                    // No exact match: drop the last selected spec step by step until some SKU matches
                    for (i in 0 until sku.split("|").size - 1) {
                        // Each pass cuts off the last part, e.g. "Red|M|Cotton" to "Red|M" to
                        // "Red"; the loop runs one time fewer than the number of parts, so the
                        // first part is never cut.
                        sku = sku.delete(sku.lastIndexOf("|"), sku.length)
                        for (skuId in skuIdSpecs) {
                            if (skuId.specs.startsWith("${sku}|")) {
                                skuChangeListener(skuId.skuId)
                                // Moves the checked tags to the fallback SKU's full specs so they
                                // match the SKU just reported.
                                existSku = skuId.specs
                                return
                            }
                        }
                    }
                }
            })
        }
    }
}
