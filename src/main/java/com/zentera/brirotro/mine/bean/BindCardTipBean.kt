package com.zentera.brirotro.mine.bean

/**
 * 绑卡提示: the same content (name, inputTips, tips) that BankTipBean holds.
 */
typealias BindCardTipBean = BankTipBean
