package mine.view

import com.zentera.brirotro.framework.IBaseView

/**
 * 注销账号
 */
interface ILogoffView : IBaseView {
    fun logoffSuccess(msg: String?)

    fun logoffError(msg: String?)

    fun logoffFailed(msg: String?) = logoffError(msg)
}
