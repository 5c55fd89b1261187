package com.zentera.brirotro.makeup.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.storage.DensityUtils
import com.baidu.mobstat.StatService
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R
import com.zentera.brirotro.makeup.bean.SolutionBean
import com.zentera.brirotro.utils.FontUtils
import kotlinx.android.synthetic.main.makeup_view_makeup_plan.view.*

class MakeupPlanView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val bgMakeupArr = arrayOf(
        R.drawable.bg_makeup_plan_0, R.drawable.bg_makeup_plan_1, R.drawable.bg_makeup_plan_2,
        R.drawable.bg_makeup_plan_3
    )

    init {
        View.inflate(context, R.layout.makeup_view_makeup_plan, this)
        orientation = VERTICAL
        setBackgroundResource(R.color.white)
        setPadding(DensityUtils.dp(20f), 0, DensityUtils.dp(20f), DensityUtils.dp(30f))
        tvMakeupTitle.apply {
            FontUtils.bold(this)
        }
    }

    // 保留第一个和最后一个子视图，中间替换为方案条目
    fun setSolutionList(solutions: ArrayList<SolutionBean>) {
        // Needs at least two children from the layout; with exactly two, nothing is removed. An
        // empty list leaves only those two.
        removeViews(1, childCount - 2)
        solutions.forEachIndexed { index, solution ->
            MakeupPlanItemView(context).run {
                setSolutionBean(solution)
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                ).apply { topMargin = DensityUtils.dp(10f) }
                // Backgrounds cycle through four drawables: index 5 gives 5 % 4 = 1, so
                // bg_makeup_plan_1.
                setBackgroundResource(bgMakeupArr[index % bgMakeupArr.size])
                // index + 1 places each item after the first child and before the kept last child.
                this@MakeupPlanView.addView(this, index + 1)
            }
        }
    }

    fun setNavUrl(url: String) {
        // Each call replaces the previous listener, so only the latest url is opened.
        btnLearn.setOnClickListener {
            StatService.onEvent(context, "quick_makeup", null)
            SchemeRouter.navigate(context, url)
        }
    }
}
