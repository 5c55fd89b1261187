package college.presenter

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.college.bean.CollegeBean
import com.zentera.brirotro.college.bean.CollegeFilterBean
import com.zentera.brirotro.college.widget.CollegeFilterView
import com.zentera.brirotro.global.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

/** J58 through the college screen's presenters and its filter view (the screen waits for home's CollegeAdapter). */
@RunWith(RobolectricTestRunner::class)
class CollegePresenterTest {
    @get:Rule
    val server = ServerRule()

    private var tree: List<CollegeFilterBean>? = null
    private var articles: List<CollegeBean>? = null
    private val view = object : ICollegeView, ICollegeFilterView {
        override fun onCollegeListSuccess(collegeList: ArrayList<CollegeBean>) {
            articles = collegeList
        }

        override fun onCollegeFilterSuccess(filterList: ArrayList<CollegeFilterBean>) {
            tree = filterList
        }

        override fun dataError(apiName: String, msg: String?) {
            throw AssertionError("$apiName: $msg")
        }
    }
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun theCollegeFilterNarrowsTheArticleList() {
        CollegePresenter(activity, view).getCollegeList(false, 0)
        CollegeFilterPresenter(activity, view).getCollegeFilter(false)
        ServerRule.waitFor { articles != null && tree != null }
        assertEquals(7, articles!!.size)

        // The filter shows the first tab's categories; the user picks "Moisturising".
        val filterView = CollegeFilterView(activity)
        filterView.setData(ArrayList(tree!!))
        var picked: Int? = null
        filterView.filterSelectedListener = { picked = it }
        activity.setContentView(filterView)
        shadowOf(Looper.getMainLooper()).idle()
        val categories = filterView.findViewById<RecyclerView>(R.id.recySubFilter)
        assertEquals(3, categories.childCount)
        categories.getChildAt(1).performClick()
        assertEquals(12, picked)

        articles = null
        CollegePresenter(activity, view).getCollegeList(false, 0, picked.toString())
        ServerRule.waitFor { articles != null }
        assertEquals(listOf("Moisturisers for dry skin", "Night creams explained"), articles!!.map { it.title })
        assertTrue(tree!![0].children[1].isChecked)
    }
}
