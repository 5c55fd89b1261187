package com.zentera.brirotro.product.bean

class FlowerProductListModel(val products: ArrayList<FlowerProductBean>)
