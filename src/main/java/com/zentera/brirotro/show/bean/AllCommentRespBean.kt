/*
 * Serializable holder for a comment list, its total including replies, and placeholder text.
 */
package com.zentera.brirotro.show.bean

import com.zentera.common.view.CommentView

import java.io.Serializable
import java.util.ArrayList

class AllCommentRespBean (
    val totalIncludeReply: Int,
    val placeholderText: String,
    val list: ArrayList<CommentView.CommentBean>) :Serializable
