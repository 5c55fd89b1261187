/*
 * Shows licence information for a product as a key/value table. `initData` reads the `productId`
 * extra and asks `MakeupLicensePresenter` to load it. The list arrives in `getLicenseSuccess`, and
 * `dataError` reports failures with a toast.
 */
package com.zentera.brirotro.makeup.activity

import android.view.View
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.makeup.bean.KVBean
import kotlinx.android.synthetic.main.makeup_license_ac.*
import makeup.view.IMakeupLicenseView
import makeup.view.MakeupLicensePresenter
import app.storage.ToastUtils

class LicenseInfoActivity : BaseActivity(), IMakeupLicenseView {

    override fun layoutId(): Int {
        return R.layout.makeup_license_ac
    }

    override fun initTitle(): Int {
        return R.string.license_info
    }

    override fun initView() {

    }

    override fun initData() {
        val presenter = MakeupLicensePresenter(mContext, this)
        // This extra is read by name from the intent; no route declares it in this class.
        val productId = intent.getStringExtra("productId")
        presenter.getPresenter(true, productId)
    }

    override fun getLicenseSuccess(infos: ArrayList<KVBean>) {
        // The table becomes visible only when data arrives, so a failed load leaves it in its
        // layout state.
        tableLicense.visibility = View.VISIBLE
        tableLicense.setData(infos)
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
    }
}
