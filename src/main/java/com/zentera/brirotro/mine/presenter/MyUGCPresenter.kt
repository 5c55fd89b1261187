package com.zentera.brirotro.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import java.net.URLEncoder

/**
 * 消息全部已读: every message (markAllRead), or the messages of one group, whose ids are sent as
 * "3,7" (report). Like MsgMarkReadPresenter, the screen does not wait for the reply.
 */
class MyUGCPresenter(private val context: Context) {

    fun markAllRead() {
        send(null)
    }

    fun report(ids: String) {
        send(URLEncoder.encode(Gson().toJson(hashMapOf("ids" to ids))))
    }

    private fun send(data: String?) {
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).markAllNotificationsRead(data)
        RequestUtils.request(context, call, "msgReadAll", null)
    }
}
