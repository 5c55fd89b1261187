/*
 * Shows a product's ingredient shares as a gradient bar with a strip of coloured labels above it.
 * init adds the label strip and then the GradientProgressBar once. Each setPercentage call clears
 * the old labels and builds two parallel lists, colours and stop positions from 0 to 1. It adds
 * one colour, one stop and one label for each share above zero, then hands both lists to the bar.
 * The lists must stay the same length, because the entry at each index pairs a colour with its
 * stop.
 */
package com.zentera.brirotro.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.makeup.bean.IngredientPercentBean
import com.brirotro.widget.GradientProgressBar
import density.dpToPx

class MakeupIngredientView : LinearLayout {
    /**
     * These are the gradient colours by stop: the first at 0, the second where the safe share
     * ends, the third where safe plus risky ends, and the fourth at the bar's end.
     */
    private val firstColor = Color.parseColor("#65AD1E")
    private val secondColor = Color.parseColor("#BBB40D")
    private val thirdColor = Color.parseColor("#F0B702")
    private val forthColor = Color.parseColor("#FF1B1E")
    private lateinit var progress: GradientProgressBar
    private lateinit var frameLayout: RelativeLayout

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        orientation = VERTICAL
        progress = GradientProgressBar(context)
        val height = 13f.dpToPx()
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        params.marginStart = 16f.dpToPx()
        params.marginEnd = 16f.dpToPx()
        progress.layoutParams = params

        frameLayout = RelativeLayout(context)
        val tagParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 24f.dpToPx())
        tagParams.marginEnd = 16f.dpToPx()
        frameLayout.layoutParams = tagParams
        // The strip is added before the bar, which places the labels above it in this vertical
        // layout.
        addView(frameLayout)

        addView(progress)
    }

    /**
     * Shares are on a 0–100 scale and are divided by 100 for stops. For example, safe 60, risky 30
     * and harmful 10 give the colours first, second, third and fourth at stops 0, 0.6, 0.9 and
     * 1.0.
     */
    fun setPercentage(percentage: IngredientPercentBean) {
        frameLayout.removeAllViews()

        val colorValues = arrayListOf<Float>()
        val colors = arrayListOf<Int>()
        // 0% 起点单独加进去
        colorValues.add(0.0F)
        colors.add(firstColor)

        if (percentage.safe > 0) {
            val safe = TextView(context)
            safe.text = "安全${percentage.safe.toInt()}%"
            safe.textSize = 11f
            safe.setBackgroundResource(R.drawable.bg_ingredient_safe)
            val safeParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            safeParams.marginStart = 46f.dpToPx()
            safe.layoutParams = safeParams
            safe.setTextColor(Color.WHITE)
            colors.add(secondColor)
            colorValues.add(percentage.safe / 100.0F)
            frameLayout.addView(safe)
        }

        if (percentage.risky > 0) {
            colors.add(thirdColor)
            val risk = TextView(context)
            risk.text = "风险${percentage.risky.toInt()}%"
            risk.textSize = 11f
            // This stop is cumulative, so it marks where the risky part ends and not how wide it
            // is.
            colorValues.add((percentage.safe + percentage.risky) / 100.0F)
            risk.setBackgroundResource(R.drawable.bg_ingredient_risk)
            risk.setTextColor(Color.WHITE)
            val riskParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            // With no harmful label, the risk label takes the end slot. Otherwise it is placed
            // left of the harmful label by the id set below. RelativeLayout resolves the rule at
            // layout time, so adding the harmful view later still works.
            if (percentage.harmful == 0.0F) {
                riskParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            } else {
                riskParams.addRule(RelativeLayout.LEFT_OF, R.id.makeup_tag_risk)
            }
            riskParams.marginEnd = 5f.dpToPx()
            risk.layoutParams = riskParams
            frameLayout.addView(risk)
        }

        if (percentage.harmful > 0) {
            val harmful = TextView(context)
            harmful.id = R.id.makeup_tag_risk
            harmful.text = "有害${percentage.harmful.toInt()}%"
            harmful.textSize = 11f
            colors.add(forthColor)
            // The harmful stop is fixed at 1.0 rather than summed, so this colour always reaches
            // the bar's end.
            colorValues.add(1.0F)
            harmful.setBackgroundResource(R.drawable.bg_ingredient_harmful)
            harmful.setTextColor(Color.WHITE)
            val harmfulParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            harmfulParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            harmful.layoutParams = harmfulParams
            frameLayout.addView(harmful)
        }

        // Every branch adds to both lists together, so the arrays passed here always have matching
        // lengths.
        progress.setGradient(colors.toIntArray(), colorValues.toFloatArray())
    }

}
