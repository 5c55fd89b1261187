package com.zentera.brirotro.login.view;

import com.zentera.brirotro.login.bean.LoginFlowBean;

/**
 * The flow view under the name the Java screens implement: they show the next flow node in
 * showLoginFlow, which the flow presenter's success callback reaches.
 */
public interface LoginFlowView extends ILoginFlowView {
    void showLoginFlow(LoginFlowBean loginFlowBean);

    @Override
    default void getLoginFlowSuccess(LoginFlowBean loginFlowBean) {
        showLoginFlow(loginFlowBean);
    }
}
