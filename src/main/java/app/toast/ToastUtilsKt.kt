/*
 * Shows an Android toast from either a text or a string resource, then returns the shown toast so
 * the caller can keep or cancel it.
 */
package app.toast

import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast

fun showToast(context: Context,text: CharSequence,duration:Int = Toast.LENGTH_SHORT): Toast{
    return Toast.makeText(context, text, duration).apply {
        show()
    }
}

fun showToastRes(context: Context,@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT): Toast{
    return Toast.makeText(context, resId, duration).apply {
        show()
    }
}
