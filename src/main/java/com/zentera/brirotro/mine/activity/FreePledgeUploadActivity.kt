/*
 * Lets the user collect images from the album or the camera into a four-column grid and upload
 * them in one multi-file request. Tapping a grid item opens a two-option dialog; each option
 * checks its permission, then either opens the album picker or the camera directly, or waits for
 * onRequestPermissionsResult to retry. onActivityResult turns returned paths into UploadImageBean
 * items in the adapter, and the submit button compresses every item before uploading.
 * photoSavePath is shared between takePhoto and the camera result, so it is kept in the saved
 * instance state across activity recreation.
 */
package com.zentera.brirotro.mine.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.zentera.common.utils.ImageCompressUtils
import com.zentera.common.utils.PermissionUtils
import app.storage.ToastUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.framework.RecyItemClickListener
import com.zentera.brirotro.mine.bean.FreePledgeTipBean
import com.zentera.brirotro.show.activity.AlbumActivity
import com.zentera.brirotro.show.bean.UploadImageBean

import app.api.RequestUtils
import app.api.ResponseCallback
import app.mine.presenter.FreePledgeTipPresenter
import app.brirotro.album.ImageUploadAdapter
import kotlinx.android.synthetic.main.free_pledge_upload_ac.*
import com.zentera.brirotro.mine.view.IFreePledgeTipView as FreePledgeTipView

import java.io.File
import java.util.ArrayList

/**
 *     Desc : 免押金图片上传页面
 */

class FreePledgeUploadActivity : BaseActivity(), FreePledgeTipView{

    /**
     * Target file of the latest camera capture, set just before the camera starts and read when
     * its result returns.
     */
    private var photoSavePath: File? = null
    /**
     * Holds the image list shown in the grid and is the only source of images for submission.
     */
    lateinit var adapter:ImageUploadAdapter
    //相机权限上次申请结果
    private var lastCameraPermissionState:Boolean = false
    //存储权限上次申请结果
    private var lastAlbumPermissionState:Boolean = false

    override fun layoutId(): Int {
        return R.layout.free_pledge_upload_ac;
    }
    override fun initTitle(): Int {
        return R.string.my_free_pledge;
    }
    override fun initView() {
        setPageName("/freePledgeUpload")
        adapter = ImageUploadAdapter()
        btnSubmit.setOnClickListener(this)
        // Caps the grid at eight images.
        adapter.setMaxCount(8)
        recyImageUpload.layoutManager = GridLayoutManager(mContext, 4);
        recyImageUpload.adapter = adapter
        adapter.setOnItemClickListener(object : RecyItemClickListener{
            override fun itemClickListener(posion: Int) {
                EABuilder(mContext).addName("click_addPic").submit()
                // Index 0 of R.array.options picks from the album; any other index uses the
                // camera.
                val alertDialog = AlertDialog.Builder(mContext).setItems(R.array.options,object : DialogInterface.OnClickListener{
                    override fun onClick(di: DialogInterface?, i: Int) {
                        if (i == 0) {
                            EABuilder(mContext).addName("click_albumSelect").submit()
                            di?.dismiss()
                            //存储权限申请 被拒绝后是否需要进一步提示
                            lastAlbumPermissionState = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                            // Returns true only when the permission is already granted; otherwise
                            // the request goes out with code 1001 and picSelect runs later from
                            // onRequestPermissionsResult.
                            if (PermissionUtils.checkAndRequestPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 1001)) {
                                picSelect()
                            }
                        } else {
                            EABuilder(mContext).addName("click_takePhoto").submit()
                            di?.dismiss()
                            //相机权限申请 被拒绝后是否需要进一步提示
                            lastCameraPermissionState = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.CAMERA)
                            if (PermissionUtils.checkAndRequestPermission(mContext, Manifest.permission.CAMERA, 1000)) {
                                takePhoto()
                            }
                        }
                    }
                }).create()
                alertDialog.show()
            }
        })
    }
    /**
     * Tip texts arrive asynchronously through getFreePledgeTipSuccess.
     */
    override fun initData() {
        FreePledgeTipPresenter(mContext,this@FreePledgeUploadActivity).getFreePledgeTip(true)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so nothing is added to the grid.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001) {
                // Album results carry the chosen paths as a "selectImg" string list; a missing
                // intent or extra adds nothing.
                var strList: ArrayList<String>? = null
                if (data != null) {
                    strList = data.getStringArrayListExtra("selectImg")
                }
                if (strList != null) {
                    for (imgPath in strList) {
                        val bean = UploadImageBean(imgPath, null)
                        adapter.getImages().add(bean)
                        adapter.notifyDataSetChanged()
                    }
                }
            } else if (requestCode == 10002) {
                // The camera returns no path itself, so the file chosen in takePhoto is used.
                val imgPath = photoSavePath.toString()
                val bean = UploadImageBean(imgPath, null)
                adapter.getImages().add(bean)
                adapter.notifyDataSetChanged()
            }
        }
    }
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Lets the camera result find its file if the activity is recreated while the camera is
        // open.
        outState?.putString("photoSavePath", photoSavePath.toString())
    }
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            val filePath = savedInstanceState.getString("photoSavePath")
            photoSavePath = File(filePath)
        }
    }
    /**
     * Codes 1000 and 1001 match the camera and storage requests made from the options dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as from an interrupted request, is ignored.
        if (grantResults.isEmpty()) return
        when (requestCode) {
            1000 -> {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto()

                } else {
                    //用户拒绝授权时，不再提示的检查
                    if (!lastCameraPermissionState && !ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.CAMERA)) {
                        // The hint appears only when the rationale flag was false both before the
                        // request and after the denial; for example, false before and true after,
                        // the usual first refusal, shows nothing.
                        AppDialog(mContext).setMsg(R.string.permission_camera)
                                .setPositiveBtn(R.string.ok, {})
                                .create3().show()
                    }
                }
            }
            1001 -> {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    picSelect()
                } else {
                    //用户拒绝授权时，不再提示的检查
                    if (!lastAlbumPermissionState && !ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // Same before-and-after rationale check as the camera branch, applied to
                        // storage.
                        AppDialog(mContext).setMsg(R.string.permission_storage)
                                .setPositiveBtn(R.string.ok, {})
                                .create3().show()
                    }
                }
            }
        }
    }
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnSubmit -> {
                EABuilder(mContext).addName("click_submit").submit()
                reqUploadImage()
            }
        }

    }
    /**
     * Called by FreePledgeTipPresenter once the tips load; the bottom text gets four leading
     * spaces as an indent.
     */
    override fun getFreePledgeTipSuccess(freePledgeTipBean: FreePledgeTipBean) {
        tvTipTop.text = freePledgeTipBean.topTips
        tvTipCenter.text = freePledgeTipBean.centerTips
        tvTipBottom.text = "    ${freePledgeTipBean.bottomTips}"
    }
    private fun takePhoto() {
        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 调用系统相机拍照
        val cacheDir = File(mContext.filesDir, "/photo/")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // Names the file by the current time in milliseconds, for example 1700000000000.jpg.
        photoSavePath = File(cacheDir, System.currentTimeMillis().toString() + ".jpg")
        // The camera app gets a content URI from the app's FileProvider authority instead of a raw
        // file path.
        val uri = FileProvider.getUriForFile(this@FreePledgeUploadActivity, "com.zentera.brirotro.fileprovider", photoSavePath!!)
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // The result returns to onActivityResult with request code 10002.
        startActivityForResult(takePhotoIntent, 10002)
    }
    private fun picSelect() {
        // Opens the album with 8 and the value 9 minus the adapter's current item count.
        AlbumActivity.startMulti(mContext, 8, 9 - adapter.getItemCount())
    }
    /**
     * Stops with a dialog when no image was added; otherwise compresses all images and uploads
     * them together.
     */
    private fun reqUploadImage() {
        if (adapter.getImages().size == 0) {
            AppDialog(mContext).setMsg(R.string.show_order_img_no_enough)
                    .setPositiveBtn(R.string.know, {})
                    .create3().show()
            return
        }
        var imageFile = ArrayList<String>()
        for (file in adapter.getImages()) {
            // Writes each compressed copy to the app's external "image" folder under a millisecond
            // timestamp name, with 960f as the size argument.
            val imagePath = ImageCompressUtils.compressImage(file.local, getExternalFilesDir("image").toString() + "/" + System.currentTimeMillis() + ".jpg", 960f)
            // The bean now points at the compressed copy, so the grid item refers to the uploaded
            // file.
            file.local = imagePath
            imageFile.add(imagePath)
        }
        RequestUtils.uploadMultiFilePath(mContext, imageFile,object : ResponseCallback{
            override fun onSuccess(baseResponse: BaseResponse?) {
                // Success needs a non-null response with code 0; then the page closes. Any other
                // code shows the server message.
                if (baseResponse != null && baseResponse.code == 0) {
                    ToastUtils.showToastRes(mContext, R.string.submit_success)
                    finish()
                } else {
                    ToastUtils.showToast(mContext, baseResponse?.msg)
                }
            }
            // Transport failures and error callbacks both just show their message, and the page
            // stays open so the user can submit again.
            override fun onFailure(errMsg: String) {
                ToastUtils.showToast(mContext, errMsg)
            }
            override fun onError(errCode: Int, errMsg: String) {
                ToastUtils.showToast(mContext, errMsg)
            }
        })
    }
}
