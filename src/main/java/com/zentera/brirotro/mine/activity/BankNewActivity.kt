/*
 * Runs the screen for binding a new deposit or credit card, where the card type comes from the
 * "path" and "params" intent extras and can be toggled from the title bar. The bank is found
 * either by a lookup after six digits of the card number or by picking it from a bottom-sheet list
 * that is fetched the first time it is needed. The next button checks only the fields that are
 * visible, then sends the bind request through BindBankCardPresenter. When the bind succeeds, the
 * screen records the path status and fetches the login flow. That result posts EBBindCardSuccess,
 * which this same activity receives to finish with RESULT_OK. bankCardType, bankCode and params
 * are shared state read by initView, refreshCardType and onClick.
 */
package com.zentera.brirotro.mine.activity

import ad.BankAdapter
import android.app.Activity
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import app.login.presenter.LoginFlowPresenter
import app.mine.presenter.BankPresenter
import app.mine.presenter.BindBankCardPresenter
import app.mine.presenter.BindCardTipPresenter
import com.zentera.common.utils.LoginUtils
import app.storage.ToastUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.SimpleTextWatcher
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.framework.RecyItemClickListener
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.bean.EBHideMsg
import com.zentera.brirotro.login.bean.LoginFlowBean
import com.zentera.brirotro.mine.bean.BankBean
import com.zentera.brirotro.mine.bean.BankCardInfo
import com.zentera.brirotro.mine.bean.BindCardTipBean
import com.zentera.brirotro.mine.bean.EBBindCardSuccess
import kotlinx.android.synthetic.main.mine_bank_new_ac.*
import com.zentera.brirotro.login.view.ILoginFlowView
import mine.view.BindCardTipView
import mine.view.IBankView
import mine.view.IBindBankCardView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for four presenters, so every network result arrives through the override
 * callbacks below.
 */
class BankNewActivity : BaseActivity(),ILoginFlowView,IBankView,IBindBankCardView,BindCardTipView{

    /**
     * Set only when the user picks a row in the bottom-sheet list.
     */
    var bankBean: BankBean? = null

    /**
     * Stays null until getBindCardTipSuccess runs; until then, tapping ivNameTip shows nothing.
     */
    private var bankTip: BindCardTipBean? = null

    lateinit var bottomDialog:BottomSheetDialog

    lateinit var adapter:BankAdapter

    /**
     * 0 means deposit card and 1 means credit card; refreshCardType, the bind request and
     * bindBankCardSuccess all read it.
     */
    private var bankCardType = 0

    /**
     * Codes given by the inline comments: "1" hides the bank name, "2" hides validity, "3" hides
     * the check code, "4" forces deposit, "5" forces credit.
     */
    var params:ArrayList<String>? = null

    /**
     * Starts empty and is the list handed to the adapter; getSupportBankList fills the adapter's
     * data later.
     */
    private val banks:ArrayList<BankBean> = arrayListOf()

    override fun initView() {
        // Registration lets onEventBanner receive EBBindCardSuccess; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this)
        setPageName("/login/newAuthBankCard")
        // The int extra is compared as text, so a SOURCE of 1001 hides the card-type toggle.
        if("1001" == intent.getIntExtra("SOURCE",-1).toString()){
            tvTitleRight.visibility= View.GONE
        }
        // The default 20 shows the toggle; 18 forces credit and 19 forces deposit, and both hide
        // it. Any other value leaves the type at 0 and the toggle as laid out.
        when(intent.getIntExtra("path",20).toString()){
            "18"->{
                bankCardType = 1
                tvTitleRight.visibility= View.GONE
            }
            "19"->{
                bankCardType = 0
                tvTitleRight.visibility= View.GONE
            }
            "20"->{
                tvTitleRight.visibility= View.VISIBLE
            }
        }
        params = intent.getStringArrayListExtra("params")
        // Runs after the path switch, so params win over it; "4" is checked first, so a list
        // holding both "4" and "5" gives deposit.
        params?.let {
            if(it.contains("4")){//仅储蓄卡
                bankCardType = 0
            }else if(it.contains("5")){//仅信用卡
                bankCardType = 1
            }
        }
        tvTitleRight.setTextColor(resources.getColor(R.color.blue))
        tvBankName.setOnClickListener(this)
        ivNameTip.setOnClickListener(this)
        btnNext.setOnClickListener(this)
        tvTitleRight.setOnClickListener(this)
        bottomDialog = BottomSheetDialog(mContext)
        var dialogView = View.inflate(mContext,R.layout.mine_bank_dialog,null)
        dialogView.findViewById<View>(R.id.ivClose).setOnClickListener { bottomDialog.dismiss() }
        var recyBank = dialogView.findViewById<RecyclerView>(R.id.recyBank)
        recyBank.layoutManager = LinearLayoutManager(mContext)
        adapter = BankAdapter()
        adapter.setData(banks)
        recyBank.adapter = adapter
        adapter.setOnItemClickListener(object : RecyItemClickListener {
            override fun onItemClick(itemPosition: Int) {
                EABuilder(mContext).addName("select_bankName")
                        .add("position",itemPosition)
                        .submit()
                bankBean = adapter.getData()[itemPosition]
                bottomDialog.dismiss()
                tvBankName.text = bankBean?.bankName
                // Copies the picked bank's code into bankCode, which btnNext validates and sends.
                bankCode = bankBean!!.bankCode
            }
        })
        bottomDialog.setContentView(dialogView)
        // 输入6位银行卡号后,自动获取银行
        etBankNum.addTextChangedListener(object: SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Fires whenever the length is exactly 6, for example on typing the sixth digit or
                // on deleting back from 7 digits to 6.
                if(etBankNum.text.length == 6){
                    BankPresenter(mContext,this@BankNewActivity).getBankByCard(false,etBankNum.text.toString())
                }
            }
        })
        // 有效期输入两位后自动补"/",删除时去掉末尾的"/"
        etValidity.addTextChangedListener(object:TextWatcher{
            // Records whether the last edit inserted characters; beforeTextChanged sets it from
            // after > 0.
            var isAdding:Boolean = true
            override fun afterTextChanged(s: Editable?) {
                if(s != null){
                    // Typing "0" then "7" turns "07" into "07/" with the cursor at the end; the
                    // re-entrant call sees length 3, so it does nothing more.
                    if(isAdding && s.length == 2 && !s.contains("/")){
                        etValidity.setText(s.toString() + "/")
                        etValidity.setSelection((etValidity.text.length))
                    }
                    else if(!isAdding && s.endsWith('/')){
                        s.delete(s.length - 1,s.length)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                isAdding = after > 0
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Applies the type chosen from the extras before the user can interact.
        refreshCardType()
    }

    override fun initData() {
        BindCardTipPresenter(mContext,this).getBindTip(true)
        // Must exist before bindBankCardSuccess calls getLoginFlow on it.
        loginFlowPresenter = LoginFlowPresenter(mContext,this)
    }

    override fun layoutId(): Int {
        return R.layout.mine_bank_new_ac
    }

    override fun onResume() {
        super.onResume()
        // Posts 1 on resume and 0 on pause, so the two stay paired for subscribers.
        EventBus.getDefault().post(EBHideMsg(1))
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(EBHideMsg(0))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBanner(event: EBBindCardSuccess){
        // Posted by getLoginFlowSuccess, so a completed bind closes this screen with RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.tvTitleRight->{
                // XOR with 1 flips 0 to 1 and 1 to 0.
                bankCardType = bankCardType xor 1
                EABuilder(mContext).addName("click_changeCardType").add("cardType",bankCardType).submit()
                refreshCardType()
            }
            R.id.tvBankName->{
                EABuilder(mContext).addName("click_bankName").submit()
                // Fetches the list only when it is empty; the getSupportBankList callback opens
                // the dialog.
                if(adapter.getData().size == 0){
                    BankPresenter(mContext,this).getSupportBankList(true)
                }else{
                    bottomDialog.show()
                }
            }
            R.id.ivNameTip->{
                EABuilder(mContext).addName("click_nameTip").submit()
                if(!bankTip?.tips.isNullOrEmpty()) {
                    AppDialog(mContext).setMsg(bankTip?.tips!!).setPositiveBtn(R.string.know) {
                    }.create3().show()
                }
            }
            R.id.btnNext->{
                val refers = EABuilder(mContext).addName("click_nextBtn").add("cardType",bankCardType).submit().getRefer()
                this.nextRefer = refers
                // A bank is required only while its group is shown, because params "1" can hide
                // it.
                if(groupBankName.visibility == View.VISIBLE && TextUtils.isEmpty(bankCode)){
                    AppDialog(mContext).setMsg(R.string.select_bank_name).setPositiveBtn(R.string.know){

                    }.create3().show()
                }else if(TextUtils.isEmpty(etBankNum.text.toString())){
                    AppDialog(mContext).setMsg(R.string.input_bank_card_num).setPositiveBtn(R.string.know){

                    }.create3().show()
                }else if(groupValidity.visibility == View.VISIBLE && (TextUtils.isEmpty(etValidity.text.toString()) || etValidity.text.length < 5)){
                    AppDialog(mContext).setMsg(R.string.input_validity).setPositiveBtn(R.string.know){

                    }.create3().show()
                }else if(groupCheckCode.visibility == View.VISIBLE && TextUtils.isEmpty(etCheckNum.text.toString())){
                    AppDialog(mContext).setMsg(R.string.input_check_code).setPositiveBtn(R.string.know){

                    }.create3().show()
                }else{
                    // 有效期 MM/YY 转为 YYMM
                    var validity = if(groupValidity.visibility != View.VISIBLE || TextUtils.isEmpty(etValidity.text)) "" else etValidity.text.toString().substring(3) + etValidity.text.toString().substring(0,2)
                    // bankCode can still be empty here when the bank name group is hidden.
                    BindBankCardPresenter(mContext,this).bindNewBankCard(true,
                            etBankNum.text.toString(),bankCardType,bankCode,etPhone.text.toString(),etCheckNum.text.toString(),validity)
                }
            }
        }
    }

    override fun getBankByCardNoSuccess(bankInfo: BankCardInfo) {
        // The lookup overwrites bankCode and the label but leaves bankBean as it was.
        bankCode = bankInfo.bankCode
        tvBankName.text = bankInfo.bankName
    }

    override fun getBindCardTipSuccess(bindCardTip: BindCardTipBean) {
        bankTip = bindCardTip
        tvName.text = bindCardTip.name
        tvBankTip.text = bindCardTip.inputTips
        if(TextUtils.isEmpty(bindCardTip.tips)){
            ivNameTip.visibility = View.GONE
        }else{
            ivNameTip.visibility = View.VISIBLE
        }
    }

    var bankCode = ""
    override fun notMatchBank() {
    }

    override fun getSupportBankList(bankList: ArrayList<BankBean>) {
        // Replaces the adapter's contents in place before showing the sheet.
        adapter.getData().clear()
        adapter.getData().addAll(bankList)
        adapter.notifyDataSetChanged()
        bottomDialog.show()
    }

    override fun smsError(errorMsg: String) {
    }

    override fun bindBankCardSuccess(errorMsg: String) {
        // Reports the "bankCardType" intent extra, not the current bankCardType field.
        EABuilder(mContext).addName("authorizeBankCardSuccess").add("cardType",intent.getIntExtra("bankCardType",0)).submit()
        GlobalConfigHolder.refreshAccountInfo(true)
        ToastUtils.show(mContext,errorMsg)
        // Marks path 18 for credit or 19 for deposit, matching the path values read in initView.
        if(bankCardType == 1){
            LoginUtils.setPathStatus(18, 1)
        }else{
            LoginUtils.setPathStatus(19, 1)
        }
        // Its success callback both finishes this activity through the event and passes the flow
        // to handleLoginFlow.
        loginFlowPresenter.getLoginFlow(true)
    }

    lateinit var loginFlowPresenter:LoginFlowPresenter
    override fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean) {
        EventBus.getDefault().post(EBBindCardSuccess())
        LoginUtils.handleLoginFlow(mContext,loginFlowBean)
    }

    override fun dataError(api: String, errorMsg: String?) {
        super.dataError(api, errorMsg)
        // Shows the server message as a toast after the base class has handled the error.
        ToastUtils.show(mContext,errorMsg)
    }

    /**
     * 刷新银行卡类型
     */
    private fun refreshCardType(){
        if(bankCardType == 0){
            // A deposit card hides validity and check code, so btnNext skips those checks and
            // sends an empty validity.
            groupValidity.visibility = View.GONE
            groupCheckCode.visibility = View.GONE
            tvTitleRight.setText(R.string.change_to_credit_card)
            tvTitle.text = getString(R.string.verify_deposit_card)
        }else{
            // Clears the credit fields when their edit views are GONE, before the groups are
            // shown.
            if(etValidity.visibility == View.GONE){
                etValidity.setText("")
            }
            if(etCheckNum.visibility == View.GONE){
                etCheckNum.setText("")
            }
            groupValidity.visibility = View.VISIBLE
            groupCheckCode.visibility = View.VISIBLE
            tvTitleRight.setText(R.string.change_to_deposit_card)
            tvTitle.text = getString(R.string.verify_credit_card)
        }
        // Runs after the type branch, so params can hide groups even for a credit card; they only
        // hide and never show a group.
        params?.let {
            if(it.contains("1")){//不输入自己银行
                groupBankName.visibility = View.GONE
            }
            if(it.contains("2")){//没有有效日期
                groupValidity.visibility = View.GONE
            }
            if(it.contains("3")){//没有验证码
                groupCheckCode.visibility = View.GONE
            }
        }
    }
}
