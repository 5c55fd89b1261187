/*
 * Keeps the logged-in user's session in SPUtils: a token string, and the user as Gson JSON under
 * "userInfo". Login state, the parsed user and the generated avatar all read these two keys. The
 * clearing methods remove them, either with other per-user cache keys or together with WebView
 * cookies.
 */
package com.zentera.brirotro.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.text.TextUtils
import android.webkit.CookieManager
import app.storage.SPUtils
import com.google.gson.Gson
import com.zentera.common.utils.PinYinUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.bean.UserInfoBean

class UserUtils {

    companion object {


        /**
         * Drops the token and user together with per-user cache keys but leaves WebView cookies,
         * which only clearUser removes.
         */
        fun clearUserCache() {
            SPUtils.remove("cacheZan")
            SPUtils.remove("cacheAd")
            SPUtils.remove("cacheBindCardTipCount")

            SPUtils.remove("buyInsurance")
            SPUtils.remove("msgTime")
            SPUtils.remove("token")
            SPUtils.remove("余额")
            SPUtils.remove("freePledge")
            SPUtils.remove("userInfo")
            SPUtils.remove("contactVersion")
            SPUtils.remove("contactUploadPage")
            SPUtils.remove("cacheConcern")
            SPUtils.remove("makeupHasReport")

        }

        fun clearUser() {
            SPUtils.remove("token")
            SPUtils.remove("userInfo")
            CookieManager.getInstance().removeAllCookie()
        }

        /**
         * The session calls under the names the screens and RequestUtils use: clearToken drops
         * the token only, clearLoginState and logout the whole session (token, user, cookies),
         * removeUserInfo the cached user.
         */
        fun clearToken() = SPUtils.remove("token")

        fun clearLoginState() = clearUser()

        fun logout() = clearUser()

        fun removeUserInfo() = SPUtils.remove("userInfo")

        fun getUserInfo(): UserInfoBean? = getLocalUserInfo()

        fun getLocalUserInfo(): UserInfoBean? {
            val token = SPUtils.getString("token")
            val userInfoStr = SPUtils.getString("userInfo")
            // Both keys must be non-empty, so a stored user without a token counts as logged out.
            if (TextUtils.isEmpty(userInfoStr) || TextUtils.isEmpty(token)) {
                return null
            }
            // Gson exceptions on malformed JSON are not caught here and reach the caller; a parsed
            // id of 0 is treated as no user.
            val userInfoBean = Gson().fromJson(userInfoStr, UserInfoBean::class.java)
            val id = userInfoBean.id
            if (id == 0) {
                return null
            }
            return userInfoBean
        }


        fun isLogin(): Boolean {
            // Checks only the token, so this can be true while getLocalUserInfo returns null, for
            // example when userInfo is missing or its id is 0.
            return !TextUtils.isEmpty(SPUtils.getString("token"))
        }

        fun getPortrait(context: Context): Bitmap {
            val bitmap: Bitmap
            val userInfoBean: UserInfoBean? = getLocalUserInfo()
            // A null user and an empty name both get the R.mipmap.img_sex_default image.
            if (TextUtils.isEmpty(userInfoBean?.name)) {
                bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.img_sex_default)
            } else {
                val options = BitmapFactory.Options()
                // Canvas needs a mutable bitmap, hence inMutable on the decode path; createBitmap
                // already returns a mutable one.
                options.inMutable = true
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.circle_ae, options)
                } else {
                    val drawable = context.getDrawable(R.drawable.circle_ae)
                    bitmap = Bitmap.createBitmap(drawable!!.intrinsicWidth, drawable.intrinsicHeight,
                            Bitmap.Config.ARGB_8888)
                }

                val canvas = Canvas(bitmap)
                val paint = Paint()
                paint.textSize = 40f
                paint.color = Color.WHITE

                val pinYinUtils = PinYinUtils
                // Draws the PinYinUtils.getFirstLetter2Upper result for the name in white 40px
                // text, with its baseline at (40, 40).
                canvas.drawText(pinYinUtils.getFirstLetter2Upper(getLocalUserInfo()?.name!!).toString(),
                        40f, 40f, paint)
            }

            return bitmap;
        }


    }
}
