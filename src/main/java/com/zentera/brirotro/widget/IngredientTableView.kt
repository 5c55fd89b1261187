/*
 * Builds a five-column ingredient table in code: a header row, then one row per Element with its
 * name, active flag, acne-risk icon, a coloured safety badge and its use function. The gray
 * background and 0.5 dp padding show through 0.5 dp Space gaps between white cells, and these gaps
 * form the grid lines. setData clears the table and rebuilds it through initTitle and initItem.
 * Header and rows use the same column weights, so their cells line up.
 */
package com.zentera.brirotro.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import app.storage.DensityUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.makeup.bean.Element
import com.zentera.brirotro.utils.FontUtils

class IngredientTableView : LinearLayout {

    /**
     * Receives the element's position in the list given to setData, not its child index in this
     * layout, which also counts the header and separators.
     */
    var itemClickListener: ((index: Int) -> Unit)? = null

    /**
     * Both constructors need an AttributeSet, so the view is built by inflation; each calls init
     * before any data arrives.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    fun init() {
        setBackgroundColor(Color.parseColor("#D8D8D8"))
        // This padding forms the outer border: the #D8D8D8 background shows as a 0.5 dp frame
        // around the white cells.
        var padding = DensityUtils.dp2px(0.5f)
        setPadding(padding, padding, padding, padding)
        orientation = VERTICAL
    }

    /**
     * A new call replaces the whole table, and an empty list leaves only the header. Separators go
     * only between item rows, so three elements give row, gap, row, gap, row below the header.
     */
    fun setData(elements: ArrayList<Element>) {
        this.removeAllViews();
        // title init
        initTitle();
        for ((index, element) in elements.withIndex()) {
            initItem(index, element)
            if (index != elements.lastIndex) {
                val params = LayoutParams(LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(0.5f))
                val space = Space(context)
                space.layoutParams = params
                addView(space)
            }
        }
    }

    private fun initItem(index: Int, element: Element) {
        val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        )
        // Row height follows the tallest cell. The name and function cells wrap content with 16 dp
        // vertical padding and up to two lines, while the other cells match the row height.
        val layout = LinearLayout(context)
        layout.layoutParams = params
        layout.gravity = Gravity.CENTER
        addView(layout)

        // The weights total 670, so the name column gets 134/670 = 20% of the width left after
        // padding and separators. The function column gets about 21.8% and the other three about
        // 19.4% each. initTitle repeats these values, and changing only one side misaligns header
        // and rows.
        val nameParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        nameParams.weight = 134f
        val activeParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        activeParams.weight = 130f
        val acneParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        acneParams.weight = 130f
        val safetyParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        safetyParams.weight = 130f
        val functionParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        functionParams.weight = 146f

        val ingredientTextView = TextView(context)
        ingredientTextView.text = element.name
        ingredientTextView.setPadding(0, DensityUtils.dp2px(16f), 0, DensityUtils.dp2px(16f))
        ingredientTextView.maxLines = 2
        ingredientTextView.textSize = 11f
        // setFlags replaces every paint flag with underline alone and clears anti-aliasing, so
        // anti-aliasing is set again right after. Only names with a non-empty id are underlined,
        // but the click listener is set on every row.
        if (!TextUtils.isEmpty(element.id)){
            ingredientTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            ingredientTextView.getPaint().setAntiAlias(true); //抗锯齿
        }
        ingredientTextView.ellipsize = TextUtils.TruncateAt.END
        ingredientTextView.layoutParams = nameParams
        ingredientTextView.gravity = Gravity.CENTER
        ingredientTextView.setBackgroundColor(Color.WHITE)

        val activityIngredient = TextView(context)
        activityIngredient.setTextColor(ContextCompat.getColor(context, R.color.green))
        // Only the value 1 shows the check mark; any other value leaves a blank white cell.
        if (element.isActiveIngredient == 1)
            activityIngredient.text = "√"
        activityIngredient.textSize = 11f
        activityIngredient.layoutParams = activeParams
        activityIngredient.gravity = Gravity.CENTER
        activityIngredient.setBackgroundColor(Color.WHITE)

        val acneIcon = ImageView(context)
        acneIcon.scaleType = ImageView.ScaleType.CENTER
        if (element.isAcneRisky == 1) {
            acneIcon.setImageResource(R.mipmap.unsafe_tip)
        }
        acneIcon.layoutParams = acneParams
        acneIcon.setBackgroundColor(Color.WHITE)

        val quality = TextView(context)
        quality.maxLines = 2
        quality.ellipsize = TextUtils.TruncateAt.END
        quality.setPadding(0, DensityUtils.dp2px(16f), 0, DensityUtils.dp2px(16f))
        quality.text = element.useFunction
        quality.layoutParams = functionParams
        quality.gravity = Gravity.CENTER
        quality.textSize = 11f
        quality.setBackgroundColor(Color.WHITE)

        val safety = LinearLayout(context)

        // The badge is a fixed 18 dp square inside its own centred LinearLayout, so it keeps its
        // size while the cell stretches to the row height.
        val safetyIcon = TextView(context)
        safetyIcon.layoutParams = LayoutParams(DensityUtils.dp2px(18f), DensityUtils.dp2px(18f))
        safetyIcon.setTextColor(ContextCompat.getColor(context, R.color.white))
        safety.addView(safetyIcon)
        // With no risk text the badge stays empty and uncoloured. Levels 0 and 1 map to green, 2
        // to yellow and 3 to red; any other level shows the text with no coloured background.
        if (!TextUtils.isEmpty(element.safetyRiskStr)) {
            when (element.safetyLevel) {
                0, 1 -> safetyIcon.setBackgroundResource(R.drawable.circle_green)
                2 -> safetyIcon.setBackgroundResource(R.drawable.circle_yellow)
                3 -> safetyIcon.setBackgroundResource(R.drawable.circle_red)
            }
            safetyIcon.text = element.safetyRiskStr
        }
        safety.layoutParams = safetyParams
        safety.gravity = Gravity.CENTER
        safetyIcon.textSize = 11f
        safetyIcon.gravity = Gravity.CENTER
        safety.setBackgroundColor(Color.WHITE)

        // All four vertical gaps share one LayoutParams instance, 0.5 dp wide and as tall as the
        // row.
        val spaceParams = LayoutParams(DensityUtils.dp2px(0.5f), LayoutParams.MATCH_PARENT)
        val space1 = Space(context)
        space1.layoutParams = spaceParams
        val space2 = Space(context)
        space2.layoutParams = spaceParams
        val space3 = Space(context)
        space3.layoutParams = spaceParams
        val space4 = Space(context)
        space4.layoutParams = spaceParams

        // The add order sets the columns from start to end: name, active, acne, safety, function,
        // matching the weights and the header.
        layout.addView(ingredientTextView)
        layout.addView(space1)
        layout.addView(activityIngredient)
        layout.addView(space2)
        layout.addView(acneIcon)
        layout.addView(space3)
        layout.addView(safety)
        layout.addView(space4)
        layout.addView(quality)

        ingredientTextView.setOnClickListener {
            itemClickListener?.invoke(index)
        }
    }

    private fun initTitle() {
        // Unlike item rows, the header has a fixed 40 dp height, and its cells are filled with
        // #F2F2F2 instead of white.
        val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(40f)
        )
        val layout = LinearLayout(context)
        layout.layoutParams = params
        addView(layout)

        val nameParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        nameParams.weight = 134f
        val activeParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        activeParams.weight = 130f
        val acneParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        acneParams.weight = 130f
        val safetyParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        safetyParams.weight = 130f
        val functionParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        functionParams.weight = 146f

        val ingredientTextView = TextView(context)
        ingredientTextView.text = "成分"
        ingredientTextView.layoutParams = nameParams
        ingredientTextView.gravity = Gravity.CENTER
        ingredientTextView.textSize = 12f
        ingredientTextView.setBackgroundColor(Color.parseColor("#F2F2F2"))

        val activityIngredient = TextView(context)
        activityIngredient.text = "是否活性"
        activityIngredient.textSize = 12f
        activityIngredient.layoutParams = activeParams
        activityIngredient.gravity = Gravity.CENTER
        activityIngredient.setBackgroundColor(Color.parseColor("#F2F2F2"))

        val acneIcon = TextView(context)
        acneIcon.text = "致痘性"
        acneIcon.textSize = 12f
        acneIcon.layoutParams = acneParams
        acneIcon.gravity = Gravity.CENTER
        acneIcon.setBackgroundColor(Color.parseColor("#F2F2F2"))

        val safety = TextView(context)
        safety.text = "安全性"
        safety.textSize = 12f
        safety.layoutParams = safetyParams
        safety.gravity = Gravity.CENTER
        safety.setBackgroundColor(Color.parseColor("#F2F2F2"))

        val quality = TextView(context)
        quality.text = "使用目的"
        quality.textSize = 12f
        quality.layoutParams = functionParams
        quality.gravity = Gravity.CENTER
        quality.setBackgroundColor(Color.parseColor("#F2F2F2"))

        val spaceParams = LayoutParams(DensityUtils.dp2px(0.5f), LayoutParams.MATCH_PARENT)
        val space1 = Space(context)
        space1.layoutParams = spaceParams
        val space2 = Space(context)
        space2.layoutParams = spaceParams
        val space3 = Space(context)
        space3.layoutParams = spaceParams
        val space4 = Space(context)
        space4.layoutParams = spaceParams

        layout.addView(ingredientTextView)
        layout.addView(space1)
        layout.addView(activityIngredient)
        layout.addView(space2)
        layout.addView(acneIcon)
        layout.addView(space3)
        layout.addView(safety)
        layout.addView(space4)
        layout.addView(quality)

        FontUtils.boldAll(
                ingredientTextView,
                activityIngredient,
                acneIcon,
                safety,
                quality
        )
    }
}
