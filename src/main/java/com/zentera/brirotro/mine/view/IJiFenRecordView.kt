/*
 * Adds one callback, which receives a title string together with an ArrayList of JiFenItemBean.
 */
package com.zentera.brirotro.mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.JiFenItemBean

/**
 * 积分记录View
 */
interface IJiFenRecordView: IBaseView{
    fun getJiFenRecordSuccess(title: String, jiFenList: ArrayList<JiFenItemBean>)
}
