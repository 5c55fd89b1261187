package com.zentera.brirotro.index.bean

import java.io.Serializable

/**
 * An ad shown in a dialog: its picture and link, the ids it is reported under, and the addresses
 * told of its impression and of a tap.
 */
class SSPAdBean(
        val adId: String? = null,
        val adKey: String? = null,
        val adPartner: String? = null,
        val imgUrl: String? = null,
        val clickUrl: String? = null,
        val impression: List<String>? = null,
        val monitor: List<String>? = null
) : Serializable
