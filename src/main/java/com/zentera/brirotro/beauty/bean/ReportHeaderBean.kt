package com.zentera.brirotro.beauty.bean

/**
 * The head of a skin report: skin type, colour and age, the improvement text and the problems found.
 * gender 1 is a man.
 */
class ReportHeaderBean(val lastCheckDate: String = "", val fuzhi: String = "", val fuse: String = "",
                       val fuling: String = "", val improvement: String = "", val gender: Int = 0,
                       val problems: ArrayList<ProblemBean>? = null, val fullReportLink: String = "")
