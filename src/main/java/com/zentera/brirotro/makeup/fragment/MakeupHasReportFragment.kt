package com.zentera.brirotro.makeup.fragment

import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseFragment
import com.zentera.brirotro.makeup.bean.MakeupReportModel
import kotlinx.android.synthetic.main.makeup_has_report_frag.*
import makeup.view.IMakeupReportView
import makeup.view.MakeupReportPresenter
import android.view.View
import app.storage.ToastUtils

/**
 * The makeup tab with a report: the makeup plan of the user's last skin analysis
 * (learn_makeup/whole_page). When the server has no report, the tab turns to the no-report page.
 */
class MakeupHasReportFragment : BaseFragment(), IMakeupReportView {
    private var report: MakeupReportModel? = null

    override fun layoutId(): Int = R.layout.makeup_has_report_frag

    override fun initView() {
    }

    override fun initDataLazy() {
        refresh()
    }

    /** Whether a report has been shown. */
    fun isDataReady(): Boolean = report != null

    fun refresh() {
        MakeupReportPresenter(mContext, this).getMakeupReport(false)
    }

    override fun getMakeupReport(makeupReportBean: MakeupReportModel) {
        report = makeupReportBean
        makeupPlan.setSolutionList(makeupReportBean.solutions)
        makeupPlan.setNavUrl(makeupReportBean.navUrl)
    }

    override fun noReport() {
        (parentFragment as? MakeupFragment)?.changeNoReport()
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(mContext, msg)
    }

    override fun onClick(v: View?) {
    }
}
