package com.zentera.brirotro.college.activity

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.MineTestSupport
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

/** From the My page's makeup college: the category picked in the title's filter narrows the article list. */
@RunWith(RobolectricTestRunner::class)
class CollegeActivityTest {
    @get:Rule
    val server = ServerRule()

    /** The titles of the list's laid-out articles (between the refresh header and the footer). */
    private fun titles(list: RecyclerView): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(1080 or (1 shl 30), 20000 or (1 shl 30))
        list.layout(0, 0, 1080, 20000)
        return (1 until list.childCount - 1).map { list.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
    }

    @Test
    fun theCollegeFilterNarrowsTheArticleList() {
        val activity = MineTestSupport.fromMy(server, "Makeup college", CollegeActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyCollege)
        // the articles and, in the title's drop-down, the categories
        ServerRule.waitFor { list.adapter!!.itemCount == 7 + 2 && activity.findViewById<RecyclerView>(R.id.recySubFilter) != null }

        // The filter shows the first tab's categories; the user picks "Moisturising".
        activity.findViewById<TextView>(R.id.tvTitleRight).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val categories = activity.findViewById<RecyclerView>(R.id.recySubFilter)
        assertEquals(3, categories.childCount)
        categories.getChildAt(1).performClick()

        ServerRule.waitFor { list.adapter!!.itemCount == 2 + 2 }
        assertEquals(listOf("Moisturisers for dry skin", "Night creams explained"), titles(list))
    }
}
