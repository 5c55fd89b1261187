package com.zentera.brirotro.index.bean

/**
 * A picture of the "multiPics" template (two to four pictures, two to a row).
 */
class MultiPicBean(val pic: String = "") : HomeTemplateBean()
