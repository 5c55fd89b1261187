package home.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.college.bean.CollegeBean
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.SchemeRouter

/**
 * The beauty-college articles: picture and title; a tap opens the article's url.
 */
class CollegeAdapter : RecyclerView.Adapter<CollegeAdapter.CollegeVH>() {

    val data = arrayListOf<CollegeBean>()

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollegeVH =
            CollegeVH(View.inflate(parent.context, R.layout.college_item, null))

    override fun onBindViewHolder(holder: CollegeVH, position: Int) {
        val bean = data[position]
        ImageLoadUtils.display(holder.ivPic, bean.pic, R.color.defaultPic)
        holder.tvTitle.text = bean.title
    }

    /** Positions count the list's header row, so an item is at adapterPosition - 1. */
    inner class CollegeVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPic: ImageView = itemView.findViewById(R.id.ivPic)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemView.setOnClickListener {
                if (adapterPosition < 1) return@setOnClickListener
                SchemeRouter.open(itemView.context, data[adapterPosition - 1].url)
            }
        }
    }
}
