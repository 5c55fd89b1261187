/*
 * Gift box settings, with defaults so a response missing fields still yields a usable object.
 */
package com.zentera.brirotro.discover.bean

import android.text.TextUtils
import com.zentera.brirotro.global.AppConfig

class GiftBoxConfigBean(
        val status: Int = 1,
        val video: VideoConfigBean = VideoConfigBean(),
        val article: ArticleConfigBean = ArticleConfigBean()) {
    var redirectUrl: String = ""
    get(){
        // An empty value is replaced on read by the base URL plus the wealth page and stored, so
        // later reads skip this branch.
        if (TextUtils.isEmpty(field)) {
            field = AppConfig.getBaseUrl() + "my/wealth.html"
        }
        return field
    }
}
