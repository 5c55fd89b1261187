/*
 * Forwards analytics events to EventTracker and triggers batch uploads through ReportLauncher.
 * Both paths do nothing while TtaCore has no appId. Uploads also need an available network that is
 * not 2G, and they carry device and client request headers.
 */
package com.zentera.brirotro.analyse

import android.content.Context
import android.text.TextUtils
import app.api.ReqHeadUtils
import com.zentera.common.utils.NetworkTypeHelper
import com.zentera.common.utils.NetworkUtils
import app.core.TtaCore
import app.dispatch2.EventTracker
import app.dispatch2.PackageTracker
import app.report.ReportLauncher
import java.util.HashMap
import java.util.Properties

class TTAUtils {

    companion object {

        /**
         * Events tracked before an appId is configured are dropped, not queued.
         */
        fun trackWithProperties(eventName: String, properties: Properties?) {
            if (!TextUtils.isEmpty(TtaCore.getInstance().appId)) EventTracker.track(eventName, properties)
        }

        /**
         * Stores the current package and reports: once the clock is calibrated (reports wait for
         * it) and when the app goes to the background.
         */
        fun saveTime(context: Context) {
            // The package is saved before the report so it is included in that upload.
            PackageTracker.savePackage()
            report(context)
        }

        /** After a log-off the collected events are reported as any others (LogoffWXActivity). */
        fun reportLogout(context: Context) = report(context)

        /**
         * Silently skipped when there is no appId, no network, or a 2G connection, so callers
         * cannot tell whether an upload happened.
         */
        fun report(context: Context) {
            if (!TextUtils.isEmpty(TtaCore.getInstance().appId) &&
                    NetworkUtils.isNetworkAvailable(context) && NetworkTypeHelper.getNetworkType(context) != "2g") {
                // The headers are rebuilt on each call, so network type and similar values reflect
                // the moment of the report.
                val headers = HashMap<String, String>()
                headers["X-UA"] = ReqHeadUtils.getUserAgent()
                headers["X-DID"] = ReqHeadUtils.getDeviceId(context)
                headers["X-CHN"] = ReqHeadUtils.getChannel(context)
                headers["X-DM"] = ReqHeadUtils.getDeviceModel(context)
                headers["X-DT"] = ReqHeadUtils.getDeviceType()
                headers["X-DN"] = ReqHeadUtils.getDeviceName()
                headers["X-DR"] = ReqHeadUtils.getDisplayResolution(context)
                headers["X-NET"] = ReqHeadUtils.getNetwork(context)
                headers["X-AID"] = NetworkTypeHelper.getAndroidId(context)
                ReportLauncher.reportWithHeaders(headers)
            }
        }

    }

}
