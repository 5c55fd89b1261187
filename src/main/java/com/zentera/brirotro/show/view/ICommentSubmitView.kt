/*
 * View callback receiving the submitted comment and a message string after a comment submission.
 */
package com.zentera.brirotro.show.view

import com.zentera.common.view.CommentView
import com.zentera.brirotro.framework.IBaseView

interface ICommentSubmitView : IBaseView {
    fun onCommentSubmitted(commentBean: CommentView.CommentBean, msg: String)
}
