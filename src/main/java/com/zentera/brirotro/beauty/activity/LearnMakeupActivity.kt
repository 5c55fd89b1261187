/*
 * Shows recommended makeup courses as a paged carousel with a caption under it. initData asks
 * MakeupCoursePresenter for the list, which calls back into showMakeupCourseList or dataError
 * through IMakeupCourseListView. showMakeupCourseList builds the adapter, keeps the caption in
 * step with the selected page, and sends the study button to the current course's url.
 */
package com.zentera.brirotro.beauty.activity

import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R
import com.zentera.brirotro.beauty.MakeupCoursePagerAdapter
import com.zentera.brirotro.beauty.bean.MakeupCourseBean
import com.zentera.brirotro.beauty.widget.ScaleFadePageTransformer
import com.zentera.brirotro.framework.BaseActivity
import com.brirotro.router.Route
import kotlinx.android.synthetic.main.beauty_learn_makeup_ac.*
import app.storage.DensityUtils
import app.storage.ScreenUtils
import app.storage.ToastUtils
import app.beauty.vp.IMakeupCourseListView
import app.beauty.vp.MakeupCoursePresenter

@Route(path = "/beauty/learnMakeup")
class LearnMakeupActivity : BaseActivity(), IMakeupCourseListView {
    override fun layoutId(): Int = R.layout.beauty_learn_makeup_ac

    override fun initTitle(): Int = R.string.learn_makeup

    override fun initView() {
        // Keeps three pages on each side of the current one alive, so neighbouring cards are ready
        // for the scale-and-fade transform.
        vpLearnMakeup.offscreenPageLimit = 3
        // Pager height keeps an 814:610 card ratio for the screen width minus 70dp
        var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(70f)) * 814 / 610))
        layoutParams.topMargin = DensityUtils.dp2px(16f)
        vpLearnMakeup.layoutParams = layoutParams
        vpLearnMakeup.setPageTransformer(true, ScaleFadePageTransformer())
        titleLine.visibility = View.GONE
    }

    override fun initData() {
        // The presenter is created for this one call and reports back through this activity as the
        // list view.
        MakeupCoursePresenter(mContext,this).getMakeupCourseList(true)
    }

    override fun showMakeupCourseList(makeupCourseList: ArrayList<MakeupCourseBean>) {
        val adapter = MakeupCoursePagerAdapter()
        adapter.courseList.addAll(makeupCourseList)
        vpLearnMakeup.adapter = adapter
        // An empty list leaves the text unset. The first course's text is set here because
        // onPageSelected does not fire for the initial page.
        if (makeupCourseList.isNotEmpty()) {
            tvCourseTitle.text = makeupCourseList[0].title
            tvCourseContent.text = makeupCourseList[0].desc
        }
        // A tap on a card's study control goes through btnStudy, so both entry points share the
        // same routing.
        adapter.setOnStudyClickListener {
            btnStudy.performClick()
        }
        vpLearnMakeup.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Modulo maps any pager position into the list: with 3 courses, position 5 shows
                // course index 2.
                val makeupCourseBean = makeupCourseList[position % makeupCourseList.size]
                tvCourseTitle.text = makeupCourseBean.title
                tvCourseContent.text = makeupCourseBean.desc
                // The study card is shown only for a course with a non-empty title.
                cardStudy.visibility = if (!TextUtils.isEmpty(makeupCourseBean.title)) View.VISIBLE else View.GONE
            }
        })
        btnStudy.setOnClickListener {
            if (makeupCourseList.isEmpty()) return@setOnClickListener
            // Uses the same modulo mapping as onPageSelected, so the button opens the course whose
            // caption is on screen.
            val makeupCourseBean = makeupCourseList[vpLearnMakeup.currentItem % makeupCourseList.size]
            SchemeRouter.jump(mContext, makeupCourseBean.url)
        }
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        // Shows the server message after the base handling; msg may be null.
        ToastUtils.show(msg)
    }
}
