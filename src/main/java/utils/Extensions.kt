package utils

import app.storage.DensityUtils
import app.storage.ToastUtils

/**
 * Density-independent pixels to pixels on this screen: 6f.dp.
 */
val Float.dp: Int
    get() = DensityUtils.dp2px(this)

/**
 * Shows the text as a toast.
 */
fun CharSequence?.toast() = ToastUtils.show(this)
