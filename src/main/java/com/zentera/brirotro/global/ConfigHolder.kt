package com.zentera.brirotro.global

import com.zentera.brirotro.index.bean.ConfigBean

/**
 * The server's settings under the name some screens use (see GlobalConfigHolder).
 */
object ConfigHolder {
    @JvmStatic
    fun getConfig(): ConfigBean? = GlobalConfigHolder.getConfig()
}
