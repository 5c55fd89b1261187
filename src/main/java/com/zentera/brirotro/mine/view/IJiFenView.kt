/*
 * Adds one callback to the base view, which receives the loaded JiFenBean.
 */
package com.zentera.brirotro.mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.JiFenBean

/**
 * 积分View
 */
interface IJiFenView: IBaseView {
    fun getJiFenSuccess(jiFenBean: JiFenBean)
}
