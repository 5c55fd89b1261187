package com.zentera.brirotro.beauty

import android.view.View
import app.beauty.vp.IMakeupCourseListView
import app.beauty.vp.IReportOverviewView
import app.beauty.vp.MakeupCoursePresenter
import app.beauty.vp.ReportOverviewPresenter
import app.storage.ToastUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.beauty.bean.MakeupCourseBean
import com.zentera.brirotro.beauty.bean.SkinReportOverviewModel
import com.zentera.brirotro.beauty.widget.ScaleFadePageTransformer
import com.zentera.brirotro.framework.BaseFragment
import com.zentera.common.utils.SchemeRouter
import kotlinx.android.synthetic.main.beauty_frag.*

/**
 * The skin-care tab: the head of the user's skin report and its programmes (beautify/list_v2), or
 * a prompt to take a skin analysis when there is none, and the recommended makeup courses
 * (makeup_courses/recommend), whose study button opens the course.
 */
class BeautyFragment : BaseFragment(), IReportOverviewView, IMakeupCourseListView {
    override fun layoutId(): Int = R.layout.beauty_frag

    override fun initView() {
        tvNoReport.setOnClickListener(this)
        vpCourse.offscreenPageLimit = 3
        vpCourse.setPageTransformer(true, ScaleFadePageTransformer())
    }

    override fun initDataLazy() {
        MakeupCoursePresenter(mContext, this).getMakeupCourseList(false)
    }

    /** Home keeps the tab alive: each time it is shown (back from the analysis, say), the report is asked for anew. */
    override fun initDataOnResume() {
        ReportOverviewPresenter(mContext, this).getReportOverview(false)
    }

    override fun showReportOverview(reportOverviewModel: SkinReportOverviewModel) {
        tvNoReport.visibility = View.GONE
        beautyHeader.visibility = View.VISIBLE
        beautyHeader.setDate(reportOverviewModel.header)
        beautyMenu.visibility = View.VISIBLE
        beautyMenu.setData(reportOverviewModel.programs)
    }

    override fun showNoReport() {
        beautyHeader.visibility = View.GONE
        beautyMenu.visibility = View.GONE
        tvNoReport.visibility = View.VISIBLE
    }

    override fun showMakeupCourseList(makeupCourseList: ArrayList<MakeupCourseBean>) {
        val adapter = MakeupCoursePagerAdapter()
        adapter.courseList.addAll(makeupCourseList)
        adapter.setOnStudyClickListener {
            SchemeRouter.jump(mContext, makeupCourseList[vpCourse.currentItem].url)
        }
        vpCourse.adapter = adapter
    }

    override fun onClick(v: View?) {
        if (v == tvNoReport) {
            SchemeRouter.open(mContext, SKIN_ANALYSIS)
        }
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(mContext, msg)
    }

    companion object {
        private const val SKIN_ANALYSIS = "brirotro://trytryapp.zentera.com/skinAnalysis"
    }
}
