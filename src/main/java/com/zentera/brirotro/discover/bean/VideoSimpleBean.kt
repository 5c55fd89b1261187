package com.zentera.brirotro.discover.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.zentera.brirotro.wxapi.bean.ShareBean

/**
 * desc: 视频列表（喜欢、我的上传、用户主页）中的单个视频
 */
class VideoSimpleBean(
        val id: Long,
        val transId: String?,
        val title: String?,
        val nickName: String?,
        val headImg: String,
        val videoUrl: String,
        val coverUrl: String?,
        val cover: String?,
        var likes: Int,
        // 是否喜欢了该视频，1 喜欢，0 不喜欢
        var isLiked: Int,
        // 关注状态，0 已关注，2 未关注
        var followStatus: Int,
        val shareObj: ShareBean?) : Parcelable {

    // the same state as isLiked, whose setter already has the JVM name setLiked
    var liked: Int
        @JvmName("getLikedState") get() = isLiked
        @JvmName("setLikedState") set(value) {
            isLiked = value
        }

    // 整个对象以 JSON 写入 Parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VideoSimpleBean> {
        override fun createFromParcel(parcel: Parcel): VideoSimpleBean = Gson().fromJson(parcel.readString(), VideoSimpleBean::class.java)

        override fun newArray(size: Int): Array<VideoSimpleBean?> = arrayOfNulls(size)
    }
}
