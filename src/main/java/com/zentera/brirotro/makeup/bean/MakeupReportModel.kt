package com.zentera.brirotro.makeup.bean

/**
 * The makeup plan of a user with a skin report: its items and the link of the learn button.
 */
class MakeupReportModel(val solutions: ArrayList<SolutionBean> = ArrayList(), val navUrl: String = "")
