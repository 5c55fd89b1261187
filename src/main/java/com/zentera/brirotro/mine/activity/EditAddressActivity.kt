/*
 * Runs the screen for adding or editing one delivery address. initData picks the mode from the
 * "address" extra. With no extra, the screen adds a new address and may prefill the mobile. With
 * an extra, it edits that address and the title-right button becomes a delete action. Text
 * watchers and the area picker keep the save button enabled only while all four inputs are filled.
 * Saving validates the inputs and then calls the add or update presenter, whose success callbacks
 * return the result with setResult and finish. The addressBean field is set in initData and read
 * by the delete and save paths.
 */
package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.zentera.common.utils.InputValidator
import app.storage.ToastUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.SimpleTextWatcher
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import app.mine.presenter.AddressAddPresenter
import app.mine.presenter.AddressDeletePresenter
import app.mine.presenter.AddressUpdatePresenter
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.mine.bean.AddressBean
import mine.view.IAddressAddView
import mine.view.IAddressDeleteView
import mine.view.IAddressUpdateView
import com.zentera.brirotro.widget.address.AddressDialog
import kotlinx.android.synthetic.main.mine_ac_edit_address.*

/**
 * Description :编辑地址页
 */
class EditAddressActivity : BaseActivity(), IAddressAddView, IAddressUpdateView, IAddressDeleteView {

    override fun layoutId(): Int {
        return R.layout.mine_ac_edit_address
    }

    override fun initTitle(): Int {
        return R.string.my_address
    }

    // The three edit fields refresh the save button on every change. The area label is not
    // watched, so the area picker's listener refreshes the button itself.
    override fun initView() {
        setPageName("/profile/editAddress")
        tvTitleRight.setOnClickListener(this)
        tvArea.setOnClickListener(this)
        btnSave.setOnClickListener(this)

        etName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                refreshSaveButton()
            }
        })
        etMobile.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                refreshSaveButton()
            }
        })
        etStreet.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                refreshSaveButton()
            }
        })
    }

    override fun initData() {
        // A null result here puts the screen in add mode, and a non-null bean puts it in edit mode
        // for the rest of its life.
        addressBean = intent.getSerializableExtra("address") as AddressBean?
        val address = addressBean
        if (address == null) {
            val mobile = intent.getStringExtra("mobile")
            if (!TextUtils.isEmpty(mobile)) {
                etMobile.setText(mobile)
            }
        } else {
            tvTitleRight.text = getString(R.string.delete)
            etName.setText(address.receiverName)
            etName.setSelection(address.receiverName.length)
            etMobile.setText(address.receiverMobile)
            // The limit of 4 keeps any spaces inside the street in the last part. For example, "P
            // C D No 5 Road" gives P, C, D and "No 5 Road". This relies on the stored address
            // having the form written by submitAddress: three area words and the street, joined by
            // single spaces.
            val addressList = address.receiverAddress.split(" ".toRegex(), 4)
            tvArea.text = "${addressList[0]} ${addressList[1]} ${addressList[2]}"
            etStreet.setText(addressList[3])
        }
    }

    private var addressBean: AddressBean? = null

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvTitleRight -> {
                // "Yes" sits on the negative button and runs the delete, while "no" only closes
                // the dialog.
                AppDialog(mContext)
                        .setMsg(R.string.delete_address)
                        .setPositiveBtn(R.string.no) { }
                        .setNegativeBtn(R.string.yes) {
                            AddressDeletePresenter(mContext, this).deleteAddress(addressBean!!.id)
                        }
                        .create3()
                        .show()
            }
            R.id.tvArea -> {
                val addressDialog = AddressDialog(mContext)
                // The picked parts are joined with single spaces, which gives the three-word area
                // format that initData splits back apart.
                addressDialog.selectedListener = { province, city, country ->
                    tvArea.text = "$province $city $country"
                    refreshSaveButton()
                }
                addressDialog.show()
            }
            R.id.btnSave -> {
                EABuilder(mContext)
                        .addName("click_saveAddress")
                        .submit()
                submitAddress()
            }
        }
    }

    override fun addressAddSuccess(id: Long) {
        // The new id from the server is combined with the current field values, using the same
        // space-joined address format that was sent.
        val data = Intent()
        data.putExtra("address", AddressBean(id,
                etName.text.toString(),
                etMobile.text.toString(),
                "${tvArea.text} ${etStreet.text}"))
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun addressUpdateSuccess(addressBean: AddressBean) {
        val data = Intent()
        data.putExtra("address", addressBean)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun addressDeleteSuccess() {
        // This custom result code lets the caller tell a deletion apart from the RESULT_OK
        // returned after an add or update.
        setResult(20313)
        finish()
    }

    override fun dataError(apiName: String, s: String?) {
        super.dataError(apiName, s)
        // After the base class handles the error, the server message is shown as a toast.
        ToastUtils.showToast(mContext, s)
    }

    private fun submitAddress() {
        // Checks run in a fixed order: mobile, then name (Chinese or English), then street. The
        // first failure shows a dialog and stops the save.
        if (!InputValidator.isMobile(etMobile.text.toString())) {
            AppDialog(mContext).setMsg(R.string.mobile_error)
                    .setPositiveBtn(R.string.know) { }.create3().show()
            return
        }
        if (!InputValidator.isChineseName(etName.text.toString())
                && !InputValidator.isEnglishName(etName.text.toString())) {
            AppDialog(mContext)
                    .setMsg(R.string.receiver_name_error)
                    .setPositiveBtn(R.string.know, {})
                    .create3()
                    .show()
            return
        }
        // The street must contain at least one Chinese character, and its Chinese plus English
        // counts must reach 4. For example, counts of 1 Chinese and 2 English give 3, so the
        // street is rejected.
        if (InputValidator.getChineseCount(etStreet.text.toString()) < 1
                || InputValidator.getChineseCount(etStreet.text.toString()) +
                InputValidator.getEnglishCount(etStreet.text.toString()) < 4) {
            AppDialog(mContext)
                    .setMsg(R.string.receiver_address_error)
                    .setPositiveBtn(R.string.know, {})
                    .create3()
                    .show()
            return
        }
        val addressBean = addressBean
        if (addressBean == null) {
            AddressAddPresenter(mContext, this).addAddress(true,
                    etName.text.toString(), etMobile.text.toString(), "${tvArea.text} ${etStreet.text}")

        } else {
            // Edit mode changes the loaded bean in place and passes that same object to the update
            // presenter.
            addressBean.receiverName = etName.text.toString()
            addressBean.receiverMobile = etMobile.text.toString()
            addressBean.receiverAddress = "${tvArea.text} ${etStreet.text}"
            AddressUpdatePresenter(mContext, this).updateAddress(true, addressBean)
        }
    }

    fun refreshSaveButton() {
        // Name and street are trimmed, so whitespace alone does not enable saving. Mobile and area
        // are only checked for emptiness.
        btnSave.isEnabled = !TextUtils.isEmpty(etName.text.trim()) && !TextUtils.isEmpty(etStreet.text.trim())
                && !TextUtils.isEmpty(etMobile.text) && !TextUtils.isEmpty(tvArea.text)
    }


}
