/*
 * Adds one callback to the base view, which receives the loaded FreePledgeBean as one object.
 */
package com.zentera.brirotro.mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.FreePledgeBean

/**
 * 我的试用金
 */
interface IFreePledgeView: IBaseView {
    fun getFreePledgeSuccess(freePledgeBean: FreePledgeBean)
}
