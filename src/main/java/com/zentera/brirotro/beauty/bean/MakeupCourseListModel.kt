package com.zentera.brirotro.beauty.bean

class MakeupCourseListModel(val list: ArrayList<MakeupCourseBean> = ArrayList())
