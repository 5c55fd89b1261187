package com.zentera.brirotro.order.bean

import android.os.Parcelable
import com.zentera.brirotro.mine.bean.AddressBean
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * An order preview: what the order would cost with the chosen rental days, insurance, postage
 * method, coupon and address. durations lists the rental days that may be chosen.
 */
class ConfirmOrderBean(
        val orderAmount: Double,
        val duration: Int,
        val durations: ArrayList<Int>,
        val isBuyInsurance: Int,
        val insuranceTitle: String?,
        val couponId: String?,
        val couponTitle: String?,
        val postagePaymentMethod: Int,
        val postageOptions: ArrayList<PostageOption>,
        val receiverInfo: AddressBean?
) : Serializable {
    /**
     * One way to pay the freight, with the note shown when it is chosen.
     */
    @Parcelize
    class PostageOption(val postagePaymentMethod: Int, val title: String, val instructions: String) : Parcelable, Serializable
}
