/*
 * Adds one callback, which receives the freeze detail entries as an ArrayList of FreezeDetailBean.
 */
package com.zentera.brirotro.mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.FreezeDetailBean

/**
 * 冻结中的明细
 */
interface IFreezeDetailView : IBaseView {
    fun getFreezeDetail(freezeDetailList: ArrayList<FreezeDetailBean>)
}
