package ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import java.util.UUID

/**
 * Loads and shows the ads of an ad slot: a rewarded video (for web pages), full-screen and banner
 * ads and draw-feed videos (for the video feed). The ad network is not part of this build (its SDK
 * is a stand-in without ads), so every request ends as "no ad": a rewarded video reports failure
 * under a new uuid, a draw-feed request its error, and full-screen and banner ads never show.
 */
object AdLoader {
    interface RewardCallback {
        fun onSuccess(uuid: String)

        fun onFailure(uuid: String)
    }

    @JvmStatic
    fun show(activity: Activity, slotId: String, callback: RewardCallback) {
        callback.onFailure(UUID.randomUUID().toString())
    }

    @JvmStatic
    fun loadAd(activity: Activity, slotId: String, page: String, onShow: () -> Unit, onClose: () -> Unit) {
    }

    @JvmStatic
    fun loadBanner(activity: Activity, slotId: String, page: String, onShow: () -> Unit, onClose: () -> Unit) {
    }

    @JvmStatic
    fun loadDrawAd(activity: Activity, slotId: String, count: Int, onLoad: (List<TTDrawFeedAd>) -> Unit, onError: () -> Unit) {
        onError()
    }
}
