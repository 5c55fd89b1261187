package com.zentera.brirotro.beauty.bean

/**
 * The skin report overview of GET beautify/list_v2: its head and the skin-care programmes.
 */
class SkinReportOverviewModel(val header: ReportHeaderBean = ReportHeaderBean(), val programs: ArrayList<ProgramBean> = ArrayList())
