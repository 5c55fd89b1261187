package com.zentera.common.navigation

import android.app.Activity
import com.zentera.brirotro.login.bean.LoginFlowBean
import com.zentera.common.utils.LoginUtils

/**
 * The verification flow's navigation under the names the Java screens use: a new flow record
 * begun with its source type, and the page of the next flow node opened.
 */
object LoginFlowNavigator {
    fun setFlowSource(stepType: Int) = LoginUtils.startLoginFlow(stepType)

    fun startFlow(context: Activity, loginFlow: LoginFlowBean?) = LoginUtils.gotoNextFlow(context, loginFlow)
}
