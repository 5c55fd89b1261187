/*
 * Shows and edits the signed-in user's profile. A UserInfoPresenter load fills the avatar,
 * nickname, mobile, WeChat, identity and free-deposit rows. Changing the avatar runs through a
 * chain: an album or camera choice, a permission check, the pick or capture (10001/10002),
 * cropping (10003), then upload. Tapping WeChat association starts a WeChat login whose EventBus
 * result goes to AssociateWXPresenter. Logoff first fetches a preview, then routes on the stored
 * mobile. The fields userInfo, mobile, photoSavePath and localAvatar carry state between these
 * callbacks.
 */
package com.zentera.brirotro.mine.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import app.mine.presenter.AssociateWXPresenter
import app.mine.presenter.LogoffPreviewPresenter
import app.mine.presenter.MergeAccountPresenter
import app.mine.presenter.OpenFreePledgePresenter
import app.mine.presenter.UploadAvatarPresenter
import app.mine.presenter.UserInfoPresenter
import app.storage.SPUtils
import app.storage.ToastUtils
import com.google.gson.Gson
import com.zentera.common.utils.AuthUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.PermissionUtils
import com.zentera.common.utils.PinYinUtils
import com.zentera.common.utils.ShareUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.login.activity.LogoffWXActivity
import com.zentera.brirotro.login.bean.EBWXLoginSuccess
import com.zentera.brirotro.mine.bean.LogoffPreviewBean
import com.zentera.brirotro.mine.bean.UserInfoBean
import com.zentera.brirotro.show.activity.AlbumActivity
import com.zentera.brirotro.utils.ModuleBridge
import com.zentera.brirotro.utils.UserUtils
import kotlinx.android.synthetic.main.mine_ac_info.*
import mine.view.IAssociateWXView
import mine.view.ILogoffPreview
import mine.view.IMergeAccountView
import mine.view.IOpenFreePledgeView
import mine.view.IUploadAvatarView
import mine.view.IUserInfoView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.Serializable

/**
 * Acts as the callback target for every presenter it creates, so each network result comes back to
 * one of the view methods below on this activity.
 */
class InfoActivity : BaseActivity(), IMergeAccountView, IOpenFreePledgeView, IUploadAvatarView,
        IUserInfoView, IAssociateWXView, ILogoffPreview {

    private var isSetPassword: Int = 0
    /**
     * Camera output file. takePhoto sets it, the 10002 result reads it, and it is saved and
     * restored across activity recreation.
     */
    private var photoSavePath: File? = null
    /**
     * Null until the first successful load, so nickname taps do nothing before then.
     */
    private var userInfo: UserInfoBean? = null
    /**
     * Copied from the last load; getLogoffPreview uses it to pick the logoff screen.
     */
    private var mobile: String? = null
    /**
     * Assigned only in the 10003 branch just before upload; uploadSuccess reads it, so that
     * callback must follow that upload.
     */
    private lateinit var localAvatar: String
    /**
     * Created once in initData and reused for every later reload.
     */
    private lateinit var userInfoPresenter: UserInfoPresenter

    /**
     * Rationale flags captured just before each request. If a flag was false before and is still
     * false after a denial, the system showed no rationale either time, so an explanatory dialog
     * is shown instead.
     */
    private var lastCameraPermissionState = false
    private var lastAlbumPermissionState = false

    override fun initView() {
        setPageName("/profile/userInfo")
        // Needed for onEventWXLogin; the registration is undone in onDestroy.
        EventBus.getDefault().register(this)
        tvLogoff.setOnClickListener(this)
        ivAvatar.setOnClickListener(this)
        tvAvatar.setOnClickListener(this)
        tvNickName.setOnClickListener(this)
        tvAssociateWX.setOnClickListener(this)
        tvAssociatePhone.setOnClickListener(this)
        scOpenFreePledge.setOnClickListener(this)
        // The WeChat row is hidden only when running under ModuleBridge.otherAppPackageName.
        linWX.visibility = if (packageName == ModuleBridge.otherAppPackageName) View.GONE else View.VISIBLE
    }

    override fun initData() {
        userInfoPresenter = UserInfoPresenter(mContext, this)
        userInfoPresenter.getUserInfo(true)
    }

    override fun initTitle(): Int {
        return R.string.my_info
    }

    override fun layoutId(): Int {
        return R.layout.mine_ac_info
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so earlier state stays as it was.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // 10001: picked from album, 10002: taken with camera
                10001, 10002 -> {
                    // The album returns its path in the "selectImg" extra, while the camera wrote
                    // into photoSavePath, which was chosen before launch.
                    val imgPath = when (requestCode) {
                        10001 -> data?.getStringExtra("selectImg")
                        else -> photoSavePath?.path
                    }
                    // Both sources share one crop step; its result returns under 10003.
                    val intent = Intent(mContext, AvatarCropActivity::class.java)
                    intent.putExtra("selectImg", imgPath)
                    startActivityForResult(intent, 10003)
                }
                10003 -> {
                    // The cropped path must be present; !! makes a missing "path" extra throw
                    // rather than upload nothing.
                    localAvatar = data?.getStringExtra("path")!!
                    UploadAvatarPresenter(mContext, this).upload(true, File(localAvatar))
                }
                4145 -> {
                    // Applies the locked-nickname look locally, matching the gray branch of
                    // getUserInfoSuccess without a reload.
                    tvNickName.setTextColor(ContextCompat.getColor(mContext, R.color.gray))
                    tvNickName.text = data?.getStringExtra("name")
                    ivArrowNick.visibility = View.GONE
                    // Zeroing the flag makes later nickname taps in onClick do nothing.
                    userInfo?.canModifyNickname = 0
                }
                4146 -> {
                    // Refreshes the whole profile from the server.
                    userInfoPresenter.getUserInfo(true)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted request can return empty results; indexing [0] would throw, so it returns
        // early.
        if (grantResults.isEmpty()) return
        when (requestCode) {
            1000 -> { //打开相机权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { //开启成功
                    takePhoto()
                } else if (!lastCameraPermissionState && !ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.CAMERA)) {
                    AppDialog(mContext).setMsg(R.string.permission_camera)
                            .setPositiveBtn(R.string.ok) {
                            }
                            .create3()
                            .show()
                }
            }
            1001 -> {//打开相册权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { //开启成功
                    openAlbum()
                } else if (!lastAlbumPermissionState && !ActivityCompat.shouldShowRequestPermissionRationale(mContext,
                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AppDialog(mContext).setMsg(R.string.permission_storage)
                            .setPositiveBtn(R.string.ok) {
                            }
                            .create3()
                            .show()
                }
            }
        }
    }

    /**
     * The camera app may run while this activity is destroyed; saving the path lets the 10002
     * result still find the file.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putString("photoSavePath", photoSavePath.toString())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            photoSavePath = File(savedInstanceState.getString("photoSavePath"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun dataError(apiName: String, s: String?) {
        super.dataError(apiName, s)
        ToastUtils.show(s)
        // The switch flipped on the tap before the request was sent, so a failed request flips it
        // back.
        if (apiName == "openFreePledge") {
            scOpenFreePledge.isChecked = !scOpenFreePledge.isChecked
        }
    }

    override fun getUserInfoSuccess(userInfo: UserInfoBean) {
        this.userInfo = userInfo
        // Avatar precedence: portrait URL first, then the uppercased first letter of the name,
        // then a default image. For example, an empty URL and the name "Li" show the letter text
        // instead of the image view.
        if (!TextUtils.isEmpty(userInfo.portraitUrl)) {
            tvAvatar.visibility = View.GONE
            ivAvatar.visibility = View.VISIBLE
            ImageLoadUtils.displayCircle(ivAvatar, userInfo.portraitUrl)
        } else {
            if (!TextUtils.isEmpty(userInfo.name)) {
                tvAvatar.visibility = View.VISIBLE
                ivAvatar.visibility = View.GONE
                tvAvatar.text = PinYinUtils.getFirstLetter2Upper(userInfo.name).toString()
            } else {
                tvAvatar.visibility = View.GONE
                ivAvatar.visibility = View.VISIBLE
                ivAvatar.setImageResource(R.mipmap.img_sex_default)
            }
        }

        tvNickName.text = userInfo.nickname

        // Only the value 1 makes the nickname look editable, with black text and an arrow.
        if (userInfo.canModifyNickname == 1) {
            tvNickName.setTextColor(ContextCompat.getColor(mContext, R.color.black))
            ivArrowNick.visibility = View.VISIBLE
        } else {
            tvNickName.setTextColor(ContextCompat.getColor(mContext, R.color.gray))
            ivArrowNick.visibility = View.GONE
        }

        mobile = userInfo.mobile
        // Without a mobile the row reads "not bound" and offers the associate-phone action.
        if (TextUtils.isEmpty(mobile)) {
            tvMobile.text = getString(R.string.not_bind)
            tvAssociatePhone.visibility = View.VISIBLE
        } else {
            tvMobile.text = userInfo.mobile
            tvAssociatePhone.visibility = View.GONE
        }

        // The WeChat action stays visible unless the flag is exactly 1.
        if (userInfo.hasAssociatedWechat == 1) {
            tvHasAssociateWX.text = getString(R.string.has_bind)
            tvAssociateWX.visibility = View.GONE
        } else {
            tvHasAssociateWX.text = getString(R.string.not_bind)
            tvAssociateWX.visibility = View.VISIBLE
        }

        isSetPassword = userInfo.isSetPassword
        tvName.text = if (TextUtils.isEmpty(userInfo.name)) getString(R.string.not_verify) else userInfo.name
        // The verify marker appears only when an ID number is present.
        if (TextUtils.isEmpty(userInfo.idCardNo)) {
            tvIDNum.text = getString(R.string.not_verify)
            tvVerify.visibility = View.GONE
        } else {
            tvIDNum.text = userInfo.idCardNo
            tvVerify.visibility = View.VISIBLE
        }

        // Checked only for status 1; any other value leaves it unchecked.
        scOpenFreePledge.isChecked = userInfo.freeDepositAmountStatus == 1
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivAvatar, R.id.tvAvatar -> {
                EABuilder(mContext).addName("click_avatar").submit()
                // Option index 0 opens the album and any other index opens the camera.
                AlertDialog.Builder(mContext).setItems(R.array.options) { dialog, which ->
                    if (which == 0) {
                        dialog.dismiss()
                        // The flag is read before the request so onRequestPermissionsResult can
                        // compare it with the state after a denial.
                        lastAlbumPermissionState = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                        // A true return opens the album at once; the same code 1001 is handled in
                        // onRequestPermissionsResult.
                        if (PermissionUtils.requestPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 1001)) {
                            openAlbum()
                        }
                    } else {
                        dialog.dismiss()
                        lastCameraPermissionState = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.CAMERA)
                        if (PermissionUtils.requestPermission(mContext, Manifest.permission.CAMERA, 1000)) {
                            takePhoto()
                        }
                    }
                }.create().show()
            }

            R.id.tvNickName -> {
                EABuilder(mContext).addName("click_nickname").submit()
                // Opens the editor only when the loaded data allows a change; its result arrives
                // in onActivityResult.
                if (userInfo != null && userInfo!!.canModifyNickname == 1) {
                    var name = tvNickName.text.toString()
                    ModifyNickActivity.startForResult(mContext, name)
                }
            }

            R.id.tvAssociateWX -> {
                EABuilder(mContext).addName("click_associateWX").submit()
                // The login result is not returned here; it arrives later as an EBWXLoginSuccess
                // event.
                if (AuthUtils.isInstalled(mContext)) {
                    ShareUtils.wxLogin(mContext)
                } else {
                    ToastUtils.show(R.string.not_install_wx)
                }
            }

            R.id.tvAssociatePhone -> {
                EABuilder(mContext).addName("click_associateMobile").submit()
                AssociatePhoneActivity.start(mContext, 2)
            }

            R.id.scOpenFreePledge -> {
                // isChecked already holds the new state when the click fires, so 1 requests
                // opening and 0 closing. Success updates the cache in changeSuccess; failure
                // reverts the switch in dataError.
                if (scOpenFreePledge.isChecked) {
                    OpenFreePledgePresenter(mContext, this).changeOpenFreePledge(true, 1)
                } else {
                    OpenFreePledgePresenter(mContext, this).changeOpenFreePledge(true, 0)
                }
            }

            R.id.tvLogoff -> {
                EABuilder(mContext).addName("click_logoff").submit()
                // A successful preview arrives in getLogoffPreview.
                LogoffPreviewPresenter(mContext, this).logoffPreview(true)
            }
        }
    }

    override fun hasOnGoingOrder(msg: String) {
        AppDialog(mContext).setMsg(msg).setPositiveBtn(R.string.ok) {
        }.create3().show()
    }

    /**
     * Offers a path to DebtActivity; cancelling just closes the dialog.
     */
    override fun hasDebt(msg: String) {
        AppDialog(mContext).setMsg(msg).setPositiveBtn(R.string.pay_debt) {
            startActivity(Intent(mContext, DebtActivity::class.java))
        }.setNegativeBtn(R.string.cancel) {
        }.create3().show()
    }

    override fun mergeSuccess(s: String?) {
        ToastUtils.show(s)
        // Reloads so the merged account's details replace the old ones.
        userInfoPresenter.getUserInfo(true)
    }

    override fun mergeFailed(s: String?) {
        ToastUtils.show(s)
    }

    override fun needLogin(s: String?) {
        // Local login state is cleared before the dialog, and OK moves to HomeActivity with 3.
        UserUtils.logout()
        AppDialog(mContext).setMsg(s).setPositiveBtn(R.string.ok) {
            HomeActivity.start(mContext, 3)
        }.create3().show()
    }

    override fun changeSuccess(isOpen: Int) {
        // Rewrites the cached JSON profile under "userInfo" with the new status, for example
        // isOpen 0 stores freeDepositAmountStatus 0. The userInfo field of this activity is not
        // changed.
        val userInfo = SPUtils.getStringOrNull("userInfo")
        val bean = Gson().fromJson(userInfo, UserInfoBean::class.java)
        bean.freeDepositAmountStatus = isOpen
        val s = Gson().toJson(bean)
        SPUtils.putString("userInfo", s)
    }

    override fun needMergeWX(secretId: String, promptType: Int, promptContent: String) {
        // Only prompt type 0 offers a merge; the negative button carries the confirm label and
        // merges with secretId, and other types only show a toast.
        if (promptType == 0) {
            AppDialog(mContext).setMsg(promptContent).setNegativeBtn(R.string.confirm_merge) {
                MergeAccountPresenter(mContext, this).mergeAccount(true, secretId)
            }.setPositiveBtn(R.string.cancel) {
            }.create3().show()
        } else {
            ToastUtils.show(promptContent)
        }
    }

    override fun getLogoffPreview(logoffPreviewBean: LogoffPreviewBean) {
        val intent = Intent()
        // Accounts without a mobile go to LogoffWXActivity; otherwise LogoffActivity also receives
        // the mobile.
        if (TextUtils.isEmpty(mobile)) {
            intent.setClass(mContext, LogoffWXActivity::class.java)
        } else {
            intent.setClass(mContext, LogoffActivity::class.java)
            intent.putExtra("mobile", mobile)
        }
        // The preview bean travels as a Serializable extra.
        intent.putExtra("logoffInfo", logoffPreviewBean as Serializable)
        startActivity(intent)
    }

    private fun openAlbum() {
        AlbumActivity.start(mContext)
    }

    // 拍照
    private fun takePhoto() {
        val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
        // The photo is named by the current milliseconds, for example <millis>.jpg, in internal
        // files storage.
        photoSavePath = File(this.filesDir, System.currentTimeMillis().toString() + ".jpg")
        // The authority is the package name plus ".fileprovider", and the provider has to cover
        // filesDir for this call to succeed.
        val fileUri = FileProvider.getUriForFile(this, this.packageName + ".fileprovider", photoSavePath!!)
        // Lets the camera app write the image through the content URI.
        capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        capture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        startActivityForResult(capture, 10002)
    }

    override fun uploadSuccess(url: String, s: String?) {
        tvAvatar.visibility = View.GONE
        ivAvatar.visibility = View.VISIBLE
        // Shows the locally cropped file rather than the returned url.
        ImageLoadUtils.displayCircle(ivAvatar, localAvatar)
        ToastUtils.show(s)
    }

    override fun associateSuccess(integer: Int?, promptContent: String) {
        // A null or non-zero code shows a toast and reloads. Code 0 with a prompt reloads after
        // the dialog button is pressed, and code 0 without a prompt reloads at once.
        if (integer == null || integer != 0) {
            ToastUtils.show(promptContent)
            userInfoPresenter.getUserInfo(true)
        } else if (!TextUtils.isEmpty(promptContent)) {
            AppDialog(mContext).setMsg(promptContent).setPositiveBtn(R.string.know) {
                userInfoPresenter.getUserInfo(true)
            }.create3().show()
        } else {
            userInfoPresenter.getUserInfo(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventWXLogin(event: EBWXLoginSuccess) {
        // Only events whose targetName equals this class's name are handled, so WeChat logins
        // started from other screens are ignored.
        if (javaClass.name == event.targetName) {//这里的targetName是这个类的名字
            AssociateWXPresenter(mContext, this).associateWX(true, event.code)
        }
    }
}
