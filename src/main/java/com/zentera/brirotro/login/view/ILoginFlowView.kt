/*
 * View callback that receives a LoginFlowBean when the login flow loads.
 */
package com.zentera.brirotro.login.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.login.bean.LoginFlowBean

interface ILoginFlowView : IBaseView {
    fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean)
}
