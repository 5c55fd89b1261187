package com.zentera.brirotro.mine.activity

import android.support.v7.widget.LinearLayoutManager
import ad.FreePledgeRankAdapter
import app.mine.presenter.FreePledgeRankPresenter
import app.mine.presenter.RankStatusPresenter
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.mine.bean.FreePledgeRankBean
import com.zentera.brirotro.mine.view.IFreePledgeRankView
import kotlinx.android.synthetic.main.mine_free_pledge_rank_ac.*
import mine.view.IRankStatusView

/**
 * 免押金额度排行: my rank among my contacts, the ranking, and a way to leave it (rank status 0).
 */
class FreePledgeRankActivity : BaseActivity(), IFreePledgeRankView, IRankStatusView {

    private val adapter = FreePledgeRankAdapter()

    override fun layoutId(): Int = R.layout.mine_free_pledge_rank_ac

    override fun initTitle(): Int = R.string.free_pledge_rank

    override fun initView() {
        setPageName("/profile/freeDepositRank")
        recyRank.layoutManager = LinearLayoutManager(mContext)
        recyRank.adapter = adapter
        adapter.closeRankListener = { RankStatusPresenter(mContext, this).setRankStatus(true, 0) }
    }

    override fun initData() {
        FreePledgeRankPresenter(mContext, this).getFreePledgeRank(true, 0)
    }

    override fun getRankSuccess(freePledgeRankBean: FreePledgeRankBean) {
        adapter.freePledgeRankBean = freePledgeRankBean
        adapter.notifyDataSetChanged()
    }

    override fun setRankStatusSuccess() {
        finish()
    }
}
