/*
 * View callbacks for submitting a show order, with a success path carrying ShowSuccessBean and an
 * error path carrying a message.
 */
package com.zentera.brirotro.show.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.show.bean.ShowSuccessBean

interface IShowOrderView : IBaseView {
    fun showOrderSuccess(showOrderBean: ShowSuccessBean)
    fun hasSubmit(msg: String)
    /**
     * Each on method forwards to an abstract counterpart that implementers supply.
     */
    fun onShowOrderSuccess(showOrderBean: ShowSuccessBean) = showOrderSuccess(showOrderBean)
    /**
     * Error messages go to hasSubmit.
     */
    fun onShowOrderError(msg: String) = hasSubmit(msg)
}
