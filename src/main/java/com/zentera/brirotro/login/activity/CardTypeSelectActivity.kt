/*
 * Lets the user choose one of two bank-card types during login, or skip the choice. initData asks
 * for the pledge-info content, and getFreePledgeInfoSuccess fills the labels and attaches both
 * card click handlers. Each tap logs an analytics event, stores the chosen type and asks
 * LoginFlowPresenter for the next login step, sometimes after a confirmation dialog.
 * getLoginFlowSuccess passes that step to LoginUtils.handleLoginFlow. The page registers on
 * EventBus in initView and closes itself when an EBBindCardSuccess event arrives.
 */
package com.zentera.brirotro.login.activity

import android.text.TextUtils
import android.view.View
import com.zentera.common.utils.LoginUtils
import app.storage.ToastUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.login.bean.LoginFlowBean
import app.login.presenter.LoginFlowPresenter
import com.zentera.brirotro.login.view.ILoginFlowView
import com.zentera.brirotro.mine.bean.EBBindCardSuccess
import com.zentera.brirotro.mine.bean.FreePledgeInfoBean
import app.mine.presenter.FreePledgeInfoPresenter
import com.zentera.brirotro.mine.view.IFreePledgeInfoView
import kotlinx.android.synthetic.main.login_card_type_select.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CardTypeSelectActivity : BaseActivity(), IFreePledgeInfoView, ILoginFlowView {
    override fun layoutId(): Int {
        return R.layout.login_card_type_select
    }

    override fun initView() {
        setPageName("/login/authSelectBankCardType")
        EventBus.getDefault().register(this)
        // When the hasIDCard extra is absent (default false), the header is cut down: the left
        // control, title and divider are hidden, and the right control becomes a small blue skip
        // link.
        if (intent.getBooleanExtra("hasIDCard", false)) {
            tvTitleLeft.visibility = View.VISIBLE
        } else {
            tvTitleLeft.visibility = View.GONE
            tvTitleRight.text = getString(R.string.skip)
            tvTitleRight.setTextColor(resources.getColor(R.color.blue))
            tvTitleRight.textSize = 13f
            tvTitle.visibility = View.GONE
            titleLine.visibility = View.GONE
        }
        // The skip control shows only when the skip extra is exactly 1; a missing extra defaults
        // to 0 and hides it.
        if (intent.getIntExtra("skip", 0) == 1) {
            tvTitleRight.visibility = View.VISIBLE
        } else {
            tvTitleRight.visibility = View.GONE
        }
        tvTitleRight.setOnClickListener(this)
    }

    /**
     * Holds the card type of the last tapped row, read from bindCardList; it stays 1 until a row
     * is tapped.
     */
    private var cardType = 1
    private lateinit var loginFlowPresenter: LoginFlowPresenter
    override fun initData() {
        // The result arrives in getFreePledgeInfoSuccess, whose click handlers rely on
        // loginFlowPresenter, which the next line sets.
        FreePledgeInfoPresenter(mContext, this).getFreePledgeInfo(true)
        loginFlowPresenter = LoginFlowPresenter(mContext, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so that a destroyed page stops receiving
        // events.
        EventBus.getDefault().unregister(this)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvTitleRight -> {
                // Logs the skip click and keeps its refer as nextRefer for the next page.
                nextRefer = EABuilder(mContext)
                        .addRefer(refer)
                        .addName("click_skipBtn")
                        .submit().refer
                LoginUtils.trackClick(5, 0)
                // Skipping goes straight to the next login step without changing cardType.
                loginFlowPresenter.getLoginFlow(true)
            }
        }
    }

    /**
     * Runs on the main thread; once a card is bound, this selection page closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBanner(event: EBBindCardSuccess) {
        finish()
    }

    override fun getFreePledgeInfoSuccess(freePledgeInfoBean: FreePledgeInfoBean) {
        tvTitle.text = freePledgeInfoBean.title
        tvDesc.text = freePledgeInfoBean.desc
        // Index 0 feeds the credit-card row and index 1 the deposit-card row, so the list needs at
        // least two entries or indexing throws.
        tvCreditMsg.text = freePledgeInfoBean.bindCardList[0].tips
        tvCredit.text = freePledgeInfoBean.bindCardList[0].buttonText
        tvDepositMsg.text = freePledgeInfoBean.bindCardList[1].tips
        tvDeposit.text = freePledgeInfoBean.bindCardList[1].buttonText
        linCreditCard.setOnClickListener {
            val eaEvent = EABuilder(mContext)
                    .addRefer(refer)
                    .addName("select_bankCard")
                    .add("cardType", freePledgeInfoBean.bindCardList[0].cardType)
                    .submit()
            nextRefer = eaEvent.refer
            LoginUtils.trackClick(5, 2)
            cardType = freePledgeInfoBean.bindCardList[0].cardType
            // An empty or null bindCardTips moves on at once; otherwise the user must confirm in a
            // dialog first.
            if (TextUtils.isEmpty(freePledgeInfoBean.bindCardTips)) {
                loginFlowPresenter.getLoginFlow(true)
            } else {
                AppDialog(mContext)
                        .setMsg(freePledgeInfoBean.bindCardTips)
                        .setNegativeBtn(R.string.cancel, CreditCardCancelAction)
                        .setPositiveBtn(R.string.sure, {
                            loginFlowPresenter.getLoginFlow(true)
                        })
                        .create2()
                        .show()
            }
        }
        // Same flow as the credit row, but with index 1, tracking code 3 and its own cancel
        // action.
        linDepositCard.setOnClickListener {
            val eaEvent = EABuilder(mContext)
                    .addRefer(refer)
                    .addName("select_bankCard")
                    .add("cardType", freePledgeInfoBean.bindCardList[1].cardType)
                    .submit()
            nextRefer = eaEvent.refer
            LoginUtils.trackClick(5, 3)
            cardType = freePledgeInfoBean.bindCardList[1].cardType
            if (TextUtils.isEmpty(freePledgeInfoBean.bindCardTips)) {
                loginFlowPresenter.getLoginFlow(true)
            } else {
                AppDialog(mContext)
                        .setMsg(freePledgeInfoBean.bindCardTips)
                        .setNegativeBtn(R.string.cancel, DepositCardCancelAction)
                        .setPositiveBtn(R.string.sure, {
                            loginFlowPresenter.getLoginFlow(true)
                        })
                        .create2()
                        .show()
            }
        }
    }

    override fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean) {
        // Navigation to whatever step comes back is left to LoginUtils.
        LoginUtils.handleLoginFlow(mContext, loginFlowBean)
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        // Shows the message as a toast after the base handling; msg may be null.
        ToastUtils.showToast(mContext, msg)
    }
}
