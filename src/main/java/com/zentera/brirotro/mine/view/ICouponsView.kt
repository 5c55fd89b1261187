/*
 * Adds one callback to the base view, which receives the coupons as an ArrayList of CouponBean.
 */
package com.zentera.brirotro.mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.CouponBean

/**
 * 我的优惠券
 */
interface ICouponsView: IBaseView {
    fun getCouponsSuccess(coupons: ArrayList<CouponBean>)
}
