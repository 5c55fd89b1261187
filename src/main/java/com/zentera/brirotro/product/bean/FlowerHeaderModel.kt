package com.zentera.brirotro.product.bean

/**
 * Head of the flower product list: a recommended product with its button, and the rule link.
 */
class FlowerHeaderModel(val title: String?, val desc: String?, val ruleRedirectScheme: String?, val recProduct: RecProduct) {

    class RecProduct(val pic: String?, val title: String?, val desc: String?, val btn: Btn)

    class Btn(val redirectScheme: String?)
}
