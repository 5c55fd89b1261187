package com.zentera.brirotro.order.bean

/**
 * The rental period an order would have: the day it should arrive and the day it is due back.
 */
class CalendarPreviewBean(val receiveDate: String, val returnDate: String)
