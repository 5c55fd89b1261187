/*
 * View callback with no data; onShareJiFenSuccess just calls getShareJiFenSuccess.
 */
package com.zentera.brirotro.show.view

import com.zentera.brirotro.framework.IBaseView

interface IShareJiFenView : IBaseView {
    fun getShareJiFenSuccess()
    fun onShareJiFenSuccess() = getShareJiFenSuccess()
}
