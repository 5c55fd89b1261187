package com.zentera.brirotro.index.bean

/**
 * An offline bundle of web pages (a zip at url) that pages of a bucket load at the given version
 * instead of the network copy.
 */
class LocalH5Bean(
    val bucket: String? = null,
    val version: String? = null,
    val url: String? = null
)
