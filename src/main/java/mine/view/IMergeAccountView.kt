package mine.view

import com.zentera.brirotro.framework.IBaseView

/**
 * 合并账号
 */
interface IMergeAccountView : IBaseView {
    fun mergeSuccess(msg: String?)

    fun mergeFailed(msg: String?)

    /** the merge ended this session: log in again */
    fun needLogin(msg: String?)
}
