package home.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.index.bean.SlidePicBean
import com.zentera.brirotro.push.PushBean
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.SchemeRouter

/**
 * The pictures of the home page's "slidePics" template, a row scrolled sideways; each fills the
 * row's height and opens its redirect. position and homeContentV2Id are the template's, for the
 * tap's analytics event.
 */
class SlidePicAdapter : RecyclerView.Adapter<SlidePicAdapter.PicVH>() {

    private val data = arrayListOf<SlidePicBean>()
    private var position = 0
    private var homeContentV2Id = 0

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setHomeContentV2Id(homeContentV2Id: Int) {
        this.homeContentV2Id = homeContentV2Id
    }

    fun setData(list: ArrayList<SlidePicBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PicVH {
        val imageView = ImageView(parent.context)
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT)
        return PicVH(imageView)
    }

    override fun onBindViewHolder(holder: PicVH, position: Int) {
        ImageLoadUtils.display(holder.itemView as ImageView, data[position].pic, R.color.defaultPic)
    }

    inner class PicVH(itemView: ImageView) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val bean = data[adapterPosition]
                val referer = EABuilder(itemView.context).addTabName("/main")
                        .addName("select_homeContent").add("type", "slidePics").add("position", this@SlidePicAdapter.position).add("homeContentV2Id", homeContentV2Id).add("contentPosition", adapterPosition).submit()
                val i = Intent()
                i.putExtra("referer", referer.refer)
                SchemeRouter.navigate(itemView.context, i, PushBean.create(bean.redirectType, bean.redirectContent))
            }
        }
    }
}
