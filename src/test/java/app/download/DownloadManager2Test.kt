package app.download

import android.app.DownloadManager
import app.storage.AppContextHolder
import com.zentera.brirotro.index.activity.FontDownloadListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.ServerRule
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadManager2Test {
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        DownloadManager2.init(3)
    }

    @Test
    fun downloadsAFileAndRecordsItsStatusByUrl() {
        val url = server.server().baseUrl().replace("api/v1/", "files/font.otf")
        val file = File(AppContextHolder.getContext().filesDir, "font/font.otf")
        assertEquals(DownloadManager.STATUS_PENDING, DownloadManager2.getStatus(url))

        DownloadManager2.download(url, file.path)
        ServerRule.waitFor { DownloadManager2.getStatus(url) == DownloadManager.STATUS_SUCCESSFUL }
        ServerRule.waitFor { file.exists() }
        assertTrue(file.length() > 0)
        assertEquals(DownloadManager.STATUS_PENDING, DownloadManager2.getStatus("$url?other"))
    }

    @Test
    fun theHomeScreensFontIsSavedByteForByte() {
        val url = server.server().baseUrl().replace("api/v1/", "files/font.otf")
        val direct = File(AppContextHolder.getContext().filesDir, "font/direct.otf")
        DownloadManager2.download(url, direct.path)
        ServerRule.waitFor { direct.exists() }

        val saved = File(AppContextHolder.getContext().filesDir, "font/NotoSans_Medium.otf")
        DownloadManager2.download(url, FontDownloadListener())
        ServerRule.waitFor { saved.length() > 0 }
        assertArrayEquals(direct.readBytes(), saved.readBytes())
    }

    @Test
    fun aDownloadThatCannotConnectIsMarkedFailed() {
        val url = "http://127.0.0.1:1/files/app.apk"
        DownloadManager2.download(url, File(AppContextHolder.getContext().filesDir, "app.apk").path)
        ServerRule.waitFor { DownloadManager2.getStatus(url) == DownloadManager.STATUS_FAILED }
    }
}
