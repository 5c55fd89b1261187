/*
 * Shows the refund entries for one refund id and can open a web page from the title bar. start()
 * puts the id in the intent, initData reads it back and asks RefundDetailPresenter for the
 * entries, and the success callback fills the list. The title-bar button is wired only when the
 * global config has a pledgeRefundDirectUrl, and clicking it opens that URL in WebActivity.
 */
package com.zentera.brirotro.mine.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.zentera.common.view.DividerDecoration
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import ad.RefundAdapter
import com.zentera.brirotro.mine.bean.RefundBean
import app.mine.presenter.RefundDetailPresenter
import mine.view.IRefundDetailView
import com.zentera.brirotro.web.activity.WebActivity
import kotlinx.android.synthetic.main.mine_refund_detail_ac.*

class RefundDetailActivity : BaseActivity(), IRefundDetailView {

    lateinit var refundId: String

    override fun layoutId(): Int = R.layout.mine_refund_detail_ac

    override fun initTitle(): Int = R.string.detail

    override fun initView() {
        // Without a non-empty URL in the config, tvTitleRight gets no text and no click listener
        // here.
        if (!TextUtils.isEmpty(GlobalConfigHolder.getConfig()?.pledgeRefundDirectUrl)) {
            tvTitleRight.text = getString(R.string.money_whereabouts)
            tvTitleRight.setOnClickListener(this)
        }

    }

    override fun initData() {
        // Expects the activity to be opened through start(), which puts this extra in the intent.
        refundId = intent.getStringExtra("refundId")

        val presenter = RefundDetailPresenter(mContext, this)
        presenter.getRefundDetail(refundId)
    }

    companion object {
        /**
         * Opens the detail screen for one refund by passing its id as the "refundId" string extra.
         */
        fun start(context: Context, refundId: String) {
            val intent = Intent(context, RefundDetailActivity::class.java)
            intent.putExtra("refundId", refundId)
            context.startActivity(intent)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvTitleRight -> {
                val pledgeRefundDirectUrl = GlobalConfigHolder.getConfig()?.pledgeRefundDirectUrl
                // The !! depends on the URL having been non-empty when initView attached this
                // listener.
                WebActivity.startWebActivity(mContext, pledgeRefundDirectUrl!!)
            }
        }
    }

    override fun success(refundList: ArrayList<RefundBean>) {
        // The layout manager, divider and adapter are set up only when results arrive, and the
        // whole refundList is handed to a new RefundAdapter in one call.
        recyRefund.layoutManager = LinearLayoutManager(mContext)
        recyRefund.addItemDecoration(DividerDecoration(1, resources.getDrawable(R.drawable.divider_gray_10)))
        val refundAdapter = RefundAdapter()
        recyRefund.adapter = refundAdapter
        refundAdapter.setData(refundList)
    }

}
