package com.zentera.brirotro.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.RetrofitBuildUtils

/**
 * 消息标为已读. The screen marks the row read at once, so the reply is not waited for.
 */
class MsgMarkReadPresenter(private val context: Context) {

    fun markRead(msgId: Long) {
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).markMessageRead(msgId)
        RequestUtils.request(context, call, "msgMarkRead", null)
    }
}
