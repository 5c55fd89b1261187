package com.zentera.brirotro.show.bean

/**
 * desc: 晒单成功弹窗中的一行内容
 */
class ShowSuccessContentBean(
        val title: String?,
        val subTitle: String?)
