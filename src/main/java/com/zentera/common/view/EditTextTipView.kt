/*
 * Shows a wrap-content popup under an anchor view that holds a warning message. The layout is
 * inflated once in init, and each show call reuses its TextView. The EditText variants also set a
 * bottom compound drawable on the field, replacing its other compound drawables, and nothing here
 * clears it again.
 */
package com.zentera.common.view

import android.content.Context
import android.support.annotation.StringRes
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.zentera.brirotro.R

class EditTextTipView(val context: Context) : PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    private var tvWarn: TextView
    init {

        val view = View.inflate(context, R.layout.pw_warn, null)
        tvWarn = view.findViewById<TextView>(R.id.tvWarn)!!
        setContentView(view)
    }

    fun showError(msg:String,dropDownView: View):Unit {
        tvWarn.text=msg
        showAsDropDown(dropDownView)
    }

    fun showErrorRedLine(msg:String,dropDownView: EditText){
        tvWarn.text=msg
        showAsDropDown(dropDownView)
        dropDownView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.bg_et_error)
    }

    /**
     * The message resource is resolved through the context given to the constructor.
     */
    fun showErrorRedLine(@StringRes msgResId:Int,dropDownView: EditText){
        tvWarn.text=context.getString(msgResId)
        showAsDropDown(dropDownView)
        dropDownView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.bg_et_error)
    }




}
