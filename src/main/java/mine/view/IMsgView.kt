/*
 * Adds to IBaseView one method that receives a MsgListBean, the same type IMsgUnreadView uses.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.MsgListBean

interface IMsgView : IBaseView {

    fun getMsgSuccess(msgList: MsgListBean)

}
