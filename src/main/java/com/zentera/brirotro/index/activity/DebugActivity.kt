/*
 * A debug screen that switches between test and normal environments, opens any of the app's own
 * activities by class name, builds a view animation from values typed into text fields, and clears
 * caches and stored preference keys. BaseActivity supplies the screen through layoutId and
 * initTitle. initView passes the activity itself as the click listener, so each button press
 * arrives at onClick and is dispatched by view id. The activity picker dialog is kept in a field
 * across clicks. Each animation press rebuilds its set from the fields as they are at that moment.
 */
package com.zentera.brirotro.index.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnticipateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.AdapterView

import com.bumptech.glide.Glide
import com.zentera.common.utils.FileUtils
import com.zentera.common.view.EmptyDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.App
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.makeup.activity.MakeupListActivity

import app.dispatch2.EventTracker
import app.dispatch2.SessionTracker

import app.storage.SPUtils
import app.storage.ToastUtils

import web.WebViewUtils

import kotlinx.android.synthetic.main.index_ac_debug.*

class DebugActivity : BaseActivity() {

    private val handler = Handler()
    // Built on the first tap of tvNativePage and reused afterwards, so the package manager is
    // queried only once per activity instance.
    private var nativePageDialog: AlertDialog? = null
    lateinit var dialog: EmptyDialog

    override fun initData() {
    }

    override fun initTitle(): Int {
        return R.string.debug
    }

    override fun layoutId(): Int {
        return R.layout.index_ac_debug
    }

    override fun initView() {

        btnWeb.setOnClickListener(this)
        btnNative.setOnClickListener(this)
        btnAnim.setOnClickListener(this)
        btnClearCache.setOnClickListener(this)
        tvNativePage.setOnClickListener(this)

        // The switch shows the stored "isTest" flag, which is false when nothing has been saved
        // yet.
        swAddress.isChecked = SPUtils.getBoolean("isTest", false)
        // Switching the environment drops the session state before the app is reset
        swAddress.setOnCheckedChangeListener { _, b ->

            GlobalConfigHolder.setHasDisplayTTDelegateActivity(true)
            SPUtils.putBoolean("isTest", b)

            // Removed together with the cookies so no login state from the previous environment
            // stays in preferences or the WebView.
            SPUtils.remove("token")

            WebViewUtils.clearCookie(getMContext())

            EventTracker.flushEvents()
            SessionTracker.updateReferer(null)

            // The exit is posted 400 ms later on a new main-thread Handler, after the preference
            // writes, cookie clear and event flush have been issued.
            Handler().postDelayed({ (application as App).exit() }, 400)

        }


        Html.fromHtml("""
            在您使用 Demo APP 前，请您务必仔细阅读、充分理解《Demo 隐私政策》中的条款内容，我们的隐私政策包含以下内容：
            1. 我们如何收集和使用您的个人信息
            2. 我们如何使用 Cookie 和同类技术
            3. 我们如何共享、转让、公开披露您的个人信息
            4. 我们如何保护和保存您的个人信息
            5. 您如何管理您的个人信息
            6. 未成年人的个人信息保护
            7. 通知和修订
            8. 如何联系我们

            点击查看<font color="red"><a href="https://app.example/privacy.html">《Demo 隐私政策》</a></font>完整内容
        """.trimIndent())

    }

    private fun test() {
    }

    // The base class handles the click first; then the id picks one of four actions, and other ids
    // do nothing here.
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnNative -> {
                // Text containing "Activity" is taken as a fully qualified class name picked from
                // the dialog; Class.forName throws ClassNotFoundException if no such class exists.
                // The check is case-sensitive, so a lowercase "activity" package segment alone
                // does not match. Any other text opens MakeupListActivity.
                if (tvNativePage.text.toString().contains("Activity")) {
                    val intent = Intent()
                    intent.setClass(getMContext(), Class.forName(tvNativePage.text.toString()))
                    startActivity(intent)
                } else {
                    startActivity(Intent(getMContext(), MakeupListActivity::class.java))
                }

            }
            R.id.tvNativePage -> {
                // Offers the app's own activities as pages to open
                if (nativePageDialog == null) {
                    // GET_ACTIVITIES fills pi.activities with the activities declared for this
                    // package.
                    val pi = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)

                    val array = mutableListOf<String>()
                    for (i in 0 until pi.activities.size) {
                        // The prefix filter keeps the app's own classes and drops activities
                        // declared by libraries.
                        if (pi.activities[i].name.startsWith("com.zentera.brirotro"))
                            array.add(pi.activities[i].name)
                    }
                    // Sorting keeps the order stable, and the click handler indexes array with the
                    // same positions shown in list.
                    array.sort()

                    val list = array.toTypedArray()
                    nativePageDialog = AlertDialog.Builder(getMContext()).setItems(list) { d, w ->
                        tvNativePage.text = array[w]
                        d.dismiss()
                    }.create()
                }
                nativePageDialog?.show()
            }

            R.id.btnWeb -> test()
            R.id.btnAnim -> {

                // Any animation still running on the image is cancelled before a new set replaces
                // it.
                ivPic.animation?.cancel()


                // With true, the set's interpolator is shared by every child animation.
                var animationSet = AnimationSet(true)

                // A group is added only when all of its fields are non-empty, so any mix of
                // translate, scale, rotate and alpha can run together, and with no filled group
                // the set starts empty.
                if (!TextUtils.isEmpty(etTranFromX.text) && !TextUtils.isEmpty(etTranToX.text) && !TextUtils.isEmpty(etTranFromY.text) && !TextUtils.isEmpty(etTranToY.text)) {
                    // A field holding no number, such as "-" alone, starts nothing.
                    var fromX = etTranFromX.text.toString().toFloatOrNull() ?: return
                    var toX = etTranToX.text.toString().toFloatOrNull() ?: return
                    var fromY = etTranFromY.text.toString().toFloatOrNull() ?: return
                    var toY = etTranToY.text.toString().toFloatOrNull() ?: return
                    var translateAnimation = TranslateAnimation(fromX, toX, fromY, toY)
                    // repeatCount 10 gives 11 passes. With REVERSE, passes 1, 3, … 11 run forward,
                    // so the view ends at the "to" values, and fillAfter keeps it there.
                    translateAnimation.repeatCount = 10
                    translateAnimation.repeatMode = Animation.REVERSE
                    translateAnimation.fillAfter = true
                    animationSet.addAnimation(translateAnimation)
                }

                if (!TextUtils.isEmpty(etScaleFromX.text) && !TextUtils.isEmpty(etScaleToX.text) && !TextUtils.isEmpty(etScaleFromY.text) && !TextUtils.isEmpty(etScaleToY.text)) {
                    var fromX = etScaleFromX.text.toString().toFloatOrNull() ?: return
                    var toX = etScaleToX.text.toString().toFloatOrNull() ?: return
                    var fromY = etScaleFromY.text.toString().toFloatOrNull() ?: return
                    var toY = etScaleToY.text.toString().toFloatOrNull() ?: return
                    // Without pivot arguments the scale is taken about the view's top-left corner,
                    // so 1 to 2 grows the image right and down.
                    var scaleAnimation = ScaleAnimation(fromX, toX, fromY, toY)
                    scaleAnimation.repeatCount = 10
                    scaleAnimation.repeatMode = Animation.REVERSE
                    scaleAnimation.fillAfter = true
                    animationSet.addAnimation(scaleAnimation)
                }
                if (!TextUtils.isEmpty(etRotateFrom.text) && !TextUtils.isEmpty(etRotateTo.text)) {
                    if (!TextUtils.isEmpty(etRotateFrom.text) && !TextUtils.isEmpty(etRotateTo.text)) {
                        var fromDegrees = etRotateFrom.text.toString().toFloatOrNull() ?: return
                        var toDegrees = etRotateTo.text.toString().toFloatOrNull() ?: return
                        // Both pivots at 0.5 relative to the view itself make it turn about its
                        // own centre.
                        var rotateAnimation = RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                        rotateAnimation.repeatCount = 10
                        rotateAnimation.repeatMode = Animation.REVERSE
                        rotateAnimation.fillAfter = true
                        animationSet.addAnimation(rotateAnimation)
                    }
                }
                if (!TextUtils.isEmpty(etAlphaFrom.text) && !TextUtils.isEmpty(etAlphaTo.text)) {
                    var fromAlpha = etAlphaFrom.text.toString().toFloatOrNull() ?: return
                    var toAlpha = etAlphaTo.text.toString().toFloatOrNull() ?: return
                    // Alpha runs from 0 (invisible) to 1 (opaque).
                    var alphaAnimation = AlphaAnimation(fromAlpha, toAlpha)
                    alphaAnimation.repeatCount = 10
                    alphaAnimation.repeatMode = Animation.REVERSE
                    alphaAnimation.fillAfter = true
                    animationSet.addAnimation(alphaAnimation)
                }



                // Used when the spinner's current position is outside 0 to 7.
                var interpolator: Interpolator = AccelerateDecelerateInterpolator()
                // A new listener replaces the old one on every press, and it writes into this
                // press's local interpolator.
                spinnerInterpolator.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        when (position) {
                            0 -> interpolator = AccelerateDecelerateInterpolator()
                            1 -> interpolator = AccelerateInterpolator()
                            2 -> interpolator = DecelerateInterpolator()
                            3 -> interpolator = LinearInterpolator()

                            4 -> interpolator = AnticipateInterpolator()
                            5 -> interpolator = AnticipateOvershootInterpolator()
                            6 -> interpolator = OvershootInterpolator()
                            7 -> interpolator = BounceInterpolator()
                        }
                    }
                }
                // Setting a listener does not call it, so it is invoked here by hand. That way
                // interpolator takes the spinner's current choice before it is set on the
                // animation set; for example, position 7 gives a BounceInterpolator.
                spinnerInterpolator.onItemSelectedListener?.onItemSelected(spinnerInterpolator, spinnerInterpolator.selectedView, spinnerInterpolator.selectedItemPosition, spinnerInterpolator.selectedItemId)
                animationSet.interpolator = interpolator

                // The set pushes this duration to every child animation, and it applies to each
                // pass: 500 gives 11 × 500 ms = 5.5 s. With no whole number of ms nothing starts.
                animationSet.duration = etDuration.text.toString().toLongOrNull() ?: return
                ivPic.startAnimation(animationSet)
            }
            R.id.btnClearCache -> {
                // The loading indicator covers the screen while the cache work runs.
                showLoading()
                // Glide's clearDiskCache must not run on the main thread, so the disk and file
                // deletions go to the shared executor; if getExecutor returns null, none of this
                // work runs.
                GlobalConfigHolder.getExecutor()?.also {
                    it.execute {
                        Glide.get(getMContext()).clearDiskCache()
                        FileUtils.deleteFile(cacheDir)
                        FileUtils.deleteFile(externalCacheDir)

                        // Each stored key is removed by name, so preferences not listed here
                        // survive the clear.
                        SPUtils.remove("cacheZan")
                        SPUtils.remove("cacheAd")
                        SPUtils.remove("cacheNetDialog")
                        SPUtils.remove("cacheNetLaunchDialog")
                        SPUtils.remove("cacheBindCardTipCount")
                        SPUtils.remove("cacheRealPersonTipCount")
                        SPUtils.remove("buyInsurance")
                        SPUtils.remove("duration")
                        SPUtils.remove("freePledge")
                        SPUtils.remove("showOrderJiFen")
                        SPUtils.remove("contactList")
                        SPUtils.remove("contactVersion")
                        SPUtils.remove("cacheSplashAdCache")
                        SPUtils.remove("cacheArticleId")
                        SPUtils.remove("guideClick")
                        SPUtils.remove("videoPlay")
                        SPUtils.remove("videoViewNotReport")
                        SPUtils.remove("cacheHasShowConcernPushDialog")
                    }
                }

                // The loading indicator is hidden and the success toast shown after a fixed 1000
                // ms, whether or not the background deletions have finished.
                Handler().postDelayed({
                    hideLoading()
                    ToastUtils.show(R.string.clear_success)
                }, 1000)

            }


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request code 10005 is handled; any other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10005) {
            val uri = data!!.data
            // A null projection asks the provider for all of its columns for this uri.
            val cursor = getMContext().contentResolver.query(uri, null, null, null, null)
            cursor?.also {
                // An empty cursor fails moveToFirst, so no column is read.
                if (it.moveToFirst()) {
                    // The path stays null if the returned row has no DATA column.
                    val columnIndex = it.getColumnIndex(MediaStore.Images.Media.DATA)
                    val path = if (columnIndex >= 0) it.getString(columnIndex) else null
                }
                // The cursor is closed whether or not a row was found.
                it.close()
            }
        }
    }
}
