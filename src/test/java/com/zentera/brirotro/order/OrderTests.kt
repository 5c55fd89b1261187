package com.zentera.brirotro.order

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.global.Constant
import com.zentera.common.utils.CacheUtils
import org.robolectric.RuntimeEnvironment
import testsupport.ServerRule

/**
 * What the order screens' tests share: a logged-in account, and the texts a screen shows.
 */
object OrderTests {

    /** Logs the account in as the app keeps it: its token in the cache the requests read. */
    fun logIn(server: ServerRule, accountId: Long = 10001) {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        val accounts = server.server().accounts()
        CacheUtils.put("token", accounts.login(accounts.byId(accountId)))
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
