/*
 * Adds to IBaseView one method that receives the unread result as a MsgListBean.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.MsgListBean

interface IMsgUnreadView : IBaseView {

    fun getMsgUnreadSuccess(msgList: MsgListBean)

}
