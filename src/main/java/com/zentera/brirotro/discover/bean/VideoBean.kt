package com.zentera.brirotro.discover.bean

import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.zentera.brirotro.wxapi.bean.ShareBean

/**
 * desc: 测评视频流中的单个视频，type 为 1 时是广告位
 */
class VideoBean(
        val id: Long,
        val type: Int,
        val transId: String?,
        val title: String?,
        val nickName: String?,
        val headImg: String?,
        val videoUrl: String?,
        val coverUrl: String?,
        var likes: Int,
        var liked: Int,
        var followStatus: Int,
        var shareObj: ShareBean?,
        val ads: ArrayList<VideoAdBean>?) {

    // 广告位填充的穿山甲 Draw 广告
    @Transient
    var ad: TTDrawFeedAd? = null

    // 同一个视频 id 视为同一个视频
    override fun equals(other: Any?) = other is VideoBean && other.id == id

    override fun hashCode() = id.hashCode()
}
