package com.zentera.brirotro.discover.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.zentera.brirotro.discover.bean.VideoSimpleBean
import com.zentera.brirotro.discover.view.VideoSimpleItemView

/**
 * 全屏视频列表，每页一个视频；打开加载更多时末尾显示加载中
 */
class ListVideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val data = ArrayList<VideoSimpleBean>()

    private var loadMore = false

    /** Set by the list screen from its own type: the videos of one user's home. */
    var fromUserHome = false

    fun enableLoadMore(enable: Boolean) {
        loadMore = enable
    }

    override fun getItemViewType(position: Int) = if (position < data.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 0) VideoSimpleItemView(parent.context) else ProgressBar(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                if (viewType == 0) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount() = data.size + if (loadMore) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemView is VideoSimpleItemView) {
            (holder.itemView as VideoSimpleItemView).setData(data[position], fromUserHome)
        } else {
            holder.itemView.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
