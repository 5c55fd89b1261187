/*
 * Declares separate success and failure callbacks for coupon activation, and each one passes a
 * message string.
 */
package com.zentera.brirotro.mine.view

import com.zentera.brirotro.framework.IBaseView

/**
 * 激活优惠券
 */
interface ICouponActiveView: IBaseView{
    fun activeSuccess(msg: String)
    fun activeFailure(msg: String)
}
