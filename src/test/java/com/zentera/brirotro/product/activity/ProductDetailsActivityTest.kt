package com.zentera.brirotro.product.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.TextView
import app.mine.presenter.FavListPresenter
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.login.bean.EBHasToken
import com.zentera.brirotro.mine.bean.FavoriteListBean
import com.zentera.brirotro.mine.view.IFavListView
import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.SchemeRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.greenrobot.eventbus.EventBus
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.ServerRule

/** A product's detail opened by its link, its specs and a favourite, against the catalogue. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsActivityTest {
    @get:Rule val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.init(app)
        SPUtils.init(Constant.SP_KEY)
        CacheUtils.init(app, Constant.SP_KEY)
    }

    /** The text views of a laid-out tree, by id name. */
    private fun texts(root: View, vararg ids: Int): List<String> {
        if (root is RecyclerView) laidOut(root)
        return ids.map { root.findViewById<TextView>(it).text.toString() }
    }

    companion object {
        /** The product page a link opens (a feed tile, a push or a QR code carries no "flag"), once its detail shows. */
        fun open(skuId: String): ProductDetailsActivity {
            val app = RuntimeEnvironment.getApplication()
            SchemeRouter.open(app, "brirotro://trytryapp.zentera.com/product/detail?productId=$skuId")
            val detail = Robolectric.buildActivity(ProductDetailsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val list = detail.findViewById<RecyclerView>(R.id.recyDetails)
            ServerRule.waitFor { list.adapter != null && laidOut(list).findViewById<View>(R.id.tvName) != null }
            return detail
        }

        /** The list laid out on a tall window, so that its rows are bound. */
        fun laidOut(list: RecyclerView): RecyclerView {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            return list
        }
    }

    /** The pictures the banner's pages load (the file names of the Glide requests the pages hold). */
    private fun pages(list: RecyclerView): List<String> = all(laidOut(list).findViewById(R.id.vpBanner)).drop(1).map { page ->
        page.tag.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(page.tag).toString().substringAfterLast('/') }

    private fun all(root: View): List<View> =
            if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { all(root.getChildAt(it)) } else listOf(root)

    @Test
    fun theDetailShowsTheServersPriceAndSpecsAndAFavouriteAsksForLoginThenIsListed() {
        val detail = open("1001")
        val list = detail.findViewById<RecyclerView>(R.id.recyDetails)
        assertEquals(listOf("Silk Scarf", "¥39/day", "Choose Colour"), texts(list, R.id.tvName, R.id.tvPrice, R.id.tvChangeSpec))
        assertEquals(listOf("p1001.png", "p1001-2.png"), pages(list))

        // the spec sheet offers the colours of the scarf's SKUs; Blue loads that SKU
        list.findViewById<View>(R.id.tvChangeSpec).performClick()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        texts(sheet.findViewById<RecyclerView>(R.id.recySpec))
        val colours = all(sheet).filterIsInstance<CheckBox>()
        assertEquals(listOf("Red", "Blue"), colours.map { it.text.toString() })
        colours[1].performClick()
        ServerRule.waitFor { texts(list, R.id.tvPrice) == listOf("¥42/day") }
        assertEquals(listOf("p1002.png", "p1002-2.png"), pages(list))

        // no token: the favourite asks for login, and is added once login hands a token
        val favourite = detail.findViewById<CheckedTextView>(R.id.cbCollect)
        favourite.performClick()
        assertEquals("com.zentera.brirotro.login.activity.LoginActivity", shadowOf(detail).nextStartedActivity.component!!.className)
        assertFalse(favourite.isChecked)
        val token = server.server().accounts().login(server.server().accounts().byId(10002))
        SPUtils.putString("token", token)
        CacheUtils.put("token", token)
        EventBus.getDefault().post(EBHasToken())
        ServerRule.waitFor { favourite.isChecked }

        // the favourites list, as "My favourites" asks for it
        var favs: List<FavoriteListBean.FavoriteBean>? = null
        FavListPresenter(detail, object : IFavListView {
            override fun getFavListSuccess(list: ArrayList<FavoriteListBean.FavoriteBean>) { favs = list }
            override fun dataError(apiName: String, msg: String?) {}
        }).getFavList(false, 0)
        ServerRule.waitFor { favs != null }
        assertEquals(listOf("1002" to "Silk Scarf"), favs!!.map { it.productId to it.name })
    }

    /** The lipstick shows its one spec, the shades, as chips outside the sheet: a chip loads that shade (Coral has no "20% off"). */
    @Test
    fun aShadeChipLoadsThatShade() {
        val list = open("2001").findViewById<RecyclerView>(R.id.recyDetails)
        val chips = { all(laidOut(list).findViewById(R.id.recySpec)).filterIsInstance<CheckedTextView>() }
        assertEquals(listOf("Rose", "Coral"), chips().map { it.text.toString() })
        chips()[1].performClick()
        ServerRule.waitFor { list.findViewById<View>(R.id.tvLabel).visibility == View.GONE }
        assertEquals(listOf(false, true), chips().map { it.isChecked })
    }
}
