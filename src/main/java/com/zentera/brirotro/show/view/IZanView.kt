/*
 * View callback whose onZanResult forwards a possibly null message to zanSuccess.
 */
package com.zentera.brirotro.show.view

import com.zentera.brirotro.framework.IBaseView

interface IZanView : IBaseView {
    fun zanSuccess(msg: String?)
    fun onZanResult(msg: String?) = zanSuccess(msg)
}
