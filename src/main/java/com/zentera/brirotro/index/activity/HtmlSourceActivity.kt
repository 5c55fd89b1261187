/*
 * Displays the string from the "htmlSource" intent extra as plain text in a scrollable TextView.
 */
package com.zentera.brirotro.index.activity

import android.text.method.ScrollingMovementMethod
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import kotlinx.android.synthetic.main.index_html_source_ac.*

class HtmlSourceActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.index_html_source_ac

    override fun initData() {

    }

    override fun initView() {
        // This lets the TextView scroll its own long content.
        tvHtmlSource.movementMethod = ScrollingMovementMethod.getInstance()
        tvHtmlSource.text = intent.getStringExtra("htmlSource")
    }
}
