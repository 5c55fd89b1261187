/*
 * Wraps a bottom-anchored, full-width dialog that offers four payment rows and reports the tapped
 * row as a method code. The caller sets payMethodSelectListener and can hide rows with
 * updatePayMethod before calling show. Tapping a row only invokes the listener, so the caller
 * decides when to call dismiss.
 */
package com.zentera.common.view

import android.app.Activity
import android.view.View
import com.zentera.brirotro.R

class PayMethodDialog(mActivity: Activity) {

    private val payDialog: BottomDialog
    val llPayBalance: View
    val llPayWX: View
    val llPayAli: View
    val llPayUnion: View
    /**
     * The default is a no-op, so taps before a listener is set are ignored.
     */
    var payMethodSelectListener: (String) -> Unit = {}

    init {
        payDialog = BottomDialog.Builder(mActivity).create()
        val dialog = View.inflate(mActivity, R.layout.order_buyout_pay_dialog, null)
        // Each view lookup uses !!, so the layout must contain all five ids or construction
        // throws.
        val ivClose = dialog.findViewById<View>(R.id.ivClose)!!
        llPayBalance = dialog.findViewById<View>(R.id.llPayBalance)!!
        llPayWX = dialog.findViewById<View>(R.id.llPayWX)!!
        llPayAli = dialog.findViewById<View>(R.id.llPayAli)!!
        llPayUnion = dialog.findViewById<View>(R.id.llPayUnion)!!

        // Closing only dismisses the dialog and sends nothing to payMethodSelectListener.
        ivClose.setOnClickListener { payDialog.dismiss() }
        llPayBalance.setOnClickListener {
            payMethodSelectListener("account_balance")
        }
        llPayWX.setOnClickListener {
            payMethodSelectListener("wx")
        }
        llPayAli.setOnClickListener {
            payMethodSelectListener("alipay")
        }
        llPayUnion.setOnClickListener {
            payMethodSelectListener("upacp")
        }
        payDialog.setContentView(dialog)
        payDialog.setFullWidth()
        payDialog.setBottomGravity()
    }

    fun show() {
        payDialog.show()
    }
    
    fun dismiss() {
        payDialog.dismiss()
    }

    /**
     * Each row is visible only if its code is in the list. For example, ["wx", "alipay"] shows the
     * WeChat and Alipay rows and hides the balance and union rows, and an empty list hides all
     * four.
     */
    fun updatePayMethod(payMethod: ArrayList<String>) {
        llPayAli.visibility = if (payMethod.contains("alipay")) View.VISIBLE else View.GONE
        llPayWX.visibility = if (payMethod.contains("wx")) View.VISIBLE else View.GONE
        llPayBalance.visibility = if (payMethod.contains("account_balance")) View.VISIBLE else View.GONE
        llPayUnion.visibility = if (payMethod.contains("upacp")) View.VISIBLE else View.GONE
    }
}
