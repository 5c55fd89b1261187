package com.zentera.brirotro.makeup.activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.brirotro.widget.FlowLayout
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.brirotro.widget.IngredientTableView
import com.zentera.brirotro.widget.LicenseTableView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.ServerRule

/** A makeup product's ingredient table opens each ingredient's detail; its licences are listed. */
@RunWith(RobolectricTestRunner::class)
class IngredientDetailActivityTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
    }

    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The screen once its name (from the server) shows. */
    private fun <T : Activity> shown(activity: T): T {
        ServerRule.waitFor { activity.findViewById<TextView>(R.id.tvName).text.isNotEmpty() }
        return activity
    }

    /** The makeup list's item [name], tapped: its detail page, once it shows. */
    private fun makeupDetail(name: String): MakeupDetailActivity {
        val list = MineTestSupport.link("/makeupList", MakeupListActivity::class.java)
        val items = list.findViewById<RecyclerView>(R.id.recyMakeup)
        ServerRule.waitFor { items.adapter!!.itemCount > 2 }
        MineTestSupport.row(list, items, name).performClick()
        return shown(MineTestSupport.started(list, MakeupDetailActivity::class.java))
    }

    @Test
    fun aProductsIngredientsOpenTheirDetail() {
        val product = makeupDetail("Silk Liquid Foundation")
        product.findViewById<View>(R.id.linIngredient).performClick()
        val ingredients = MineTestSupport.started(product, IngredientActivity::class.java)
        val table = ingredients.findViewById<IngredientTableView>(R.id.tableIngredient)
        ServerRule.waitFor { texts(table).any { it.text == "Isopropyl Myristate" } }
        assertEquals("Silk Liquid Foundation", ingredients.findViewById<TextView>(R.id.tvName).text.toString())

        texts(table).first { it.text == "Isopropyl Myristate" }.performClick()
        val detail = shown(MineTestSupport.started(ingredients, IngredientDetailActivity::class.java))
        assertEquals("Isopropyl Myristate", detail.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("CAS No. 110-27-0", detail.findViewById<TextView>(R.id.tvCasNum).text.toString())
        assertEquals("Risk: medium", detail.findViewById<TextView>(R.id.tvSafeLevel).text.toString())
        assertEquals(1, detail.findViewById<FlowLayout>(R.id.flowIngredient).childCount)
    }

    @Test
    fun anIngredientWithoutCasIntroductionOrSafetyLevelHidesThoseParts() {
        val detail = shown(MineTestSupport.link("/makeup/ingredientDetail?id=i07", IngredientDetailActivity::class.java))
        assertEquals(View.GONE, detail.findViewById<TextView>(R.id.tvCasNum).visibility)
        assertEquals(View.GONE, detail.findViewById<TextView>(R.id.tvIntroduction).visibility)
        assertEquals(View.GONE, detail.findViewById<TextView>(R.id.tvSafeLevel).visibility)
        assertEquals(2, detail.findViewById<FlowLayout>(R.id.flowIngredient).childCount)
    }

    @Test
    fun theLicencesOfAProductAreListed() {
        val product = makeupDetail("Velvet Matte Lipstick")
        product.findViewById<View>(R.id.linLicense).performClick()
        val licences = MineTestSupport.started(product, LicenseInfoActivity::class.java)
        val table = licences.findViewById<LicenseTableView>(R.id.tableLicense)
        ServerRule.waitFor { table.visibility == View.VISIBLE }
        assertEquals(listOf("Record No.", "2019-0001", "Maker", "Rouge Works Ltd.", "Origin", "France"), texts(table).map { it.text.toString() })
    }
}
