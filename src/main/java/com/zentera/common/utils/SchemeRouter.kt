package com.zentera.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import com.brirotro.router.Route
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.push.PushBean
import com.zentera.brirotro.web.activity.WebActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Opens the screen of a link. The path of the link (brirotro://<host>/<path>?<query>) names an
 * Activity of this app through its @Route; the table is read from the manifest's activities.
 * The query parameters go to the screen as string extras, with the extras of a given Intent.
 * The home tab paths (/beauty, /makeup, /main, /profile) open HomeActivity, which switches to the
 * tab of the link it gets as its "pushBean" (type 0: a link).
 * An http(s) link opens in WebActivity.
 * A brirotro link no @Route names opens the web page of the same address over https; another
 * link no @Route names is offered to the app's own activities as an ACTION_VIEW intent.
 * A PushBean (a push, a message, a server redirect) opens its url the same way, with the fields of
 * its param, a JSON object such as {"orderNoString": ...}, as string extras; one without a url
 * opens nothing.
 * Returns whether a screen was started.
 */
object SchemeRouter {
    private var routes: Map<String, Class<*>>? = null

    private const val APP_SCHEME = "brirotro"
    private const val HOME_ACTIVITY = "com.zentera.brirotro.index.activity.HomeActivity"
    private val HOME_TABS = setOf("/beauty", "/makeup", "/main", "/profile")

    /**
     * The open(...) calls under the name some screens use.
     */
    object Navigator {
        @JvmStatic
        fun open(context: Context, url: String?): Boolean = SchemeRouter.open(context, url)

        @JvmStatic
        fun navigate(context: Context, url: String?): Boolean = SchemeRouter.open(context, url)

        @JvmStatic
        fun navigate(context: Context, pushBean: PushBean?): Boolean = SchemeRouter.navigate(context, pushBean)
    }

    @JvmStatic
    val navigator = Navigator

    @JvmStatic
    fun open(context: Context, url: String?): Boolean {
        if (TextUtils.isEmpty(url)) return false
        return open(context, Intent(), Uri.parse(url))
    }

    @JvmStatic
    fun open(context: Context, uri: Uri): Boolean = open(context, Intent(), uri)

    @JvmStatic
    fun open(context: Context, extras: Intent, uri: Uri): Boolean {
        if (uri.scheme == "http" || uri.scheme == "https") {
            start(context, Intent(context, WebActivity::class.java).putExtras(extras).putExtra(Constant.WEB_URL, uri.toString()))
            return true
        }
        val path = uri.path ?: ""
        if (path in HOME_TABS) {
            val tab = PushBean()
            tab.url = uri.toString()
            val intent = Intent().setClassName(context, HOME_ACTIVITY).putExtras(extras).putExtra("pushBean", tab)
            start(context, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            return true
        }
        // Read again on a miss: activities the table was built without (registered later) count.
        val target = routeTable(context, false)[path] ?: routeTable(context, true)[path]
        if (target != null) {
            val route = target.getAnnotation(Route::class.java)!!
            val intent = Intent(context, target).putExtras(extras)
            for (name in uri.queryParameterNames) {
                intent.putExtra(name, uri.getQueryParameter(name))
            }
            if (route.params.any { it.required && !intent.hasExtra(it.name) }) {
                GoldenLogger.warn("link without a required parameter: $uri")
                return false
            }
            start(context, intent)
            return true
        }
        // A link of this app that names no screen is a page of its web site: the same address
        // over https (the splash, which also takes this app's links, would only hand it back).
        if (uri.scheme == APP_SCHEME) {
            return open(context, extras, uri.buildUpon().scheme("https").build())
        }
        val view = Intent(Intent.ACTION_VIEW, uri).putExtras(extras).setPackage(context.packageName)
        if (view.resolveActivity(context.packageManager) != null) {
            start(context, view)
            return true
        }
        GoldenLogger.warn("no screen for link: $uri")
        return false
    }

    @JvmStatic
    fun route(context: Context, url: String?): Boolean = open(context, url)

    @JvmStatic
    fun route(context: Context, uri: Uri): Boolean = open(context, uri)

    @JvmStatic
    fun navigate(context: Context, url: String?): Boolean = open(context, url)

    @JvmStatic
    fun jump(context: Context, url: String?): Boolean = open(context, url)

    @JvmStatic
    fun openUrl(context: Context, url: String?): Boolean = open(context, url)

    @JvmStatic
    fun navigate(context: Context, pushBean: PushBean?): Boolean = navigate(context, Intent(), pushBean)

    @JvmStatic
    fun navigate(context: Context, extras: Intent, pushBean: PushBean?): Boolean {
        val url = pushBean?.url
        if (TextUtils.isEmpty(url)) {
            GoldenLogger.warn("no link to open: type ${pushBean?.type}, param ${pushBean?.param}")
            return false
        }
        val intent = Intent(extras)
        try {
            val param = JSONObject(pushBean!!.param ?: "")
            for (name in param.keys()) {
                intent.putExtra(name, param.optString(name))
            }
        } catch (e: JSONException) {
            // A param that is no JSON object (often the url again) adds nothing.
        }
        return open(context, intent, Uri.parse(url))
    }

    @JvmStatic
    fun open(context: Context, pushBean: PushBean?): Boolean = navigate(context, pushBean)

    @JvmStatic
    fun route(context: Context, pushBean: PushBean?): Boolean = navigate(context, pushBean)

    @JvmStatic
    fun handlePush(context: Context, pushBean: PushBean?): Boolean = navigate(context, pushBean)

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Path to Activity, from the @Route of each activity the package declares.
     */
    private fun routeTable(context: Context, reload: Boolean): Map<String, Class<*>> {
        if (!reload) routes?.let { return it }
        val table = HashMap<String, Class<*>>()
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
        for (activity in info.activities ?: emptyArray()) {
            val type = try {
                Class.forName(activity.name)
            } catch (e: ClassNotFoundException) {
                continue
            }
            type.getAnnotation(Route::class.java)?.let { table[it.path] = type }
        }
        routes = table
        return table
    }
}
