package app.brirotro.album

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zentera.common.utils.ImageLoadUtils

/**
 * The big pictures of a review, one page each. currentImageView is the page on screen (the
 * screen changes its scale type while it zooms in and out).
 */
class ShowOrderImageAdapter : PagerAdapter() {

    private val urls = ArrayList<String>()
    var currentPosition = 0
    lateinit var currentImageView: ImageView

    fun setData(list: List<String>) {
        urls.clear()
        urls.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = urls.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        ImageLoadUtils.display(imageView, urls[position])
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        currentPosition = position
        currentImageView = obj as ImageView
    }
}
