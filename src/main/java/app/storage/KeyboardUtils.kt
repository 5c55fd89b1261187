/*
 * Hides the soft keyboard of the window holding the given view, passing that view's window token
 * to the system input method service.
 */
package app.storage

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardUtils {
    companion object {
        fun hide(view: View) {
            val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
