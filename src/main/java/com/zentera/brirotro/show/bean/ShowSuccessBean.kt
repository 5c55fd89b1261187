package com.zentera.brirotro.show.bean

/**
 * desc: 晒单成功后的弹窗与分享数据
 */
class ShowSuccessBean(
        val orderShowId: String,
        val isShowAlert: Int,
        val alertType: Int,
        val alertTitle: String?,
        val alertButtonText: String?,
        val alertContent: ArrayList<ShowSuccessContentBean>,
        val title: String?,
        val desc: String?,
        val h5Url: String?,
        val iconUrl: String?)
