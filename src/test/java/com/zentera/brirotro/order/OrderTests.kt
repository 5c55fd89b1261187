package com.zentera.brirotro.order

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.google.gson.Gson
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.bean.ConfigBean
import com.zentera.common.utils.CacheUtils
import com.pingplusplus.android.PaymentActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

/**
 * What the order screens' tests share: a logged-in account, and the texts a screen shows.
 */
object OrderTests {

    /** Logs the account in as the app keeps it: its token in the cache the requests read and in the settings; the start's config loaded. */
    fun logIn(server: ServerRule, accountId: Long = 10001) {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        GlobalConfigHolder.setConfig(Gson().fromJson(server.server().seed("start").get("config"), ConfigBean::class.java))
        SPUtils.init(Constant.SP_KEY)
        val accounts = server.server().accounts()
        val token = accounts.login(accounts.byId(accountId))
        CacheUtils.put("token", token)
        SPUtils.putString("token", token)
    }

    /** Waits for the screen that [from] starts next, checks it is a [type] and opens it. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        ServerRule.waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the payment screen that [activity] started and hands its answer back to [activity]. */
    fun answerPayment(activity: Activity) {
        // Plain starts are listed for a result too (code -1) and the newest is taken: wait until it is the payment screen
        ServerRule.waitFor { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.component?.className == PaymentActivity::class.java.name }
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).clearNextStartedActivities()
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, started.intent).setup().get()
        shadowOf(activity).receiveResult(started.intent, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
    }

    /** Clicks the visible view under [root] that shows [text], or the nearest one around it that takes clicks. */
    fun click(root: View, text: String) {
        texts(root)
        var view = find(root, text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    private fun find(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Lays the screen out and gives the texts of its visible text views, in order. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(root: View): List<String> {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val found = ArrayList<String>()
        collect(root, found)
        return found
    }

    private fun collect(view: View, found: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) found.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), found)
    }
}
