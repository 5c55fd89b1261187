/*
 * Shows the user's videos in a two-column list that combines upload records from the local
 * database with pages of published videos fetched by the presenter. initData reads the records and
 * builds the adapter before the first request. Pull-to-refresh reloads both sources, and load-more
 * asks for the next page. EventBus upload events update rows while the activity is registered
 * between initView and onDestroy. The upload button needs storage read permission before it opens
 * the upload screen, whose result puts a new record at the top.
 */
package com.zentera.brirotro.discover.activity

import adapters.UploadVideoAdapter
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import com.zentera.common.utils.PermissionUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.db.DatabaseManager
import com.zentera.brirotro.discover.bean.VideoSimpleBean
import com.zentera.brirotro.discover.bean.VideoUploadDBModel
import com.zentera.brirotro.framework.BasePageStateActivity
import com.zentera.brirotro.utils.UserUtils
import com.brirotro.router.Route
import com.brirotro.widget.GridSpacingItemDecoration
import app.storage.DensityUtils
import kotlinx.android.synthetic.main.discover_my_upload_video_ac.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.discover.upload.EBUploadBean
import discover.vp.IMyUGCView
import discover.vp.MyUGCPresenter

@Route(path = "/myUGC")
class MyUploadVideoActivity : BasePageStateActivity(), IMyUGCView {

    //已发布的视频适配器
    private lateinit var adapter: UploadVideoAdapter
    //请求权限前 shouldShowRequestPermissionRationale 的结果
    private var lastAlbumPermissionState: Boolean = false

    private lateinit var myUGCPresenter: MyUGCPresenter

    /**
     * Page index sent to getMyUGC. Refresh and loadData reset it to 0, and only getMyUGCSuccess
     * advances it, so a failed request leaves the same page to be asked for again.
     */
    private var currentPage = 0

    private lateinit var uploadList: List<VideoUploadDBModel>

    override fun setContent(): XRecyclerView {
        return recyUpload!!
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        setEmptyImage(0, R.string.no_upload_video)
        val layoutManager = GridLayoutManager(mContext, 2)
        val decoration = GridSpacingItemDecoration(DensityUtils.dip2px(6f))
        decoration.setIncludeEdge(1)
        recyUpload.addItemDecoration(decoration)
        recyUpload.layoutManager = layoutManager
        (recyUpload.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Clearing the animator removes every item animation, so list updates redraw rows without
        // animating them.
        recyUpload.itemAnimator = null
        btnUploadVideo.setOnClickListener(this)
        recyUpload.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                currentPage = 0
                recyUpload.setNoMore(false)
                val userId = UserUtils.getUserInfo()?.id
                // The database snapshot is read again on each refresh, so records deleted after an
                // upload finished drop out of the list here.
                uploadList = DatabaseManager.tryDatabase!!.videoUploadDao().queryAll(userId.toString())
                adapter.loadData.clear()
                for (uploadVideoModel in uploadList) {
                    // Inserting each record at index 0 reverses the query order, so records [A, B,
                    // C] are shown as C, B, A.
                    adapter.loadData.add(0, uploadVideoModel)
                }
                adapter.notifyDataSetChanged()
                myUGCPresenter.getMyUGC(false, currentPage)
            }

            override fun onLoadMore() {
                myUGCPresenter.getMyUGC(false, currentPage)
            }
        })
    }

    override fun initData() {
        val userId = UserUtils.getUserInfo()?.id
        uploadList = DatabaseManager.tryDatabase!!.videoUploadDao().queryAll(userId.toString())
        adapter = UploadVideoAdapter()
        for (uploadVideoModel in uploadList) {
            adapter.loadData.add(0, uploadVideoModel)
        }
        recyUpload.adapter = adapter
        adapter.notifyDataSetChanged()
        // The presenter is created only after the adapter exists, because its callbacks write into
        // adapter.ugcList.
        myUGCPresenter = MyUGCPresenter(mContext, this)
        myUGCPresenter.getMyUGC(true, currentPage)
    }

    override fun loadData() {
        currentPage = 0
        myUGCPresenter.getMyUGC(true, 0)
    }

    override fun initTitle(): Int = R.string.my_ugc

    override fun layoutId(): Int = R.layout.discover_my_upload_video_ac

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * 上传成功回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == VideoUploadActivity.REQUEST_CODE_UPLOAD_VIDEO) {
                val uploadVideoModel = data?.getSerializableExtra("uploadVideoModel")
                if (uploadVideoModel != null) {
                    setPageState(1)
                    adapter.loadData.add(0, uploadVideoModel as VideoUploadDBModel)
                    // Adapter position 1 matches loadData index 0. This is the same one-position
                    // offset that onEventUploadListener adds when it looks up a row.
                    adapter.notifyItemInserted(1)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1001 is the request code that onClick passes to PermissionUtils.requestPermission.
        if (requestCode == 1001 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                VideoUploadActivity.start(this)
            } else {
                // The rationale flag was saved before the request. If it was false before and is
                // still false after a denial, the system will no longer show the prompt, so the
                // dialog tells the user to change the setting. After a first ordinary denial the
                // flag becomes true, so no dialog appears.
                if (!lastAlbumPermissionState) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //拒绝并不再询问时候给出修改提醒
                        AppDialog(mContext)
                                .setMsg(R.string.permission_storage)
                                .setPositiveBtn(R.string.ok) {}
                                .create()
                                .show()
                    }
                }
            }
        }
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            btnUploadVideo -> {
                // This is read before requesting, because the rationale answer changes once the
                // user responds.
                lastAlbumPermissionState = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                // A true result opens the upload screen right away. Otherwise opening waits for
                // onRequestPermissionsResult.
                if (PermissionUtils.requestPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 1001)) {
                    VideoUploadActivity.start(this)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUploadListener(event: EBUploadBean) {
        // If no record matches the event's uuid, the event is ignored.
        var index = -1
        // The first record whose uuid matches is used.
        for ((position, uploadVideoModel) in adapter.loadData.withIndex()) {
            if (uploadVideoModel.uuid == event.uuid) {
                index = position
                break
            }
        }
        if (index < 0) return
        // The one-position offset matches onActivityResult. If the row is off screen there is no
        // view holder, so the event is dropped and the row is not updated later.
        val findVH = recyUpload.findViewHolderForAdapterPosition(index+1)
        val viewHolder = findVH as? UploadVideoAdapter.UploadVideoVH ?: return
        when (event.status) {
            0 -> {//上传中
                if (index < adapter.loadData.size) {
                    // The percentage is progress times 100 divided by the record size. For
                    // example, 512 of 2048 gives 25.
                    viewHolder.progressView.progress = (event.progress * 100 / adapter.loadData[index].size).toInt()
                }
            }
            1 -> {//上传完成
                if (index < adapter.loadData.size) {
                    // The database record is deleted, but the row stays in loadData until the next
                    // refresh rebuilds the list.
                    DatabaseManager.tryDatabase!!.videoUploadDao().delete(event.uuid)
                    viewHolder.progressView.visibility = View.INVISIBLE
                    viewHolder.actionText.visibility = View.INVISIBLE
                    viewHolder.coverImage.colorFilter = null
                }
            }
            // On error the database record is kept, so the row still appears after a refresh.
            2 -> {//上传出错
                viewHolder.errorView.visibility = View.VISIBLE
                viewHolder.progressView.visibility = View.INVISIBLE
                viewHolder.actionText.text = getString(R.string.again)
            }
        }
    }

    override fun getMyUGCSuccess(ugcList: ArrayList<VideoSimpleBean>) {
        recyUpload.refreshComplete()
        recyUpload.loadMoreComplete()
        // Only the published list is replaced on page 0. Local upload records in loadData are left
        // untouched.
        if (currentPage == 0) {
            adapter.ugcList.clear()
        }
        // A page with fewer than 20 items ends paging. If the last page holds exactly 20, one more
        // load-more returns an empty page and stops it then.
        if (ugcList.size < 20) {
            recyUpload.setNoMore(true)
        }
        adapter.ugcList.addAll(ugcList)
        // State 3 is used when the adapter reports no items, and state 1 otherwise.
        if (adapter.itemCount == 0) {
            setPageState(3)
        } else {
            setPageState(1)
        }
        adapter.notifyDataSetChanged()
        // This also runs after a refresh, so the next load-more asks for page 1.
        currentPage++
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        recyUpload.refreshComplete()
        recyUpload.loadMoreComplete()
        // Rows already shown are kept. The error state appears only when the adapter has nothing
        // to show.
        if (adapter.itemCount == 0) {
            setPageState(2)
        }
    }
}
