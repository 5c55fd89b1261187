package com.zentera.brirotro.college.bean

class CollegeFilterModel(val tree: ArrayList<CollegeFilterBean> = ArrayList())
