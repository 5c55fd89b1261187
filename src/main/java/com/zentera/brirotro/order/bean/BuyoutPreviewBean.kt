package com.zentera.brirotro.order.bean

import com.zentera.common.view.ProductExplainView
import java.io.Serializable

/**
 * What buying a rented item out costs: the price now and before, its cost lines, tips and the
 * payment channels. A buyoutPrice of 0 is settled without a payment dialog.
 */
class BuyoutPreviewBean(
        val buyoutPrice: Double,
        val originalPrice: Double,
        val pic: String?,
        val payTips: String,
        val buyoutTips: String,
        val amountList: ArrayList<ProductExplainView.ExplainInfoBean>,
        val paymentMethods: ArrayList<String>
) : Serializable
