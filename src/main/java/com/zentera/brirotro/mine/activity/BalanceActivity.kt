/*
 * Shows the user's balance and paged bill history in a pull-to-refresh list, and opens the bank
 * card list for a withdrawal. BalanceActivity creates BalancePresenter in initData and asks it for
 * page currentPage. The presenter answers through getBillListSuccess or dataError. currentPage is
 * the shared cursor: refresh, reload and an OK result from the withdrawal screen reset it to 0,
 * and each successful response advances it by one.
 */
package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import app.storage.ToastUtils
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BasePageStateActivity
import ad.BillListAdapter
import com.zentera.brirotro.mine.bean.BillListBean
import app.mine.presenter.BalancePresenter
import mine.view.IBalanceView
import kotlinx.android.synthetic.main.mine_ac_balance.*
import com.brirotro.router.Route

@Route(path = "/profile/balance")
class BalanceActivity : BasePageStateActivity(), IBalanceView {

    /**
     * The page to request next. When it is 0, the next response replaces the list instead of
     * appending to it.
     */
    private var currentPage : Int = 0
    private lateinit var  balancePresenter : BalancePresenter
    private lateinit var adapter: BillListAdapter
    /**
     * Filled by getBillListSuccess and passed as the "tip" extra when withdraw is clicked.
     */
    private lateinit var withdrawTip : String

    override fun setContent(): View {
        return getRecyclerView()
    }

    override fun initView() {
        super.initView()
        setPageName("/profile/balance")
        adapter = BillListAdapter()
        recyBalance.setAdapter(adapter)
        recyBalance.setLayoutManager(LinearLayoutManager(mContext))
        recyBalance.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onRefresh() {
                currentPage = 0
                balancePresenter.getBillList(false, currentPage)
            }

            override fun onLoadMore() {
                // Uses currentPage as already advanced by the last success. With currentPage at 2,
                // pages 0 and 1 stay and page 2 is appended.
                balancePresenter.getBillList(false, currentPage)
            }
        })
        // Request code 10330 is matched in onActivityResult to reload the list after this screen
        // returns.
        adapter.onWithdrawClick = {
            EABuilder(mContext)
                    .addName("click_withdraw")
                    .submit()
            val intent = Intent(mContext, BankCardListActivity::class.java)
            intent.putExtra("SOURCE", 1001)
            intent.putExtra("tip", withdrawTip)
            startActivityForResult(intent, 10330)
        }
    }

    override fun initData() {
        // State 0 is set before a full load. getBillListSuccess moves it to 1 and dataError moves
        // it to 2.
        setPageState(0)
        balancePresenter = BalancePresenter(mContext, this)
        balancePresenter.getBillList(false, currentPage)
    }

    override fun initTitle(): Int {
        return R.string.my_balance
    }

    protected fun getRecyclerView(): XRecyclerView {
        return recyBalance!!
    }

    override fun layoutId(): Int {
        return R.layout.mine_ac_balance
    }

    override fun loadData() {
        setPageState(0)
        currentPage = 0
        balancePresenter.getBillList(false, currentPage)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the bank card screen started by the withdraw click reloads from
        // page 0.
        if ( resultCode ==  Activity.RESULT_OK && requestCode == 10330 ){
            currentPage = 0
            balancePresenter.getBillList(false, currentPage)
        }
    }

    override fun getBillListSuccess(billListBean: BillListBean) {
        setPageState(1)
        withdrawTip = billListBean.withdrawChargeTip
        // Both completion calls are made, so whichever of refresh or load-more was pending ends.
        recyBalance.refreshComplete()
        recyBalance.loadMoreComplete()
        // Clearing only on page 0 lets a refresh replace the old bills while later pages append.
        if (currentPage == 0) adapter.getBills().clear()
        adapter.getBills().addAll(billListBean.bills)
        adapter.setAccountBalanceAmount(billListBean.accountBalanceAmount)
        adapter.setRemainAmountTips(billListBean.remainAmountTips)
        adapter.setWithdrawingAmountTips(billListBean.withdrawingAmountTips)
        adapter.setWithdrawingAmount(billListBean.withdrawingAmount)
        adapter.notifyDataSetChanged()
        // A page shorter than PAGE_SIZE marks the end. If PAGE_SIZE were 10, a page of 7 bills
        // stops load-more.
        if ( billListBean.bills.size <  BalancePresenter.PAGE_SIZE){
            recyBalance.setNoMore( true )
        }
        // Advanced after appending, so the next load-more asks for the following page.
        currentPage++
    }

    override fun dataError(apiName: String, msg: String?) {
        setPageState(2)
        super.dataError(apiName, msg)
        recyBalance.refreshComplete()
        recyBalance.loadMoreComplete()
        ToastUtils.showToast(mContext, msg)
    }


}
