package com.zentera.brirotro.makeup.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.brirotro.widget.FlowLayout
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.widget.IngredientTableView
import com.zentera.brirotro.widget.LicenseTableView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

/** J56: a makeup product's ingredient table opens each ingredient's detail; its licences are listed. */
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

    private fun openDetail(intent: Intent): IngredientDetailActivity {
        val activity = Robolectric.buildActivity(IngredientDetailActivity::class.java, intent).setup().get()
        ServerRule.waitFor { activity.findViewById<TextView>(R.id.tvName).text.isNotEmpty() }
        return activity
    }

    @Test
    fun aProductsIngredientsOpenTheirDetail() {
        val intent = Intent(RuntimeEnvironment.getApplication(), IngredientActivity::class.java)
                .putExtra("id", "m1002").putExtra("isSuit", "0")
        val ingredients = Robolectric.buildActivity(IngredientActivity::class.java, intent).setup().get()
        val table = ingredients.findViewById<IngredientTableView>(R.id.tableIngredient)
        ServerRule.waitFor { texts(table).any { it.text == "Isopropyl Myristate" } }
        assertEquals("Silk Liquid Foundation", ingredients.findViewById<TextView>(R.id.tvName).text.toString())

        texts(table).first { it.text == "Isopropyl Myristate" }.performClick()
        val next = shadowOf(ingredients).nextStartedActivity
        assertEquals(IngredientDetailActivity::class.java.name, next.component!!.className)
        val detail = openDetail(next)
        assertEquals("Isopropyl Myristate", detail.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("CAS No. 110-27-0", detail.findViewById<TextView>(R.id.tvCasNum).text.toString())
        assertEquals("Risk: medium", detail.findViewById<TextView>(R.id.tvSafeLevel).text.toString())
        assertEquals(1, detail.findViewById<FlowLayout>(R.id.flowIngredient).childCount)
    }

    @Test
    fun anIngredientWithoutCasIntroductionOrSafetyLevelHidesThoseParts() {
        val detail = openDetail(Intent(RuntimeEnvironment.getApplication(), IngredientDetailActivity::class.java).putExtra("id", "i07"))
        assertEquals(View.GONE, detail.findViewById<TextView>(R.id.tvCasNum).visibility)
        assertEquals(View.GONE, detail.findViewById<TextView>(R.id.tvIntroduction).visibility)
        assertEquals(View.GONE, detail.findViewById<TextView>(R.id.tvSafeLevel).visibility)
        assertEquals(2, detail.findViewById<FlowLayout>(R.id.flowIngredient).childCount)
    }

    @Test
    fun theLicencesOfAProductAreListed() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LicenseInfoActivity::class.java).putExtra("productId", "m1001")
        val licences = Robolectric.buildActivity(LicenseInfoActivity::class.java, intent).setup().get()
        val table = licences.findViewById<LicenseTableView>(R.id.tableLicense)
        ServerRule.waitFor { table.visibility == View.VISIBLE }
        assertEquals(listOf("Record No.", "2019-0001", "Maker", "Rouge Works Ltd.", "Origin", "France"), texts(table).map { it.text.toString() })
    }
}
