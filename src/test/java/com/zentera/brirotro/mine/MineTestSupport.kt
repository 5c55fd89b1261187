package com.zentera.brirotro.mine

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.index.HomeTestSupport
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.ServerRule

/** What the account screens' tests share: a logged-in seed account and the texts a screen shows. */
object MineTestSupport {

    /** Logs a seed account in as the app keeps it (its token under "token") and returns the token. */
    fun login(server: ServerRule, id: Long = 10001): String {
        prefs()
        val accounts = server.server().accounts()
        val token = accounts.login(accounts.byId(id))
        SPUtils.putString("token", token)
        CacheUtils.put("token", token)
        return token
    }

    /** Readies the app's stored settings, as App does, signed out (SPUtils keeps its first store across tests). */
    fun prefs() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        SPUtils.remove("token")
        CacheUtils.remove("token")
    }

    /** Lays the screen out on a phone-sized window and returns the texts of its visible text views. */
    fun shownTexts(activity: Activity): List<String> = shownTexts(activity.window.decorView)

    /** The same for any window's root view (a dialog's, say). */
    fun shownTexts(root: View): List<String> {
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

    /** Starts the screen that [from] asked for last, as Android would, and returns it. */
    fun <T : Activity> started(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Opens the app's link to [path] as a screen of the app does and returns the screen it starts. */
    fun <T : Activity> link(path: String, type: Class<T>): T {
        val app = RuntimeEnvironment.getApplication()
        SchemeRouter.open(app, "brirotro://trytryapp.zentera.com$path")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Signs [id] in (null: signed out), opens Home's My tab, taps its entry [title] and returns the screen it starts. */
    fun <T : Activity> fromMy(server: ServerRule, title: String, type: Class<T>, id: Long? = 10001): T {
        prefs()
        val home = HomeTestSupport.startHome(server, accountId = id).get()
        HomeTestSupport.passStartupDialogs(home)
        home.findViewById<RadioGroup>(R.id.rgHome).getChildAt(3).performClick()
        ServerRule.waitFor { HomeTestSupport.shownTexts(home).contains(title) }
        var entry: View = HomeTestSupport.views(home, TextView::class.java).first { it.text.toString() == title }
        while (!entry.hasOnClickListeners()) entry = entry.parent as View
        entry.performClick()
        return started(home, type)
    }

    /** Hands the finished [child]'s result back to [from], which started it for a result. */
    fun returnResult(from: Activity, child: Activity) {
        val request = shadowOf(from).nextStartedActivityForResult
        shadowOf(from).receiveResult(request.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /** The row of a laid-out list that shows [text]. */
    fun row(activity: Activity, list: RecyclerView, text: String): View {
        shownTexts(activity)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { shownTexts(it).contains(text) }
    }

    /** Waits for a dialog with a button [id] to show and taps that button. */
    fun tapDialog(id: Int) {
        var button: View? = null
        ServerRule.waitFor { button = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById(id); button != null }
        button!!.performClick()
    }
}
