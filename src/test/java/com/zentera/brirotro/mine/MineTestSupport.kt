package com.zentera.brirotro.mine

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.global.Constant
import org.robolectric.RuntimeEnvironment
import testsupport.ServerRule

/** What the account screens' tests share: a logged-in seed account and the texts a screen shows. */
object MineTestSupport {

    /** Logs a seed account in as the app keeps it (its token under "token") and returns the token. */
    fun login(server: ServerRule, id: Long = 10001): String {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        val accounts = server.server().accounts()
        val token = accounts.login(accounts.byId(id))
        SPUtils.putString("token", token)
        return token
    }

    /** Lays the screen out on a phone-sized window and returns the texts of its visible text views. */
    fun shownTexts(activity: Activity): List<String> {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        val texts = ArrayList<String>()
        collect(root, texts)
        return texts
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
