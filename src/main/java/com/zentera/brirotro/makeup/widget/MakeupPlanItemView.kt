/*
 * Fills one plan card from a SolutionBean, picking between two layouts by whether reportTitle is
 * empty. Without a report title, tvDesc shows desc and the report link and detail text are hidden.
 * With one, tvDesc shows problems, tvDetailDesc shows desc, and tapping tvReport routes to
 * fullReportLink.
 */
package com.zentera.brirotro.makeup.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.storage.DensityUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R
import com.zentera.brirotro.makeup.bean.SolutionBean
import com.zentera.brirotro.utils.FontUtils
import kotlinx.android.synthetic.main.makeup_view_makeup_plan_item.view.*

/**
 * 化妆方案条目，有报告标题时显示问题描述、详细描述和报告入口
 */
class MakeupPlanItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.makeup_view_makeup_plan_item, this)
        val padding = DensityUtils.dp(15f)
        orientation = VERTICAL
        setPadding(padding, padding, padding, padding)
        // Default card background; MakeupPlanView overrides it per card by position.
        setBackgroundResource(R.drawable.bg_makeup_plan_0)
        tvTitle.apply { FontUtils.bold(this) }
    }

    fun setSolutionBean(solution: SolutionBean) {
        tvTitle.text = solution.title
        // Visibility is set in both branches, so a view filled again without a report hides the
        // extra rows it showed before.
        if (TextUtils.isEmpty(solution.reportTitle)) {
            tvDesc.text = solution.desc
            tvReport.visibility = View.GONE
            tvDetailDesc.visibility = View.GONE
        } else {
            tvReport.visibility = View.VISIBLE
            tvDetailDesc.visibility = View.VISIBLE
            tvDesc.text = solution.problems
            tvDetailDesc.text = solution.desc
            tvReport.text = solution.reportTitle
            tvReport.setOnClickListener {
                SchemeRouter.navigate(context, solution.fullReportLink)
            }
        }
    }
}
