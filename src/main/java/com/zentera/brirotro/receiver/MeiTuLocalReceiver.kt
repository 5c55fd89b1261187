package com.zentera.brirotro.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zentera.common.utils.SchemeRouter

/**
 * Inside the host app, the home screen listens to the host's local broadcast
 * (Constant.MTMZ_OUTSIDE_BROADCAST_FILTER): a link ("url") the host sends opens here as any link.
 */
class MeiTuLocalReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        SchemeRouter.open(context, intent.getStringExtra("url"))
    }
}
