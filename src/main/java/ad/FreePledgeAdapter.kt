package ad

import android.animation.ValueAnimator
import android.os.Build
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.zentera.common.utils.CacheUtils
import app.storage.DensityUtils
import app.storage.FormatUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.ImageLoader
import app.storage.ScreenUtils
import com.zentera.common.view.RingView
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.bean.FreePledgeBean
import com.zentera.brirotro.mine.bean.PromoteFreePledgeTaskBean
import com.zentera.brirotro.utils.FontUtils

/**
 * Position 0 is always a header that shows deposit totals from freePledgeBean, and each later
 * position n shows data[n - 1]. Nothing is shown until freePledgeBean is set, because the item
 * count stays zero while it is null.
 */
class FreePledgeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned before the header's freeze label can be clicked with a frozen amount above
     * zero, or the lateinit access throws.
     */
    lateinit var freezeDetailListener: () -> Unit
    /**
     * Assigning this does not notify the adapter, so the caller has to refresh the list before the
     * header appears or changes.
     */
    var freePledgeBean: FreePledgeBean? = null
    //押金抬头
    var freePledgeTipTitle: String? = null
    //押金title
    var freePledgeTitle: String? = null
    //押金规则说明监听
    var freePledgeExplainListener: () -> Unit = {}
    //点击每一项的监听
    var bodyItemClickListener: (position: Int, view: View) -> Unit = { position, view -> }
    //查看排名的监听
    var lookRankingListener: () -> Unit = {}
    /**
     * The setter copies the given elements into the list the adapter owns and then rebinds every
     * row, so later changes to the caller's list are not seen.
     */
    public var data = ArrayList<PromoteFreePledgeTaskBean.TaskBean>()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layouts are inflated without a parent, so their root layout params are dropped; each
        // holder's init sets its own params to make up for that.
        if (viewType == TYPE_HEAD) {
            val view = View.inflate(parent.context, R.layout.mine_free_pledge_item_head, null)
            return FreePledgeHeadVH(view)
        } else {
            val view = View.inflate(parent.context, R.layout.mine_free_pledge_item_body, null)
            return FreePledgeBodyVH(view)
        }
    }


    override fun getItemCount(): Int {
        // Returning zero here also keeps onBindViewHolder's non-null assertions on freePledgeBean
        // from ever running without a bean.
        if (freePledgeBean == null) {
            return 0
        }

        // One header plus one row per task, e.g. 3 tasks give 4 items.
        return data.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == TYPE_HEAD) {
            val freePledgeHeadVH = holder as FreePledgeHeadVH
            // Available is the total minus the frozen part, e.g. 500 total with 120 frozen shows
            // 380.
            val available = freePledgeBean!!.freeDepositAmount - freePledgeBean!!.unavailableFreeDepositAmount
            freePledgeHeadVH.tvAvailable.text = FormatUtils.formatAmount(available)
            freePledgeHeadVH.tvFreeze.text = FormatUtils.formatAmount(freePledgeBean!!.unavailableFreeDepositAmount);
            // The arrow hint appears only when something is frozen, which matches the click guard
            // in the header holder.
            if (freePledgeBean!!.unavailableFreeDepositAmount > 0) {
                freePledgeHeadVH.tvFreezeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_small, 0);
            } else {
                freePledgeHeadVH.tvFreezeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            freePledgeHeadVH.tvTitle.text = freePledgeTipTitle
            freePledgeHeadVH.tvTipTitle.text = freePledgeTitle

            // The zero check avoids dividing by zero. Otherwise the ring sweeps the available
            // share of 360 degrees, e.g. 380 of 500 gives 273.6 degrees.
            if (freePledgeBean!!.freeDepositAmount == 0.0) {
                freePledgeHeadVH.progress.setAngle(0.0f)
            } else {
                freePledgeHeadVH.progress.setAngle((360.0 / freePledgeBean!!.freeDepositAmount * available).toFloat())
            }
            // Animate from the last shown amount up to the current one
            val cachedAmount = CacheUtils.getFloat("freePledge", 0.0f)
            // The cached value is the total saved when the last animation reached its end.
            // Counting runs only if the total has grown past it, e.g. cached 200 and total 500
            // counts up from 200 to 500 over 2000 ms.
            val startAmount: Int = cachedAmount.toInt()
            if (cachedAmount < freePledgeBean!!.freeDepositAmount.toFloat()) {
                // ofInt truncates both ends, so fractions are dropped while counting; the final
                // frame writes the exact total back to the text.
                val valueAnimator = ValueAnimator.ofInt(startAmount, freePledgeBean!!.freeDepositAmount.toInt()).setDuration(2000)
                valueAnimator.interpolator = AccelerateDecelerateInterpolator()
                valueAnimator.addUpdateListener {
                    val animatedValue: Int = it.animatedValue as Int
                    freePledgeHeadVH.tvAmount.text = FormatUtils.formatAmount(animatedValue.toDouble())
                    // On the last frame the full total is shown and cached, so the next bind starts
                    // from there and does not animate again.
                    if (animatedValue == freePledgeBean!!.freeDepositAmount.toInt()) {
                        freePledgeHeadVH.tvAmount.text = FormatUtils.formatAmount(freePledgeBean!!.freeDepositAmount)
                        CacheUtils.putFloat("freePledge", freePledgeBean!!.freeDepositAmount.toFloat())
                    }
                }
                valueAnimator.start()
            } else {
                // Reached when the total did not grow, including when it fell. The amount is set
                // at once and the cache is left as it was.
                freePledgeHeadVH.tvAmount.text = FormatUtils.formatAmount(freePledgeBean!!.freeDepositAmount)
            }
            // The ranking image is hidden for a null or empty URL. Otherwise it is sized to the
            // screen width minus 40dp and then loaded.
            if (TextUtils.isEmpty(freePledgeBean!!.freeDepositAmountRankImgUrl)) {
                freePledgeHeadVH.ivLookFriend.visibility = View.GONE
            } else {
                freePledgeHeadVH.ivLookFriend.visibility = View.VISIBLE
                ImageLoader.fitWidth(freePledgeHeadVH.ivLookFriend, ScreenUtils.getScreenWidth(holder.itemView.context) - DensityUtils.dp2px(holder.itemView.context, 40f), freePledgeBean!!.freeDepositAmountRankImgUrl!!)
                ImageLoadUtils.display(freePledgeHeadVH.ivLookFriend, freePledgeBean!!.freeDepositAmountRankImgUrl!!)
            }
        } else {
            val freePledgeBodyVH = holder as FreePledgeBodyVH
            // Subtracting one skips the header row.
            val taskBean = data[position - 1]
            // Resets the button, the finish icon and the enabled flag, because a recycled holder
            // may still carry the finished-task state of an earlier row.
            freePledgeBodyVH.btnNext.visibility = View.VISIBLE
            freePledgeBodyVH.ivFinish.visibility = View.GONE
            holder.itemView.isEnabled = true
            ImageLoadUtils.display(freePledgeBodyVH.ivIcon, taskBean.iconUrl)
            freePledgeBodyVH.tvTitle.text = taskBean.title
            freePledgeBodyVH.btnNext.text = taskBean.buttonText
            if (TextUtils.isEmpty(taskBean.tips)) {
                freePledgeBodyVH.tvDesc.visibility = View.GONE
            } else {
                freePledgeBodyVH.tvDesc.visibility = View.VISIBLE
                freePledgeBodyVH.tvDesc.text = taskBean.tips
            }
            // Status 0 dims and disables the card and status 1 shows it at full strength. Any
            // other value keeps only the reset above, and alpha and elevation stay as the recycled
            // view last had them.
            when (taskBean.status) {
                0 -> setEnable(freePledgeBodyVH, false)
                1 -> setEnable(freePledgeBodyVH, true)

                // A finished task hides its button, shows the finish icon and is disabled; it is
                // shown at full alpha and elevation.
                2 -> {
                    setEnable(freePledgeBodyVH, true)
                    holder.itemView.isEnabled = false
                    freePledgeBodyVH.btnNext.visibility = View.GONE
                    freePledgeBodyVH.ivFinish.visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * Switches the card and its children between alpha 1 and 0.8 and sets the enabled flag. On API
     * 21 and above it also sets the elevation to 3dp or 1dp. The cast throws if the body layout's
     * root is not a CardView.
     */
    private fun setEnable(holder: FreePledgeBodyVH, isEnable: Boolean) {
        if (isEnable) {
            holder.btnNext.alpha = 1f
            holder.itemView.alpha = 1f
            holder.line.alpha = 1f
            holder.tvDesc.alpha = 1f
            holder.tvTitle.alpha = 1f
            holder.ivIcon.alpha = 1f
            holder.itemView.isEnabled = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                (holder.itemView as CardView).translationZ = DensityUtils.dp2px(holder.itemView.context, 3f).toFloat()
            }
        } else {
            holder.itemView.alpha = 0.8f
            holder.btnNext.alpha = 0.8f
            holder.line.alpha = 0.8f
            holder.tvDesc.alpha = 0.8f
            holder.tvTitle.alpha = 0.8f
            holder.ivIcon.alpha = 0.8f
            holder.itemView.isEnabled = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                (holder.itemView as CardView).translationZ = DensityUtils.dp2px(holder.itemView.context, 1f).toFloat()
            }
        }
    }

    /**
     * Only position 0 is the header; every other position, including one past the data, counts as
     * a body row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEAD
        } else {
            return TYPE_BODY
        }
    }


    /**
     * An inner class, so its click handlers read the adapter's listener fields when clicked, not
     * when the holder is created.
     */
    inner class FreePledgeHeadVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvAvailable: TextView = itemView.findViewById<View>(R.id.tvAvailable) as TextView;
        val tvFreeze: TextView = itemView.findViewById<View>(R.id.tvFreeze) as TextView
        val tvFreezeTxt: TextView = itemView.findViewById<View>(R.id.tvFreezeTxt) as TextView
        val tvAmount: TextView = itemView.findViewById<View>(R.id.tvAmount) as TextView
        val tvTitle: TextView = itemView.findViewById<View>(R.id.tvTitle) as TextView
        val tvTipTitle = itemView.findViewById<View>(R.id.tvTipTitle) as TextView;
        val progress = itemView.findViewById<View>(R.id.progress) as RingView
        val ivLookFriend = itemView.findViewById<View>(R.id.ivLookFriend) as ImageView;
        private val linFreePledgeExplain: View = itemView.findViewById<View>(R.id.linFreePledgeExplain)!!

        init {
            FontUtils.bold(tvTitle)
            // Sets the root params that were lost by inflating without a parent, so the header
            // spans the full width.
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            linFreePledgeExplain.setOnClickListener { freePledgeExplainListener.invoke() }
            ivLookFriend.setOnClickListener { lookRankingListener.invoke() }
            tvFreezeTxt.setOnClickListener {
                // freePledgeBean is read when the click happens; a header can only be bound while
                // the bean is set.
                if (freePledgeBean!!.unavailableFreeDepositAmount > 0) {
                    freezeDetailListener.invoke();
                }
            }
        }
    }

    /**
     * Each task card gets 20dp side margins and 10dp top and bottom margins in code, since the
     * inflated root has no params of its own.
     */
    inner class FreePledgeBodyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btnNext: TextView = itemView.findViewById<View>(R.id.btnNext) as TextView
        val ivIcon = itemView.findViewById<View>(R.id.ivIcon) as ImageView;
        val line = itemView.findViewById<View>(R.id.line) as View;
        val tvTitle: TextView = itemView.findViewById<View>(R.id.tvTitle) as TextView
        val tvDesc: TextView = itemView.findViewById<View>(R.id.tvDesc) as TextView
        val ivFinish: ImageView = itemView.findViewById<View>(R.id.ivFinish) as ImageView

        init {
            FontUtils.bold(tvTitle)
            val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.marginStart = DensityUtils.dp2px(itemView.context, 20f)
            layoutParams.marginEnd = DensityUtils.dp2px(itemView.context, 20f)
            layoutParams.bottomMargin = DensityUtils.dp2px(itemView.context, 10f)
            layoutParams.topMargin = DensityUtils.dp2px(itemView.context, 10f)

            itemView.layoutParams = layoutParams
            // The adapter position is turned into a data index. While a layout is pending,
            // adapterPosition can be NO_POSITION (-1), and the listener then receives -2.
            itemView.setOnClickListener { bodyItemClickListener.invoke(adapterPosition - 1, itemView) }
        }

    }

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        const val TYPE_HEAD = 0
        const val TYPE_BODY = 1
    }
}
