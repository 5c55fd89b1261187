/*
 * Builds one tappable amount chip per withdrawal option for a flow layout, colouring each chip by
 * whether its option is enabled and selected, and showing an optional tag label. Callers fill data
 * and set itemClickListener. A tap on an enabled, unselected chip rewrites isSelected across data
 * so that exactly that entry holds 1, then reports the chip's position.
 */
package app.redeem.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.redeem.bean.WithdrawInfoOption
import com.brirotro.widget.FlowLayout

class WithdrawTagAdapter(val context: Context): FlowLayout.FlowAdapter {

    /**
     * Receives the tapped index after data's selection flags have already been updated. The
     * adapter redraws nothing itself, so the new colours appear only when getView runs again.
     */
    var itemClickListener: ((position:Int)->Unit)?=null

    val data = ArrayList<WithdrawInfoOption>()

    override fun getCount(): Int {
        return data.size
    }

    override fun getView(position: Int): View {
        val view = View.inflate(context, R.layout.withdraw_tag_item, null)
        val tvTagMoney = view.findViewById(R.id.tvTagMoney) as TextView
        val tvTag = view.findViewById(R.id.tvTag) as TextView

        val withdrawInfoOption = data[position]
        // status 0 means disabled: the chip is gray whatever isSelected says, and no click
        // listener is attached to it below.
        if (withdrawInfoOption.status == 0) {
            tvTagMoney.setBackgroundResource(R.drawable.radius_border_gray_10)
            tvTagMoney.setTextColor(ContextCompat.getColor(context, R.color.gray))
        } else {
            if (withdrawInfoOption.isSelected == 1) {
                tvTagMoney.setTextColor(ContextCompat.getColor(context, R.color.red))
                tvTagMoney.setBackgroundResource(R.drawable.radius_border_red_10)
            } else {
                tvTagMoney.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvTagMoney.setBackgroundResource(R.drawable.radius_border_black_10)
            }
        }
        tvTagMoney.text = withdrawInfoOption.money


        if (TextUtils.isEmpty(withdrawInfoOption.tag)) {
            // INVISIBLE rather than GONE keeps the tag's space, so chips with and without a tag
            // keep the same layout.
            tvTag.visibility = View.INVISIBLE
        } else {
            tvTag.visibility = View.VISIBLE
            tvTag.text = withdrawInfoOption.tag
            if (withdrawInfoOption.tagStatus == 0) {
                tvTag.setBackgroundResource(R.drawable.withdraw_tag_disable)
            } else {
                tvTag.setBackgroundResource(R.drawable.withdraw_tag_disable)
            }
        }

        if (withdrawInfoOption.status == 1 && withdrawInfoOption.isSelected == 0) {
            view.setOnClickListener {
                for (i in 0 until data.size) {
                    data[i].isSelected = 0
                }
                data[position].isSelected = 1
                itemClickListener?.invoke(position)
            }
        }
        return view
    }
}
