/*
 * Shows the image whose path comes in the "selectImg" extra inside a crop layout, rotated by the
 * angle read from the file, and returns the cropped result to the caller. Cancel only logs a click
 * and goes back. Confirm logs a click, writes the compressed clip to a temp folder under the app's
 * files directory and returns that file path in the "path" extra with RESULT_OK.
 */
package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import com.zentera.common.utils.FileUtils
import com.zentera.common.utils.ImageCompressUtils
import com.zentera.common.view.qqavatar.ClipPhotoLayout
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.R as ResourceIds

/**
 * <pre>
 * 功能描述：头像裁剪
 * </pre>
 * **/
class AvatarCropActivity : BaseActivity() {

    /**
     * Assigned only when confirm is tapped; reading it earlier throws.
     */
    lateinit private var savePath: String

    override fun layoutId(): Int = R.layout.mine_avatar_crop_ac

    override fun initView() {
        setPageName("/profile/avatarCrop")
        val currentImgPath = intent.getStringExtra("selectImg")
        // The rotation stored with the photo is applied before display, so the crop works on the
        // image as it should appear.
        val degree = ImageCompressUtils.readPictureDegree(currentImgPath)
        val bitmap = BitmapFactory.decodeFile(currentImgPath)
        findViewById<ClipPhotoLayout>(ResourceIds.id.cropLayout).setImageDrawable(BitmapDrawable(ImageCompressUtils.rotateBitmap(bitmap, degree)))
        findViewById<TextView>(ResourceIds.id.tvCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                EABuilder(getMContext()).addName("click_cancel").submit()
                onBackPressed()
            }
        })

        findViewById<TextView>(ResourceIds.id.tvSure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                EABuilder(getMContext()).addName("click_sure").submit()
                // A timestamp file name gives each confirmation its own file.
                savePath = filesDir.path + "/temp/" + System.currentTimeMillis() + ".jpg"
                // The clip is taken from the layout when confirm is tapped, not when the page
                // opens.
                FileUtils.saveBitmap(ImageCompressUtils.compress(findViewById<ClipPhotoLayout>(ResourceIds.id.cropLayout).clippedBitmap, 200), savePath)

                val intent = Intent()
                intent.putExtra("path", savePath)
                // The caller gets the saved file's location from the "path" extra.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    /**
     * Nothing to load; all setup happens in initView.
     */
    override fun initData() {
    }
}
