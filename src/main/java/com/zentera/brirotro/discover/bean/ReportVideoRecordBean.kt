/*
 * Report payload pairing a type code with ids joined in one string.
 */
package com.zentera.brirotro.discover.bean

class ReportVideoRecordBean(val type: Int, val ids: String)
