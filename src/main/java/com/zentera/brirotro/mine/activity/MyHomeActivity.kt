/*
 * Shows and edits the signed-in user's profile screen: avatar, nickname, introduction, sex, area
 * and birthday. initData asks UserInfoPresenter for the profile, and getUserInfoSuccess fills the
 * views and keeps the bean for later checks. Taps either open a picker dialog whose choice goes
 * straight to ModifyPersonalInfoPresenter as a one-key map, or launch another screen whose result
 * comes back through onActivityResult. The avatar path runs through permission checks, then album
 * or camera, then AvatarCropActivity (request 10003), then UploadAvatarPresenter. photoSavePath is
 * shared between takePhoto and the 10002 result and is saved across recreation.
 */
package com.zentera.brirotro.mine.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import app.mine.presenter.ModifyInfoView
import app.mine.presenter.ModifyPersonalInfoPresenter
import app.mine.presenter.UploadAvatarPresenter
import app.mine.presenter.UserInfoPresenter
import app.storage.ToastUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.PermissionUtils
import com.zentera.common.utils.PinYinUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.mine.bean.UserInfoBean
import com.zentera.brirotro.show.activity.AlbumActivity
import com.zentera.brirotro.widget.DateWheelDialog
import com.zentera.brirotro.widget.WheelDialog
import com.zentera.brirotro.widget.address.AddressDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import kotlinx.android.synthetic.main.mine_my_home_ac.*
import mine.view.IUploadAvatarView
import mine.view.IUserInfoView

/**
 * Acts as the view for three presenters at once, so the presenters call back into
 * getUserInfoSuccess, uploadSuccess and modifyInfoTip on this instance.
 */
class MyHomeActivity : BaseActivity(), ModifyInfoView, IUploadAvatarView, IUserInfoView {
    /**
     * Null until the first profile load succeeds, so nickname taps do nothing before then.
     */
    private var userInfo: UserInfoBean? = null
    private lateinit var userInfoPresenter: UserInfoPresenter

    /**
     * Whether the system said a rationale should be shown, read just before each request, so the
     * result handler can tell a fresh permanent denial from a repeat one.
     */
    private var lastCameraPermissionState = false
    private var lastAlbumPermissionState = false

    /**
     * Target file handed to the camera app; read back when request 10002 returns.
     */
    private var photoSavePath: File? = null
    /**
     * Path of the cropped image, set from the 10003 result and shown again once the upload
     * succeeds.
     */
    private lateinit var localAvatar: String

    private lateinit var modifyPersonalInfoPresenter: ModifyPersonalInfoPresenter

    override fun initView() {
        ivAvatar.setOnClickListener(this)
        tvAvatar.setOnClickListener(this)
        tvNickName.setOnClickListener(this)
        tvIntroduction.setOnClickListener(this)
        tvSex.setOnClickListener(this)
        tvArea.setOnClickListener(this)
        tvBirthday.setOnClickListener(this)
    }

    override fun initData() {
        userInfoPresenter = UserInfoPresenter(mContext, this)
        modifyPersonalInfoPresenter = ModifyPersonalInfoPresenter(mContext, this)
        // The profile load is started only after both presenters exist, because its success
        // handler reads no presenter but later taps need modifyPersonalInfoPresenter ready.
        userInfoPresenter.getUserInfo(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {

            when (requestCode) {
                // Nickname changed: the view turns gray, its trailing icon is removed and
                // canModifyNickname is set to 0, so a later tap on the nickname no longer opens
                // the editor.
                4145 -> {
                    tvNickName.setTextColor(ContextCompat.getColor(mContext, R.color.gray))

                    val name = data?.getStringExtra("name")
                    tvNickName.text = name
                    tvNickName.setCompoundDrawables(null, null, null, null)
                    userInfo?.canModifyNickname = 0
                }

                4149 -> {
                    val introduction = data?.getStringExtra("introduction")
                    tvIntroduction.text = introduction
                }

                // An image chosen elsewhere arrives as a path under "selectImg" and is forwarded
                // unchanged to the crop screen, which reports back under 10003.
                10001 -> {
                    val path = data?.getStringExtra("selectImg")
                    val intent = Intent(mContext, AvatarCropActivity::class.java)
                    intent.putExtra("selectImg", path)
                    startActivityForResult(intent, 10003)
                }
                // Camera finished writing to photoSavePath; that same file is sent to cropping, so
                // the path must have survived any recreation of this activity.
                10002 -> {
                    val intent = Intent(mContext, AvatarCropActivity::class.java)
                    intent.putExtra("selectImg", photoSavePath?.path)
                    startActivityForResult(intent, 10003)
                }
                10003 -> {
                    // The crop screen returns the saved file path under "path"; it is kept so
                    // uploadSuccess can show the local file without loading it again.
                    localAvatar = data?.getStringExtra("path")!!
                    val iUploadAvatarPresenter = UploadAvatarPresenter(mContext, this)
                    iUploadAvatarPresenter.upload(true, File(localAvatar))
                }
                else -> {
                }
            }

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grant array can arrive when a request is interrupted, so nothing is decided
        // then.
        if (grantResults.isEmpty()) return
        when (requestCode) {
            1000 -> if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto()
            } else if (!lastCameraPermissionState && !ActivityCompat.shouldShowRequestPermissionRationale(mContext, android.Manifest.permission.CAMERA)) {
                AppDialog(mContext).setMsg(R.string.permission_camera).setPositiveBtn(R.string.ok, { }).create3().show()
            }
            1001 -> if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum()
            } else if (!lastAlbumPermissionState && !ActivityCompat.shouldShowRequestPermissionRationale(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AppDialog(mContext).setMsg(R.string.permission_storage).setPositiveBtn(R.string.ok, { }).create3().show()
            }
            else -> {
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Kept so a camera result delivered to a recreated activity can still find the photo file.
        outState?.putString("photoSavePath", photoSavePath.toString())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.let {
            photoSavePath = File((it.getString("photoSavePath")))
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivAvatar, R.id.tvAvatar -> {
                EABuilder(mContext).addName("click_avatar").submit()
                AlertDialog.Builder(mContext)
                        .setItems(R.array.options, { dialog, which ->
                            if (which == 0) {
                                dialog?.dismiss()
                                lastAlbumPermissionState = ActivityCompat.shouldShowRequestPermissionRationale(mContext, READ_EXTERNAL_STORAGE)
                                if (PermissionUtils.requestPermission(mContext, READ_EXTERNAL_STORAGE, 1001)) {
                                    openAlbum()
                                }
                            } else {
                                dialog?.dismiss()
                                lastCameraPermissionState = ActivityCompat.shouldShowRequestPermissionRationale(mContext, android.Manifest.permission.CAMERA)
                                if (PermissionUtils.requestPermission(mContext, android.Manifest.permission.CAMERA, 1000)) {
                                    takePhoto()
                                }
                            }
                        })
                        .create().show()
            }
            R.id.tvNickName -> {
                EABuilder(mContext).addName("click_nickname").submit()
                // Only a value of 1 opens the nickname editor; 0 or a missing profile leaves the
                // tap without effect.
                userInfo?.canModifyNickname?.let { it ->
                    if (it == 1) {
                        ModifyNickActivity.startForResult(mContext, tvNickName.text.toString())
                    }
                }
            }
            R.id.tvIntroduction -> ModifyIntroductionActivity.startForResult(mContext, tvIntroduction.text.toString())

            R.id.tvSex -> {
                val sexDialog = WheelDialog(mContext)
                sexDialog.selectedListener = { position, data ->
                    tvSex.text = data
                    // first entry is male (gender 1), second is female (gender 0)
                    val gender = if (position == 0) 1 else 0
                    val map: HashMap<String, String> = hashMapOf("gender" to gender.toString())
                    modifyPersonalInfoPresenter.modifyPersonalInfo(true, map)
                }
                sexDialog.setData(arrayListOf("男", "女"))
                // Preselects the wheel from the current label, so an empty or unknown sex starts
                // on the first entry.
                if (TextUtils.equals(tvSex.text, "女")) {
                    sexDialog.setSelect(1)
                } else {
                    sexDialog.setSelect(0)
                }
                sexDialog.show()
            }
            R.id.tvArea -> {
                val areaDialog = AddressDialog(mContext)
                // The three parts are joined with single spaces and that same text is sent as
                // "district", so the server stores exactly what the label shows.
                areaDialog.selectedListener = { province, city, country ->
                    tvArea.text = "$province $city $country"
                    val map: HashMap<String, String> = hashMapOf("district" to tvArea.text.toString())
                    modifyPersonalInfoPresenter.modifyPersonalInfo(true, map)
                }
                areaDialog.show()
            }
            R.id.tvBirthday -> {
                val birthDialog = DateWheelDialog(mContext)
                birthDialog.setSelectedListener { year, month, dayOfMonth ->
                    val calendar = Calendar.getInstance()
                    calendar.set(Calendar.YEAR, year)
                    // The dialog gives a month from 1 to 12 while Calendar counts from 0, so a
                    // month of 3 is stored as 2 and formatted back as "03".
                    calendar.set(Calendar.MONTH, month - 1)
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    // Formatted as year-month-day so the split below can read the same text back
                    // when the dialog is opened again.
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    val birthday = sdf.format(calendar.time)
                    tvBirthday.text = birthday

                    val map: HashMap<String, String> = hashMapOf("birthday" to birthday)
                    modifyPersonalInfoPresenter.modifyPersonalInfo(true, map)
                }
                if (!TextUtils.isEmpty(tvBirthday.text)) {
                    val birthday = tvBirthday.text
                    // For a label in the yyyy-MM-dd form this yields three parts, passed as year,
                    // month and day to preset the wheel.
                    val birthdays = birthday.split("-")
                    birthDialog.setCurrentDate(birthdays[0].toInt(), birthdays[1].toInt(), birthdays[2].toInt())
                }
                birthDialog.show()
            }
            else -> {
            }
        }
    }

    override fun layoutId(): Int = R.layout.mine_my_home_ac

    override fun modifyInfoTip(msg: String) = Unit

    /**
     * The avatar follows a fallback order: a portrait URL shows the circular image; otherwise a
     * non-empty name shows its first letter in upper case as text; otherwise the default image.
     */
    override fun getUserInfoSuccess(userInfo: UserInfoBean) {
        this.userInfo = userInfo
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
        // 1 means the nickname can still be changed and is shown in black; any other value grays
        // it out and drops its icon, matching the 4145 result handling.
        if (userInfo.canModifyNickname == 1) {
            tvNickName.setTextColor(ContextCompat.getColor(mContext, R.color.black))
        } else {
            tvNickName.setTextColor(ContextCompat.getColor(mContext, R.color.gray))
            tvNickName.setCompoundDrawables(null, null, null, null)
        }
        tvIntroduction.text = userInfo.introduction
        val gender = userInfo.gender
        // Gender 0 and 1 map to the two labels used by the sex wheel; any other value leaves the
        // label empty.
        when (gender) {
            0 -> tvSex.text = "女"
            1 -> tvSex.text = "男"
            else -> tvSex.text = ""
        }
        tvBirthday.text = userInfo.birthday
        tvArea.text = userInfo.district
    }

    override fun uploadSuccess(url: String, msg: String?) {
        tvAvatar.visibility = View.GONE
        ivAvatar.visibility = View.VISIBLE
        // Shows the local cropped file rather than reloading from the server, and hides the letter
        // avatar that may have been visible.
        ImageLoadUtils.displayCircle(ivAvatar, localAvatar)
        ToastUtils.showToast(msg)
    }

    override fun initTitle(): Int = R.string.my_info

    private fun takePhoto() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var file: File?
        val imageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (!imageDir.exists()) {
            imageDir.mkdirs()
        }
        // The current time in milliseconds names the file, so each capture gets a new file rather
        // than overwriting the last.
        file = File(imageDir, "${System.currentTimeMillis()}.jpg")

        photoSavePath = file
        var takePictureUri: Uri?
        takePictureUri = FileProvider.getUriForFile(this, packageName + ".fileprovider", file)
        // Read and write grants let the camera app open the URI for output; the result returns
        // under 10002 with the image already in photoSavePath.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri)
        startActivityForResult(takePictureIntent, 10002)
    }

    private fun openAlbum() {
        AlbumActivity.start(mContext)
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, MyHomeActivity::class.java))
        }
    }
}
