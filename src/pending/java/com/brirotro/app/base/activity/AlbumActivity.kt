/*
 * Lets the user pick an album item and returns its path to the caller. start opens it for a result
 * with REQUEST_CODE_ALBUM. The AlbumView listener keeps the first selected item, and the confirm
 * button returns RESULT_OK with a "path" extra, then finishes.
 */
package com.brirotro.app.base.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brirotro.album.AlbumView
import com.brirotro.album.AlbumBean
import com.brirotro.album.OnAlbumSelectListener
import com.brirotro.app.base.framework.BaseActivity

class AlbumActivity : BaseActivity() {

    /**
     * Holds the first item of the latest selection, or null when the selection is empty.
     */
    private var albumItemBean: AlbumBean? = null

    override fun setLayoutId(): Int {
        return R.layout.album_ac
    }

    override fun initView() {
        // The activity is the click listener; onClick checks that the clicked view is this one.
        findViewById<TextView>(R.id.tvSure).setOnClickListener(this)
        val albumView = findViewById<AlbumView>(R.id.albumView)
        albumView.setAlbumSelectListener(object : OnAlbumSelectListener {
            override fun onAlbumSelected(list: ArrayList<AlbumBean>) {
                if (list.isEmpty()) {
                    albumItemBean = null
                } else {
                    albumItemBean = list[0]
                }
            }
        })
    }

    override fun initTitle(): Int {
        return R.string.album
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // The local copy lets the null check smart-cast, which the mutable field itself does not
        // allow.
        val albumItemBean = albumItemBean
        // With no selection the click does nothing and the activity stays open.
        if (view == findViewById<TextView>(R.id.tvSure) && albumItemBean != null) {
            val data = Intent()
            data.putExtra("path", albumItemBean.path)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    companion object {

        /**
         * Passed to startActivityForResult; the calling activity gets it back in onActivityResult
         * along with the path.
         */
        const val REQUEST_CODE_ALBUM = 0x1010

        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, AlbumActivity::class.java), REQUEST_CODE_ALBUM)
        }
    }
}
