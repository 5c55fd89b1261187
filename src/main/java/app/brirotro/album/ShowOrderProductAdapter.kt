package app.brirotro.album

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.index.bean.ShowOrderBean
import com.zentera.common.utils.ImageLoadUtils

/**
 * A product's reviews: who wrote each, when, the text, the pictures, the likes and the comments.
 * The like and comment taps report the review's index in items.
 */
class ShowOrderProductAdapter : RecyclerView.Adapter<ShowOrderProductAdapter.ShowOrderVH>() {

    val items = ArrayList<Any>()
    private var commentClickListener: (Int) -> Unit = {}
    private var zanClickListener: (Int) -> Unit = {}

    fun setOnCommentClickListener(listener: (Int) -> Unit) {
        commentClickListener = listener
    }

    fun setOnZanClickListener(listener: (Int) -> Unit) {
        zanClickListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowOrderVH =
            ShowOrderVH(LayoutInflater.from(parent.context).inflate(R.layout.show_item_product_show_order, parent, false))

    override fun onBindViewHolder(holder: ShowOrderVH, position: Int) {
        val showOrder = items[position] as ShowOrderBean
        holder.tvName.text = if (TextUtils.isEmpty(showOrder.nickname)) showOrder.mobile else showOrder.nickname
        holder.tvTime.text = showOrder.showTime
        holder.tvContent.text = showOrder.content
        holder.tvZan.text = showOrder.likes.toString()
        holder.tvComment.text = showOrder.comment.total.toString()
        ImageLoadUtils.displayCircle(holder.ivAvatar, showOrder.portraitUrl)
        (holder.recyImage.adapter as ShowOrderImageHorizontalAdapter).setData(showOrder.imgUrlList)
    }

    inner class ShowOrderVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)!!
        val tvName: TextView = itemView.findViewById(R.id.tvName)!!
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)!!
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)!!
        val recyImage: RecyclerView = itemView.findViewById(R.id.recyImage)!!
        val tvZan: TextView = itemView.findViewById(R.id.tvZan)!!
        val tvComment: TextView = itemView.findViewById(R.id.tvComment)!!

        init {
            recyImage.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            recyImage.adapter = ShowOrderImageHorizontalAdapter(0)
            tvZan.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) zanClickListener(adapterPosition - 1) }
            tvComment.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) commentClickListener(adapterPosition - 1) }
        }
    }
}
