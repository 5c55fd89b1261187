/*
 * Pages through banner images, building one ImageView per position and loading its URL with Glide.
 * The first load result for page 0 is posted once as an EBBanner over EventBus, true on success
 * and false on failure, and then isFirst is cleared. isFirst is shared by all pages, so later
 * loads of page 0 post nothing until a caller sets it back to true. Setting refresh makes
 * notifyDataSetChanged rebuild every page.
 */
package app.product.adapter

import android.graphics.drawable.Drawable
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.zentera.brirotro.R
import com.zentera.brirotro.product.bean.EBBanner
import org.greenrobot.eventbus.EventBus

class ProductBannerAdapter : PagerAdapter() {
    var urlList: ArrayList<String> =
            ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }
    var isFirst = true
    var refresh = false

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return view == obj
    }

    override fun getCount(): Int {
        return urlList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        // CENTER applies while the placeholder shows; a successful load switches to FIT_CENTER.
        imageView.scaleType = ImageView.ScaleType.CENTER
        val options = RequestOptions().placeholder(R.drawable.img_default).diskCacheStrategy(DiskCacheStrategy.DATA)
        Glide.with(container.context)
            .load(urlList[position])
            .apply(options)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Posts only if an EventBus subscriber for EBBanner exists.
                    if (position == 0 && isFirst) {
                        if (EventBus.getDefault().hasSubscriberForEvent(EBBanner::class.java)) {
                            EventBus.getDefault().post(EBBanner(false,urlList[position]))
                        }
                        isFirst = false
                    }
                    // Returning true stops Glide from handling the failure on the target, so the
                    // placeholder stays.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable?, model: Any?, target: Target<Drawable?>?,
                    dataSource: DataSource?, isFirstResource: Boolean
                ): Boolean {
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    imageView.setImageDrawable(resource)
                    if (position == 0 && isFirst) {
                        //第一张图片回调
                        if (EventBus.getDefault().hasSubscriberForEvent(EBBanner::class.java)) {
                            EventBus.getDefault().post(EBBanner(true, urlList[position] ))
                        }
                        isFirst = false
                    }
                    // Returning true stops Glide from setting the resource itself, which is why
                    // the drawable is set above.
                    return true
                }
            })
            .into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged;
        // otherwise the existing pages are kept.
        return if (refresh) {
            PagerAdapter.POSITION_NONE
        } else super.getItemPosition(obj)
    }

}
