/*
 * Adds one callback to the base view, which receives the rank data as one FreePledgeRankBean.
 */
package com.zentera.brirotro.mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.FreePledgeRankBean

/**
 * 试用金规则及说明
 */
interface IFreePledgeRankView: IBaseView{
    fun getRankSuccess(freePledgeRankBean: FreePledgeRankBean)
}
