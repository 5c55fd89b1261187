package com.zentera.brirotro.college.bean

/**
 * A college article; url opens it.
 */
class CollegeBean(val id: Int = 0, val title: String = "", val pic: String = "", val url: String = "")
