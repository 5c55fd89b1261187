package app.mine.presenter

import com.zentera.brirotro.login.LoginTestSupport
import mine.view.IAssociateWXView
import mine.view.IMergeAccountView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.routes.LoginRoutes
import testsupport.ServerRule

/**
 * The WeChat code a screen gets back (InfoActivity, HomeFragment, WithdrawActivity) links WeChat to the
 * account, or, when another account holds it, merges the two once the user agrees.
 */
@RunWith(RobolectricTestRunner::class)
class AssociateWXPresenterTest {
    @get:Rule val server = ServerRule()

    /** What the linking screens show: the prompt, the merge question and the merge's answer. */
    private val said = ArrayList<String>()
    private val screen = object : IAssociateWXView, IMergeAccountView {
        override fun associateSuccess(promptType: Int?, promptContent: String) { said += "linked: $promptContent" }
        override fun needMergeWX(secretId: String, promptType: Int, promptContent: String) {
            said += "merge? $promptContent"
            MergeAccountPresenter(context, this).mergeAccount(true, secretId)
        }
        override fun mergeSuccess(msg: String?) { said += "merged: $msg" }
        override fun mergeFailed(msg: String?) { said += "not merged: $msg" }
        override fun needLogin(msg: String?) { said += "log in again: $msg" }
        override fun dataError(apiName: String, msg: String?) { said += "$apiName: $msg" }
    }
    private val context by lazy { Robolectric.buildActivity(android.app.Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        LoginTestSupport.signIn(server)
    }

    private fun link(openId: String) {
        server.area(LoginRoutes::class.java).wechatCodes["wx-code"] = openId
        AssociateWXPresenter(context, screen).associateWX(true, "wx-code")
    }

    @Test
    fun aNewWeChatIsLinked() {
        link("openid-lin")
        ServerRule.waitFor { said.isNotEmpty() }
        assertEquals(listOf("linked: WeChat is linked"), said)
        assertEquals("openid-lin", server.server().accounts().byId(10001).info.get("wechatOpenId").asString)
    }

    @Test
    fun aWeChatOfAnotherAccountIsMerged() {
        server.server().accounts().byId(10002).info.addProperty("wechatOpenId", "openid-mei")
        link("openid-mei")
        ServerRule.waitFor { said.size == 2 }
        assertEquals(listOf("merge? This WeChat belongs to another account. Merge the two accounts?", "merged: The accounts are merged"), said)
        assertEquals("openid-mei", server.server().accounts().byId(10001).info.get("wechatOpenId").asString)
        assertNull(server.server().accounts().byId(10002))
    }
}
