/*
 * Lets the user edit a nickname, hand it to ModifyPersonalInfoPresenter, and return it to the
 * caller. The flow is the same as for the introduction: startForResult passes the current name, a
 * save tap with text calls the presenter, and the presenter calls back modifyInfoTip to return
 * RESULT_OK and finish, or dataError to show a message.
 */
package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import kotlinx.android.synthetic.main.mine_modify_nick_ac.*
import app.mine.presenter.ModifyInfoView as IModifyInfoView
import app.mine.presenter.ModifyPersonalInfoPresenter
import app.storage.ToastUtils

class ModifyNickActivity : BaseActivity(), IModifyInfoView {
    companion object {
        const val REQUEST_CODE_MODIFY_NICK = 0x1031

        /**
         * The extra key "name" is used here, when reading the name in initView and when writing
         * the result, so all three places must stay the same.
         */
        fun startForResult(activity: Activity, nickName: String?) {
            val intent = Intent(activity, ModifyNickActivity::class.java)
            intent.putExtra("name", nickName)
            activity.startActivityForResult(intent, REQUEST_CODE_MODIFY_NICK)
        }
    }


    override fun layoutId() = R.layout.mine_modify_nick_ac

    override fun initTitle() = R.string.modify_nick

    override fun initView() {
        etValue.setText(intent.getStringExtra("name"))
        btnSave.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnSave -> {
                // A blank nickname only shows a prompt and sends nothing. Whitespace alone is not
                // empty, so it is still sent.
                if (TextUtils.isEmpty(etValue.text)) {
                    ToastUtils.show(R.string.input_nick)
                } else {
                    val map = HashMap<String, String>()
                    map["nickName"] = etValue.text.toString()
                    // The map key "nickName" is the field name for the presenter, unlike the
                    // "name" extra key.
                    ModifyPersonalInfoPresenter(getMContext(), this).modifyPersonalInfo(true, map)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Returns the text currently in the field under "name". The msg argument is not used.
     */
    override fun modifyInfoTip(msg: String) {
        val intent = Intent()
        intent.putExtra("name", etValue.text.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Keeps the base handling, then shows the message. The activity stays open so the user can try
     * again.
     */
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
    }

}
