package com.brirotro.face.detect

import android.Manifest
import android.hardware.Camera
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.test.platform.app.InstrumentationRegistry
import app.storage.AppContextHolder
import com.brirotro.face.detect.camera.CameraGLSurfacePreview
import com.zentera.brirotro.R
import com.zentera.brirotro.index.HomeTestSupport
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.brirotro.skin.activity.UploadFaceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaPlayer
import testsupport.ServerRule

@RunWith(RobolectricTestRunner::class)
class FaceDetectActivityTest {
    @get:Rule val server = ServerRule()

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        val front = Camera.CameraInfo()
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT
        front.orientation = 270
        ShadowCamera.addCameraInfo(0, front)
    }

    /** The capture the skin analysis asks for when the makeup tab's report prompt (signed out: no report) opens it: the front camera. */
    private fun open(): FaceDetectActivity {
        MineTestSupport.prefs()
        val home = HomeTestSupport.startHome(server).get()
        HomeTestSupport.passStartupDialogs(home)
        home.findViewById<RadioGroup>(R.id.rgHome).getChildAt(1).performClick()
        home.findViewById<View>(R.id.btnTakeReport).performClick()
        val analysis = MineTestSupport.started(home, UploadFaceActivity::class.java)
        return MineTestSupport.started(analysis, FaceDetectActivity::class.java)
    }

    @Test
    fun aPreviewFrameWithoutAFittingFaceShowsTheAlignTips() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = open()
        val preview = activity.findViewById<ViewGroup>(R.id.rootView).getChildAt(0) as CameraGLSurfacePreview
        // The surface comes up: the front camera opens and previews.
        val holder = shadowOf(preview).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        holder.callbacks.toList().forEach { it.surfaceChanged(holder, 0, 1080, 1920) }
        val camera = preview.camera
        assertNotNull(camera)
        assertTrue(shadowOf(camera).isPreviewing)
        // The flash is for the back camera only.
        assertFalse(activity.findViewById<CheckBox>(R.id.tvFlash).isEnabled)

        // Frames in the first second after the camera starts are skipped (a wall-clock second).
        Thread.sleep(1100)
        shadowOf(camera).invokePreviewCallback(ByteArray(1920 * 1080 * 3 / 2))

        // The tracker found no face: the rotating tips ask the user to line the face up.
        val flipper = activity.findViewById<ViewFlipper>(R.id.flipper)
        assertEquals(View.VISIBLE, flipper.visibility)
        assertTrue(flipper.isFlipping)
        assertEquals(DetectTipConfig.getInstance().tipItems.size, flipper.childCount)
        assertEquals(View.INVISIBLE, activity.findViewById<TextView>(R.id.tvTakePhotoTip).visibility)
    }

    @Test
    fun withoutTheCameraPermissionTheScreenAsksForIt() {
        val activity = open()
        val apply = activity.findViewById<TextView>(R.id.tvApplyPermission)
        assertEquals(DetectTipConfig.getInstance().permissionText, apply.text.toString())

        apply.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0])
    }

    @Test
    fun aCameraPermissionGrantedInTheSettingsStartsThePreviewOnReturn() {
        // As on a device, the voice player that has no clip yet goes to its error state when started.
        ShadowMediaPlayer.setCreateListener { _, player -> player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE) }
        val activity = open()
        val root = activity.findViewById<ViewGroup>(R.id.rootView)
        assertFalse(root.getChildAt(0) is CameraGLSurfacePreview)

        // The user leaves for the system settings, grants the camera there and comes back.
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(activity)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        instrumentation.callActivityOnResume(activity)

        assertNull(activity.findViewById<View>(R.id.tvApplyPermission))
        assertTrue(root.getChildAt(0) is CameraGLSurfacePreview)
    }
}
