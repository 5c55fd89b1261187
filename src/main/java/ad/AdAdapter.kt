/*
 * Shows a list of ad entries, each row a bold title over an image. Tapping a row first records a
 * "click_ad" analytics event with the entry's title, then opens the entry's route through
 * SchemeRouter.
 */
package ad

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.mine.bean.UserInfoBean
import com.zentera.brirotro.utils.FontUtils

class AdAdapter : RecyclerView.Adapter<AdAdapter.AdVH>() {

    /**
     * The setter keeps the same list instance, replacing its contents and then redrawing every
     * row.
     */
    var data = arrayListOf<UserInfoBean.Ad>()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdVH {
        // The row is inflated with no parent, so it gets no layout params from the layout file;
        // the holder sets them itself.
        val view = View.inflate(parent.context, R.layout.index_mine_item_ad_item, null)
        return AdVH(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: AdVH, position: Int) {
        holder.tvAdTitle.text = data[position].title
        ImageLoadUtils.load(holder.ivPic, data[position].pic)
    }

    inner class AdVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvAdTitle = itemView.findViewById<View>(R.id.tvAdTitle) as TextView
        val ivPic = itemView.findViewById<View>(R.id.ivAd) as ImageView

        init {
            FontUtils.bold(tvAdTitle)

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            itemView.layoutParams = ViewGroup.LayoutParams(-1, -2)

            itemView.setOnClickListener {
                // adapterPosition is read when the click happens, so the entry used is the one at
                // the row's current position, not the one from bind time.
                EABuilder(itemView.context).addTabName("/profile").addName("click_ad").add("title", data[adapterPosition].title).submit()
                SchemeRouter.open(itemView.context, data[adapterPosition].toPushBean())
            }
        }
    }
}
