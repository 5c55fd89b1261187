/*
 * Shows a titled vertical block whose grid holds one tappable tile per program. Both constructors
 * inflate beauty_program_view into this layout, add 30dp of padding above and below, and bold
 * tvTitle. setData then rebuilds glContent in list order. Each tile gets the program title, a top
 * icon picked by programType, and a click that passes programLink to SchemeRouter.open.
 */
package com.zentera.brirotro.beauty.widget

import android.content.Context
import android.support.v7.widget.GridLayout
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.storage.DensityUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R
import com.zentera.brirotro.beauty.bean.ProgramBean
import com.zentera.brirotro.utils.FontUtils
import kotlinx.android.synthetic.main.beauty_program_view.view.*

class BeautyMenuView : LinearLayout {

    // Both constructors do identical setup, so a change here must be repeated in the other one.
    constructor(context: Context?) : super(context) {
        orientation = LinearLayout.VERTICAL
        inflate(context, R.layout.beauty_program_view, this)
        setPadding(0, DensityUtils.dp(30f), 0, DensityUtils.dp(30f))
        FontUtils.bold(tvTitle)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = LinearLayout.VERTICAL
        inflate(context, R.layout.beauty_program_view, this)
        setPadding(0, DensityUtils.dp(30f), 0, DensityUtils.dp(30f))
        FontUtils.bold(tvTitle)
    }

    // Existing tiles are removed first, so each call replaces the grid rather than appending to
    // it, and an empty list leaves the grid blank.
    fun setData(programs: ArrayList<ProgramBean>) {
        glContent.removeAllViews()
        programs.withIndex().forEach {
            val tvProgramTitle = TextView(context)
            tvProgramTitle.text = it.value.programTitle
            tvProgramTitle.textSize = 13f
            tvProgramTitle.gravity = Gravity.CENTER
            tvProgramTitle.compoundDrawablePadding = DensityUtils.dp(4f)
            tvProgramTitle.setOnClickListener({ _ ->
                SchemeRouter.open(context, it.value.programLink)
            })
            // A programType outside 0 to 8 matches no branch, so that tile shows its text with no
            // icon.
            when (it.value.programType) {
                0 -> tvProgramTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.beauty_menu_base, 0, 0)
                1 -> tvProgramTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.beauty_menu_dou, 0, 0)
                2 -> tvProgramTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.beauty_menu_hei_tou, 0, 0)
                3 -> tvProgramTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.beauty_menu_se_ban, 0, 0)
                4 -> tvProgramTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.beauty_menu_zhou_wen, 0, 0)
                5 -> tvProgramTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.beauty_menu_mao_kong, 0, 0)
                6 -> tvProgramTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.beauty_menu_white, 0, 0)
                7 -> tvProgramTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.beauty_menu_black_eye, 0, 0)
                8 -> tvProgramTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.beauty_menu_min_gan, 0, 0)
            }
            glContent.addView(tvProgramTitle)
            // The cast comes after addView because the grid supplies the tile's layout params when
            // the tile is added; before that the params are unset.
            val layoutParams = tvProgramTitle.layoutParams as GridLayout.LayoutParams
            // The column is the index modulo 3 with weight 1, so tiles share the width evenly; for
            // example, index 4 lands in column 1 and index 3 starts again at column 0.
            layoutParams.columnSpec = GridLayout.spec(it.index % 3, 1f)
            layoutParams.topMargin = DensityUtils.dp(18f)
            tvProgramTitle.layoutParams = layoutParams
        }
    }
}
