package com.zentera.brirotro.beauty

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zentera.brirotro.R
import com.zentera.brirotro.beauty.bean.MakeupCourseBean
import com.zentera.common.utils.ImageLoadUtils

/**
 * One card per recommended course: its picture and a study button.
 */
class MakeupCoursePagerAdapter : PagerAdapter() {

    val courseList = ArrayList<MakeupCourseBean>()
    private var studyClickListener: (() -> Unit)? = null

    fun setOnStudyClickListener(listener: () -> Unit) {
        studyClickListener = listener
    }

    override fun getCount(): Int = courseList.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.beauty_makeup_course_item, container, false)
        ImageLoadUtils.display(view.findViewById<ImageView>(R.id.ivCoursePic), courseList[position].pic)
        view.findViewById<View>(R.id.tvCourseStudy).setOnClickListener { studyClickListener?.invoke() }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
