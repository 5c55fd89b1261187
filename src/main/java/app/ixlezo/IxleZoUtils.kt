/*
 * Builds product page URLs from a SKU and hands them to the Kepler web-view service so they open
 * in the external shopping app. Each openJD call passes a fresh empty attach parameter and the one
 * shared listener object, which only logs the launch status and reports nothing back to the
 * caller.
 */
package app.ixlezo

import android.content.Context
import com.kepler.jd.Listener.OpenAppAction
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.zentera.common.utils.GoldenLogger

class IxleZoUtils {

    companion object {
        fun genUrlBySku(sku: String): String {
            // The SKU replaces the %s in the fixed template, so sku 123 yields a page named
            // 123.html.
            return String.format("https://item.m.jd.com/product/%s.html", sku)
        }

        /**
         * 调起京东打开 url
         */
        fun openJD(context: Context, url: String) {
            val parameter = KeplerAttachParameter()
            val listener = OpenAppStatusListener
            KeplerApiManager.getWebViewService().openAppWebViewPage(
                context,
                url, parameter, listener
            )
        }

        private object OpenAppStatusListener : OpenAppAction {
            override fun onStatus(status: Int, param: String?) {
                // Status codes outside these five cases are ignored without logging.
                when (status) {
                    -1100 -> {
                        GoldenLogger.warn("网络异常")
                    }
                    0 ->{
                        GoldenLogger.warn("呼京东成功")
                    }
                    2 ->{
                        GoldenLogger.warn("协议错误")
                    }
                    3->{
                        GoldenLogger.warn("未安装京东")
                    }
                    4->{
                        GoldenLogger.warn("不在白名单")
                    }
                }
            }
        }


    }
}
