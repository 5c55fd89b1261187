package com.zentera.brirotro.discover.bean

/**
 * 视频观看奖励配置
 */
class VideoConfigBean(
        val isCountViewed: Int = 0, // 看过的视频是否再次计分：0：不计，1：计
        val startOffset: Int = 5, // 视频播放多少秒后开始计分，单位：秒
        val percentPerSecond: Float = 0.667f, // 每秒增加的分数，单位：百分制
        val maxPercentPerVideo: Int = 40) // 每个视频最多能够获得的分数，单位：百分制
