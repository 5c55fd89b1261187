/*
 * Adds one callback to the base view, which receives the loaded FreePledgeInfoBean as a single
 * object.
 */
package com.zentera.brirotro.mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.FreePledgeInfoBean

/**
 * 免费试用金首页
 */
interface IFreePledgeInfoView: IBaseView{
    fun getFreePledgeInfoSuccess(freePledgeInfoBean: FreePledgeInfoBean)
}
