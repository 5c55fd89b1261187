/*
 * Custom header that shows a skin report summary: scores, up to two problems, an avatar and a link
 * to the full report. Each constructor inflates the layout, bolds the headline texts and sets a
 * white background; setDate then fills everything from a ReportHeaderBean. Each setDate call
 * resets texts, visibility, avatar and the click listener, so it can be called again with new
 * data.
 */
package com.zentera.brirotro.beauty.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R
import com.zentera.brirotro.beauty.bean.ReportHeaderBean
import com.zentera.brirotro.utils.FontUtils
import kotlinx.android.synthetic.main.beauty_header_view.view.*

class BeautyHeaderView : ConstraintLayout {
    // Inflation must come before boldAll, since the synthetic view references only find the views
    // once the layout is inflated into this view.
    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.beauty_header_view, this)
        FontUtils.boldAll(tvProblem, tvFuZhi, tvFuSe, tvFuLing)
        setBackgroundResource(R.color.white)
    }

    // Layout inflation of this view from XML goes through this constructor; it repeats the same
    // setup as the one above.
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.beauty_header_view, this)
        FontUtils.boldAll(tvProblem, tvFuZhi, tvFuSe, tvFuLing)
        setBackgroundResource(R.color.white)
    }

    fun setDate(reportHeaderBean: ReportHeaderBean) {
        tvDetectTime.text = reportHeaderBean.lastCheckDate
        tvFuZhi.text = reportHeaderBean.fuzhi
        tvFuSe.text = reportHeaderBean.fuse
        tvFuLing.text = reportHeaderBean.fuling
        tvProblem.text = reportHeaderBean.improvement
        // Gender 1 selects the man image set; every other value, including 0, selects the woman
        // set.
        if (reportHeaderBean.gender == 1) {
            // No problems: neutral avatar and both problem labels hidden.
            if (reportHeaderBean.problems.isNullOrEmpty()) {
                ivAvatar.setImageResource(R.mipmap.problem_man_no)
                tvProblemFirst.visibility = View.GONE
                tvProblemSecond.visibility = View.GONE
            } else {
                tvProblemFirst.visibility = View.VISIBLE
                tvProblemFirst.text = reportHeaderBean.problems[0].`val`
                // Only the first two problems are shown; any further entries are ignored.
                if (reportHeaderBean.problems.size > 1) {
                    tvProblemSecond.visibility = View.VISIBLE
                    tvProblemSecond.text = reportHeaderBean.problems[1].`val`
                } else {
                    tvProblemSecond.visibility = View.GONE
                }
                // The first problem's type picks the avatar; type 6 or any unlisted value falls
                // back to the no-problem image.
                when (reportHeaderBean.problems[0].type) {
                    1 -> ivAvatar.setImageResource(R.mipmap.problem_man_dou)
                    2 -> ivAvatar.setImageResource(R.mipmap.problem_man_hei_tou)
                    3 -> ivAvatar.setImageResource(R.mipmap.problem_man_se_ban)
                    4 -> ivAvatar.setImageResource(R.mipmap.problem_man_zhou_wen)
                    5 -> ivAvatar.setImageResource(R.mipmap.problem_man_mao_kong)
                    7 -> ivAvatar.setImageResource(R.mipmap.problem_man_black_eye)
                    else -> ivAvatar.setImageResource(R.mipmap.problem_man_no)
                }
            }
        } else {
            // Same rules as the branch above, with the woman images.
            if (reportHeaderBean.problems.isNullOrEmpty()) {
                ivAvatar.setImageResource(R.mipmap.problem_woman_no)
                tvProblemFirst.visibility = View.GONE
                tvProblemSecond.visibility = View.GONE
            } else {
                tvProblemFirst.visibility = View.VISIBLE
                tvProblemFirst.text = reportHeaderBean.problems[0].`val`
                if (reportHeaderBean.problems.size > 1) {
                    tvProblemSecond.visibility = View.VISIBLE
                    tvProblemSecond.text = reportHeaderBean.problems[1].`val`
                } else {
                    tvProblemSecond.visibility = View.GONE
                }
                when (reportHeaderBean.problems[0].type) {
                    1 -> ivAvatar.setImageResource(R.mipmap.problem_woman_dou)
                    2 -> ivAvatar.setImageResource(R.mipmap.problem_woman_hei_tou)
                    3 -> ivAvatar.setImageResource(R.mipmap.problem_woman_se_ban)
                    4 -> ivAvatar.setImageResource(R.mipmap.problem_woman_zhou_wen)
                    5 -> ivAvatar.setImageResource(R.mipmap.problem_woman_mao_kong)
                    7 -> ivAvatar.setImageResource(R.mipmap.problem_woman_black_eye)
                    else -> ivAvatar.setImageResource(R.mipmap.problem_woman_no)
                }
            }
        }

        // The listener is replaced on each call and captures this bean, so taps open the link from
        // the latest setDate.
        tvLookReport.setOnClickListener {
            SchemeRouter.jump(context, reportHeaderBean.fullReportLink)
        }
    }

}
