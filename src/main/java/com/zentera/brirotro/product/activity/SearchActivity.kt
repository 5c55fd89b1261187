/*
 * Search screen. The keyboard's search action records the query in a comma-separated history held
 * by CacheUtils and opens SearchResultActivity with it; tapping a history row does the same. The
 * scan icon logs an event, asks for the camera permission and opens CaptureActivity with request
 * code 10004, either at once or from onRequestPermissionsResult after a grant. A scanned result
 * becomes an app-scheme route, a WebActivity page or an error dialog.
 */
package com.zentera.brirotro.product.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import com.google.zxing.android.activity.CaptureActivity
import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.KeyboardUtils
import com.zentera.common.utils.PermissionUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.product.adapter.SearchHistoryAdapter
import com.zentera.brirotro.index.activity.DebugActivity
import com.zentera.brirotro.web.activity.WebActivity

import kotlinx.android.synthetic.main.product_ac_search.*

class SearchActivity : BaseActivity() {
    // Rationale flag read in onClick just before the camera request. If it was false then and is
    // still false after a denial, the request was refused without a rationale ever being offered,
    // and only then is the permission dialog shown.
    private var lastCameraPermissionState = false
    lateinit var adapter: SearchHistoryAdapter

    override fun layoutId() = R.layout.product_ac_search

    override fun initView() {
        ivScan.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        // The !! throws if the global config has not been loaded before this screen opens.
        etSearch.hint = GlobalConfigHolder.config()!!.searchAdText //搜索框提示语

        etSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Typing ":set" opens DebugActivity and skips both history and search.
                if (etSearch.text.toString() == ":set") {
                    startActivity(Intent(mContext, DebugActivity::class.java))
                } else {
//                    添加到本地搜索记录
                    val inputStr = CacheUtils.get("searchHistory")

                    // History dedupe: only the first 10 entries are read, and a matching entry is
                    // removed before the query is appended at the end. Example: cache "a,b,c," and
                    // query "b" gives the list [a,b,c], rewritten as "a,c,", then "a,c,b," after
                    // the append.
                    if (!TextUtils.isEmpty(inputStr)) {
                        // Each entry is stored with a trailing comma, so the trailing comma is
                        // trimmed before splitting to avoid an empty last item.
                        val inputHistory = inputStr.trim(',').split(',')
                        val mutableList = ArrayList<String>()
                        for (i in 0..Math.min(9, inputHistory.lastIndex))
                            mutableList.add(inputHistory[i])
                        if (mutableList.contains(etSearch.text.toString())) {
                            mutableList.remove(etSearch.text.toString())
                            // The cache is rewritten only when a match is found; otherwise entries
                            // past the tenth stay untouched.
                            CacheUtils.put("searchHistory", mutableList.joinToString(",", postfix = ","))
                        }
                    }
                    val searchHistoryText = etSearch.text.trim()
                    // Blank or whitespace-only queries are never added to history.
                    if (!TextUtils.isEmpty(searchHistoryText))
                        CacheUtils.append("searchHistory", "$searchHistoryText,")

                    val searchRetIntent = Intent(mContext, SearchResultActivity::class.java)
                    searchRetIntent.putExtra("SOURCE", intent.getStringExtra("SOURCE"))
                    // With an empty box and a hint showing, the search uses searchActualText
                    // rather than the displayed hint; that value comes through a safe call and may
                    // be null.
                    if (TextUtils.isEmpty(etSearch.text.toString()) && !TextUtils.isEmpty(etSearch.hint)) {
                        searchRetIntent.putExtra("searchKey", GlobalConfigHolder.config()?.searchActualText)
                    } else {
                        searchRetIntent.putExtra("searchKey", etSearch.text.toString())
                    }
                    startActivity(searchRetIntent)
                }
            }
            // Returning true consumes every editor action, not only the search action.
            true
        }
    }

    override fun initData() {
        adapter = SearchHistoryAdapter()
        recyHistory.layoutManager = LinearLayoutManager(mContext)
        recyHistory.adapter = adapter

//        点击搜索历史结果
        adapter.setOnHistoryItemClickListener { history ->
            val searchRetIntent = Intent(mContext, SearchResultActivity::class.java)
            searchRetIntent.putExtra("SOURCE", intent.getStringExtra("SOURCE"))
            searchRetIntent.putExtra("searchKey", history)
            etSearch.setText(history)
            // Puts the cursor after the filled-in history text.
            etSearch.setSelection(etSearch.text.length)
            startActivity(searchRetIntent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the history on each resume so entries appended before leaving for the results
        // screen appear on return.
        adapter.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10004 -> {
                    // When the result is RESULT_OK, data is assumed non-null.
                    val qr = data!!.getStringExtra("QRCode")
                    if (qr != null) {
                        val uri = Uri.parse(qr)
                        // An app-scheme link is routed only if the raw string contains
                        // "zentera.com" somewhere.
                        if (uri.scheme == "brirotro" && qr.contains("zentera.com")) {
                            SchemeRouter.route(mContext, uri)
                        } else if (isZenteraWebUri(uri)) {
                            WebActivity.startWebActivity(mContext, qr)
                        } else {
                            AppDialog(mContext).setMsg(R.string.qr_code_error)
                                .setPositiveBtn(R.string.know) {}
                                .create3()
                                .show()
                        }
                    }
                }
            }
        }
    }

    private fun isZenteraWebUri(uri: Uri): Boolean {
        val scheme = uri.scheme ?: return false
        if (!scheme.equals("http", true) && !scheme.equals("https", true)) return false
        val host = uri.host ?: return false
        return host.equals("zentera.com", true) || host.endsWith(".zentera.com", true)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty array means the request was interrupted; the requestCode itself is not checked.
        if (grantResults.isEmpty()) return
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(Intent(mContext, CaptureActivity::class.java), 10004)
        } else {
            if (!lastCameraPermissionState && !ActivityCompat.shouldShowRequestPermissionRationale(
                    mContext,
                    Manifest.permission.CAMERA
                )
            )
                AppDialog(mContext).setMsg(R.string.permission_camera)
                    .setPositiveBtn(R.string.ok) {}
                    .create3()
                    .show()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivScan -> {
                EABuilder(mContext).addName("click_scan").submit()

                //尝试检测是否拒绝过授权
                lastCameraPermissionState = ActivityCompat.shouldShowRequestPermissionRationale(
                    mContext,
                    Manifest.permission.CAMERA
                )

                // If this returns true, the scanner opens immediately; otherwise
                // onRequestPermissionsResult opens it after a grant.
                if (PermissionUtils.checkAndRequest(mContext, Manifest.permission.CAMERA, 1000)) {
                    startActivityForResult(Intent(mContext, CaptureActivity::class.java), 10004)
                }
            }
            R.id.tvCancel -> {
                onBackPressed()
            }
        }
    }

    // Also reached from the cancel button. It hides the keyboard, turns off the exit animation and
    // finishes the screen.
    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtils.hideKeyboard(mContext)
        overridePendingTransition(0, 0)
        finish()
    }
}
