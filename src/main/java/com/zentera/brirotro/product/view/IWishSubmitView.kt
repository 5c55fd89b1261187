/*
 * View callback telling the screen that a wish submission succeeded, with a message.
 */
package com.zentera.brirotro.product.view

import com.zentera.brirotro.framework.IBaseView

interface IWishSubmitView: IBaseView {
    fun wishSubmitSuccess(msg: String)
}
