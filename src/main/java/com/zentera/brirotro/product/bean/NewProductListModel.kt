package com.zentera.brirotro.product.bean

class NewProductListModel(val productList: ArrayList<NewProductBean>)
