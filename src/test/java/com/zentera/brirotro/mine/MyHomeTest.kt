package com.zentera.brirotro.mine

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.view.View
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.activity.AvatarCropActivity
import com.zentera.brirotro.mine.activity.ModifyIntroductionActivity
import com.zentera.brirotro.mine.activity.MyHomeActivity
import com.zentera.brirotro.show.activity.AlbumActivity
import kotlinx.android.synthetic.main.mine_modify_introduction_ac.*
import kotlinx.android.synthetic.main.mine_my_home_ac.*
import kotlinx.android.synthetic.main.show_ac_album.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import testsupport.ServerRule

/** My public home page and picking a photo from the album and cropping it into the avatar. */
@RunWith(RobolectricTestRunner::class)
class MyHomeTest {
    @get:Rule
    val server = ServerRule()

    private fun account() = server.server().accounts().byId(10001).info

    private fun openHome(): MyHomeActivity {
        // the My tab's name opens the home page
        val home = MineTestSupport.fromMy(server, "Lin", MyHomeActivity::class.java)
        ServerRule.waitFor { home.tvIntroduction.text.toString() == "Loves lipsticks" }
        return home
    }

    @Test
    fun anIntroductionEditedShowsOnTheHomePageAndIsSaved() {
        val home = openHome()
        home.tvIntroduction.performClick()
        val edit = MineTestSupport.started(home, ModifyIntroductionActivity::class.java)
        assertEquals("15/200", edit.tvTxtNum.text.toString())
        edit.etValue.setText("Collects vintage bags")
        edit.btnSave.performClick()
        ServerRule.waitFor { edit.isFinishing }
        MineTestSupport.returnResult(home, edit)
        assertEquals("Collects vintage bags", home.tvIntroduction.text.toString())
        assertEquals("Collects vintage bags", account().get("introduction").asString)
    }

    @Test
    fun aPhotoPickedAndCroppedBecomesTheAvatar() {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo)
        Photos.path = photo.path
        Robolectric.buildContentProvider(Photos::class.java).create(MediaStore.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val home = openHome()
        assertEquals("L", home.tvAvatar.text.toString())

        home.tvAvatar.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val album = MineTestSupport.started(home, AlbumActivity::class.java)
        MineTestSupport.shownTexts(album)
        album.recyAlbum.getChildAt(0).performClick()
        assertTrue(album.isFinishing)
        MineTestSupport.returnResult(home, album)

        val crop = MineTestSupport.started(home, AvatarCropActivity::class.java)
        crop.findViewById<View>(R.id.tvSure).performClick()
        MineTestSupport.returnResult(home, crop)
        ServerRule.waitFor { ShadowToast.getTextOfLatestToast() == "Avatar updated" }
        assertTrue(account().get("portraitUrl").asString.contains("avatar-10001"))
        assertEquals("Avatar updated", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, home.ivAvatar.visibility)
    }

    /** The device's picture store, holding one photo. */
    class Photos : ContentProvider() {
        companion object {
            var path = ""
        }

        override fun query(uri: Uri, columns: Array<String>?, where: String?, args: Array<String>?, order: String?) =
                MatrixCursor(arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)).apply { addRow(arrayOf<Any>(1L, path)) }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, where: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<String>?) = 0
    }
}
