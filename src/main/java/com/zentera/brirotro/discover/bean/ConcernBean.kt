package com.zentera.brirotro.discover.bean

/**
 * desc: 我关注的用户
 */
class ConcernBean(
        val transId: String,
        val nickName: String?,
        val portraitUrl: String?,
        val introduction: String?)
