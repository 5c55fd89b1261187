package com.zentera.brirotro.bag.bean

import com.zentera.common.view.MenuGridBean
import com.zentera.common.view.MenuLinkBean

/**
 * The rentals centre page: the fund entries of its head row and the menu lines below the orders.
 */
class LuxuryCenterModel(val funds: ArrayList<MenuLinkBean>, val lines: ArrayList<MenuGridBean>)
