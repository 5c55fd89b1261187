/*
 * Parcelable dialog data fetched over the network, with a key derived from its fields.
 */
package com.zentera.brirotro.index.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

import util.MD5Utils

/**
 * 网络拉取的弹窗
 */
@Parcelize
class NetDialogBean(val pic: String?, val type: Int, val url: String, val showTimesType: Int) : Parcelable {
    fun toMD5(): String {
        // The fields are joined without separators, and a null pic becomes the literal text null.
        return MD5Utils.encode("$type$url$pic")
    }
}
