/*
 * Shows, hides and detects the soft keyboard for an Activity through InputMethodManager.
 * show(context) checks isShow first, because toggling while the keyboard is up would hide it.
 * isShow judges visibility by how far the visible window frame falls short of the decor view's
 * height.
 */
package com.zentera.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.storage.ScreenUtils

class KeyboardUtils {

    companion object {
        fun hide(context: Activity) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hiding uses the decor view's window token, so the caller does not need to pass the
            // focused view.
            inputMethodManager.hideSoftInputFromWindow(context.window.decorView.windowToken, 0)
        }

        fun hideKeyboard(context: Activity) = hide(context)

        fun showKeyboard(context: Activity) = show(context)

        fun isKeyboardShown(context: Activity) = isShow(context)

        fun show(context: Activity, editText: EditText) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
            inputMethodManager.showSoftInputFromInputMethod(editText.windowToken, 0)
        }

        fun show(context: Activity) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // This logs whether the input method is active, at error level.
            GoldenLogger.error(inputMethodManager.isActive.toString())
            // toggleSoftInput hides the keyboard when it is already showing, so it is only
            // called while the keyboard is hidden.
            if (!isShow(context)) {
                inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED)
            }
        }

        fun isShow(context: Activity): Boolean {
            //获取当屏幕内容的高度
            val screenHeight = context.window.decorView.height
            //获取View可见区域的bottom
            val rect = Rect()
            // Example: a decor height of 2000, a visible bottom of 1200 and a navigation bar of
            // 100 give 700 > 0, so the keyboard counts as shown. Without the keyboard the bottom
            // is 1900 and the result is 0. Before layout the height is 0, so the method returns
            // false.
            context.window.decorView.getWindowVisibleDisplayFrame(rect)
            //若满足此等式，则可认为当前View被键盘遮挡了一部分，因此可以断定键盘显示了出来
            return screenHeight - rect.bottom - ScreenUtils.getNavigationBarHeight(context) > 0
        }
    }
}
