package com.zentera.brirotro.analyse

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zentera.common.utils.NetworkUtils

/**
 * Registered by TTAService: when the network comes back, the stored analytics are reported.
 */
class NetChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            TTAUtils.report(context.applicationContext)
        }
    }
}
