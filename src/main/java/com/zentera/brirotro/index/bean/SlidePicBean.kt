package com.zentera.brirotro.index.bean

/**
 * A picture of the "slidePics" template (a row scrolled sideways).
 */
class SlidePicBean(val pic: String = "") : HomeTemplateBean()
