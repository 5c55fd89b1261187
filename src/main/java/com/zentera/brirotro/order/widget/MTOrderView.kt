/*
 * Renders one order item as a horizontal row. Each constructor inflates view_mt_order into the
 * view itself. setData then copies an MTOrderBean's picture, region label, name, prices, quantity,
 * after-sale tip and spec into the inflated children. It must run after construction, because it
 * reaches those children through synthetic view properties.
 */
package com.zentera.brirotro.order.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.zentera.common.utils.ImageLoadUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.order.bean.MTOrderBean

import kotlinx.android.synthetic.main.view_mt_order.view.*

class MTOrderView : LinearLayout {

    // All three constructors repeat the inflate-and-orient pair, so the row is laid out the same
    // whether it is built in code or from XML.
    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.view_mt_order, this)
        orientation = HORIZONTAL
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_mt_order, this)
        orientation = HORIZONTAL
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_mt_order, this)
        orientation = HORIZONTAL
    }

    fun setData(orderBean: MTOrderBean) {
        ImageLoadUtils.display(iv_mine_con_order_pic, orderBean.pic, R.color.transparent)

        // Only a tagType of exactly 0 gets the pink label, and every other value falls to the
        // purple one.
        if (orderBean.tagType == 0) {
            tv_mine_order_item_name.setLabelColor(Color.parseColor("#ff407e"))
            tv_mine_order_item_name.addLabel("境内")
        } else {
            tv_mine_order_item_name.setLabelColor(Color.parseColor("#9369ff"))
            tv_mine_order_item_name.addLabel("海外")
        }
        tv_mine_order_item_name.text = orderBean.productName
        tv_mine_order_item_name.refreshText()

        // Only the current amount gets the ¥ prefix, so an amount of 99 shows as "¥99", while
        // amountOrigin is shown as given.
        mine_order_item_amount.text = "¥" + orderBean.amount
        mine_order_item_old_amount.text = orderBean.amountOrigin
        mine_order_item_count.text = orderBean.quantity
        mine_order_item_support_7days.text = orderBean.afterSaleTip
        mine_order_item_sku_name.text = orderBean.spec
    }
}
