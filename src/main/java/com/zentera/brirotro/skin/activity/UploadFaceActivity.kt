/*
 * Starts face detection when opened, crops the returned photo to the detected face for display,
 * uploads the full photo, then polls for the skin analysis result and opens the report. Control
 * moves from initData to onActivityResult, then to the upload callbacks uploadProgress and
 * uploadVideoSuccess, and then to the analysis callbacks unknownResult, getResultSuccess or
 * dataError. One Handler holds the delayed retries and the delayed finish, and onDestroy clears
 * it.
 */
package com.zentera.brirotro.skin.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Build
import android.os.Handler
import android.widget.ProgressBar

import com.baidu.mobstat.StatService
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.makeup.fragment.MakeupFragment
import skin.vp.ISkinAnalyzeResultView
import skin.vp.IUploadFacePictureView
import skin.vp.SkinAnalyzeResultPresenter
import skin.vp.UploadFacePicturePresenter
import com.brirotro.face.detect.FaceDetectActivity
import com.brirotro.router.Route
import com.brirotro.widget.CircleImageView

import app.storage.ApkInstaller
import app.storage.BitmapLoader
import app.storage.SPUtils
import app.storage.ToastUtils

/**
 * 人脸上传界面
 */
@Route(path = "/skinAnalysis")
class UploadFaceActivity : BaseActivity(), ISkinAnalyzeResultView, IUploadFacePictureView {

    override fun layoutId(): Int {
        return R.layout.skin_upload_face_ac
    }
    /**
     * Set when the upload succeeds. It starts the 60-second polling window checked in
     * unknownResult.
     */
    private var startTime = 0L
    private lateinit var skinAnalyzeResultPresenter: SkinAnalyzeResultPresenter
    /**
     * Kept so delayed retries query the same order the upload returned.
     */
    private var orderNo = ""
    /**
     * Created during activity construction, so its callbacks run on the main thread.
     */
    private val handler = Handler()

    override fun initData() {
        // Mode 1 when opened from MakeupFragment, otherwise 0. The same referrer check in
        // getResultSuccess picks where to go next.
        if (intent.getStringExtra(Intent.EXTRA_REFERRER) == MakeupFragment::class.java.simpleName) {
            //从化妆打开面部检测
            FaceDetectActivity.start2(mContext, 1)
        } else {
            FaceDetectActivity.start2(mContext, 0)
        }
        // lateinit, so this must be assigned before uploadVideoSuccess uses it.
        skinAnalyzeResultPresenter = SkinAnalyzeResultPresenter(mContext, this)
    }

    override fun initView() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request 7937 that is not RESULT_OK finishes the screen.
        if (requestCode == 7937) {
            //肤质检测
            if (resultCode == Activity.RESULT_OK) {
                val path = data?.getStringExtra("path")
                val faceOutline = data?.getParcelableExtra<RectF>("faceOutline")
                val picSource: String? = data?.getStringExtra("picSource")
                // On RESULT_OK with a missing path or outline, nothing happens and the screen
                // stays open.
                if (path != null && faceOutline != null) {
                    ApkInstaller.saveToAlbum(mContext, path)
                    val targetBmp = BitmapLoader.load(path)
                    // For an outline of left 100, top 50, width 200 and height 300, this copies
                    // pixels x 100–300 and y 50–350. An outline reaching past the bitmap makes
                    // createBitmap throw.
                    val faceBmp = Bitmap.createBitmap(
                        targetBmp,
                        faceOutline.left.toInt(),
                        faceOutline.top.toInt(),
                        faceOutline.width().toInt(),
                        faceOutline.height().toInt()
                    )

                    findViewById<CircleImageView>(R.id.ivFace).setImageBitmap(faceBmp)
                    //回收原图
                    targetBmp.recycle()
                    // The upload sends the full photo path, not the cropped face.
                    StatService.onEvent(mContext, "face_detect_upload", null)
                    //开始上传照片
                    UploadFacePicturePresenter(mContext, this).uploadFacePicture(
                        false,
                        path,picSource
                    )
                }
            } else {
                finish()
            }
        }
    }

    override fun uploadVideoSuccess(orderNO: String) {
        // Resets the polling clock for each successful upload.
        this.orderNo = orderNO
        startTime = System.currentTimeMillis()
        skinAnalyzeResultPresenter.getSkinAnalyzeResult(false, orderNO)
    }

    override fun uploadProgress(sumProgress: Long, progress: Long) {
        // The percentage multiplies before dividing to keep integer precision: 30 of 120 gives
        // 30*100/120 = 25.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上才出动画
            findViewById<ProgressBar>(R.id.pgUpload).setProgress(
                (progress * 100 / sumProgress).toInt(),
                true
            )
        } else {
            findViewById<ProgressBar>(R.id.pgUpload).progress =
                (progress * 100 / sumProgress).toInt()
        }
    }

    /**
     * 在60s范围类，每隔两秒请求一次,超过60s就提示用户
     */
    override fun unknownResult() {
        // Each unknown answer schedules another query 2000 ms later. This repeats until 60000 ms
        // have passed since upload success, then the user is told to retry.
        if (System.currentTimeMillis() - startTime < 60000) {
            handler.postDelayed({
                skinAnalyzeResultPresenter.getSkinAnalyzeResult(false, orderNo)
            }, 2000)
        } else {
            ToastUtils.show("测肤君皮了一下，请重试!")
            finish()
        }
    }

    override fun getResultSuccess(url: String) {
        //上传或者识别成功之后为true
        GlobalConfigHolder.setFaceUploaded(true)
        // The makeup flow records that a report exists and opens the fixed makeup route, ignoring
        // url.
        if (intent.getStringExtra(Intent.EXTRA_REFERRER) == MakeupFragment::class.java.simpleName) {
            SPUtils.putBoolean("makeupHasReport", true)
            SchemeRouter.open(mContext, "brirotro://trytryapp.zentera.com/makeup")
        } else {
            SchemeRouter.open(mContext, url)
        }
        finish()
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
        // The finish is delayed 3 s so the toast stays visible.
        handler.postDelayed(Runnable {
            finish()
        }, 3000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending retries and delayed finishes so none run after destruction.
        handler.removeCallbacksAndMessages(null)
    }
}
