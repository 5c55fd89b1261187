package com.zentera.brirotro.mine.bean

/**
 * 电子账户绑定银行卡成功事件
 */
class EBBindCardSuccess
