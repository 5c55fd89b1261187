package com.zentera.brirotro.index.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.index.HomeTestSupport
import com.zentera.brirotro.product.activity.ProductDetailsActivity
import com.zentera.common.view.BannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @get:Rule
    val server = ServerRule()

    /** The shop tab shows the server's feed and its recommended products; a product opens its detail. */
    @Test
    fun theShopTabShowsTheFeedAndAProductOpensItsDetail() {
        val home = HomeTestSupport.startHome(server).get()
        home.findViewById<RadioGroup>(R.id.rgHome).getChildAt(2).performClick()
        ServerRule.waitFor(5000) { HomeTestSupport.shownTexts(home).contains("Amber Perfume Sample") }

        val texts = HomeTestSupport.shownTexts(home)
        assertTrue(texts.toString(), texts.containsAll(listOf("New arrivals", "Silk Scarf", "Leather Tote", "Recommended for you", "Velvet Lipstick")))
        val feed = home.findViewById<RecyclerView>(R.id.recyHome)
        val items = (0 until feed.childCount).map { feed.getChildAt(it) }
        assertEquals(2, items.mapNotNull { it.findViewById<BannerView>(R.id.bannerView) }.single().adapter!!.count)

        items.first { it.findViewById<TextView>(R.id.tvProductName)?.text == "Velvet Lipstick" }.performClick()
        val detail = shadowOf(home).nextStartedActivity
        assertEquals(ProductDetailsActivity::class.java.name, detail.component!!.className)
        assertEquals("2001", detail.getStringExtra("productId"))
    }
}
