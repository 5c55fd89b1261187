/*
 * Shows one of two child fragments in frameContent. The report page is shown when the user is
 * logged in and the stored "makeupHasReport" flag is true; otherwise the no-report page is shown.
 * initData makes this choice and is rerun from initDataOnResume, so the page is picked again on
 * every resume. changeNoReport clears the flag and swaps to the no-report page. Both children are
 * created once with this fragment and reused across every replace.
 */
package com.zentera.brirotro.makeup.fragment

import android.view.View
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseFragment
import com.zentera.brirotro.utils.UserUtils

/**整体
 */
class MakeupFragment : BaseFragment() {

    private val makeupHasReportFragment = MakeupHasReportFragment()

    private val makeupNoReportFragment = MakeupNoReportFragment()

    override fun layoutId(): Int {
        return R.layout.makeup_frag
    }

    override fun initView() {
    }

    override fun initData() {
        super.initData()
        if (UserUtils.isLogin() && SPUtils.getBoolean2("makeupHasReport", false)) {
            childFragmentManager.beginTransaction().replace(R.id.frameContent, makeupHasReportFragment).commit()
            // A replace is committed asynchronously, so refresh is called only when the child
            // already holds data, as on a later resume.
            if (makeupHasReportFragment.isDataReady()) {
                makeupHasReportFragment.refresh()
            }
        } else {
            childFragmentManager.beginTransaction().replace(R.id.frameContent, makeupNoReportFragment).commit()
            if (makeupHasReportFragment.isDataReady()) {
                makeupNoReportFragment.refresh()
            }
        }

    }

    /** Home keeps the tab alive: shown again (back from the analysis, say), it picks its page anew. */
    override fun initDataOnResume() {
        initData()
    }

    override fun onClick(v: View?) {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    fun changeNoReport() {
        // The flag is cleared before swapping, so a following initData, including one on resume,
        // keeps the no-report page.
        SPUtils.putBoolean("makeupHasReport", false)
        childFragmentManager.beginTransaction().replace(R.id.frameContent, makeupNoReportFragment).commit()
    }
}
