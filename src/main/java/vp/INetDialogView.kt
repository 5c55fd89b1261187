/*
 * Callback contract through which NetDialogPresenter delivers its filtered popup list.
 */
package vp

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.NetDialogBean

interface INetDialogView : IBaseView {
    fun getDialogDataSuccess(netDialogList: ArrayList<NetDialogBean>)
}
