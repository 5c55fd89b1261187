/*
 * Lets the user pick a postage payment method from options passed in the starting intent, and
 * returns the chosen method code to the caller. initView reads the default code and the option
 * list, then adds one radio button and one divider per option to rgPostageMethod, checking the
 * button whose code equals the default. Checking an option logs an analytics event, stores its
 * code in method and shows its instructions in tvMsg.
 */
package com.zentera.brirotro.order.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import app.storage.DensityUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.order.bean.ConfirmOrderBean

class PostageMethodActivity : BaseActivity() {

    private lateinit var postageMethodList: ArrayList<ConfirmOrderBean.PostageOption>

    /**
     * Code of the chosen method; it starts as the default, so leaving without a new choice returns
     * the default.
     */
    var method: Int = 0
    var postageMethodDefault: Int = 0

    /**
     * Sets RESULT_OK with method under "postageMethod" each time back is pressed, then closes the
     * screen.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("postageMethod", method)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun layoutId(): Int {
        return R.layout.order_postage_method_ac
    }

    override fun initTitle(): Int {
        return R.string.freight_pay_method
    }

    override fun initView() {
        setPageName("/order/postageMethod")

        // Init postage method
        postageMethodDefault = intent.getIntExtra("postageMethodDefault", 0)
        method = postageMethodDefault

        postageMethodList = intent.getParcelableArrayListExtra<ConfirmOrderBean.PostageOption>("postageMethod")
        for (option in postageMethodList) {
            // Each option row is full width and 56 dp high, converted to pixels for the current
            // screen density.
            val params = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 56f))
            val radioButton = RadioButton(mContext)
            radioButton.buttonDrawable = null
            radioButton.setBackgroundResource(R.color.white)
            radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.cb_btn), null)
            radioButton.layoutParams = params
            radioButton.text = option.title
            radioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
                if (isChecked) {
                    EABuilder(mContext).addName("select_postageMethod").add("text", "${compoundButton.text}").submit()
                    method = option.postagePaymentMethod
                    val msg = findViewById<TextView>(R.id.tvMsg)
                    msg.text = option.instructions
                }
            }

            // Divider line below each option
            val line = View(mContext)
            line.layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 0.5f))
            line.setBackgroundResource(R.color.line)

            findViewById<RadioGroup>(R.id.rgPostageMethod).addView(radioButton)

            // The button is checked only after its listener is set and it is in the group, so the
            // listener runs and fills tvMsg for the default; if no code matches, nothing is
            // checked.
            if (postageMethodDefault == option.postagePaymentMethod) radioButton.isChecked = true

            findViewById<RadioGroup>(R.id.rgPostageMethod).addView(line)
        }
    }

    override fun initData() {
    }


}
