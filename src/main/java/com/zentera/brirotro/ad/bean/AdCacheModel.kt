package com.zentera.brirotro.ad.bean

/**
 * The ad pictures to preload (GET ads/cache).
 */
class AdCacheModel(val list: List<AdCacheInfo> = ArrayList()) {
    class AdCacheInfo(val imgUrl: String? = null)
}
