/*
 * View contract adding one tip-message callback to IBaseView.
 */
package app.mine.presenter

import com.zentera.brirotro.framework.IBaseView

/**
 * 个人中心我的信息编辑 view
 */

interface ModifyInfoView : IBaseView {
    fun modifyInfoTip(msg: String)
}
