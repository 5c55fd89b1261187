/*
 * Shows a ranking as a scrolling list: a title row, then one row per entry of
 * freePledgeRankBean.rankList, then a closing row. getItemCount adds two to the list size.
 * getItemViewType sends the first position to the title, the last position to the closing row and
 * every other position to a body row, and onBindViewHolder reads body entries at position - 1. The
 * closing row's click is passed to closeRankListener, and its height is sized at creation from the
 * item count at that moment.
 */
package ad

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.storage.DensityUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.PinYinUtils
import app.storage.ScreenUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.bean.FreePledgeRankBean

class FreePledgeRankAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TITLE = 0
        const val BODY = 1
        const val CLOSE_RANK = 2
    }

    /**
     * Null gives zero items, which is what keeps the !! dereferences in onBindViewHolder from
     * running while it is null.
     */
    var freePledgeRankBean: FreePledgeRankBean? = null
    var closeRankListener: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TITLE -> TitleVH(View.inflate(parent.context, R.layout.mine_free_pledge_rank_item_title, null))
            CLOSE_RANK -> CloseRankVH(View.inflate(parent.context, R.layout.mine_free_pledge_rank_item_close_rank, null))
            else -> BodyVH(View.inflate(parent.context, R.layout.mine_free_pledge_rank_item_body, null))
        }

    }

    override fun getItemCount(): Int {
        // An empty rankList still yields 2 items, the title and closing row; for example, 3
        // entries give 5 items.
        return if (freePledgeRankBean == null) 0 else freePledgeRankBean!!.rankList.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // CLOSE_RANK has no branch here, because its only behaviour, the click listener, is
        // attached once in CloseRankVH's init.
        when (getItemViewType(position)) {
            TITLE -> {
                val rank = (holder as TitleVH).tvRank
                rank.text = String.format(holder.itemView.context.getString(R.string.rank), freePledgeRankBean!!.rankChinese)
            }
            BODY -> {
                holder as BodyVH
                // Position 1 maps to list index 0 and is labelled "NO.1", so the shown rank is the
                // adapter position itself.
                val bean = freePledgeRankBean!!.rankList[position - 1]
                holder.tvRank.text = "NO." + position
                holder.tvName.text = bean.name
                holder.tvMobile.text = bean.mobile
                holder.tvAmount.text = bean.freeDepositAmount
                // Holders are recycled, so visibilities hidden for a previous entry are restored
                // before this entry's rules apply.
                holder.tvName.visibility = View.VISIBLE
                holder.tvMobile.visibility = View.VISIBLE
                if (TextUtils.isEmpty(bean.mobile)) {
                    holder.tvMobile.visibility = View.GONE
                } else {
                    holder.tvMobile.visibility = View.VISIBLE
                }
                // With a portrait URL, the image is loaded; without one but with a name, the
                // name's first letter shows as a text avatar; with neither, the default image is
                // shown and the name row is hidden.
                if (TextUtils.isEmpty(bean.portraitUrl)) {
                    if (TextUtils.isEmpty(bean.name)) {
                        holder.ivAvatar.visibility = View.VISIBLE
                        holder.tvAvatar.visibility = View.INVISIBLE
                        holder.tvName.visibility = View.GONE
                        holder.ivAvatar.setImageResource(R.mipmap.img_sex_default)
                    } else {
                        holder.ivAvatar.visibility = View.INVISIBLE
                        holder.tvAvatar.visibility = View.VISIBLE
                        holder.tvAvatar.text = PinYinUtils.getFirstLetter(bean.name).toString()
                    }
                } else {
                    holder.ivAvatar.visibility = View.VISIBLE
                    holder.tvAvatar.visibility = View.INVISIBLE
                    ImageLoadUtils.loadImage(holder.ivAvatar, bean.portraitUrl)
                }
                // This runs after the avatar choice so an anonymous entry always ends with the
                // default image, whatever branch ran above.
                if (bean.isAnonymous == 1) {
                    holder.ivAvatar.visibility = View.VISIBLE
                    holder.tvAvatar.visibility = View.INVISIBLE
                    holder.ivAvatar.setImageResource(R.mipmap.img_sex_default)
                }
                if (bean.isMe == 1) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#FFF4F4"))
                } else {
                    holder.itemView.setBackgroundColor(Color.WHITE)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is tested first, so with two items position 0 is the title and position 1 the
        // closing row.
        return if (position == 0) {
            TITLE
        } else if (position == itemCount - 1) {
            CLOSE_RANK
        } else {
            BODY
        }
    }

    inner class TitleVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRank = itemView.findViewById(R.id.tvRank) as TextView

        /**
         * Rows are inflated with no parent, so they carry no layout params until init assigns
         * them.
         */
        init {
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    inner class BodyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRank = itemView.findViewById(R.id.tvRank) as TextView
        val ivAvatar = itemView.findViewById(R.id.ivAvatar) as ImageView
        val tvName = itemView.findViewById(R.id.tvName) as TextView
        val tvMobile = itemView.findViewById(R.id.tvMobile) as TextView
        val tvAmount = itemView.findViewById(R.id.tvAmount) as TextView
        val tvAvatar = itemView.findViewById(R.id.tvAvatar) as TextView

        init {
            // This 80dp row height matches the 72f + 8f per row that CloseRankVH subtracts when
            // sizing the closing row.
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(itemView.context, 80f))
        }
    }

    inner class CloseRankVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCloseRank = itemView.findViewById(R.id.tvCloseRank) as TextView
        init {
            // For 3 entries (itemCount 5), this subtracts 3 × 80dp for the rows plus 123dp, after
            // the status bar, from the screen height.
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // fill the screen height left below the title and the rank rows
            layoutParams.height = Math.max(tvCloseRank.height, ScreenUtils.getScreenHeight(itemView.context) - ScreenUtils.getStatusBarHeight(itemView.context) - DensityUtils.dp2px(itemView.context, 72f + 8f) * (itemCount - 2) - DensityUtils.dp2px(itemView.context, 92f + 31f))
            itemView.layoutParams = layoutParams
            // Nothing happens on click if no listener has been set.
            tvCloseRank.setOnClickListener {
                closeRankListener?.invoke()
            }
        }
    }
}
