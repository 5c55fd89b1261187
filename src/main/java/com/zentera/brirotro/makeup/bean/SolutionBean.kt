package com.zentera.brirotro.makeup.bean

/**
 * One makeup plan item; with a reportTitle it also shows the skin problems and a link to the full
 * report.
 */
class SolutionBean(val title: String = "", val desc: String = "", val reportTitle: String = "",
                   val problems: String = "", val fullReportLink: String = "")
