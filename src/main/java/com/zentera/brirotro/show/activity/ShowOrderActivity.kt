/*
 * Lets the user write a text review of an order, attach photos and submit it. Photos come from an
 * album screen or the camera and are added to the adapter's image list as local paths. On submit,
 * each image that still lacks a remote name is compressed and uploaded, and the counters
 * hasUploadNum, errorUploadNum and needUploadNum track those uploads until every callback has
 * answered. Only then does reqShowOrder pass the text and remote names to ShowOrderPresenter. A
 * success reply may open a gift dialog whose share button leads, through an EventBus
 * ShareResultBean, to a points request and the screen finishing.
 */
package com.zentera.brirotro.show.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.gson.Gson
import com.zentera.common.utils.ImageCompressUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.PermissionUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.utils.ShareUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.EmptyDialog
import com.zentera.brirotro.widget.Loading as LoadingDialog
import com.zentera.common.view.SimpleTextWatcher
import com.zentera.common.view.rain.GiftRainView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.framework.RecyItemClickListener
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.show.bean.EBShowOrderSuccess
import com.zentera.brirotro.show.bean.ShowSuccessBean
import com.zentera.brirotro.show.bean.ShowSuccessContentBean
import com.zentera.brirotro.show.bean.UploadImageBean
import com.zentera.brirotro.show.bean.UploadRespBean
import com.zentera.brirotro.wxapi.bean.ShareBean
import com.zentera.brirotro.wxapi.bean.ShareResultBean

import app.api.RequestUtils
import app.api.ResponseCallback

import app.brirotro.album.ImageUploadAdapter

import app.show.presenter.ShareJiFenPresenter
import app.show.presenter.ShowOrderPresenter
import com.zentera.brirotro.show.view.IShareJiFenView as ShareJiFenView
import com.zentera.brirotro.show.view.IShowOrderView as ShowOrderView

import app.storage.ToastUtils

import java.io.File
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowOrderActivity : BaseActivity(), ShareJiFenView, ShowOrderView {

    /**
     * Set once the presenter reports success; onBackPressed reads it to decide whether to return
     * RESULT_OK.
     */
    private var showOrderSuccess = false

    /**
     * Assigned only when the success reply asks for the gift dialog; it stays null on the
     * plain-alert and no-alert paths.
     */
    private var showSuccessDialog: EmptyDialog? = null

    override fun initTitle(): Int {
        return R.string.show_order
    }

    override fun layoutId(): Int {
        return R.layout.show_ac_show_order
    }

    /**
     * Filled from the "orderId" extra in initData and sent with the submission in reqShowOrder.
     */
    lateinit var orderNo: String

    /**
     * Kept so the share-result event handler can pass orderShowId to the points request.
     */
    private lateinit var showSuccessBean: ShowSuccessBean

    /**
     * Its images list holds every chosen photo; each UploadImageBean pairs a local path with the
     * remote file name that is set after a successful upload.
     */
    lateinit var adapter: ImageUploadAdapter

    /**
     * Where the camera writes the current shot; it must survive recreation while the camera app is
     * in front, which is why onSaveInstanceState stores it.
     */
    private var photoSavePath: File? = null

    /**
     * Rationale flags captured just before each permission request and compared with the flags
     * after a denial to detect a permanent denial.
     */
    private var lastCameraPermissionState = false
    private var lastAlbumPermissionState = false

    /**
     * Counter template, e.g. 25 typed characters render as "25/1000".
     */
    private var contentLimit = "%d/1000"

    override fun initView() {
        // Paired with the unregister in onDestroy so that onEventLoginSuccess receives
        // ShareResultBean events while this screen exists.
        EventBus.getDefault().register(mContext)
        setPageName("/showOrder/show")
        setLoading(LoadingDialog(mContext))
        val etShowOrder = findViewById<EditText>(R.id.etShowOrder)
        // Requires the global config to be loaded already; the non-null assertion throws
        // otherwise.
        etShowOrder.hint = GlobalConfigHolder.getConfig()!!.orderShowInstruction
        val tvTxtNum = findViewById<TextView>(R.id.tvTxtNum)
        tvTxtNum.text = contentLimit.format(etShowOrder.length())
        // Recomputes the counter after every edit, so pasting and deleting update it as well as
        // typing.
        etShowOrder.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val tvTxtNum = findViewById<TextView>(R.id.tvTxtNum)
                tvTxtNum.text = contentLimit.format(etShowOrder.length())
            }
        })

        // The right-hand title text acts as the submit button; its clicks go to onClick below.
        findViewById<TextView>(R.id.tvTitleRight).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitleRight).setText(R.string.submit)
        findViewById<TextView>(R.id.tvTitleRight).setTextColor(ContextCompat.getColor(mContext, R.color.red))

        findViewById<TextView>(R.id.tvTitleRight).setOnClickListener(this)

        findViewById<AppCompatImageView>(R.id.ivShowOrderGuide).setOnClickListener(this)

        adapter = ImageUploadAdapter()
        // Four photos per row.
        findViewById<RecyclerView>(R.id.recyShowOrder).layoutManager = GridLayoutManager(mContext, 4)
        findViewById<RecyclerView>(R.id.recyShowOrder).adapter = adapter
        adapter.setOnItemClickListener(object : RecyItemClickListener {
            override fun onItemClick(pos: Int) {
                EABuilder(mContext).addName("select_selectPic")
                    .add("position", pos)
                    .submit()
                // Item 0 picks from the album and any other item uses the camera. Each branch
                // records the rationale flag before asking, so onRequestPermissionsResult can
                // compare; codes 1000 and 1001 are the ones dispatched there.
                AlertDialog.Builder(mContext).setItems(R.array.options) { dialog, which ->
                    if (which == 0) {
                        EABuilder(mContext).addName("click_dialogSelectPic")
                            .add("picSource", "album")
                            .submit()
                        dialog?.dismiss()
                        lastAlbumPermissionState = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                        if (PermissionUtils.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 1001)) {
                            openAlbum()
                        }
                    } else {
                        EABuilder(mContext).addName("click_dialogSelectPic")
                            .add("picSource", "takePhoto")
                            .submit()
                        dialog?.dismiss()
                        lastCameraPermissionState = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.CAMERA)
                        if (PermissionUtils.checkPermission(mContext, Manifest.permission.CAMERA, 1000)) {
                            takePhoto()
                        }
                    }
                }.create().show()
            }
        })

        ImageLoadUtils.display(findViewById<AppCompatImageView>(R.id.ivShowOrderGuide), GlobalConfigHolder.getConfig()?.orderShowGuideImg, R.color.transparent)
    }

    companion object {
        /**
         * Callers launched through startForResult get RESULT_OK back under this code after a
         * successful submission; start gives no result.
         */
        const val REQUEST_CODE_SHOW_ORDER_SUBMIT = 4177

        fun startForResult(activity: Activity, orderNo: String) {
            val intent = Intent(activity, ShowOrderActivity::class.java)
            intent.putExtra("orderId", orderNo)
            activity.startActivityForResult(intent, REQUEST_CODE_SHOW_ORDER_SUBMIT)
        }

        fun start(context: Context, orderNo: String) {
            val intent = Intent(context, ShowOrderActivity::class.java)
            intent.putExtra("orderId", orderNo)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        // Must run before reqShowOrder reads orderNo; both launch helpers put this extra.
        orderNo = intent.getStringExtra("orderId")
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Stored as a string and rebuilt into a File on restore, so a camera result delivered
        // after recreation still finds the shot.
        outState?.putString("photoSavePath", photoSavePath.toString())
    }

    override fun onRestoreInstanceState(state: Bundle?) {
        super.onRestoreInstanceState(state)
        state?.apply {
            photoSavePath = File(getString("photoSavePath"))
        }
    }

    override fun onBackPressed() {
        // The dialog check is false when no gift dialog was ever built, so after a plain alert or
        // no alert the default back handling runs. RESULT_OK is returned here only once the gift
        // dialog exists and is no longer showing.
        if (showSuccessDialog?.isShowing() == false && showOrderSuccess) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(mContext)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks add nothing. Code 10001 carries a "selectImg" list of paths; code 10002
        // is the camera, whose file path was fixed before launch. New beans have a null remote
        // name, so the next submit uploads them.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                val images = data?.getStringArrayListExtra("selectImg")
                images?.forEach {
                    val bean = UploadImageBean(it, null)
                    adapter.images.add(bean)
                    adapter.notifyDataSetChanged()
                }
            } else if (requestCode == 10002) {
                val path = photoSavePath.toString()
                val bean = UploadImageBean(path, null)
                adapter.images.add(bean)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted request can deliver empty arrays; nothing is done then.
        if (grantResults.isEmpty()) return
        when (requestCode) {
            1000 -> {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto()
                } else if (lastCameraPermissionState == false && ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.CAMERA) == false) {
                    AppDialog(mContext).setMsg(R.string.permission_camera).setPositiveBtn(R.string.ok) {}.create().show()
                }
            }
            1001 -> {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum()
                } else if (lastAlbumPermissionState == false && ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == false) {
                    AppDialog(mContext).setMsg(R.string.permission_storage).setPositiveBtn(R.string.ok) {}.create().show()
                }
            }
        }
    }

    override fun showOrderSuccess(showOrderBean: ShowSuccessBean) {
        // isShowAlert 1 with alertType 1 opens the gift dialog. isShowAlert 1 with any other type
        // shows a plain alert that returns RESULT_OK on confirm. Any other isShowAlert returns
        // RESULT_OK immediately.
        showOrderSuccess = true
        showSuccessBean = showOrderBean
        if (showSuccessBean.isShowAlert == 1) {
            if (showSuccessBean.alertType == 1) {
                buildSuccessDialog(showOrderBean)
            } else {
                val dialog = AppDialog(mContext)
                dialog.setMsg(showSuccessBean.alertTitle).setPositiveBtn(R.string.know) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }.create().show()
            }
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Only toasts the given message.
     */
    override fun hasSubmit(msg: String) {
        ToastUtils.show(msg)
    }

    override fun getShareJiFenSuccess() {
        ToastUtils.show(R.string.share_success)
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // The same view lookups as in initView identify which registered view was tapped.
        if (v == findViewById<TextView>(R.id.tvTitleRight)) {
            EABuilder(mContext).addName("click_show").submit()
            validateAndUpload()
        } else if (v == findViewById<AppCompatImageView>(R.id.ivShowOrderGuide)) {
            // The guide image opens the configured guide link through the scheme router.
            SchemeRouter.open(mContext, GlobalConfigHolder.getConfig()?.orderShowGuideUrl)
        }
    }

    /**
     * Receives share outcomes, and only success == 1 acts on them: it closes the gift dialog,
     * requests share points for this orderShowId, broadcasts EBShowOrderSuccess and finishes. The
     * share button below hands ShareUtils a bean with success 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginSuccess(event: ShareResultBean) {
        if (event.success == 1) {
            showSuccessDialog!!.dismiss()
            ShareJiFenPresenter(mContext, this).getJiFen(true, showSuccessBean.orderShowId)
            EventBus.getDefault().post(EBShowOrderSuccess())
            finish()
        }
    }

    private fun buildSuccessDialog(successBean: ShowSuccessBean) {
        // Builds the gift dialog's custom view by hand before wrapping it in an EmptyDialog.
        val content = View.inflate(mContext, R.layout.dialog_show_success, null)
        val giftView = content.findViewById<GiftRainView>(R.id.giftView)
        val tvTitle = content.findViewById<TextView>(R.id.tvTitle)
        val tvTitle1 = content.findViewById<TextView>(R.id.tvTitleFirst)
        val tvSubtitle1 = content.findViewById<TextView>(R.id.tvSubtitleFirst)
        val tvTitle2 = content.findViewById<TextView>(R.id.tvTitleSecond)
        val tvSubtitle2 = content.findViewById<TextView>(R.id.tvSubtitleSecond)
        val btnShare = content.findViewById<Button>(R.id.btnShare)
        // Closing skips sharing but still broadcasts EBShowOrderSuccess and finishes; no result
        // code is set on this path.
        content.findViewById<View>(R.id.ivClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                EABuilder(mContext).addName("click_closeShowOrderSuccessDialog").submit()
                showSuccessDialog!!.dismiss()
                EventBus.getDefault().post(EBShowOrderSuccess())
                finish()
            }
        })
        btnShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                EABuilder(mContext).addName("click_shareShowOrderSuccessDialog").submit()
                val bean = ShareResultBean()
                // Shares the h5Url as a link to the WXTimeline channel; the ShareResultBean tags
                // the share with type orderShow and the orderShowId.
                bean.channel = "WXTimeline"
                bean.type = "orderShow"
                bean.success = 0
                bean.value = successBean.orderShowId

                val shareBean = ShareBean()
                shareBean.title = successBean.title
                shareBean.desc = successBean.desc
                shareBean.link = successBean.h5Url
                shareBean.imgUrl = successBean.iconUrl
                shareBean.shareType = "link"

                ShareUtils.share(mContext, bean, shareBean, "WXTimeline")
            }
        })
        tvTitle.text = successBean.alertTitle
        btnShare.text = successBean.alertButtonText

        // Only the first two alertContent entries are shown. No entries hide all four rows, one
        // entry shows the first pair, and two or more show both pairs. A blank subtitle hides its
        // own row even when its title is shown.
        if (successBean.alertContent.size == 0) {
            tvTitle1.visibility = View.GONE
            tvSubtitle1.visibility = View.GONE
            tvTitle2.visibility = View.GONE
            tvSubtitle2.visibility = View.GONE
        } else if (successBean.alertContent.size == 1) {
            tvTitle1.visibility = View.VISIBLE
            tvSubtitle1.visibility = View.VISIBLE
            tvTitle2.visibility = View.GONE
            tvSubtitle2.visibility = View.GONE
            tvTitle1.text = successBean.alertContent[0].title
            if (TextUtils.isEmpty(successBean.alertContent[0].subTitle)) {
                tvSubtitle1.visibility = View.GONE
            } else {
                tvSubtitle1.text = successBean.alertContent[0].subTitle
            }
        } else {
            tvTitle1.visibility = View.VISIBLE
            tvSubtitle1.visibility = View.VISIBLE
            tvTitle2.visibility = View.VISIBLE
            tvSubtitle2.visibility = View.VISIBLE
            tvTitle1.text = successBean.alertContent[0].title

            if (TextUtils.isEmpty(successBean.alertContent[0].subTitle)) {
                tvSubtitle1.visibility = View.GONE
            } else {
                tvSubtitle1.text = successBean.alertContent[0].subTitle
            }

            tvTitle2.text = successBean.alertContent[1].title
            if (TextUtils.isEmpty(successBean.alertContent[1].subTitle)) {
                tvSubtitle2.visibility = View.GONE
            } else {
                tvSubtitle2.text = successBean.alertContent[1].subTitle
            }
        }

        // The coin rain is prepared and then started inside the content view before the dialog
        // opens.
        giftView.setImages(R.mipmap.gold_1)
        giftView.prepare()
        giftView.start()

        showSuccessDialog = EmptyDialog(mContext).setContent(content).create()
        showSuccessDialog!!.show()
    }

    private fun takePhoto() {
        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Shots go to a photo folder under the app's internal files directory, named by the
        // current timestamp. A FileProvider URI is passed as EXTRA_OUTPUT rather than a raw path,
        // and the authority string must match the provider declared for the app.
        val photoDir = File(mContext.filesDir, "/photo/")
        if (!photoDir.exists()) {
            photoDir.mkdirs()
        }
        photoSavePath = File(photoDir, "${System.currentTimeMillis()}.jpg")
        val uri = FileProvider.getUriForFile(this, "com.zentera.brirotro.fileprovider", photoSavePath!!)
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(takePhotoIntent, 10002)
    }

    private fun openAlbum() {
        // The last argument shrinks as the adapter holds more items, e.g. 3 items give 4.
        AlbumActivity.startMulti(mContext, 6, 7 - adapter.itemCount)
    }

    /**
     * Number of images finished in the current submit. It starts at the count already uploaded and
     * grows by one per upload callback; reaching the image count means every upload has answered.
     */
    var hasUploadNum = 0

    /**
     * Counts the images sent for upload in the current submit.
     */
    var errorUploadNum = 0

    // 验证数据是否符合提交规则，图片是否需要先上传
    private fun validateAndUpload() {
        // Both counters restart on each attempt, which lets the retry dialog call this method
        // again.
        errorUploadNum = 0
        needUploadNum = 0
        val etShowOrder = findViewById<EditText>(R.id.etShowOrder)
        // At least 10 characters of text and one image are required before anything is uploaded.
        if (etShowOrder.text.length < 10) {
            AppDialog(mContext).setMsg(R.string.show_order_no_enough).setPositiveBtn(R.string.know) {}.create().show()
            return
        }

        if (adapter.images.size == 0) {
            AppDialog(mContext).setMsg(R.string.show_order_img_no_enough).setPositiveBtn(R.string.know) {}.create().show()
            return
        }

        // 检查是否有图片需要上传
        loading.show()
        // Only images without a remote name are processed, so a retry skips the ones that already
        // succeeded. Each local path is replaced by its compressed copy before upload, and the
        // success callback matches on that new path. Example: three images, one already uploaded,
        // give errorUploadNum 2 and later hasUploadNum 1.
        adapter.images.filter {
            TextUtils.isEmpty(it.remote)
        }.forEach {
            errorUploadNum++
            it.local = ImageCompressUtils.compress(it.local, "${getExternalFilesDir("image")}/${System.currentTimeMillis()}.jpg", 960f)
            uploadImage(it.local)
        }
        // Set after the uploads are started, and the callbacks add to it. With nothing to upload,
        // the submission goes out at once.
        hasUploadNum = adapter.images.size - errorUploadNum
        if (errorUploadNum == 0) {
            reqShowOrder()
        }
    }

    /**
     * Counts failed uploads; any failure, once all uploads have answered, leads to the error
     * dialog instead of the submission.
     */
    var needUploadNum = 0

    private fun uploadImage(path: String) {
        RequestUtils.upload(mContext, path, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                // Continuing the example: one success raises hasUploadNum to 2 and sets that
                // image's remote name. A failure for the other image brings it to 3 and
                // needUploadNum to 1, so the error dialog appears. If both succeed, reqShowOrder
                // runs.
                if (response?.code == 0) {
                    hasUploadNum++
                    val uploadRespBean = Gson().fromJson<UploadRespBean>(Gson().toJson(response.data), UploadRespBean::class.java)
                    adapter.images.filter {
                        it.local == path
                    }.forEach {
                        it.remote = uploadRespBean.fileName
                    }

                    if (hasUploadNum == adapter.images.size && needUploadNum == 0) {
                        reqShowOrder()
                    } else if (hasUploadNum == adapter.images.size) {
                        showOrderErrorDialog()
                    }
                } else {
                    // A reply with a non-zero code counts as answered and as failed, like the
                    // failure callbacks below.
                    hasUploadNum++
                    needUploadNum++
                    if (hasUploadNum == adapter.images.size) {
                        showOrderErrorDialog()
                    }
                }
            }

            override fun onFailure(errMsg: String) {
                hasUploadNum++
                needUploadNum++
                // 所有图片都请求完成的时候，如果有失败的则弹窗
                if (hasUploadNum == adapter.images.size) {
                    showOrderErrorDialog()
                }
            }

            override fun onError(code: Int, errMsg: String) {
                hasUploadNum++
                needUploadNum++
                // 所有图片都请求完成的时候，如果有失败的则弹窗
                if (hasUploadNum == adapter.images.size) {
                    showOrderErrorDialog()
                }
            }
        })
    }

    /**
     * 图片全部上传成功，准备请求提交晒单接口
     */
    fun reqShowOrder() {
        // Sends only remote names, so an image that never uploaded is left out. The loading dialog
        // opened by validateAndUpload is closed on both paths here.
        val list = ArrayList<String>()
        adapter.images.filter {
            !TextUtils.isEmpty(it.remote)
        }.forEach {
            list.add(it.remote!!)
        }

        if (list.size == 0) {
            AppDialog(mContext).setMsg(R.string.show_order_img_no_enough).setPositiveBtn(R.string.know) {}.create().show()
            loading.dismiss()
            return
        }

        loading.dismiss()
        val presenter = ShowOrderPresenter(mContext, this)
        // This activity is passed as the view, so the reply comes back through its ShowOrderView
        // methods such as showOrderSuccess.
        presenter.showOrder(true, orderNo, findViewById<EditText>(R.id.etShowOrder).text.toString(), list)
    }

    private fun showOrderErrorDialog() {
        // Retrying reruns the whole validation, and images that got a remote name on the last try
        // are not uploaded again.
        loading.dismiss()
        AppDialog(mContext)
                .setMsg(R.string.show_order_error)
                .setNegativeBtn(R.string.cancel) {}
                .setPositiveBtn(R.string.again) {
                    validateAndUpload()
                }
                .create()
                .show()
    }
}
