package com.zentera.brirotro.index.bean

/**
 * The "singleVid" template: a video and its cover picture.
 */
class SingleVideoBean(
        val cover: String = "",
        val vid: String = ""
)
