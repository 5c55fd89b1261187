package com.zentera.brirotro.product.bean

class FlowerProductBean(val idString: String, val title: String?, val pic: String?, val price: String, val outOfStockStatus: Int)
