package com.zentera.brirotro.show.bean

/**
 * desc: 是否显示大图
 */
class EBShowBigImage(
    val success: Boolean
)
