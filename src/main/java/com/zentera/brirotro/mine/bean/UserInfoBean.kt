package com.zentera.brirotro.mine.bean

import com.zentera.brirotro.push.PushBean
import com.zentera.common.view.MenuGridBean
import com.zentera.common.view.MenuLinkBean

/**
 * 我的信息 (accounts/me_v2), also kept as JSON under "userInfo". Flags are 0/1 ints as the server
 * sends them; id 0 means no user. The "My" page is built from grids, orderEntries, funds, ads and
 * lines (a line with a null title is a spacer).
 */
class UserInfoBean {
    var id: Int = 0
    var name: String = ""
    var nickname: String? = null
    var mobile: String? = null
    var realMobile: String? = null
    var portraitUrl: String = ""
    var idCardNo: String? = null
    /** the public id of my creator page (the videos area compares authors with it) */
    var transId: String? = null
    var introduction: String? = null
    var birthday: String? = null
    var district: String? = null
    /** 1 male, 0 female, anything else unset */
    var gender: Int = -1
    var canModifyNickname: Int = 0
    var hasAssociatedWechat: Int = 0
    var isSetPassword: Int = 0
    /** real-person verification done */
    var rpauth: Int = 0
    val isRpauth: Int
        get() = rpauth
    var freeDepositAmountStatus: Int = 0
    var freeDepositRankStatus: Int = 0
    var inviteEntryText: String? = null
    var grids: ArrayList<MenuGridBean>? = null
    var orderEntries: ArrayList<MenuGridBean>? = null
    var funds: ArrayList<MenuLinkBean>? = null
    var ads: ArrayList<Ad> = ArrayList()
    var lines: ArrayList<Line>? = null

    class Ad(val title: String = "", val pic: String = "", val url: String = "", val type: Int = 0, val param: String = "") {
        fun toPushBean(): PushBean {
            val bean = PushBean()
            bean.url = url
            bean.type = type
            bean.param = param
            return bean
        }
    }

    /**
     * One menu row. A badge shows while modifiedTime is newer than the time stored under the title;
     * rightTag replaces it, rightTagPlain is the grey text on the right.
     */
    class Line(
            val title: String? = null,
            val rightTag: String? = null,
            val rightTagPlain: String? = null,
            val modifiedTime: Long = 0L,
            val redPointNumber: Int = 0,
            val clickRemoveRedPoint: Int = 0,
            val target: String? = null
    )
}
