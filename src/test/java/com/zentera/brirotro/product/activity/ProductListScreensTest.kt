package com.zentera.brirotro.product.activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RadioGroup
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.google.gson.Gson
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.HomeTestSupport
import com.zentera.brirotro.index.bean.ConfigBean
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.SchemeRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.StartRoutes
import testsupport.ServerRule

/** Search, filter, the try-only list, a brand's list and a product page from it: the list screens against the catalogue. */
@RunWith(RobolectricTestRunner::class)
class ProductListScreensTest {
    @get:Rule val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.init(app)
        SPUtils.init(Constant.SP_KEY)
        CacheUtils.init(app, Constant.SP_KEY)
        // the server's settings, as the splash loads them before any screen
        GlobalConfigHolder.setConfig(Gson().fromJson(server.area(StartRoutes::class.java).config, ConfigBean::class.java))
    }

    /** The names the cards show once the list holds [count] products (it adds a header and a footer). */
    private fun shown(list: RecyclerView, count: Int): List<String> {
        ServerRule.waitFor { list.adapter != null && list.adapter!!.itemCount == count + 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvProductName)?.text?.toString() }
    }

    /** Types [word] into the search box that the shop tab's search bar opens and returns the result screen. */
    private fun search(word: String): SearchResultActivity {
        val home = HomeTestSupport.startHome(server).get()
        HomeTestSupport.passStartupDialogs(home)
        home.findViewById<RadioGroup>(R.id.rgHome).getChildAt(2).performClick()
        home.findViewById<View>(R.id.relSearch).performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, opened.component!!.className)
        val search = Robolectric.buildActivity(SearchActivity::class.java, opened).setup()
        search.get().findViewById<TextView>(R.id.etSearch).text = word
        search.get().findViewById<TextView>(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val next = shadowOf(search.get()).nextStartedActivity
        search.pause().resume()
        val history = search.get().findViewById<RecyclerView>(R.id.recyHistory)
        history.measure(0, 0)
        history.layout(0, 0, 1080, 2000)
        lastHistory = (0 until history.childCount).map { (history.getChildAt(it) as TextView).text.toString() }
        return Robolectric.buildActivity(SearchResultActivity::class.java, next).setup().get()
    }

    private var lastHistory = emptyList<String>()

    @Test
    fun searchListsTheCatalogueItemsHoldingTheWordAndKeepsIt() {
        val result = search("silk")
        // Silk Scarf (rented: its card shows the brand) and Silk Eye Mask; the blue scarf is not listed
        assertEquals(listOf("Aurelle", "Delmora"), shown(result.findViewById(R.id.recySearchResult), 2))
        assertEquals(listOf("silk"), lastHistory)
    }

    @Test
    fun anEmptySearchIsNotKeptAndLooksForTheAdvertisedWord() {
        val result = search("")
        assertEquals("lipstick", result.intent.getStringExtra("searchKey"))
        assertEquals(listOf("Velvet Lipstick"), shown(result.findViewById(R.id.recySearchResult), 1))
        assertTrue(lastHistory.isEmpty())
        assertNull(CacheUtils.get("searchHistory"))
    }

    @Test
    fun aFilterChosenOnTheFilterScreenNarrowsTheList() {
        val list = search("e") // a letter every listed product's name or brand holds
        val recycler = list.findViewById<RecyclerView>(R.id.recySearchResult)
        assertEquals(5, shown(recycler, 5).size)
        ServerRule.waitFor { list.findViewById<View>(R.id.tvSort).visibility == View.VISIBLE }

        list.findViewById<View>(R.id.cbFilter).performClick()
        val filter = Robolectric.buildActivity(FilterActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val options = filter.findViewById<RecyclerView>(R.id.recyFilter)
        options.measure(0, 0)
        options.layout(0, 0, 1080, 4000)
        val bags = (0 until options.childCount).map { options.getChildAt(it) }.first { (it as? TextView)?.text == "Bags" }
        bags.performClick()
        filter.findViewById<View>(R.id.btnSure).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(filter).resultCode)
        shadowOf(list).receiveResult(shadowOf(list).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(filter).resultIntent)

        assertEquals(listOf("Corvane"), shown(recycler, 1))
        assertTrue(list.findViewById<android.widget.CheckBox>(R.id.cbFilter).isChecked)
    }

    @Test
    fun theTryOnlyListShowsRentedProductsAndItsQuickFilter() {
        val list = MineTestSupport.link("/onlyTryProductList", TryProductListActivity::class.java)
        val recycler = list.findViewById<RecyclerView>(R.id.recyProduct)
        assertEquals(listOf("Aurelle", "Corvane", "Delmora"), shown(recycler, 3))
        val newIn = list.findViewById<android.widget.CheckBox>(R.id.cbSecond)
        ServerRule.waitFor { newIn.visibility == View.VISIBLE }
        assertEquals("New in", newIn.text.toString())

        newIn.performClick()
        assertEquals(listOf("Aurelle", "Delmora"), shown(recycler, 2))
    }

    @Test
    fun aBrandLinkOpensThatBrandsProducts() {
        SchemeRouter.route(app, "brirotro://zentera.com/product/brandProduct?filters=brand%253Aaurelle&brandName=Aurelle")
        val brand = Robolectric.buildActivity(BrandProductActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Aurelle", brand.findViewById<TextView>(R.id.tvTitle).text.toString())
        val list = brand.findViewById<RecyclerView>(R.id.recyProduct)
        assertEquals(listOf("Aurelle", "Amber Perfume Sample"), shown(list, 2))

        // a product of the list opens its page, a bought one's too
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvProductName)?.text == "Amber Perfume Sample" }.performClick()
        val page = Robolectric.buildActivity(ProductDetailsActivity::class.java, shadowOf(brand).nextStartedActivity).setup().get().findViewById<RecyclerView>(R.id.recyDetails)
        ServerRule.waitFor { page.adapter != null && ProductDetailsActivityTest.laidOut(page).findViewById<TextView>(R.id.tvName)?.text == "Amber Perfume Sample" }
    }
}
