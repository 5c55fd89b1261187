package com.zentera.brirotro.discover.bean

/**
 * desc: 视频喜欢状态变化，isLike 1 喜欢，0 取消喜欢
 */
class EBLikeBean(
        val videoId: Long,
        val isLike: Int)
