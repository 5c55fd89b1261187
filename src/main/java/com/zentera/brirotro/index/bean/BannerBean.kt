/*
 * Home-template banner entry with a display type, content string and video cover.
 */
package com.zentera.brirotro.index.bean

class BannerBean(
        val displayType: String,
        val displayContent: String,
        val vidCover: String
) : HomeTemplateBean()
