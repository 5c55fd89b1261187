/*
 * View callback signalling that a test real-person authentication post succeeded.
 */
package com.zentera.brirotro.login.view

import com.zentera.brirotro.framework.IBaseView

interface ITestRealPersonAuthView : IBaseView {
    fun testPostSuccess()
}
