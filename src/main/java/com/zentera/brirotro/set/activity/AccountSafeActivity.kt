/*
 * Shows the account settings list and decides which entries are visible (ID verification, personal
 * info, invite code, bank card, address, password), based on the stored token, a stored
 * password-login toggle and the cached user info JSON. initView registers with EventBus and wires
 * every entry to onClick, and onResume recomputes visibility each time the screen comes back so
 * changes made in other screens show up. An EBIDCardSuccess event swaps the verification entry for
 * the bank card entry. A successful result from the set-password screen moves the password entry
 * into modify mode. The EventBus registration made in initView is released in onDestroy.
 */
package com.zentera.brirotro.set.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.zentera.common.utils.LoginUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.login.activity.IDCardActivity
import com.zentera.brirotro.login.activity.InviteCodeActivity
import com.zentera.brirotro.login.activity.RealPersonAuthActivity
import com.zentera.brirotro.mine.activity.AddressListActivity
import com.zentera.brirotro.mine.activity.BankCardListActivity
import com.zentera.brirotro.mine.activity.InfoActivity
import com.zentera.brirotro.mine.bean.EBIDCardSuccess
import com.zentera.brirotro.mine.bean.UserInfoBean

import kotlinx.android.synthetic.main.mine_account_safe_ac.*

import app.storage.SPUtils
import app.storage.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.brirotro.router.Route

@Route(path = "/set")
class AccountSafeActivity : BaseActivity() {

    /**
     * Set to 1 when a password exists. It picks the password entry's label and whether a click
     * opens the modify or the set screen. It is read from the intent and changed to 1 by a
     * successful result for request 10504.
     */
    private var hasPwd = 0
    override fun initView() {
        // Paired with unregister in onDestroy; without that pairing EventBus would keep delivering
        // events to, and referencing, a destroyed activity.
        EventBus.getDefault().register(this)

        setPageName("/set")
        // 1 means a password is already set; any other value, including a missing extra, is
        // treated as unset. It comes as the link's query parameter, a string.
        hasPwd = intent.getStringExtra("hasSetPwd")?.toIntOrNull() ?: 0
        // The `!!` throws if GlobalConfigHolder has no config yet. The invite text set here is
        // replaced later when the cached user info carries its own non-empty inviteEntryText.
        tvInviteCode.text = GlobalConfigHolder.getConfig()!!.inputBoxTitle
        tvBindCard.text = GlobalConfigHolder.getConfig()!!.myBankCardBtText
        tvVerifyIDCard.setOnClickListener(this)
        tvMyInfo.setOnClickListener(this)
        tvInviteCode.setOnClickListener(this)
        tvBindCard.setOnClickListener(this)
        tvAddress.setOnClickListener(this)
        tvPwd.setOnClickListener(this)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so login state and user info cached by other
        // screens are reapplied when the user returns.
        initPageUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBanner(event: EBIDCardSuccess) {
        tvBindCard.visibility = View.VISIBLE
        lineBindCard.visibility = View.VISIBLE
        tvVerifyIDCard.visibility = View.GONE
        lineVerify.visibility = View.GONE
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.mine_account_safe_ac
    }

    override fun initTitle(): Int {
        return R.string.set
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 10504 is the request code onClick uses for SetPwdActivity. Only RESULT_OK marks
                // the password as set; a cancelled screen leaves hasPwd unchanged.
                10504 -> {
                    hasPwd = 1
                    tvPwd.setText(R.string.modify_pwd)
                }
            }
        }
    }

    private fun initPageUserInfo() {
        // With no stored token the user counts as logged out, so every entry and its divider line
        // is hidden.
        if (TextUtils.isEmpty(SPUtils.getStringOrNull("token"))) {
            tvVerifyIDCard.visibility = View.GONE
            tvMyInfo.visibility = View.GONE
            lineMyInfo.visibility = View.GONE
            lineVerify.visibility = View.GONE
            tvInviteCode.visibility = View.GONE
            lineInviteCode.visibility = View.GONE
            tvBindCard.visibility = View.GONE
            lineBindCard.visibility = View.GONE
            tvAddress.visibility = View.GONE
            lineAddress.visibility = View.GONE
            tvPwd.visibility = View.GONE
            linePwd.visibility = View.GONE
        } else {
            // The password entry appears only while the togglePwdLogin flag is stored as true,
            // labelled "modify" when hasPwd is 1 and "set" otherwise.
            if (SPUtils.getBoolean("togglePwdLogin", false)) {
                tvPwd.visibility = View.VISIBLE
                linePwd.visibility = View.VISIBLE
                if (hasPwd == 1) {
                    tvPwd.setText(R.string.modify_pwd)
                } else {
                    tvPwd.setText(R.string.set_pwd)
                }
            } else {
                tvPwd.visibility = View.GONE
                linePwd.visibility = View.GONE
            }

            val userInfo = SPUtils.getStringOrNull("userInfo")
            // When no user info is cached, the verification, bank card and invite entries keep
            // whatever visibility they already had from the layout or an earlier pass.
            if (!TextUtils.isEmpty(userInfo)) {
                // Gson throws if the stored string is not valid JSON for UserInfoBean.
                val userInfoBean = Gson().fromJson(userInfo, UserInfoBean::class.java)
                // For example, isRpauth 0 shows the verification entry and hides the bank card
                // entry; any other value does the reverse.
                if (userInfoBean.isRpauth == 0) {
                    tvVerifyIDCard.visibility = View.VISIBLE
                    lineVerify.visibility = View.VISIBLE
                    tvBindCard.visibility = View.GONE
                    lineBindCard.visibility = View.GONE
                } else {
                    tvVerifyIDCard.visibility = View.GONE
                    lineVerify.visibility = View.GONE
                    tvBindCard.visibility = View.VISIBLE
                    lineBindCard.visibility = View.VISIBLE
                }
                if (TextUtils.isEmpty(userInfoBean.inviteEntryText)) {
                    tvInviteCode.visibility = View.GONE
                    lineInviteCode.visibility = View.GONE
                } else {
                    tvInviteCode.text = userInfoBean.inviteEntryText
                    tvInviteCode.visibility = View.VISIBLE
                    lineInviteCode.visibility = View.VISIBLE
                }
                // This check must come after the isRpauth branch: an empty mobile hides both the
                // verification and the bank card entries, whatever that branch chose.
                if(TextUtils.isEmpty(userInfoBean.mobile)){
                    tvVerifyIDCard.visibility = View.GONE
                    lineVerify.visibility = View.GONE
                    tvBindCard.visibility = View.GONE
                    lineBindCard.visibility = View.GONE
                }
            }
        }
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        // The message from the failed API call is shown directly as a toast, and may be null.
        ToastUtils.show(msg)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvMyInfo -> {
                //'个人信息'
                EABuilder(mContext).addName("click_userInfo").submit()
                startActivity(Intent(mContext, InfoActivity::class.java))
            }
            R.id.tvInviteCode -> {
                //'邀请码'
                EABuilder(mContext).addName("click_inviteCode").submit()
                val intent = Intent(mContext, InviteCodeActivity::class.java)
                intent.putExtra("SOURCE", 31)
                startActivity(intent)
            }
            R.id.tvVerifyIDCard -> {
                //'实名认证'
                EABuilder(mContext).addName("click_auth").submit()
                val userInfo = SPUtils.getStringOrNull("userInfo")
                if (!TextUtils.isEmpty(userInfo)) {
                    // The auth source is recorded before choosing a screen. It is also set only
                    // when cached user info exists; without it the click just logs the event.
                    LoginUtils.setAuthSource(14)
                    val userInfoBean = Gson().fromJson(userInfo, UserInfoBean::class.java)
                    // With no ID card number the user starts at ID card entry. With an ID number
                    // but isRpauth 0 the user goes to real-person auth. When both are done,
                    // nothing opens.
                    if (TextUtils.isEmpty(userInfoBean.idCardNo)) {
                        val intent = Intent(mContext, IDCardActivity::class.java)
                        intent.putExtra("SOURCE", 31)
                        startActivity(intent)
                    } else {
                        if (userInfoBean.isRpauth == 0) {
                            startActivity(Intent(mContext, RealPersonAuthActivity::class.java))
                        }
                    }
                }
            }
            R.id.tvBindCard -> {
                //'银行卡列表'
                EABuilder(mContext).addName("click_bankCardList").submit()
                LoginUtils.setAuthSource(14)
                val intent = Intent(mContext, BankCardListActivity::class.java)
                // Opened only when the entry is visible, which needs isRpauth other than 0, so the
                // list is told an ID card already exists.
                intent.putExtra("hasIDCard", true)
                startActivity(intent)
            }
            R.id.tvAddress -> {
                //'地址列表'
                EABuilder(mContext).addName("click_addressList").submit()
                val intent = Intent(mContext, AddressListActivity::class.java)
                intent.putExtra("SOURCE", 31)
                startActivity(intent)
            }
            R.id.tvPwd -> {
                //'修改密码'
                EABuilder(mContext).addName("click_modifyPwd").submit()
                // An existing password opens the modify screen with no result expected. Otherwise
                // the set screen opens with 10504 so that onActivityResult can flip hasPwd and the
                // label.
                if (hasPwd == 1) {
                    startActivity(Intent(mContext, ModifyPwdActivity::class.java))
                } else {
                    startActivityForResult(Intent(mContext, SetPwdActivity::class.java), 10504)
                }
            }
        }
    }

}
