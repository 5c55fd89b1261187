/*
 * Collects a bank card for binding: the user picks a bank from a bottom-sheet list or gets it from
 * the card number, enters the number and, for credit cards, an expiry and security code, then
 * hands everything to VerifyPhoneActivity under request 10511. bankCardType decides which fields
 * fillCreditCard shows, and the title-right button flips it. BankPresenter and
 * BindCardTipPresenter report back through the IBankView and IBindCardTipView callbacks below.
 * EventBus registration lasts from initView to onDestroy, and an EBBindCardSuccess event closes
 * the screen with RESULT_OK.
 */
package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.content.Intent
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.zentera.common.view.AppDialog
import com.zentera.common.view.SimpleTextWatcher
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.framework.RecyItemClickListener
import com.zentera.brirotro.index.bean.EBHideMsg
import ad.BankAdapter
import com.zentera.brirotro.mine.bean.BankBean
import com.zentera.brirotro.mine.bean.BankCardInfo
import com.zentera.brirotro.mine.bean.BindCardTipBean
import com.zentera.brirotro.mine.bean.EBBindCardSuccess
import app.mine.presenter.BankPresenter
import app.mine.presenter.BindCardTipPresenter
import mine.view.IBankView
import com.zentera.brirotro.mine.view.IBindCardTipView
import kotlinx.android.synthetic.main.mine_bank_ac.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BankActivity : BaseActivity(), IBankView, IBindCardTipView {

    /**
     * Built in initView, so onClick and the presenter callbacks depend on initView having run
     * first.
     */
    lateinit var bottomDialog: BottomSheetDialog
    lateinit var adapter: BankAdapter
    /**
     * Only a pick in the dialog sets this, while a card-number lookup changes bankCode alone, so
     * the two can disagree.
     */
    var bankBean: BankBean? = null//点击对话框选中的银行
    /**
     * Given to the adapter in initView; getSupportBankList later refills the list through
     * adapter.getData().
     */
    private var banks = ArrayList<BankBean>() //当前支持的银行列表
    private var bankTip: BindCardTipBean? = null //绑定提示
    /**
     * The 0 default is replaced in initView by the intent extra, which itself defaults to 1, so
     * with no extra the screen opens in credit-card mode.
     */
    private var bankCardType = 0//1.信用卡 0储蓄卡
    /**
     * If this is empty, Next stops with a dialog; whichever of a dialog pick or a card lookup came
     * last decides its value.
     */
    var bankCode = ""
    /**
     * Set only from a cancelled verify-page result, and forwarded on the next Next tap.
     */
    var phone = "" //之前输入或传递的手机号

    override fun initView() {
        EventBus.getDefault().register(this)

        setPageName("/login/authBankCard")
        bankCardType = intent.getIntExtra("bankCardType", 1)
        if (intent.getIntExtra("SOURCE", -1) == 1001) {
            tvTitleRight.visibility = View.GONE
        }
        // This runs after the SOURCE check, so path 13 shows the toggle again even when SOURCE
        // 1001 hid it; paths 8 and 9 fix the screen to debit with no toggle.
        when (intent.getIntExtra("path", 5)) {
            8, 9 -> {
                bankCardType = 0
                tvTitleRight.visibility = View.GONE
            }
            13 -> {
                tvTitleRight.visibility = View.VISIBLE
            }
        }
        tvTitleRight.setTextColor(resources.getColor(R.color.blue))
        tvBankName.setOnClickListener(this)
        ivNameTip.setOnClickListener(this)
        btnNext.setOnClickListener(this)
        tvTitleRight.setOnClickListener(this)

        //初始化银行列表对话框
        bottomDialog = BottomSheetDialog(mContext)
        val view = View.inflate(mContext, R.layout.mine_bank_dialog, null)
        (view.findViewById(R.id.ivClose) as View).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bottomDialog.dismiss()
            }
        })
        val recyBank = view.findViewById(R.id.recyBank) as RecyclerView
        recyBank.layoutManager = LinearLayoutManager(mContext)
        adapter = BankAdapter()
        adapter.setData(banks)
        recyBank.adapter = adapter
        adapter.setItemClickListener(object : RecyItemClickListener {
            override fun onItemClick(position: Int) {
                EABuilder(mContext).addName("select_bankName").add("position", position).submit()
                // The position indexes the adapter's current data, which getSupportBankList has
                // filled.
                bankBean = adapter.getData()[position]
                bottomDialog.dismiss()
                tvBankName.text = bankBean?.bankName
                bankCode = bankBean!!.bankCode
            }

        })
        bottomDialog.setContentView(view)

        //输入银行卡号监听6位查询银行
        etBankNum.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // The lookup fires only at exactly six characters: typing a seventh does not
                // repeat it, deleting back to six does, and pasting a whole number in one step
                // jumps past six and sends no query.
                if (etBankNum.text.length == 6) {
                    // Each lookup uses a new presenter; the answer comes back in
                    // getBankByCardNoSuccess or notMatchBank.
                    BankPresenter(mContext, this@BankActivity).getBankByCard(false, etBankNum.text.toString())
                }
            }
        })

        //信用卡有效期格式化
        etValidity.addTextChangedListener(object : TextWatcher {
            // Records whether the pending edit inserts text, so afterTextChanged can tell typing
            // apart from deleting.
            var adding = true

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // A pure deletion reports after = 0, so backspace sets adding to false.
                adding = after > 0
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Typing the second character inserts the slash, so "12" becomes "12/". A delete that
            // leaves a trailing '/' removes that slash as well. Both setText and s.delete run
            // this watcher again.
            override fun afterTextChanged(s: Editable?) {
                s?.apply {
                    if (adding && s.length == 2 && !s.contains("/")) {
                        // The nested call sees "12/" with length 3, which matches neither branch,
                        // so the recursion stops there.
                        etValidity.setText(s.toString() + "/")
                        etValidity.setSelection(etValidity.text.length)
                    } else if (!adding && s.endsWith('/')) {
                        // Example: backspace on "12/3" gives "12/", which ends with '/', so the
                        // slash goes too and leaves "12"; the nested call then finds no trailing
                        // slash.
                        s.delete(s.length - 1, s.length)
                    }
                }
            }

        })
        // Applies the starting card type to the field visibility and titles.
        fillCreditCard()
    }

    override fun initData() {
        BindCardTipPresenter(mContext, this).getBindTip(true)
    }

    override fun onResume() {
        super.onResume()
        // Posts EBHideMsg(1) while this screen is in front and EBHideMsg(0) in onPause; what
        // subscribers do with it is decided elsewhere.
        EventBus.getDefault().post(EBHideMsg(1))

    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(EBHideMsg(0))

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBanner(event: EBBindCardSuccess) {
        // The caller learns the card was bound through the result, not through a return from the
        // verify page.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //从验证页返回时带回手机号
        if (requestCode == 10511 && resultCode == Activity.RESULT_CANCELED) {
            phone = data!!.getStringExtra("mobile")
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvBankName -> {
                EABuilder(mContext).addName("click_bankName").submit()
                // The bank list is loaded on first use; the getSupportBankList callback fills it
                // and opens the dialog.
                if (adapter.getData().size == 0) {
                    BankPresenter(mContext, this).getSupportBankList(true)
                } else {
                    bottomDialog.show()
                }
            }
            R.id.tvTitleRight -> {
                // XOR with 1 flips the type: 1 xor 0 = 1 and 1 xor 1 = 0.
                bankCardType = 1 xor bankCardType
                EABuilder(mContext).addName("click_changeCardType").add("cardType", bankCardType).submit()
                fillCreditCard()
            }
            R.id.ivNameTip -> {
                EABuilder(mContext).addName("click_nameTip").submit()
                // The icon is hidden anyway when tips is empty (see getBindCardTipSuccess), and
                // this check guards the !! below.
                if (!TextUtils.isEmpty(bankTip?.tips)) {
                    AppDialog(mContext).setMsg(bankTip?.tips!!).setPositiveBtn(R.string.know, {}).create3().show()
                }
            }
            R.id.btnNext -> {
                setNextRefer(EABuilder(mContext).addName("click_nextBtn").add("cardType", bankCardType).submit().getRefer())
                // The checks run in order (bank, card number, then for credit cards expiry and
                // code), and the first one that fails shows its dialog and stops the rest.
                var flag = true
                if (TextUtils.isEmpty(bankCode)) {
                    flag = false
                    AppDialog(mContext).setMsg(R.string.select_bank_name).setPositiveBtn(R.string.know, {}).create3().show()
                } else if (TextUtils.isEmpty(etBankNum.text.toString())) {
                    flag = false
                    AppDialog(mContext).setMsg(R.string.input_bank_card_num).setPositiveBtn(R.string.know, {}).create3().show()
                } else if (bankCardType == 1) {
                    // Fewer than five characters means an incomplete "MM/YY"; for example "12/2"
                    // is rejected.
                    if (TextUtils.isEmpty(etValidity.text.toString()) || etValidity.text.length < 5) {
                        flag = false
                        AppDialog(mContext).setMsg(R.string.input_validity).setPositiveBtn(R.string.know, {}).create3().show()
                    } else if (TextUtils.isEmpty(etCheckNum.text.toString())) {
                        flag = false
                        AppDialog(mContext).setMsg(R.string.input_check_code).setPositiveBtn(R.string.know, {}).create3().show()
                    }
                }
                if (flag) {
                    val intent = Intent(mContext, VerifyPhoneActivity::class.java)
                    intent.putExtra("bankCardNum", etBankNum.text.toString())
                    intent.putExtra("bankCardType", bankCardType)
                    intent.putExtra("bankCode", bankCode)
                    //信用卡额外
                    if (bankCardType == 1) {
                        intent.putExtra("safeCode", etCheckNum.text.toString())
                        intent.putExtra("validityDate", etValidity.text.toString())
                    }
                    // Forwards the path with the same default of 5 that initView reads.
                    intent.putExtra("path", this@BankActivity.intent.getIntExtra("path", 5))
                    if (!TextUtils.isEmpty(phone)) {
                        intent.putExtra("mobile", phone)
                    }
                    startActivityForResult(intent, 10511)
                }
            }
        }
    }

    override fun getBankByCardNoSuccess(bankInfo: BankCardInfo) {
        // Overrides any bank picked in the dialog; bankBean keeps the old choice.
        bankCode = bankInfo.bankCode
        tvBankName.text = bankInfo.bankName
    }

    override fun getBindCardTipSuccess(bindCardTip: BindCardTipBean) {
        bankTip = bindCardTip
        tvName.text = bindCardTip.name
        tvBankTip.text = bindCardTip.inputTips
        if (TextUtils.isEmpty(bindCardTip.tips)) {
            ivNameTip.visibility = View.GONE
        } else {
            ivNameTip.visibility = View.VISIBLE

        }
    }

    override fun getSupportBankList(bankList: ArrayList<BankBean>) {
        // Replaces the list contents rather than appending, so repeated loads do not duplicate
        // banks.
        adapter.getData().clear()
        adapter.getData().addAll(bankList)
        adapter.refresh()
        bottomDialog.show()
    }


    /**
     * On no match, the earlier bankCode and bank name stay as they were.
     */
    override fun notMatchBank() {

    }

    override fun layoutId() = R.layout.mine_bank_ac

    private fun fillCreditCard() {
        if (bankCardType == 0) {
            tvValidity.visibility = View.GONE
            etValidity.visibility = View.GONE
            lineValidity.visibility = View.GONE
            tvCheckCode.visibility = View.GONE
            etCheckNum.visibility = View.GONE
            lineCheckNum.visibility = View.GONE
            tvTitleRight.setText(R.string.change_to_credit_card)
            tvTitle.text = getString(R.string.verify_deposit_card)
        } else {
            // Fields are cleared only when they reappear after being hidden, so switching debit to
            // credit drops values typed earlier, while values already on screen stay.
            if (etValidity.visibility == View.GONE) {
                etValidity.setText("")
            }
            if (etCheckNum.visibility == View.GONE) {
                etCheckNum.setText("")
            }

            tvValidity.visibility = View.VISIBLE
            etValidity.visibility = View.VISIBLE
            lineValidity.visibility = View.VISIBLE
            tvCheckCode.visibility = View.VISIBLE
            etCheckNum.visibility = View.VISIBLE
            lineCheckNum.visibility = View.VISIBLE
            tvTitleRight.setText(R.string.change_to_deposit_card)
            tvTitle.text = getString(R.string.verify_credit_card)
        }
    }


}
