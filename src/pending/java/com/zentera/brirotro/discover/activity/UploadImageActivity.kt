/*
 * Runs a screen for composing an image-and-text post: the user picks up to 8 images through
 * AlbumActivity, types a title and content, and taps the title-bar button to upload them through
 * UploadImagePresenter. At startup, initData asks SkinInfoPresenter for skin info groups, which
 * arrive in getSkinInfoSuccess. After a successful upload, the screen either finishes with
 * RESULT_OK or first shows a bottom dialog of tags from those groups. Tags chosen in that dialog
 * are sent through SubmitSkinPresenter before the screen finishes. The image adapter's list is
 * filled in onActivityResult and turned into files only when the user taps submit.
 */
package com.zentera.brirotro.discover.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import app.brirotro.album.ImageUploadAdapter
import com.zentera.common.utils.ImageCompressUtils
import com.zentera.common.view.BottomDialog
import com.zentera.common.view.SimpleTextWatcher
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.bean.RelateProductReqBean
import com.zentera.brirotro.discover.bean.SkinInfoBean
import com.zentera.brirotro.discover.bean.SkinInfoReqBean
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.framework.RecyItemClickListener
import com.zentera.brirotro.show.activity.AlbumActivity
import com.zentera.brirotro.show.bean.UploadImageBean
import com.brirotro.widget.FlowLayout
import kotlinx.android.synthetic.main.evaluate_upload_image_text_ac.*
import presenter.ISkinInfoView
import discover.vp.ISubmitSkinView
import discover.vp.IUploadImageView
import discover.vp.SkinInfoPresenter
import discover.vp.SubmitSkinPresenter
import discover.vp.UploadImagePresenter
import tag.TagFlowAdapter
import app.storage.DensityUtils
import java.io.File

/**
 * 上传图文
 */
class UploadImageActivity : BaseActivity(), ISkinInfoView, ISubmitSkinView,
        IUploadImageView {

    /**
     * Stays null until getSkinInfoSuccess runs. After upload, a null or empty list skips the tag
     * dialog, and the dialog reads only entries 0 and 1.
     */
    private var skinInfoList: ArrayList<SkinInfoBean>? = null

    /**
     * Rebuilt from the adapter's images on every submit tap.
     */
    private val fileList = arrayListOf<File>()

    private val productSelectList = arrayListOf<RelateProductReqBean>()

    // Owned by this instance of the screen and assigned only in initView, so reading it
    // earlier throws.
    lateinit var imageAdapter: ImageUploadAdapter

    companion object {

        /**
         * Lets the starting fragment recognise this screen's result in its own onActivityResult.
         */
        val REQUEST_CODE_UPLOAD_IMAGE_TEXT = 4194

        fun startFromFragment(frag: Fragment) {
            frag.startActivityForResult(Intent(frag.context, UploadImageActivity::class.java), REQUEST_CODE_UPLOAD_IMAGE_TEXT)
        }
    }

    override fun initView() {
        tvTitleRight.setOnClickListener(this)
        frameAddPic.setOnClickListener(this)
        relRelateProduct.setOnClickListener(this)
        imageAdapter = ImageUploadAdapter()
        // The album launches at 83 and 120 use the same limit of 8.
        imageAdapter.maxCount = 8
        recyAddPic.adapter = imageAdapter
        recyAddPic.layoutManager = GridLayoutManager(mContext, 4)
        etTitle.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Shows how many characters are left out of 20, so a 5-character title shows 15.
                tvTitleLastNum.text = (20 - etTitle.text.length).toString()
            }
        })
        etContent.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Shows used characters against 500, so 123 characters shows "123/500".
                tvContentLastNum.text = etContent.text.length.toString() + "/500"
            }
        })
        imageAdapter.setOnItemClickListener(object : RecyItemClickListener {
            override fun onItemClick(position: Int) {
                // Allows only the free slots to be picked, so with 3 images already added the
                // album allows 5 more.
                AlbumActivity.startAlbum(mContext, 8, 8 - imageAdapter.imageCount)
            }
        })
        tvTitleRight.setTextColor(ContextCompat.getColor(mContext, R.color.red))
        tvTitleRight.text = getString(R.string.submit)
    }

    override fun initData() {
        SkinInfoPresenter(mContext, this).getSkinInfo(false)
    }

    override fun layoutId(): Int {
        return R.layout.evaluate_upload_image_text_ac
    }

    override fun initTitle(): Int {
        return R.string.evaluate_image_text
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply with request code 10001 is handled; after it, the empty
        // placeholder is hidden and the image grid is shown.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            frameAddPic.visibility = View.GONE
            recyAddPic.visibility = View.VISIBLE
            val list = data?.getStringArrayListExtra("selectImg")
            list?.forEach {
                // Each chosen path is compressed into a new jpg in the app's external "image"
                // directory, named by the current time in milliseconds, and the returned path is
                // what the adapter stores.
                val path = ImageCompressUtils.compress(it, getExternalFilesDir("image").toString() + "/" + System.currentTimeMillis() + ".jpg", 960f)
                val bean = UploadImageBean(path, null)
                imageAdapter.images.add(bean)
                imageAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // The first pick from the empty placeholder allows the full 8 images.
            R.id.frameAddPic -> AlbumActivity.startAlbum(mContext, 8, 8)
            R.id.relRelateProduct -> startActivity(Intent(mContext, RelateProductActivity::class.java))
            R.id.tvTitleRight -> {
                // Clearing first keeps files from an earlier tap from being uploaded a second
                // time.
                fileList.clear()
                imageAdapter.images.forEach {
                    val file = File(it.local)
                    fileList.add(file)
                }
                // Title and content are read as they stand at tap time and passed along with the
                // files and productSelectList.
                UploadImagePresenter(mContext, this).uploadImage(true, fileList, etTitle.text.toString(), etContent.text.toString(), productSelectList)
            }
            else -> {
            }
        }
    }

    override fun uploadImageSuccess() {
        //如果标签id列表没有值
        if (skinInfoList == null || skinInfoList!!.isEmpty()) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            val view = View.inflate(mContext, R.layout.dialog_evaluate_skin_info, null)
            val dialog = BottomDialog.Builder(mContext)
                    .setContentView(view)
                    .create()
            // Gives the dialog's content container 20dp margins on the left and right.
            val params = dialog.findViewById<FrameLayout>(R.id.content).layoutParams as FrameLayout.LayoutParams
            params.leftMargin = DensityUtils.dpToPx(20f)
            params.rightMargin = DensityUtils.dpToPx(20f)
            dialog.setFullWidth()
            dialog.setFullWidth()
            val tvFirstName = view.findViewById<TextView>(R.id.tvFirstName)
            val firstFlowLayout = view.findViewById<FlowLayout>(R.id.flowFirst)
            val tvSecondName = view.findViewById<TextView>(R.id.tvSecondName)
            val secondFlowLayout = view.findViewById<FlowLayout>(R.id.flowSecond)
            val btnNegative = view.findViewById<TextView>(R.id.btnNegative)
            val btnPositive = view.findViewById<TextView>(R.id.btnPositive)
            // The first group always fills the first section; the second section is filled only
            // when a second group exists.
            tvFirstName.text = skinInfoList!![0].name
            val firstFlowAdapter = TagFlowAdapter(mContext)
            // Redraws the flow layout whenever a tag's selection changes, so the selected state
            // shows.
            firstFlowAdapter.setOnItemSelected { firstFlowLayout.notifyDataSetChange() }
            firstFlowAdapter.data = skinInfoList!![0].value
            firstFlowLayout.adapter = firstFlowAdapter
            val secondFlowAdapter: TagFlowAdapter
            if (skinInfoList!!.size > 1) {
                tvSecondName.text = skinInfoList!![1].name
                secondFlowAdapter = TagFlowAdapter(mContext)
                secondFlowAdapter.data = skinInfoList!![1].value
                secondFlowLayout.adapter = secondFlowAdapter
                secondFlowAdapter.setOnItemSelected { secondFlowLayout.notifyDataSetChange() }
            }
            dialog.show()
            // Dismissing here still completes the screen, since the upload already succeeded.
            btnNegative.setOnClickListener {
                dialog.dismiss()
                setResult(Activity.RESULT_OK)
                finish()
            }
            btnPositive.setOnClickListener {
                dialog.dismiss()
                val list = arrayListOf<SkinInfoReqBean>()
                // Collects only tags whose isSelected equals 1, pairing each group's type with the
                // tag's subType; if no tag is chosen, an empty list is still submitted.
                skinInfoList!![0].value.forEach {
                    if (it.isSelected == 1) {
                        list.add(SkinInfoReqBean(skinInfoList!![0].type, it.subType))
                    }
                }
                // Reads the second group only when it exists, matching the check at 162.
                if ((skinInfoList?.size ?: 0) > 1) {
                    skinInfoList!![1].value.forEach {
                        if (it.isSelected == 1) {
                            list.add(SkinInfoReqBean(skinInfoList!![1].type, it.subType))
                        }
                    }
                }
                SubmitSkinPresenter(mContext, this@UploadImageActivity).submitSkinInfo(true, list)
            }
        }
    }

    /**
     * Closing here sends RESULT_OK back to the caller once the tags are saved.
     */
    override fun submitSkinInfoSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * If the upload succeeds before this reply arrives, uploadImageSuccess still sees null and
     * skips the dialog.
     */
    override fun getSkinInfoSuccess(skinInfoList: ArrayList<SkinInfoBean>) {
        this.skinInfoList = skinInfoList
    }
}
