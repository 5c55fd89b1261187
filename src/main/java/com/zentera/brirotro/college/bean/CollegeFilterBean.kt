package com.zentera.brirotro.college.bean

/**
 * A node of the article category tree: the top nodes are the filter tabs, their children the
 * categories to pick. isChecked marks the picked one.
 */
class CollegeFilterBean(val id: Int = 0, val label: String = "", val children: ArrayList<CollegeFilterBean> = ArrayList(),
                        var isChecked: Boolean = false)
