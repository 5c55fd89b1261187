package com.zentera.brirotro.discover.bean

/**
 * 发现页面单个视频数据
 */
class EvaluateImageBean(
        val id: Long,
        val headImg: String,
        val title: String,
        val nickName: String,
        var likes: Int,
        val coverUrl: String,
        /**
         * 是否喜欢了该文章，如果不喜欢改为0
         */
        var isLiked: Int)
