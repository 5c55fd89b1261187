package com.zentera.brirotro.index

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.download.DownloadManager2
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.google.gson.Gson
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.index.bean.ConfigBean
import com.zentera.brirotro.index.bean.UpdateBean
import com.zentera.common.utils.CacheUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.routes.StartRoutes
import testsupport.ServerRule
import java.time.Duration

/** What the home tests share: HomeActivity started as the splash starts it, and the texts a screen shows. */
object HomeTestSupport {

    /**
     * Leaves what the app and the splash leave before HomeActivity: settings, the download pool,
     * the server's config and version, the privacy agreement accepted, password login on; with
     * [accountId], that account signed in.
     */
    fun startHome(server: ServerRule, accountId: Long? = null, intent: Intent? = null): ActivityController<HomeActivity> {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        DownloadManager2.init(1)
        GlobalConfigHolder.config = Gson().fromJson(server.area(StartRoutes::class.java).config, ConfigBean::class.java)
        GlobalConfigHolder.setUpdateBean(Gson().fromJson(server.area(StartRoutes::class.java).version, UpdateBean::class.java))
        SPUtils.putBoolean("agreement", true)
        SPUtils.putBoolean("togglePwdLogin", true)
        if (accountId != null) {
            val accounts = server.server().accounts()
            val token = accounts.login(accounts.byId(accountId))
            SPUtils.putString("token", token)
            CacheUtils.put("token", token)
        }
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
    }

    /**
     * Lets Home's startup dialogs run to their last step, which starts the home page's image notices
     * (the seed has some), and sets that start aside so that the test's own taps come next.
     */
    fun passStartupDialogs(home: HomeActivity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        ServerRule.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        shadowOf(home).clearNextStartedActivities()
    }

    /** Lays the screen out on a tall phone window and returns the texts of its visible text views. */
    fun shownTexts(activity: Activity): List<String> = views(activity, TextView::class.java).filter { it.text.isNotEmpty() }.map { it.text.toString() }

    /** The visible views of a type on the laid-out screen. */
    fun <T : View> views(activity: Activity, type: Class<T>): List<T> {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        val found = ArrayList<T>()
        collect(root, type, found)
        return found
    }

    private fun <T : View> collect(view: View, type: Class<T>, found: MutableList<T>) {
        if (view.visibility != View.VISIBLE) return
        if (type.isInstance(view)) found.add(type.cast(view))
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), type, found)
    }
}
