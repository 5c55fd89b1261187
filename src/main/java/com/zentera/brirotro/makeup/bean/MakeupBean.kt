package com.zentera.brirotro.makeup.bean

/**
 * A makeup product in the list; skuId opens its detail.
 */
class MakeupBean(val skuId: String = "", val name: String = "", val pic: String = "")
