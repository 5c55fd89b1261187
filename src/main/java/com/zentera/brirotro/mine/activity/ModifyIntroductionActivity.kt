/*
 * Lets the user edit a profile introduction, hand it to ModifyPersonalInfoPresenter, and return
 * the edited text to the calling activity. startForResult passes the current text under
 * INTRODUCTION and waits on REQUEST_CODE_MODIFY_INTRODUCTION. initView fills the field and keeps
 * the character counter in step with it. A save tap with text builds a one-entry map and calls the
 * presenter. The presenter then calls back either modifyInfoTip, which sets RESULT_OK with the
 * text and finishes, or dataError, which shows the message.
 */
package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.zentera.common.view.SimpleTextWatcher
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import kotlinx.android.synthetic.main.mine_modify_introduction_ac.*
import app.mine.presenter.ModifyInfoView as IModifyInfoView
import app.mine.presenter.ModifyPersonalInfoPresenter
import app.storage.ToastUtils

class ModifyIntroductionActivity : BaseActivity(), IModifyInfoView {
    // Format of the "typed/limit" character counter
    private var contentLimit : String = "%d/200"

    companion object {
        const val REQUEST_CODE_MODIFY_INTRODUCTION = 0x1035
        const val INTRODUCTION = "introduction"

        /**
         * The caller must handle onActivityResult for REQUEST_CODE_MODIFY_INTRODUCTION and read
         * the text back under INTRODUCTION.
         */
        fun startForResult(activity: Activity, introduction: String?) {
            val intent = Intent(activity, ModifyIntroductionActivity::class.java)
            intent.putExtra(INTRODUCTION, introduction)
            activity.startActivityForResult(intent, REQUEST_CODE_MODIFY_INTRODUCTION)
        }
    }

    override fun layoutId() = R.layout.mine_modify_introduction_ac

    override fun initTitle() = R.string.modify_introduction

    override fun initView() {
        val introduction = intent.getStringExtra(INTRODUCTION)
        etValue.setText(introduction)
        // The non-empty check also rules out null, so the !! below cannot throw. The cursor goes
        // to the end of the text, and the counter shows its length, for example "57/200" for 57
        // characters.
        if (!TextUtils.isEmpty(introduction)) {
            etValue.setSelection(introduction!!.length)
            tvTxtNum.setText(String.format(contentLimit, etValue.length()))
        } else {
            // This literal repeats the limit from contentLimit by hand, so a changed limit has to
            // be changed here as well.
            tvTxtNum.text = "0/200"
        }
        // Recomputes the counter after every edit from the field's current length, so typing,
        // deleting and pasting are all counted.
        etValue.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                tvTxtNum.setText(String.format(contentLimit, etValue.length()))
            }
        })


        // Save taps are routed to onClick below through this activity.
        btnSave.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnSave -> {
                // An empty field only shows a prompt, and no request is made.
                if (TextUtils.isEmpty(etValue.text)) {
                    ToastUtils.show(R.string.input_introduction)
                } else {
                    val map = HashMap<String, String>()
                    map["introduction"] = etValue.text.toString()
                    // The map key "introduction" is the field name passed to the presenter. A new
                    // presenter is made on each tap.
                    ModifyPersonalInfoPresenter(getMContext(), this).modifyPersonalInfo(true, map)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Ignores msg and sends back the field's current text, not any value from the presenter.
     */
    override fun modifyInfoTip(msg: String) {
        val intent = Intent()
        intent.putExtra(INTRODUCTION, etValue.text.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
    }


}
