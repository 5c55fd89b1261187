/*
 * Loads remote images into ImageViews through Glide. The overloads differ in placeholder, crop
 * shape, animation, thumbnail, size and a completion callback. Each load first passes its main URL
 * through supportWebP and then builds RequestOptions. Most loads also pick a CenterCrop, FitCenter
 * or CircleCrop transform, set it as the optional transform and register it, wrapped in n_2, for
 * the k_2 class. The short-named entry points forward to the four-argument display, which is the
 * only overload that returns early on a null or empty URL. The companion holds no fields, so calls
 * share no state.
 */
package com.zentera.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.widget.ImageView
import bo.k_2
import bo.n_2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.zentera.brirotro.R
import java.net.URLEncoder

class ImageLoadUtils {

    companion object {
        /**
         * display under the names other screens call it by; displayWithCallback runs the block
         * once the picture is shown.
         */
        fun loadImage(imageView: ImageView, url: String?) = display(imageView, url)

        fun load(imageView: ImageView, url: String?) = display(imageView, url)

        fun loadImageUrl(imageView: ImageView, url: String?) = display(imageView, url)

        fun loadAdImage(imageView: ImageView, url: String?) = display(imageView, url)

        fun displayWithCallback(imageView: ImageView, url: String, option: () -> Unit) = display(imageView, url, option)

        fun display(imageView: ImageView, url: String?) {
            // The placeholder defaults to R.drawable.img_default, which is shown while the request
            // runs.
            display(imageView, url, R.drawable.img_default)
        }

        fun display(imageView: ImageView, url: String?, placeholder: Int) {
            // With original set to false, the size override is skipped and Glide sizes the image
            // to the view as usual.
            display(imageView, url, placeholder, false)
        }

        fun display(imageView: ImageView, url: String?, placeholder: Int, original: Boolean) {
            // A null or empty URL returns before any request is made, so the view keeps what it
            // already shows. This check also makes url!! on the next line non-null.
            if (TextUtils.isEmpty(url)) return

            val imgUrl = supportWebP(url!!)
            // DiskCacheStrategy.DATA caches the downloaded source data on disk rather than the
            // transformed result.
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(placeholder)

            // Target.SIZE_ORIGINAL loads the image at its own pixel size instead of the view's
            // size. displayOriginal reaches this path.
            if (original) options.override(Target.SIZE_ORIGINAL)

            // The transform follows the view's scale type: CENTER_CROP gets CenterCrop, and every
            // other scale type gets FitCenter.
            val ct = if (imageView.scaleType == ImageView.ScaleType.CENTER_CROP) {
                CenterCrop()
            } else {
                FitCenter()
            }
            // The same transform is set as the optional transform and again, wrapped in n_2, for
            // the k_2 class. apply(options) then adds the cache and placeholder settings.
            GlideApp.with(imageView)
                    .load(imgUrl)
                    .optionalTransform(ct)
                    .transform(k_2::class.java, n_2(ct))
                    .apply(options)
                    .into(imageView)
        }

        /**
         * This overload has no empty-URL check, placeholder or disk-cache setting. circleCrop in
         * the options and the CircleCrop transform give the same round shape.
         */
        fun displayCircle(imageView: ImageView, url: String) {
            val imgUrl = supportWebP(url)
            val options = RequestOptions().circleCrop()
            val ct = CircleCrop()
            GlideApp.with(imageView)
                    .load(imgUrl)
                    .optionalTransform(ct)
                    .transform(k_2::class.java, n_2(ct))
                    .apply(options)
                    .into(imageView)
        }

        fun display(target: Fragment, imageView: ImageView, url: String, placeholder: Int = 0) {
            val imgUrl = supportWebP(url)
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
            // A placeholder of 0, the default, selects R.drawable.img_default. Any other value is
            // used as the placeholder resource id.
            if (placeholder == 0) {
                options.placeholder(R.drawable.img_default)
            } else {
                options.placeholder(placeholder)
            }
            val ct = if (imageView.scaleType == ImageView.ScaleType.CENTER_CROP) {
                CenterCrop()
            } else {
                FitCenter()
            }
            GlideApp.with(imageView)
                    .load(imgUrl)
                    .optionalTransform(ct)
                    .transform(k_2::class.java, n_2(ct))
                    .apply(options)
                    .into(imageView)
        }

        /**
         * This forwards to display(imageView, url, placeholder), so a null or empty URL is skipped
         * there too.
         */
        fun display(context: Context, imageView: ImageView, url: String?, placeholder: Int) = display(imageView, url, placeholder)

        /**
         * GlideApp.with(target) ties this request to the given context rather than to the view.
         */
        fun displayCircle(target: Context, imageView: ImageView, url: String, placeholder: Int = 0) {
            val imgUrl = supportWebP(url)
            val options = RequestOptions().circleCrop()
            val ct = CircleCrop()
            if (placeholder == 0) {
                options.placeholder(R.drawable.img_default)
            } else {
                options.placeholder(placeholder)
            }
            GlideApp.with(target)
                    .load(imgUrl)
                    .optionalTransform(ct)
                    .transform(k_2::class.java, n_2(ct))
                    .apply(options)
                    .into(imageView)
        }

        fun displayNoAnim(imageView: ImageView, url: String) {
            val imgUrl = supportWebP(url)
            // dontAnimate shows the result without a transition. FitCenter is used whatever the
            // view's scale type is.
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().fitCenter()
            val ct = FitCenter()
            GlideApp.with(imageView)
                    .load(imgUrl)
                    .optionalTransform(ct)
                    .transform(k_2::class.java, n_2(ct))
                    .apply(options)
                    .into(imageView)
        }

        /**
         * A placeholder of 0 is passed on unchanged as the resource id; it is not turned into
         * img_default the way the Fragment and circle overloads do.
         */
        fun displayOriginal(imageView: ImageView, url: String) = displayOriginal(imageView, url, 0)

        fun displayOriginal(imageView: ImageView, url: String, placeholder: Int) {
            display(imageView, url, placeholder, true)
        }

        /**
         * This overload uses plain Glide with a SimpleTarget, so no k_2 transform is registered
         * and the drawable is set by hand. option runs only from onResourceReady, so it never runs
         * when the load fails.
         */
        fun display(imageView: ImageView, url: String, option: () -> Unit) {
            val imgUrl = supportWebP(url)
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.color.transparent).fitCenter()
            Glide.with(imageView.context).load(imgUrl).apply(options)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // The drawable is set before option() runs, so the callback sees the image
                        // already in the view.
                        imageView.setImageDrawable(resource)
                        option()
                    }
                })
        }

        /**
         * thumbUrl is loaded as given, without supportWebP or the options. Glide shows that image
         * until the full image is ready.
         */
        fun displayWithThumb(activity: Activity?, imageView: ImageView, url: String, thumbUrl: String, resId: Int) {
            val imgUrl = supportWebP(url)
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(resId).fitCenter()
            val thumbRequest = Glide.with(imageView).load(thumbUrl)
            val fitCenter = FitCenter()
            // With an activity, the request follows that activity's lifecycle; without one, it
            // follows the view's.
            if (null != activity) {
                GlideApp.with(activity)
                    .load(imgUrl)
                    .optionalTransform(fitCenter)
                    .transform(k_2::class.java, n_2(fitCenter))
                    .apply(options)
                    .thumbnail(thumbRequest)
                    .into(imageView)
            } else {
                GlideApp.with(imageView)
                    .load(imgUrl)
                    .optionalTransform(fitCenter)
                    .transform(k_2::class.java, n_2(fitCenter))
                    .apply(options)
                    .thumbnail(thumbRequest)
                    .into(imageView)
            }
        }

        // Rewrites image-host URLs so that the server delivers WebP.
        fun supportWebP(url: String): String {
            // Only URLs whose host is img.cdn.example and that contain no "webp" anywhere are
            // changed; every other URL is returned as given.
            val uri = Uri.parse(url)
            var encodeUrl: String = url
            if (uri.host == "img.cdn.example") {
                if (!url.contains("webp")) {
                    if (uri.queryParameterNames.isEmpty()) {
                        encodeUrl += "!webp"
                    } else if (uri.queryParameterNames.contains("x-oss-process")) {
                        // This keeps only the part before the first "?" and re-adds each parameter
                        // URL-encoded, the first with "?" and later ones with "&". A name that
                        // repeats in the query is re-added once, with its first value.
                        encodeUrl = url.split("?")[0]
                        for (name in uri.queryParameterNames) {
                            if (name == "x-oss-process") {
                                if (uri.getQueryParameter(name).contains("/format")) {
                                    val parameter = uri.getQueryParameter(name)
                                    if (encodeUrl.contains("?")) {
                                        encodeUrl += "&" + name + "=" + URLEncoder.encode(parameter)
                                    } else {
                                        encodeUrl += "?" + name + "=" + URLEncoder.encode(parameter)
                                    }
                                } else {
                                    // Example: x-oss-process=image/resize,w_100 becomes
                                    // image/resize,w_100/format,webp and is encoded as
                                    // image%2Fresize%2Cw_100%2Fformat%2Cwebp. A value that already
                                    // contains "/format" keeps its own format.
                                    val parameter = uri.getQueryParameter(name) + "/format,webp"
                                    if (encodeUrl.contains("?")) {
                                        encodeUrl += "&" + name + "=" + URLEncoder.encode(parameter)
                                    } else {
                                        encodeUrl += "?" + name + "=" + URLEncoder.encode(parameter)
                                    }
                                }
                            } else {
                                val parameter = uri.getQueryParameter(name)
                                if (encodeUrl.contains("?")) {
                                    encodeUrl += "&" + name + "=" + URLEncoder.encode(parameter)
                                } else {
                                    encodeUrl += "?" + name + "=" + URLEncoder.encode(parameter)
                                }
                            }
                        }
                    } else {
                        // For a query without x-oss-process, "!webp" is put before every "?", so
                        // a.jpg?v=1 becomes a.jpg!webp?v=1.
                        encodeUrl = url.replace("?", "!webp?")
                    }
                }
            }
            return encodeUrl
        }
    }
}
