package com.zentera.brirotro.makeup.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.brirotro.widget.FlowLayout
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.makeup.bean.IngredientModel
import makeup.view.IIngredientView
import makeup.view.IngredientPresenter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.ServerRule

/**
 * J56: a product's ingredients, from the ingredient screen's presenter (its table waits for the
 * views area), open their detail screen.
 */
@RunWith(RobolectricTestRunner::class)
class IngredientDetailActivityTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
    }

    private fun openDetail(id: String): IngredientDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), IngredientDetailActivity::class.java).putExtra("id", id)
        val activity = Robolectric.buildActivity(IngredientDetailActivity::class.java, intent).setup().get()
        ServerRule.waitFor { activity.findViewById<TextView>(R.id.tvName).text.isNotEmpty() }
        return activity
    }

    @Test
    fun aProductsIngredientsOpenTheirDetail() {
        var ingredients: IngredientModel? = null
        val context = Robolectric.buildActivity(Activity::class.java).setup().get()
        IngredientPresenter(context, object : IIngredientView {
            override fun getIngredientSuccess(ingredientModel: IngredientModel) {
                ingredients = ingredientModel
            }

            override fun dataError(apiName: String, msg: String?) {
                throw AssertionError("$apiName: $msg")
            }
        }).getIngredient(false, "m1002", "1")
        ServerRule.waitFor { ingredients != null }
        assertEquals(listOf("Water", "Titanium Dioxide", "Isopropyl Myristate", "Methylparaben"), ingredients!!.ingredients.map { it.name })
        assertEquals(50f, ingredients!!.ingredientStats.percentages.risky)
        assertEquals("Isopropyl Myristate may cause acne", ingredients!!.ingredientStats.riskTip)

        val detail = openDetail(ingredients!!.ingredients[2].id)
        assertEquals("Isopropyl Myristate", detail.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("CAS No. 110-27-0", detail.findViewById<TextView>(R.id.tvCasNum).text.toString())
        assertEquals("Risk: medium", detail.findViewById<TextView>(R.id.tvSafeLevel).text.toString())
        assertEquals(1, detail.findViewById<FlowLayout>(R.id.flowIngredient).childCount)
    }

    @Test
    fun anIngredientWithoutCasIntroductionOrSafetyLevelHidesThoseParts() {
        val detail = openDetail("i07")
        assertEquals(View.GONE, detail.findViewById<TextView>(R.id.tvCasNum).visibility)
        assertEquals(View.GONE, detail.findViewById<TextView>(R.id.tvIntroduction).visibility)
        assertEquals(View.GONE, detail.findViewById<TextView>(R.id.tvSafeLevel).visibility)
        assertEquals(2, detail.findViewById<FlowLayout>(R.id.flowIngredient).childCount)
    }
}
