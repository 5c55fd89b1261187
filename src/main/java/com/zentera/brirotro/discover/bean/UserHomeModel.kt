package com.zentera.brirotro.discover.bean

/**
 * desc: 用户主页资料和他发布的视频
 */
class UserHomeModel(
        val nickName: String?,
        val portraitUrl: String,
        val bgImg: String?,
        val age: String?,
        // 0 女，1 男
        val gender: Int,
        val district: String,
        val introduction: String?,
        val checkFollowed: Boolean,
        val followBtnText: String?,
        val items: ArrayList<VideoSimpleBean>?)
