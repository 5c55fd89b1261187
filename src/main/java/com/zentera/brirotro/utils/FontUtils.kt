/*
 * Applies shared typefaces to TextViews: a medium-weight font loaded from the app's files dir for
 * bold text, and a bundled emoji font from assets. Both typefaces are cached in the object's
 * properties, so later calls reuse the first load, including a fallback. When a font can't be
 * loaded, Typeface.DEFAULT stands in.
 */
package com.zentera.brirotro.utils

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import app.storage.AppContextHolder
import java.io.File

object FontUtils {

    var boldTypeface: Typeface? = null

    fun bold(vararg textViewList: TextView) {
        if (textViewList.isEmpty()) {
            return
        }

        // Every view gets the typeface loaded with the first view's context; an empty call returns
        // before anything is loaded.
        val context = textViewList[0].context
        val boldTypeface = loadMediumTypeface(context)
        for (textView in textViewList) {
            textView.includeFontPadding = false
            textView.typeface = boldTypeface
        }
    }


    fun bold(textView: TextView) {
        textView.includeFontPadding = false
        val context = textView.context
        val boldTypeface = loadMediumTypeface(context)
        textView.typeface = boldTypeface
    }


    /**
     * bold and emoji under the names other screens call them by.
     */
    fun boldAll(vararg textViewList: TextView) = bold(*textViewList)

    fun applyEmoji(textView: TextView) = emoji(textView)

    fun emoji(textView: TextView) {
        textView.typeface = brirotroEmoji
    }

    var brirotroEmoji: Typeface? = null
        /**获取花字体 */
        get() {
            // While the field is null, each read builds a new Typeface from the asset without
            // storing it; only emoji(context, ...) assigns the field through the private setter.
            return if (field == null)
                if (Build.VERSION.SDK_INT >= 19)
                    Typeface.createFromAsset(AppContextHolder.appContext.assets, "fonts/BriroTroEmoji.ttf")
                else
                    Typeface.DEFAULT
            else field
        }
        private set

    fun emoji(context: Context, vararg args: TextView) {
        if (brirotroEmoji == null) {
            brirotroEmoji = if (Build.VERSION.SDK_INT >= 19)
                Typeface.createFromAsset(context.assets, "fonts/BriroTroEmoji.ttf")
            else
                Typeface.DEFAULT
        }

        for (textView in args) {
            textView.typeface = brirotroEmoji
        }
    }

    fun flower(): String {
        // The API 19+ character relies on the bundled BriroTroEmoji font. Older versions get a plain
        // surrogate-pair character instead.
        if (Build.VERSION.SDK_INT >= 19) {
            return "\uA640"
        }
        return "\uD83C\uDF39"
    }

    private fun loadMediumTypeface(context: Context): Typeface? {
        if (boldTypeface == null) {
            // A missing file and a createFromFile exception both yield Typeface.DEFAULT, and that
            // fallback is cached too, so a font file added later is ignored until boldTypeface is
            // set back to null.
            val file = File(context.filesDir.toString() + "//font//NotoSans_Medium.otf")
            var typeface: Typeface?
            if (!file.exists()) {
                typeface = Typeface.DEFAULT
            } else {
                try {
                    typeface = Typeface.createFromFile(file)
                } catch (e: Exception) {
                    typeface = Typeface.DEFAULT
                }
            }
            boldTypeface = typeface
        }
        return boldTypeface
    }


}
