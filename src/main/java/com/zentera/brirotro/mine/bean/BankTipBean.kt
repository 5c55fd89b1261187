package com.zentera.brirotro.mine.bean

/**
 * 卡片及提示内容的实例配置类
 * */
data class BankTipBean(val inputTips:String, val name:String, val tips:String)
