/*
 * Pairs a followed user's page id with a follow status.
 */
package com.zentera.brirotro.discover.bean

class EBConcernBean( // 关注用户的主页id
        val transId: String,
        val followStatus: Int)
