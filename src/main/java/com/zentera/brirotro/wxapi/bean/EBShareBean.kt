/*
 * Event holder carrying only a share success flag as an Int.
 */
package com.zentera.brirotro.wxapi.bean

class EBShareBean(val success: Int)
