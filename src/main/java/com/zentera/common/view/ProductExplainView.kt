/*
 * Renders a vertical list of tappable explanation rows, each made of bold left text and gray right
 * text. setData rebuilds all children from the given beans, and a tapped row passes its target to
 * listener. The nested bean classes are inner, so they are created through an instance of this
 * view.
 */
package com.zentera.common.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.storage.DensityUtils
import com.zentera.brirotro.R

class ProductExplainView : LinearLayout {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        orientation = VERTICAL
    }

    fun setData(explainInfos: ArrayList<ExplainInfoBean>) {
        // Clears earlier rows so repeated calls replace rather than append; an empty list leaves
        // no children, and the loop never indexes the last element.
        removeAllViews()
        for (explainInfoBean in explainInfos) {
            val relativeLayout = RelativeLayout(context)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 56f))
            relativeLayout.layoutParams = layoutParams
            relativeLayout.gravity = Gravity.CENTER_VERTICAL

            val textView = TextView(context)
            textView.textSize = 13f
            textView.paint.isFakeBoldText = true
            // The color is stored as hex digits without '#', so the default 444444 becomes
            // #444444; a string parseColor cannot read throws IllegalArgumentException and stops
            // the rebuild partway.
            textView.setTextColor(Color.parseColor("#" + explainInfoBean.leftTextColor))
            textView.text = explainInfoBean.leftText
            val textView2 = TextView(context)
            textView2.textSize = 13f
            textView2.setTextColor(resources.getColor(R.color.gray))
            // Spanning the full row width with right gravity pushes this text to the right edge
            // while the left text stays at the start.
            textView2.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            textView2.gravity = Gravity.RIGHT
            textView2.text = explainInfoBean.rightText
            relativeLayout.addView(textView)
            relativeLayout.addView(textView2)

            addView(relativeLayout)
            // divider between items, none after the last one
            if (explainInfoBean != explainInfos[explainInfos.size - 1]) {
                val line = View(context)
                line.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f))
                line.setBackgroundResource(R.color.line)
                addView(line)
            }

            // The lambda reads listener only at tap time, so setListener may run after setData,
            // but a tap before any listener is set throws UninitializedPropertyAccessException.
            relativeLayout.setOnClickListener { listener.showExplain(explainInfoBean.targetObj) }
        }
    }

    interface ExplainClickListener {
        fun showExplain(targetObj: ExplainTarget)
    }

    inner class ExplainInfoBean(val leftText: String, val leftTextColor: String = "444444", val rightText: String, val targetObj: ExplainTarget)

    inner class ExplainTarget(val title: String, val content: String, val buttonObj: ButtonObj?)

    inner class ButtonObj(val param: String, val text: String, val type: Int, val url: String)

    lateinit var listener: ExplainClickListener

    /**
     * Renamed on the JVM because the lateinit listener property already generates a setListener
     * with the same signature.
     */
    @JvmName("putListener")
    fun setListener(listener: ExplainClickListener) {
        this.listener = listener
    }
}
