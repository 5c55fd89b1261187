/*
 * Shows a product list for one brand. The route requires the filters and brandName extras. The
 * activity titles itself with brandName and hosts a ProductFragment that receives the decoded
 * filters.
 */
package com.zentera.brirotro.product.activity

import android.os.Bundle

import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.product.fragment.ProductFragment
import com.brirotro.router.Route
import com.brirotro.router.RouteParam

import kotlinx.android.synthetic.main.product_brand_ac.*

import java.net.URLDecoder

@Route(path = "/product/brandProduct",
        params = [
            RouteParam(name = "filters", required = true),
            RouteParam(name = "brandName", required = true)

        ])
class BrandProductActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.product_brand_ac

    override fun initData() {
        val filters = intent.getStringExtra("filters")
        val brandName = intent.getStringExtra("brandName")
        tvTitle.text = brandName
        val fragment = ProductFragment()
        fragment.arguments = Bundle()
        // The filters string is URL-decoded before the fragment reads it under the same key, so
        // "a%20b" arrives as "a b".
        fragment.arguments?.putString("filters", URLDecoder.decode(filters))
        // The fragment is added into frameContent without a back-stack entry.
        supportFragmentManager.beginTransaction().add(R.id.frameContent, fragment).commit()
    }

    override fun initView() {
    }
}
