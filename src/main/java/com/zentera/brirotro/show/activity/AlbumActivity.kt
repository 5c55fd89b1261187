/*
 * Shows the device's media in a three-column grid and returns the chosen picture paths to the
 * calling activity as a result with request code 10001. Callers choose the mode through the
 * companion starters. Each starter sets the shared static isSingle flag before launching, and
 * initView reads that flag. In single mode the adapter's single-select callback returns one path
 * at once under "selectImg". In multi mode the multi-select callback keeps albumSelectList in step
 * with the adapter's selection, and the confirm button returns that list.
 */
package com.zentera.brirotro.show.activity

import app.brirotro.album.AlbumAdapter
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.RelativeLayout
import app.storage.DensityUtils
import com.zentera.common.utils.FileUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.brirotro.widget.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.show_ac_album.*
import java.io.Serializable

class AlbumActivity : BaseActivity() {

    /**
     * Holds paths in the order they were selected; a path is removed again when its item is
     * deselected.
     */
    private val albumSelectList: ArrayList<String> = ArrayList()

    override fun layoutId(): Int {
        return R.layout.show_ac_album
    }

    override fun initTitle(): Int {
        return R.string.album
    }

    override fun initView() {
        pageName = "/profile/album"
        recyAlbum.setLayoutManager(GridLayoutManager(mContext, 3))
        val spacing = DensityUtils.dp2px(mContext, 3F)
        recyAlbum.addItemDecoration(GridSpacingItemDecoration(spacing))
        val adapter = AlbumAdapter()
        // Both limits come from the extras that startMulti puts; a single-mode launch puts
        // neither, so both default to 6.
        adapter.maxSelect = intent.getIntExtra(MAX, 6)
        adapter.available = intent.getIntExtra(AVAILABLE, 6)
        adapter.isSingle = isSingle
        adapter.data = FileUtils.MediaStoreQuery.query(mContext)
        recyAlbum.adapter = adapter
        tvSure.setOnClickListener(this)
        // Single selection returns immediately, so the confirm bar is collapsed
        if (adapter.isSingle) {
            val layoutParams = relSure.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = 0
            relSure.layoutParams = layoutParams
        }
        adapter.singleSelectListener = {
            val intent = Intent()
            intent.putExtra("selectImg", it)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        adapter.multiSelectListener = { mediaStoreBean ->
            if (mediaStoreBean.selected) {
                albumSelectList.add(mediaStoreBean.path)
            } else {
                albumSelectList.remove(mediaStoreBean.path)
            }
            if (albumSelectList.size == 0) {
                // The tvNum badge is hidden while nothing is picked and otherwise shows the count;
                // for example, two picks followed by one deselect shows 1.
                tvNum.visibility = View.GONE
            } else {
                tvNum.visibility = View.VISIBLE
                tvNum.text = albumSelectList.size.toString()
            }
        }
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvSure -> {
                // Confirming with nothing selected does nothing and leaves the screen open.
                if (albumSelectList.size == 0) {
                    return
                }
                val intent = Intent()
                // The cast sends the list through putExtra's Serializable overload, so the caller
                // reads it under the same "selectImg" key that single mode uses for one path.
                intent.putExtra("selectImg", albumSelectList as Serializable)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            else -> {
            }

        }
    }

    companion object {

        /**
         * The flag is shared by every instance and written only by the starters, so a launch that
         * skips them keeps the mode set by the previous launch.
         */
        var isSingle: Boolean = false
        private const val MAX = "max"
        private const val AVAILABLE = "available"

        fun startSingle(context: Activity) {
            AlbumActivity.isSingle = true
            context.startActivityForResult(Intent(context,
                                                   AlbumActivity::class.java),
                                           10001)
        }

        /** The single-picture album, under the name the avatar screens call. */
        fun start(context: Activity) = startSingle(context)

        /** The multi-picture album, under the name the evaluation upload calls. */
        fun startAlbum(context: Activity, max: Int, available: Int) = startMulti(context, max, available)

        fun startMulti(context: Activity,
                       max: Int,
                       available: Int) {
            val intent = Intent(context, AlbumActivity::class.java)
            intent.putExtra(MAX, max)
            intent.putExtra(AVAILABLE, available)
            AlbumActivity.isSingle = false
            context.startActivityForResult(intent, 10001)
        }
    }
}
