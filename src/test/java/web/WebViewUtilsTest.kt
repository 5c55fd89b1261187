package web

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class WebViewUtilsTest {
    @Test
    fun aPageWithADownloadedBundleOpensFromTheUnpackedCopy() {
        val context = RuntimeEnvironment.getApplication()
        val plain = "https://h5.example/garden/index.html?id=1"
        assertEquals(plain, WebViewUtils.getLocalUrl(context, plain))

        // The bundle of version 3 of "garden", as the download leaves it.
        val zip = File(context.filesDir, "h5Cache/garden/3.zip")
        zip.parentFile!!.mkdirs()
        ZipOutputStream(FileOutputStream(zip)).use {
            it.putNextEntry(ZipEntry("garden/garden/3/index.html"))
            it.write("<html>garden</html>".toByteArray())
            it.closeEntry()
        }
        val remote = "https://h5.example/garden/index.html?useLocalCache=1&bucket=garden&latestCacheVersion=3"
        val local = WebViewUtils.getLocalUrl(context, remote)!!

        val page = File(context.filesDir, "h5Cache/garden/garden/3/index.html")
        assertEquals("file://${page.path}?useLocalCache=1&bucket=garden&latestCacheVersion=3", local)
        assertEquals("<html>garden</html>", page.readText())
        WebViewUtils.clearLocalH5(context)
        assertTrue(!File(context.filesDir, "h5Cache").exists())
    }
}
