package adapter

import android.view.View
import com.zentera.brirotro.discover.activity.VideoListActivity
import com.zentera.brirotro.discover.adapter.LikeVideoAdapter

/**
 * 用户主页的视频网格，点击后全屏播放该用户的视频
 */
class VideoListAdapter : LikeVideoAdapter() {

    fun getDataList() = getItems()

    override fun open(view: View, position: Int) =
            VideoListActivity.startFromUserHome(view.context, getItems(), position, getItems()[position].transId ?: "")
}
