/*
 * A SimpleDraweeView that reshapes itself to each loaded image. setImageURI builds a pipeline
 * controller with a shared listener. On intermediate and final images alike, that listener passes
 * the image info to updateAspectRatio, which sets the view's aspect ratio to width divided by
 * height.
 */
package com.zentera.common.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

/**
 * 图片加载后按图片的 width / height 自动设置控件宽高比的 SimpleDraweeView。
 */
class WrapContentDraweeView : SimpleDraweeView {
    /**
     * One listener instance is reused by every controller this view builds.
     */
    private val aspectRatioListener = AspectRatioListener()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, hierarchy: GenericDraweeHierarchy) : super(context, hierarchy)

    override fun setImageURI(uri: Uri?, callerContext: Any?) {
        // The callerContext argument is not used; the application context is passed instead, and
        // animated images start playing on their own.
        controller = (controllerBuilder as PipelineDraweeControllerBuilder)
                .setControllerListener(aspectRatioListener)
                .setCallerContext(context.applicationContext)
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(controller)
                .build()
    }

    fun updateAspectRatio(imageInfo: ImageInfo?) {
        if (imageInfo != null) {
            // Example: a 400 by 200 image gives 2.0, so the view's height becomes half its width.
            aspectRatio = imageInfo.width.toFloat() / imageInfo.height
        }
    }

    private inner class AspectRatioListener : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            updateAspectRatio(imageInfo)
        }

        /**
         * Reacting to intermediate images too lets a progressive image set the shape before the
         * final image arrives.
         */
        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
            updateAspectRatio(imageInfo)
        }
    }
}
