/*
 * View callback that receives the whole AllCommentRespBean once comments load.
 */
package com.zentera.brirotro.show.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.show.bean.AllCommentRespBean

interface ICommnetListView : IBaseView {
    fun onCommentListLoaded(allCommentList: AllCommentRespBean)
}
