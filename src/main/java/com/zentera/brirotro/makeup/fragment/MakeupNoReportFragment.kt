package com.zentera.brirotro.makeup.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseFragment
import com.zentera.common.utils.SchemeRouter
import kotlinx.android.synthetic.main.makeup_no_report_frag.*

/**
 * The makeup tab without a report: a prompt to take a skin-analysis selfie. The analysis
 * (/skinAnalysis) is told it was opened from the makeup tab, so it uses the makeup camera and
 * comes back to this tab with a report.
 */
class MakeupNoReportFragment : BaseFragment() {
    override fun layoutId(): Int = R.layout.makeup_no_report_frag

    override fun initView() {
        btnTakeReport.setOnClickListener(this)
    }

    /** The prompt shows no server data, so there is nothing to load again. */
    fun refresh() {
    }

    override fun onClick(v: View?) {
        if (v == btnTakeReport) {
            val extras = Intent().putExtra(Intent.EXTRA_REFERRER, MakeupFragment::class.java.simpleName)
            SchemeRouter.open(mContext, extras, Uri.parse(SKIN_ANALYSIS))
        }
    }

    companion object {
        private const val SKIN_ANALYSIS = "brirotro://trytryapp.zentera.com/skinAnalysis"
    }
}
