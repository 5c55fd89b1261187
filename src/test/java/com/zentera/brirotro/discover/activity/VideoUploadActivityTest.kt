package com.zentera.brirotro.discover.activity

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.widget.EditText
import android.widget.TextView
import app.discover.upload.EBUploadBean
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.db.DatabaseManager
import com.zentera.brirotro.mine.MineTestSupport
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.ShowRoutes
import testsupport.ServerRule
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A video picked, cropped and titled is submitted, stored in the pending-upload table and
 * uploaded by the queue; a refused upload stays in the table.
 */
@RunWith(RobolectricTestRunner::class)
class VideoUploadActivityTest {

    @get:Rule
    val server = ServerRule()

    /** The media store as the picker's answer is read back: one video row with its file. */
    class MediaProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
                MatrixCursor(arrayOf(MediaStore.Video.Media.DATA)).apply { addRow(arrayOf(picked.absolutePath)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    class UploadEvents {
        val events = CopyOnWriteArrayList<EBUploadBean>()

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onUpload(event: EBUploadBean) {
            events += event
        }
    }

    private val uploads = UploadEvents()

    @Before
    fun setUp() {
        MineTestSupport.login(server)
        DatabaseManager.init(RuntimeEnvironment.getApplication())
        DatabaseManager.tryDatabase!!.clearAllTables()
        SPUtils.putString("userInfo", """{"id":10001,"nickname":"Lin"}""")
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        EventBus.getDefault().register(uploads)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(uploads)
    }

    /** Picks, crops and publishes the file under the title; returns the finished screen. */
    private fun publish(file: File, title: String): Activity {
        picked = file
        val activity = MineTestSupport.link("/uploadVideo", VideoUploadActivity::class.java)
        val shadow = shadowOf(activity)
        val pick = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI))
        val crop = shadow.nextStartedActivityForResult
        assertEquals(file.absolutePath, crop.intent.getStringExtra("videoPath"))
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("videoCropPath", file.absolutePath))
        activity.findViewById<EditText>(R.id.etTitle).setText(title)
        activity.findViewById<TextView>(R.id.tvTitleRight).performClick()
        return activity
    }

    private fun pendingRows() = DatabaseManager.tryDatabase!!.videoUploadDao().queryAll("10001")

    @Test
    fun publishedVideoIsKeptInTheTableAndUploaded() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "clip.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val activity = publish(file, "How I wear the scarf")
        val show = server.area(ShowRoutes::class.java)

        ServerRule.waitFor { uploads.events.any { it.status == EBUploadBean.STATUS_UPLOAD_SUCCESS } }
        val row = pendingRows().single()
        assertEquals(file.absolutePath, row.path)
        assertEquals(2048L, row.size)
        assertEquals(0, row.status)
        assertEquals(row.uuid, uploads.events.last().uuid)
        assertEquals(2048, show.videoFiles[row.uuid]!!.size)
        val video = show.videos.first { it.get("uuid").asString == row.uuid }
        assertEquals("How I wear the scarf", video.get("title").asString)
        assertFalse(video.has("pending"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun refusedUploadStaysInTheTable() {
        val empty = File(RuntimeEnvironment.getApplication().cacheDir, "empty.mp4").apply { writeBytes(ByteArray(0)) }
        publish(empty, "Nothing in it")

        ServerRule.waitFor { uploads.events.any { it.status == EBUploadBean.STATUS_UPLOAD_ERROR } }
        val row = pendingRows().single()
        assertEquals(uploads.events.last().uuid, row.uuid)
        assertEquals(true, server.area(ShowRoutes::class.java).videos.first { it.get("uuid").asString == row.uuid }.has("pending"))
    }

    companion object {
        @JvmStatic
        lateinit var picked: File
    }
}
