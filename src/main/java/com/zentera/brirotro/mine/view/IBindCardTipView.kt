/*
 * Adds one callback to the base view, which receives the loaded BindCardTipBean.
 */
package com.zentera.brirotro.mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.BindCardTipBean

/**
 * 绑卡页面
 */
interface IBindCardTipView: IBaseView {
    fun getBindCardTipSuccess(bindCardTip: BindCardTipBean)
}
