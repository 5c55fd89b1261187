package density

import app.storage.DensityUtils

/**
 * Density-independent pixels to pixels on this screen: 16f.dpToPx().
 */
fun Float.dpToPx(): Int = DensityUtils.dp2px(this)
