package com.zentera.brirotro.index.bean

/**
 * The "singlePic" template: one picture.
 */
class SinglePicBean(
        val pic: String = "",
        val titleLeft: String = "",
        val titleRight: String = ""
) : HomeTemplateBean()
