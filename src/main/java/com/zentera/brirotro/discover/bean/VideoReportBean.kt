package com.zentera.brirotro.discover.bean

/**
 * desc: 单个视频的观看记录，离开视频时上报
 */
class VideoReportBean {
    // -1 表示没有待上报的视频
    var videoId: Long = -1L
    var enterTime: Long = 0
    var exitTime: Long = 0
    // 播放时长
    var playDuration: Int = 0
    // 播放遍数
    var playCycle: Int = 0
    // 离开方式
    var stopActionType: Int = 0
}
