package com.zentera.common.view

import android.app.Activity
import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TagViewTest {

    @Test
    fun inSingleModeATapChecksOnlyThatTagAndUnavailableTagsCannotBeTapped() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tags = arrayListOf(TagView.TagBean("0", "S", true, true), TagView.TagBean("1", "M", false, true),
                TagView.TagBean("2", "L", false, false))
        val tagView = TagView(activity)
        tagView.isSingle = true
        tagView.setData(tags)
        var clicked = -1
        tagView.setOnItemClickListener { _, position -> clicked = position }

        (tagView.getChildAt(1) as CheckBox).performClick()

        assertEquals(1, clicked)
        assertTrue(tags[1].isChecked)
        assertFalse(tags[0].isChecked)
        assertFalse((tagView.getChildAt(0) as CheckBox).isChecked)
        assertFalse(tagView.getChildAt(2).isEnabled)
    }
}
