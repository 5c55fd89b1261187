package com.zentera.brirotro.discover.bean

/**
 * desc: 视频上挂载的商品/广告信息
 */
class VideoAdBean(
        val videoId: Long?,
        val type: Int,
        val title: String?,
        val content: String?,
        val pic: String?,
        val buttonText: String?,
        val url: String?)
