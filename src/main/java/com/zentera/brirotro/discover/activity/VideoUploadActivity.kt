/*
 * Lets the user pick a video from the media store, passes it to VideoCropActivity, then shows the
 * first frame of the cropped file next to a title field. initView opens the picker.
 * onActivityResult first turns the picked URI into a file path and opens the crop screen, then
 * takes the crop result and sets videoPath and a new uuid. Publishing checks the title and sends
 * uuid and title through SubmitVideoPresenter. On success it saves the upload locally, starts the
 * file upload and returns the record to the caller. Both lateinit fields must be set by a crop
 * result before publishing or tapping the frame.
 */
package com.zentera.brirotro.discover.activity

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View

import com.zentera.brirotro.R
import com.zentera.brirotro.db.DatabaseManager
import com.zentera.brirotro.discover.bean.VideoUploadDBModel
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.utils.FontUtils
import com.zentera.brirotro.utils.UserUtils
import com.brirotro.router.Route

import discover.vp.ISubmitVideoView
import discover.vp.SubmitVideoPresenter

import app.discover.upload.VideoUploadUtils
import app.storage.ToastUtils
import kotlinx.android.synthetic.main.evaluate_video_upload_ac.*

import java.io.File
import java.util.UUID

/**
 * 上传视频
 */
@Route(path = "/uploadVideo")
class VideoUploadActivity : BaseActivity(), ISubmitVideoView {
    private lateinit var videoPath: String
    private lateinit var uuid: String

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
    }

    /**
     * Presenter callback after the video info is accepted; it hands off to submitSuccess.
     */
    override fun submitVideoInfoSuccess() {
        submitSuccess()
    }

    /**
     * The record is stored with status 0 and the file's byte length before VideoUploadUtils.upload
     * gets the same object.
     */
    private fun submitSuccess() {
        val uploadVideoModel = VideoUploadDBModel()
        uploadVideoModel.uuid = uuid
        uploadVideoModel.userId = UserUtils.getUserInfo()?.id?.toString()
        uploadVideoModel.path = videoPath
        uploadVideoModel.size = File(videoPath).length()
        uploadVideoModel.status = 0

        // The !! throws if tryDatabase is null, so nothing after it runs.
        DatabaseManager.tryDatabase!!.videoUploadDao().insert(uploadVideoModel)
        VideoUploadUtils.upload(uploadVideoModel)

        // The caller started with REQUEST_CODE_UPLOAD_VIDEO receives this record under the
        // "uploadVideoModel" extra.
        val intent = Intent()
        intent.putExtra("uploadVideoModel", uploadVideoModel)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun initData() {
    }

    override fun initTitle(): Int {
        return R.string.upload_video
    }

    override fun layoutId(): Int {
        return R.layout.evaluate_video_upload_ac
    }

    override fun initView() {
        // The picker opens as soon as the view is set up, so the screen starts with a video
        // choice.
        startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_CUSTOM)
        ivFirstFrame.setOnClickListener(this)
        tvTitleRight.setOnClickListener(this)

        tvTitleRight.setTextColor(ContextCompat.getColor(mContext, R.color.red))
        tvTitleRight.text = getString(R.string.publish)
        tvTitleRight.visibility = View.VISIBLE
        FontUtils.bold(tvTitleRight)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel from either the picker or the crop screen closes this screen without a result.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish()
            return
        }
        when (requestCode) {
            REQUEST_CODE_CUSTOM -> {
                // The !! assumes every result that is not a cancel carries an intent.
                val uri = data!!.data
                val cursor = mContext.contentResolver.query(uri, null, null, null, null)
                var absolutePath: String? = null
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // The path stays null if the returned row has no DATA column.
                        val columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
                        if (columnIndex >= 0) {
                            absolutePath = cursor.getString(columnIndex)
                        }
                    }
                    cursor.close()
                }

                // If no file path can be read from the URI, the screen closes.
                if (absolutePath != null) {
                    VideoCropActivity.start(this, absolutePath)
                } else {
                    finish()
                }
            }

            REQUEST_CODE_CROP -> {
                val selectPath = data?.getStringExtra("videoCropPath")
                if (selectPath != null) {
                    videoPath = selectPath
                    // The finally block releases the retriever even when setDataSource or frame
                    // extraction throws.
                    val retriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(selectPath)
                        val bitmap = retriever.frameAtTime
                        ivFirstFrame.setImageBitmap(bitmap)
                    } finally {
                        retriever.release()
                    }

                    // Each crop result gets a fresh id, so cropping again gives a new upload id.
                    uuid = UUID.randomUUID().toString()
                } else {
                    finish()
                }
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvTitleRight -> {
                // isEmpty only checks length, so a title made only of spaces still passes.
                if (TextUtils.isEmpty(etTitle.text.toString())) {
                    ToastUtils.show(R.string.title_empty)
                    return
                }

                // The presenter ends in submitVideoInfoSuccess or dataError.
                showLoading()
                val presenter = SubmitVideoPresenter(mContext, this)
                presenter.submitVideo(true, uuid, etTitle.text.toString())
            }
            // Tapping the first frame plays the cropped file.
            R.id.ivFirstFrame -> VideoActivity.start(mContext, videoPath)
        }
    }

    companion object {
        private const val REQUEST_CODE_CUSTOM = 10005
        // result code of the crop screen
        private const val REQUEST_CODE_CROP = 4113
        /**
         * Both start overloads use this code, so callers match the returned result against it.
         */
        val REQUEST_CODE_UPLOAD_VIDEO = 4193

        fun start(fragment: Fragment) {
            fragment.startActivityForResult(Intent(fragment.context, VideoUploadActivity::class.java), REQUEST_CODE_UPLOAD_VIDEO)
        }

        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, VideoUploadActivity::class.java), REQUEST_CODE_UPLOAD_VIDEO)
        }
    }
}
