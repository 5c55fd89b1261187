/*
 * Lists the user's bank cards and, depending on the SOURCE extra, either lets the user delete
 * cards or pick one to withdraw balance to. Presenters send the list, delete, withdraw and
 * login-flow requests, and their results come back through the view callbacks below. Page state 0
 * is set before each list request. State 1 follows a non-empty list, 3 an empty list or removal of
 * the last card, and 2 a failed myBankCard request. Withdraw mode relies on getWithdrawTip having
 * filled both tip strings before they are read.
 */
package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter
import com.zentera.common.utils.LoginUtils
import app.storage.ToastUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.DividerDecoration
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BasePageStateActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.login.activity.CardTypeSelectActivity
import com.zentera.brirotro.login.bean.LoginFlowBean
import app.login.presenter.LoginFlowPresenter
import com.zentera.brirotro.login.view.ILoginFlowView
import com.zentera.brirotro.mine.adapter.MyBankCardAdapter
import com.zentera.brirotro.mine.bean.BankCardBean
import app.mine.presenter.BankCardListPresenter
import app.mine.presenter.DeleteBankCardPresenter
import app.mine.presenter.WithdrawPresenter
import mine.view.IBankCardListView
import com.zentera.brirotro.mine.view.IDeleteBankCardView
import mine.view.IWithdrawView
import kotlinx.android.synthetic.main.mine_bank_card_list_ac.*

class BankCardListActivity : BasePageStateActivity(), ILoginFlowView, IWithdrawView,IBankCardListView, IDeleteBankCardView{

    // Row index of the card being deleted, stored when the delete option is chosen and read by
    // deleteBankCardSuccess to drop that row; -1 until then.
    private var selectPosition = -1
    lateinit var adapter : MyBankCardAdapter
    // 1001: the list is opened to pick a card for a withdrawal
    var source = -1
    private lateinit var loginFlowPresenter: LoginFlowPresenter
    private lateinit var bankCardListPresenter : BankCardListPresenter
    // Template containing the placeholders bankName and cardTailNo; as a lateinit it must be set
    // by getWithdrawTip before a withdraw-mode item click reads it.
    private lateinit var withdrawConfirmTips : String
    // Read by getLoginFlowSuccess to decide whether to confirm before continuing the flow; also
    // set only by getWithdrawTip.
    private lateinit var addBankCardTips : String
    private lateinit var deletePresenter: DeleteBankCardPresenter
    override fun layoutId(): Int {
        return R.layout.mine_bank_card_list_ac
    }

    override fun initView() {
        super.initView()
        setPageName("/profile/bankCardList")
        // Missing extra leaves -1, which selects the plain card-management mode.
        source = intent.getIntExtra("SOURCE",-1)
        // Withdraw mode takes its empty-list text from the tip extra instead of a fixed string
        // resource.
        if(source == 1001){
            val tip = intent.getStringExtra("tip")
            setEmptyImage(R.mipmap.empty_card_list , tip)
            tvTitle.text = getString(R.string.balance_withdraw)
        }
        else{
            setEmptyImage(R.mipmap.empty_card_list, R.string.empty_card_list)
            tvTitle.text = GlobalConfigHolder.getConfig()!!.getMyBankCardBtText()
        }
        deletePresenter = DeleteBankCardPresenter(mContext,this)
        bankCardListPresenter = BankCardListPresenter(mContext, this)
        ivTitleRight.setImageResource(R.mipmap.ic_add)
        ivTitleRight.visibility = View.VISIBLE
        ivTitleRight.setOnClickListener(this)
        adapter = MyBankCardAdapter(mContext)
        recyCard.layoutManager = LinearLayoutManager(mContext)
        recyCard.adapter = adapter
        recyCard.addItemDecoration(DividerDecoration(1, resources.getDrawable(R.drawable.divider_bank_card)))

        // Deleting is offered only outside withdraw mode, as a one-item choice dialog; picking it
        // records the position and sends the card id to the delete presenter.
        adapter!!.setOnItemDeleteListener{
            position ->
            if(source != 1001) {
                val ss = arrayOf(mContext.getString(R.string.delete))
                val aa = ArrayAdapter(mContext , R.layout.dialog_single_option, ss)
                AlertDialog.Builder(mContext)
                        .setSingleChoiceItems(aa , -1 , DialogInterface.OnClickListener() { dialog, which ->
                            dialog.dismiss()
                            selectPosition = position
                            deletePresenter.deleteBankCard(adapter!!.getData().get(position).id)
                        }).create().show()
            }
        }
        // In withdraw mode a tap logs an analytics event, then asks the user to confirm the
        // withdrawal to that card.
        adapter!!.setOnItemClickListener { position ->
            if(source == 1001) {
                EABuilder(mContext)
                        .addName("select_bankCardWithdraw")
                        .add("position" , position)
                        .submit()
                // Example: bank name Mandiri and originCardNo 6222001234 turn the template into a
                // message ending in 1234; the card number needs at least four characters.
                val s = withdrawConfirmTips.replace("bankName", adapter!!.getData().get(position).bankName)
                val originCardNo = adapter!!.getData().get(position).originCardNo
                val s2 = originCardNo.substring(originCardNo.length - 4)
                val s3 = s.replace("cardTailNo",
                        s2)
                AppDialog(mContext).setMsg(s3)
                        .setNegativeBtn(R.string.sure) {
                            // Confirming starts the withdrawal with the card id; withDrawSuccess
                            // then closes this screen.
                            WithdrawPresenter(mContext, this).withDraw(true , adapter!!.getData().get(position).id)
                        }.setPositiveBtn(R.string.cancel) {
                        }.create3().show()
            }
        }
    }

    // Reloads the list on every return to the page, so a card added in another screen shows up;
    // withdraw mode sends 0 and the other mode -1 as the second argument.
    override fun onResume() {
        super.onResume()
        setPageState(0)
        loginFlowPresenter = LoginFlowPresenter(mContext, this)
        if (source == 1001) bankCardListPresenter!!.getBankCardList(false, 0) else bankCardListPresenter!!.getBankCardList(false, -1)

    }
    override fun setContent(): View {
        return getRecyclerView()
    }

    // Repeats the same request as onResume, with the same mode-dependent argument.
    override fun loadData() {
        setPageState(0)
        if(source == 1001)
            bankCardListPresenter.getBankCardList(false , 0)
        else
            bankCardListPresenter.getBankCardList(false , -1)
    }

    override fun initData() {

    }

    protected fun getRecyclerView(): RecyclerView {
        return recyCard!!
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivTitleRight -> {

                EABuilder(mContext)
                        .addName("click_addBankCard")
                        .submit()
                // Outside withdraw mode the login flow is reset and card type selection opens
                // directly; withdraw mode sets flow type 11 and asks for the next flow node, which
                // getLoginFlowSuccess routes.
                if(source != 1001) {
                    LoginUtils.resetLoginFlow()
                    startActivity(Intent(mContext, CardTypeSelectActivity::class.java).apply{
                        putExtra("hasIDCard" , true)
                    })
                }else {
                    LoginUtils.setLoginFlowType(11)
                    loginFlowPresenter!!.getLoginFlow(true)
                }
            }
        }
    }

    // An empty list shows the empty state instead of the adapter.
    override fun getBankCardListSuccess(bankCardList: ArrayList<BankCardBean>) {
        setPageState(1)
        if(bankCardList.size == 0){
            setPageState(3)
        }else {
            setPageState(1)
            adapter!!.setData(bankCardList)
            adapter!!.notifyDataSetChanged()
        }
    }

    // Ignored outside withdraw mode, so the tip fields stay unset there.
    override fun getWithdrawTip(noBankCardTips: String, withdrawConfirmTips: String, withdrawTips: String,addBankCardTips:String) {
        if(source == 1001) {
            this.addBankCardTips = addBankCardTips
            this.withdrawConfirmTips = withdrawConfirmTips
            setEmptyImage(R.mipmap.empty_card_list, noBankCardTips)
            tvTitle.text = getString(R.string.balance_withdraw)
        }

    }

    override fun deleteBankCardSuccess() {
        // The removal is announced before the item leaves the data, so selectPosition must still
        // be a valid index here.
        adapter!!.notifyItemRemoved(selectPosition)
        adapter!!.getData().removeAt(selectPosition)
        if (adapter!!.getData().size == 0) {
            setPageState(3)
        }
    }

    // RESULT_OK tells the caller that the withdrawal went through.
    override fun withDrawSuccess(tip: String) {
        ToastUtils.showToast(mContext, tip)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean) {
        var nextFlowNode = loginFlowBean.nextFlowNode

        // Nodes 3, 5, 8, 9, 18, 19 and 20 get special handling; any other node continues the flow
        // directly.
        if (nextFlowNode != 8 && nextFlowNode != 9 && nextFlowNode != 19 && nextFlowNode != 5 && nextFlowNode != 18 && nextFlowNode !=20 && nextFlowNode != 3) {
            LoginUtils.startLoginFlow(mContext, loginFlowBean)
        } else if (nextFlowNode == 3) {
            val config = GlobalConfigHolder.getConfig()
            if(config != null && config.loginFlowToggle == 0) {
                val intent = Intent(mContext, BankNewActivity::class.java)
                intent.putExtra("path", 19)
                startActivity(intent)
            }else{
                LoginUtils.startLoginFlow(mContext , loginFlowBean)
            }
        }else{
            if(TextUtils.isEmpty(addBankCardTips)) {
                LoginUtils.startLoginFlow(mContext , loginFlowBean)
            }else{
                AppDialog(mContext)
                        .setMsg(addBankCardTips)
                        .setNegativeBtn(R.string.cancel) {
                        }.setPositiveBtn(R.string.confirm) {
                            LoginUtils.startLoginFlow(mContext , loginFlowBean)
                        }
                        .create3().show()
            }
        }
    }

    override public fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        // Only a failed card-list request switches to the error state; every failure still shows
        // its message as a toast.
        if (apiName == "myBankCard")
            setPageState(2)

        ToastUtils.showToast(mContext, msg)
    }


}
