package com.zentera.brirotro.mine.bean

/**
 * 消息列表 (notifications); serverTimestamp is in seconds.
 */
class MsgListBean(val serverTimestamp: Long = 0L, val notifications: ArrayList<MsgBean> = ArrayList())
