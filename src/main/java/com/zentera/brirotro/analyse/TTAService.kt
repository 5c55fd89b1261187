/*
 * Runs as a started, unbound service that periodically saves the current package and reports
 * collected events. The reports run for up to three days, at an interval set by TtaCore's
 * maxAgeMinutes. It also registers a receiver for connectivity and Wi-Fi broadcasts. Both are torn
 * down in onDestroy.
 */
package com.zentera.brirotro.analyse

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.CountDownTimer
import android.os.Handler
import com.tencent.bugly.crashreport.CrashReport
import app.core.TtaCore
import app.dispatch2.PackageTracker

class TTAService : Service() {

    private var handler: Handler? = null
    private var timer: CountDownTimer? = null

    /**
     * 网络变化接收器
     */
    private lateinit var netChangeReceiver: NetChangeReceiver

    /**
     * Returning null means clients cannot bind; the service only runs when started.
     */
    override fun onBind(intent: Intent?): Nothing? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // 创建 Handler
        handler = Handler()
        // 定时器的间隔,以毫秒计
        val mInterval = 60 * 1000 * TtaCore.getInstance().maxAgeMinutes.toLong()
        // 取消上里定义的定时器
        timer?.cancel()
        // 重写定义定时器,总时长为三天
        timer = object : CountDownTimer((60 * 1000 * 60 * 24 * 3).toLong(), mInterval) {
            override fun onFinish() {}
            override fun onTick(millisUntilFinished: Long) {
                PackageTracker.savePackage()
                TTAUtils.report(application)
            }
        }
        // CountDownTimer ticks as soon as it starts, so this delay puts the first report one
        // interval after creation.
        handler?.postDelayed({ timer?.start() }, mInterval)

        //注册网络变化广播
        try {
            netChangeReceiver = NetChangeReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
            intentFilter.addAction("android.net.wifi.STATE_CHANGE")
            registerReceiver(netChangeReceiver, intentFilter)
        } catch (e: Exception) {
            // Registration failures are sent to Bugly instead of stopping the service.
            CrashReport.postCatchedException(e)
        }
    }

    override fun onDestroy() {
        // Removes the pending delayed start so the timer cannot start after destruction.
        handler?.removeCallbacksAndMessages(null)
        timer?.cancel()
        //注销网络广播接收器
        unregisterReceiver(netChangeReceiver)
        super.onDestroy()
    }
}
