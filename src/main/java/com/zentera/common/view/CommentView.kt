package com.zentera.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import java.io.Serializable

/** A comment thread; the screens use its [CommentBean] for the comments that the server sends. */
class CommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** One comment; a reply names the mobile it answers in [replyToMobile]. */
    class CommentBean(
            val commentId: Long = 0,
            val mobile: String = "",
            val content: String = "",
            val showTime: String = "",
            val nameColor: String = "333333",
            val portraitUrl: String? = null,
            val initialName: String? = null,
            val replyToMobile: String? = null
    ) : Serializable
}
