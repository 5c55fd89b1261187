/*
 * View callback for a submitted comment; the message may be null.
 */
package makeup.view

import com.zentera.brirotro.framework.IBaseView

interface IMakeupCommentView : IBaseView {

    fun makeupCommentSubmitSuccess(msg: String?)
}
