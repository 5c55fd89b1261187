package com.zentera.brirotro.beauty.bean

/**
 * A recommended makeup course; url opens it.
 */
class MakeupCourseBean(val title: String = "", val desc: String = "", val pic: String = "", val url: String = "")
