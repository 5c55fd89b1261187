package com.zentera.brirotro.college.bean

class CollegeListModel(val rows: ArrayList<CollegeBean> = ArrayList())
