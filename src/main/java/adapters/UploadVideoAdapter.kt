package adapters

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.discover.upload.VideoUploadUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.activity.VideoListActivity
import com.zentera.brirotro.discover.bean.VideoSimpleBean
import com.zentera.brirotro.discover.bean.VideoUploadDBModel
import com.zentera.common.utils.ImageLoadUtils

/**
 * 我的视频：先列出本地待上传的视频，再列出已发布的视频
 */
class UploadVideoAdapter : RecyclerView.Adapter<UploadVideoAdapter.UploadVideoVH>() {

    val loadData = ArrayList<VideoUploadDBModel>()

    val ugcList = ArrayList<VideoSimpleBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            UploadVideoVH(LayoutInflater.from(parent.context).inflate(R.layout.discover_upload_video_item, parent, false))

    override fun getItemCount() = loadData.size + ugcList.size

    override fun onBindViewHolder(holder: UploadVideoVH, position: Int) {
        if (position < loadData.size) {
            val model = loadData[position]
            ImageLoadUtils.display(holder.coverImage, model.path, R.color.defaultPic)
            holder.coverImage.setColorFilter(Color.parseColor("#80000000"))
            // 状态 2 为上传失败，点击重新上传
            val failed = model.status == 2
            holder.errorView.visibility = if (failed) View.VISIBLE else View.INVISIBLE
            holder.progressView.visibility = if (failed) View.INVISIBLE else View.VISIBLE
            holder.actionText.visibility = View.VISIBLE
            holder.actionText.setText(if (failed) R.string.again else R.string.uploading)
            holder.itemView.setOnClickListener {
                if (model.status == 2) {
                    model.status = 0
                    VideoUploadUtils.uploadVideo(model)
                    notifyItemChanged(holder.adapterPosition)
                }
            }
        } else {
            val bean = ugcList[position - loadData.size]
            ImageLoadUtils.display(holder.coverImage, bean.coverUrl ?: bean.cover, R.color.defaultPic)
            holder.coverImage.colorFilter = null
            holder.errorView.visibility = View.INVISIBLE
            holder.progressView.visibility = View.INVISIBLE
            holder.actionText.visibility = View.INVISIBLE
            holder.itemView.setOnClickListener { VideoListActivity.startFromMyUpload(it.context, ugcList, position - loadData.size) }
        }
    }

    class UploadVideoVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: ImageView = itemView.findViewById(R.id.ivCover)
        val progressView: ProgressBar = itemView.findViewById(R.id.progressUpload)
        val actionText: TextView = itemView.findViewById(R.id.tvAction)
        val errorView: View = itemView.findViewById(R.id.ivError)
    }
}
