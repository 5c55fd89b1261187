package com.zentera.brirotro.discover.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.activity.UserHomeActivity
import com.zentera.brirotro.discover.bean.ConcernBean
import com.zentera.common.utils.ImageLoadUtils

/**
 * 我关注的用户，点击进入其主页，返回时带回关注状态
 */
class ConcernAdapter : RecyclerView.Adapter<ConcernAdapter.ConcernVH>() {

    private val dataList = ArrayList<ConcernBean>()

    fun getDataList() = dataList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ConcernVH(LayoutInflater.from(parent.context).inflate(R.layout.discover_concern_item, parent, false))

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: ConcernVH, position: Int) {
        val bean = dataList[position]
        ImageLoadUtils.display(holder.ivAvatar, bean.portraitUrl, R.mipmap.img_sex_default)
        holder.tvNickName.text = bean.nickName
        holder.tvIntroduction.text = bean.introduction
        holder.itemView.setOnClickListener { UserHomeActivity.startForResult(it.context as Activity, bean.transId) }
    }

    class ConcernVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvNickName: TextView = itemView.findViewById(R.id.tvNickName)
        val tvIntroduction: TextView = itemView.findViewById(R.id.tvIntroduction)
    }
}
