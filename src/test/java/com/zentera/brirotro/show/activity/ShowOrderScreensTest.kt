package com.zentera.brirotro.show.activity

import android.Manifest
import android.app.Activity
import android.support.v7.app.AlertDialog
import android.content.Intent
import android.view.ViewGroup
import android.view.View
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.bag.activity.LuxuryCenterActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.brirotro.order.OrderTests
import com.zentera.brirotro.product.activity.ProductDetailsActivityTest
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.routes.ShowRoutes
import testsupport.ServerRule
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * From an order of My rentals: two pictures from the album and a text are posted as its review,
 * then the success dialog offers a share. From a product page's reviews: a like counts once; in the
 * comment thread a comment with empty text is refused as the screen checks, and a typed one is posted.
 */
@RunWith(RobolectricTestRunner::class)
class ShowOrderScreensTest {

    @get:Rule
    val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = OrderTests.logIn(server)

    /** The screens register on the app-wide EventBus until they are destroyed. */
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun tearDown() {
        GlobalConfigHolder.setConfig(null)
        opened.forEach { it.pause().stop().destroy() }
    }

    /** Starts the screen [from] opened last, as Android would, to be destroyed after the test. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()
    }

    /** The scarf's product page (a link opens it), once the row of its reviews shows. */
    private fun productPage(): Activity {
        val detail = ProductDetailsActivityTest.open("1001")
        ServerRule.waitFor { ProductDetailsActivityTest.laidOut(detail.findViewById(R.id.recyDetails)).findViewById<View>(R.id.tvShowOrderAll) != null }
        return detail
    }

    private fun picture(name: String): String {
        val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        return File(app.cacheDir, name).apply { ImageIO.write(image, "jpg", this) }.absolutePath
    }

    @Test
    fun aReviewWithTwoPicturesIsPostedUnderItsProduct() {
        val rentals = MineTestSupport.fromMy(server, "My rentals", LuxuryCenterActivity::class.java)
        ServerRule.waitFor { "Review" in OrderTests.texts(rentals) }
        OrderTests.click(rentals.window.decorView, "Review")
        val activity = next(rentals, ShowOrderActivity::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val pictures = activity.findViewById<RecyclerView>(R.id.recyShowOrder)
        pictures.measure(1080 or (1 shl 30), 2000 or (1 shl 30))
        pictures.layout(0, 0, 1080, 2000)
        pictures.getChildAt(0).findViewById<android.view.View>(R.id.tvAdd).performClick()
        // "from the album" in the picture source dialog
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val album = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AlbumActivity::class.java.name, album.intent.component!!.className)
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra("selectImg", arrayListOf(picture("a.jpg"), picture("b.jpg"))))

        activity.findViewById<EditText>(R.id.etShowOrder).setText("The scarf is soft and the colour is bright.")
        activity.findViewById<TextView>(R.id.tvTitleRight).performClick()
        val show = server.area(ShowRoutes::class.java)
        ServerRule.waitFor { show.orderShows.size == 2 }
        val review = show.orderShows[0]
        assertEquals("1001", review.get("productId").asString)
        assertEquals(2, review.getAsJsonArray("files").size())
        assertEquals(2, show.files.size)
        ServerRule.waitFor { shadowOf(app).latestPopupWindow != null }
        val dialog = shadowOf(app).latestPopupWindow.contentView
        assertEquals("Thanks for your review", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Share for bonus points", dialog.findViewById<TextView>(R.id.btnShare).text.toString())
    }

    /** The texts of the list's rows as its screen's window (a phone's, 1080 x 1920 px) lays them out (between the refresh header and the load-more footer). */
    private fun rows(list: RecyclerView): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        list.rootView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.rootView.layout(0, 0, 1080, 1920)
        return (1 until list.childCount - 1).map { texts(list.getChildAt(it)) }
    }

    private fun texts(view: View): String = when {
        view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString()
        view is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" ")
        else -> ""
    }

    @Test
    fun productReviewsAreListedAndALikeCountsOnce() {
        val product = productPage()
        product.findViewById<View>(R.id.tvShowOrderAll).performClick()
        val activity = next(product, ShowOrderProductActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyShowOrder)
        ServerRule.waitFor { list.adapter!!.itemCount == 1 + 2 }
        val review = rows(list).single()
        assertEquals(true, review.contains("Soft and bright, it went with every coat I own."))

        val like = { list.getChildAt(1).findViewById<TextView>(R.id.tvZan).performClick() }
        like()
        ServerRule.waitFor { server.area(ShowRoutes::class.java).likes.contains("1:10001") }
        ServerRule.waitFor { list.getChildAt(1).findViewById<TextView>(R.id.tvZan).text == "4" }
        like()
        ServerRule.waitFor { ShadowToast.getTextOfLatestToast() == "You already liked this" }
        assertEquals(4, server.area(ShowRoutes::class.java).orderShows[0].get("likes").asInt)
    }

    @Test
    fun anEmptyCommentIsRefusedAndATypedOneIsPosted() {
        val product = productPage()
        product.findViewById<View>(R.id.tvCommentNum).performClick()
        val activity = next(product, AllCommentActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyComment)
        ServerRule.waitFor { list.adapter!!.itemCount == 1 + 2 }
        val comments = server.area(ShowRoutes::class.java).orderShows[0].getAsJsonArray("comments")

        activity.findViewById<EditText>(R.id.etComment).setText("   ")
        activity.findViewById<View>(R.id.tvSand).performClick()
        assertEquals(activity.getString(R.string.empty_comment), ShadowToast.getTextOfLatestToast())
        assertEquals(1, comments.size())

        activity.findViewById<EditText>(R.id.etComment).setText("Blue, and it goes with grey")
        activity.findViewById<View>(R.id.tvSand).performClick()
        ServerRule.waitFor { list.adapter!!.itemCount == 2 + 2 }
        assertEquals(2, comments.size())
        assertEquals(true, rows(list)[0].contains("Blue, and it goes with grey"))
    }
}
