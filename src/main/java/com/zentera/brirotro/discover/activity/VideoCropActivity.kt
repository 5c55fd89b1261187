/*
 * Lets the user crop a video file and hands the cropped file's path back to the calling activity.
 * The caller uses start, which opens this screen for a result under REQUEST_CODE_VIDEO_CROP.
 * initData stores the path, asks for storage read access, and loads the video into the crop view
 * once access is granted. Crop outcomes arrive through the CropListener set in initView.
 */
package com.zentera.brirotro.discover.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import com.zentera.common.utils.PermissionUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.brirotro.video.crop.CropListener
import com.brirotro.video.crop.VideoCropView
import kotlinx.android.synthetic.main.evaluate_video_crop_ac.*
import java.io.File

class VideoCropActivity : BaseActivity() {
    companion object {
        const val REQUEST_CODE_VIDEO_CROP = 0x1011
        const val VIDEO_CROP_PATH = "videoCropPath"
        private const val VIDEO_PATH = "videoPath"
        /**
         * Held in the companion, so it is shared by every instance; initData sets it and the
         * permission callback reads it again.
         */
        lateinit var videoPath: String
        fun start(activity: Activity, videoPath: String) {
            // An empty path returns without opening the screen, so the caller never receives a
            // result.
            if (TextUtils.isEmpty(videoPath)) {
                return
            }
            val bundle = Bundle()
            bundle.putString(VIDEO_PATH, videoPath)
            val intent = Intent(activity, VideoCropActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, REQUEST_CODE_VIDEO_CROP)
        }
    }

    override fun layoutId(): Int {
        return R.layout.evaluate_video_crop_ac
    }


    override fun initView() {
        videoCropView.setOnTrimVideoListener(object : CropListener {
            override fun onCropStarted() {
                showLoading()
            }

            // The result may be null and is still returned with RESULT_OK under VIDEO_CROP_PATH.
            override fun onCropFinished(result: String?) {
                hideLoading()
                val intent = Intent()
                intent.putExtra(VIDEO_CROP_PATH, result)
                setResult(RESULT_OK, intent)
                finish()
            }

            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            override fun onCropFailed() {
                hideLoading()
                finish()
            }
        })
    }

    override fun initData() {
        videoPath = intent.getStringExtra(VIDEO_PATH)
        // The rationale flag is recorded before asking, so the callback can tell a permanent
        // denial from a first refusal.
        lastAlbumPermissionState = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
        // When this returns true the video loads at once; otherwise loading waits for
        // onRequestPermissionsResult with code 1001.
        if (PermissionUtils.requestPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 1001)) {
            videoCropView.setVideoURI(Uri.fromFile(File(videoPath)))
        }
    }


    override fun onPause() {
        super.onPause()
        videoCropView.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoCropView.stop()
    }


    // 上次相册权限状态
    private var lastAlbumPermissionState: Boolean = false

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                videoCropView.setVideoURI(Uri.fromFile(File(videoPath)))
            } else if (!lastAlbumPermissionState && !ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AppDialog(mContext).setMsg(R.string.permission_storage)
                        .setPositiveBtn(R.string.ok) {
                            finish()
                        }.create3().show()
            }
        }
    }
}
