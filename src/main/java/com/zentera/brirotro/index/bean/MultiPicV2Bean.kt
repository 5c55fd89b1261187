package com.zentera.brirotro.index.bean

/**
 * A picture of the "multiPicsV2" template (a menu row sharing the width).
 */
class MultiPicV2Bean(val pic: String = "") : HomeTemplateBean()
