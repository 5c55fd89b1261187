package com.zentera.brirotro.login

import android.app.Activity
import android.widget.PopupWindow
import android.widget.TextView
import app.storage.AppContextHolder
import com.zentera.common.utils.CacheUtils
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.db.DatabaseManager
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.login.activity.LoginActivity
import com.zentera.brirotro.mine.MineTestSupport
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zentera.brirotro.wxapi.WXEntryActivity
import kotlinx.android.synthetic.main.login_ac_login.*
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubserver.routes.LoginRoutes
import testsupport.ServerRule

/** What the sign-in tests share: the app's storage as App sets it up, a signed-in seed account, the error tip. */
object LoginTestSupport {

    fun startApp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.init(app)
        // SPUtils opens its file once per JVM: point it and CacheUtils (which the request headers read) at this test's app
        SPUtils::class.java.getDeclaredField("preferences").apply { isAccessible = true }.set(null, null)
        SPUtils.init(Constant.SP_KEY)
        CacheUtils.init(app, Constant.SP_KEY)
        DatabaseManager.init(app)
        GlobalConfigHolder.flowRecord.setLength(0)
        SPUtils.remove("token")
    }

    /** Signs a seed account in as the app keeps it (the token in CacheUtils and SPUtils) and returns the token. */
    fun signIn(server: ServerRule, id: Long = 10001): String {
        startApp()
        val accounts = server.server().accounts()
        val token = accounts.login(accounts.byId(id))
        CacheUtils.put("token", token)
        SPUtils.putString("token", token)
        return token
    }

    /** Logs seed account 10001 in with an SMS code on the login screen (from the My page's "Log in now") and returns the screen once it closes. */
    fun logIn(server: ServerRule): LoginActivity {
        val activity = MineTestSupport.fromMy(server, "Log in now", LoginActivity::class.java, null)
        activity.cbProtocol.isChecked = true
        activity.etPhone.setText("13800000001")
        activity.tvSendAuthCode.performClick()
        activity.etAuthCode.setText(sentCode(server, activity, "13800000001"))
        activity.btnLogin.performClick()
        ServerRule.waitFor { activity.isFinishing }
        return activity
    }

    /** Waits until the screen has the server's answer to its code request and returns the code sent to the phone. */
    fun sentCode(server: ServerRule, activity: BaseActivity, phone: String): String {
        val codes = server.area(LoginRoutes::class.java).smsCodes
        ServerRule.waitFor { codes[phone] != null && !activity.loading.isShowing }
        return codes.getValue(phone)
    }

    /** WeChat's answer to a sign-in request of the screen `target`, as the WeChat SDK hands it to WXEntryActivity. */
    fun weChatAnswers(target: Class<*>, code: String) {
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onResp(SendAuth.Resp().apply { errCode = 0; this.code = code; transaction = target.name })
    }

    /** The message of the dialog (AppDialog) shown last. */
    fun dialogText(): String = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMsg)?.text?.toString() ?: ""

    /** Presses a button of the dialog shown last: R.id.tvPositive or R.id.tvNegative. */
    fun pressDialog(button: Int) {
        ShadowDialog.getLatestDialog().findViewById<TextView>(button).performClick()
    }

    /** The text of the error tip (EditTextTipView) a screen keeps in the named field, or null while it is hidden. */
    fun tip(activity: Activity, field: String = "pw"): String? {
        val pw = activity.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(activity) as PopupWindow
        return if (pw.isShowing) pw.contentView.findViewById<TextView>(R.id.tvWarn).text.toString() else null
    }
}
