package com.zentera.brirotro.mine.bean

/**
 * 电子账户身份证填写成功事件
 */
class EBIDCardSuccess
