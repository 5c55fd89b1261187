package com.zentera.brirotro.framework

import android.support.v7.widget.Toolbar
import android.widget.LinearLayout
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.index.HomeTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A screen with the title bar the layouts give (toolBar holding tvTitleLeft and tvTitle).
 */
class TitledActivity : BaseActivity() {
    override fun setContentView(layoutResID: Int) {
        val toolbar = Toolbar(this).apply { id = R.id.toolBar }
        toolbar.addView(TextView(this).apply { id = R.id.tvTitleLeft })
        toolbar.addView(TextView(this).apply { id = R.id.tvTitle })
        setContentView(LinearLayout(this).apply { addView(toolbar) })
    }

    override fun initView() {
    }

    override fun initTitle(): Int = R.string.app_name
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    @Test
    fun theTitleBarShowsTheScreensTitle() {
        val activity = Robolectric.buildActivity(TitledActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.app_name), activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The action bar's own title (the activity label) stays off: the title bar shows the screen's title alone.
        assertEquals(listOf(activity.getString(R.string.app_name)), HomeTestSupport.shownTexts(activity))
    }

    @Test
    fun theLoadingDialogStaysUntilEveryShowIsHidden() {
        val activity = Robolectric.buildActivity(TitledActivity::class.java).setup().get()
        activity.showLoading()
        activity.showLoading()
        activity.hideLoading()
        assertTrue(activity.loading.isShowing)
        activity.hideLoading()
        assertFalse(activity.loading.isShowing)
    }
}
