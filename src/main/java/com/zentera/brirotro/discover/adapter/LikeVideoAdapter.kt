package com.zentera.brirotro.discover.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.activity.VideoListActivity
import com.zentera.brirotro.discover.bean.VideoSimpleBean
import com.zentera.common.utils.ImageLoadUtils

/**
 * 喜欢的视频网格，点击后从该位置全屏播放
 */
open class LikeVideoAdapter : RecyclerView.Adapter<LikeVideoAdapter.VideoVH>() {

    private val items = ArrayList<VideoSimpleBean>()

    fun getItems() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VideoVH(LayoutInflater.from(parent.context).inflate(R.layout.discover_video_grid_item, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VideoVH, position: Int) {
        val bean = items[position]
        ImageLoadUtils.display(holder.ivCover, bean.coverUrl ?: bean.cover, R.color.defaultPic)
        holder.tvTitle.text = bean.title
        holder.tvLikes.text = bean.likes.toString()
        holder.itemView.setOnClickListener { open(holder.itemView, position) }
    }

    protected open fun open(view: View, position: Int) = VideoListActivity.startFromLike(view.context, items, position)

    class VideoVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvLikes: TextView = itemView.findViewById(R.id.tvLikes)
    }
}
