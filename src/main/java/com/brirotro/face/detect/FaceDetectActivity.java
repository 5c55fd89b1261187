/*
 * Runs a full-screen face capture flow. It asks for the camera permission when it is missing,
 * shows a live preview and checks preview frames against the on-screen face outline, prompting by
 * text and audio until the face fits. On a fit it takes a still picture, shows it for
 * confirmation, saves it and returns its path and outline to the caller. Frames go from the
 * preview callback through faceTracking, the resulting points are compared with coverView's
 * outline, and FaceTipController turns each result into a prompt or, on a fit, a scheduled
 * takePhoto. The flags faceFitted and awaitingStillCapture are shared by the frame callback, the
 * sensor listener, the buttons and takePhoto, so a shake seen by the linear acceleration sensor
 * cancels a pending capture. The music stream is set to half volume on create and put back on
 * destroy.
 */
package com.brirotro.face.detect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brirotro.face.detect.camera.ApplyPermissionView;
import com.brirotro.face.detect.camera.CameraGLSurfacePreview;
import com.brirotro.face.detect.camera.CameraInitCallback;
import com.brirotro.face.detect.camera.TakePictureCallback;
import com.brirotro.face.detect.weight.FaceDetectCoverView;
import com.brirotro.face.detect.weight.LoadingDialog;
import com.brirotro.face.detect.weight.TipDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.zentera.brirotro.R;
import app.storage.DensityUtils;
import util.PrefsUtil;
import app.storage.ScreenUtils;
import app.storage.ToastUtils;
import app.logging.ErrorLogger;
import exif.ExifInfo;
import zeusees.tracking.FaceTracking;
import zeusees.tracking.a_2;

public class FaceDetectActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener {

    /**
     * Request code that start2 passes to startActivityForResult, so the calling activity can match
     * this screen's result in its onActivityResult.
     */
    public static final int REQUEST_CODE = 7937;
    private static final String TAG = "FaceDetectActivity";

    /**
     * Request code for the camera permission request; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private int permissionRequestCode = 1;
    /**
     * Rationale flag read just before the permission request. If it and the flag read after a
     * denial are both false, the denial is treated as one the system dialog can no longer reverse,
     * and the app settings page is opened.
     */
    private boolean shouldShowRationale = false;

    private CameraGLSurfacePreview cameraPreview;
    private View backButton;
    private TextView turnButton;
    private ImageView sureButton;
    private CheckBox flashCheckBox;
    private CheckBox audioCheckBox;
    private View permissionView;

    private View optionLayout;
    private ViewGroup rootView;
    private View previewLayout;
    private ImageView previewImage;
    private ViewFlipper tipFlipper;
    private TextView tipText;
    private FaceDetectCoverView coverView;
    private LoadingDialog loadingDialog;

    private Activity activity;
    private AudioPlayer audioPlayer;
    private Dialog tipDialog;
    /**
     * Still picture from the last capture. It is set in onPictureTaken and cleared by the back
     * button, so it is non-null while the confirmation preview is up; the sure button does nothing
     * while it is null.
     */
    private Bitmap capturedBitmap;
    /**
     * EXIF data from the same capture. takePhoto reads its ISO value, and saveBitmap copies its
     * tags into the saved JPEG.
     */
    private ExifInfo captureExif;
    /**
     * Music stream level read by lowerVolume so that restoreVolume can put it back in onDestroy.
     */
    private int savedVolume;

    private RectF cachedOutline;
    /**
     * Outline last read from coverView, in view pixels; the frame callback compares the tracked
     * bounding box with it.
     */
    private RectF faceOutline;
    private FaceTracking faceTracking;
    private Matrix matrix;

    /**
     * Slack allowed on each side of the outline before a face counts as off-centre; bindViews sets
     * it from DensityUtils.dp2px(activity, 30).
     */
    private int tolerancePx = 0;
    /**
     * Set by onFaceFit and cleared by takePhoto before it calls takePicture, or by a shake, so
     * each fit leads to at most one takePicture call.
     */
    private boolean awaitingStillCapture = false;
    /**
     * True from a fit until the picture arrives or the phone shakes. While it is true, frames are
     * skipped and the back and flip buttons do nothing.
     */
    private boolean faceFitted = false;
    /**
     * Frames arriving within this many milliseconds of lastStartTime are skipped, so nothing is
     * graded during the first second after a start.
     */
    private int captureIntervalMs = 1000;

    private TextView accurateTipText;

    private Camera.Size previewSize;

    private Handler handler = new Handler();
    private long lastTimestamp = 0;

    private long lastSensorCheckTime = 0;
    /**
     * Set when the camera starts and when the user returns from the confirmation preview; the
     * frame callback measures captureIntervalMs from it.
     */
    private long lastStartTime;
    private Sensor accelerationSensor;
    private SensorManager sensorManager;
    private boolean enabled = true;

    /**
     * True only until the first graded frame. That frame goes to faceTracking.a and every later
     * frame goes to faceTracking.b, each with the same data and sizes.
     */
    private boolean detectMode = true;

    private FaceTipController faceTipController;

    /**
     * Shared instance from DetectTipConfig.getInstance that supplies the prompt texts, colours and
     * sizes used throughout this screen.
     */
    private DetectTipConfig themeConfig;

    /**
     * Only fields that need no Context are created here; views and system services wait for
     * onCreate.
     */
    public FaceDetectActivity() {
        this.cachedOutline = new RectF();
        this.faceOutline = new RectF();
        this.matrix = new Matrix();
        this.faceTipController = new FaceTipController();

        themeConfig = DetectTipConfig.getInstance();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.face_detect_ac);
        activity = this;

        // bindViews needs both the content view and the activity field set above, since it passes
        // activity to DensityUtils.
        bindViews();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The sensor is only fetched here. onFaceFit registers the listener, and a shake,
        // takePhoto or pauseCapture unregisters it.
        accelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);

        // With the permission already held, the camera starts at once. Otherwise an overlay with
        // close and request buttons covers the root view, and the camera starts later from
        // onRequestPermissionsResult or onResume once the permission is granted.
        if (hasCameraPermission(Manifest.permission.CAMERA)) {
            startCamera();
        } else {
            permissionView = new ApplyPermissionView(this);
            permissionView.setOnClickListener(this);
            rootView.addView(permissionView);
            permissionView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            permissionView.findViewById(R.id.tvApplyPermission).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before the request so that onRequestPermissionsResult can compare it
                    // with the value after the user answers.
                    shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(FaceDetectActivity.this, Manifest.permission.CAMERA);
                    ActivityCompat.requestPermissions(FaceDetectActivity.this, new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
                }
            });
        }

        // Runs after the permission branch so that permissionView, when it exists, is already set
        // and can receive its themed colour.
        applyTheme();

        audioPlayer = new AudioPlayer(activity);
        backButton.setOnClickListener(this);
        turnButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        flashCheckBox.setOnClickListener(this);
        accurateTipText.setOnClickListener(this);

        // Each configured tip becomes one child of the flipper, which showAlignPrompt cycles
        // through while no face is tracked.
        for (String tips : themeConfig.getTipItems()) {
            TextView tipView = new TextView(this);
            tipView.setText(tips);
            tipView.setGravity(Gravity.CENTER);
            tipView.setTextColor(themeConfig.getTipItemColor());
            tipView.setTextSize(themeConfig.getTipItemSize());
            tipFlipper.addView(tipView);
        }
        // Unchecking mutes the player; the prompt methods also skip their play calls while this
        // box is unchecked.
        audioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                audioPlayer.setMuted(!isChecked);
            }
        });

        // Writes the flash mode straight to the open camera. onInitComplete applies the box state
        // again, and disables the box when the back camera lacks FLASH_MODE_ON or the front camera
        // is in use.
        flashCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Camera.Parameters mCameraParameters = cameraPreview.getCamera().getParameters();
                    mCameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    cameraPreview.getCamera().setParameters(mCameraParameters);
                } else {
                    Camera.Parameters mCameraParameters = cameraPreview.getCamera().getParameters();
                    mCameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    cameraPreview.getCamera().setParameters(mCameraParameters);
                }
            }
        });
        loadingDialog = new LoadingDialog(this);
        // While the how-to dialog is shown, face detection and audio are paused. On dismissal,
        // detection resumes only when the preview layout is gone, that is, only when live capture
        // rather than the confirmation screen is active.
        tipDialog = new TipDialog.Builder(this).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (cameraPreview != null) {
                    cameraPreview.stopFaceDetection();
                }
                audioPlayer.pause();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cameraPreview != null && previewLayout.getVisibility() == View.GONE) {
                    cameraPreview.startFaceDetection();
                }
            }
        }).create();
        // Halves the music volume for the life of the screen; onDestroy restores the saved level.
        lowerVolume();
    }

    /**
     * Applies DetectTipConfig texts, colours and sizes to the controls and loads the confirm icon
     * from assets. Only when the permission overlay exists does it also read the overlay text
     * colour from the theme.json asset. IO and JSON errors are logged and leave the rest of the
     * controls with their layout defaults.
     */
    private void applyTheme() {

        InputStream is = null;
        try {
            // Setting the status bar colour needs API 21; a configured value of -1 leaves the
            // window as it is.
            if (Build.VERSION.SDK_INT >= 21) {
                if (themeConfig.getLightTipColor() != -1) {
                    Window window = getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(themeConfig.getLightTipColor());
                }
            }

            accurateTipText.setText(themeConfig.getHowToText());
            accurateTipText.setTextColor(themeConfig.getHowToColor());
            accurateTipText.setTextSize(themeConfig.getHowToSize());
            flashCheckBox.setText(themeConfig.getFlashText());
            flashCheckBox.setTextColor(themeConfig.getFlashColor());
            flashCheckBox.setTextSize(themeConfig.getFlashSize());
            audioCheckBox.setText(themeConfig.getVoiceText());
            audioCheckBox.setTextColor(themeConfig.getVoiceColor());
            audioCheckBox.setTextSize(themeConfig.getVoiceSize());
            turnButton.setText(themeConfig.getFlipText());
            turnButton.setTextColor(themeConfig.getFlipColor());
            turnButton.setTextSize(themeConfig.getFlipSize());
            tipText.setTextColor(themeConfig.getTipItemColor());
            tipText.setTextSize(themeConfig.getTipItemSize());

            try {
                is = getAssets().open("face_detect/icon_sure.png");
                Bitmap bm = BitmapFactory.decodeStream(is);
                sureButton.setImageBitmap(bm);

                if (permissionView != null) {
                    InputStream in = getAssets().open("face_detect/theme.json");
                    // The buffer is sized from available() and filled by a single read, then
                    // decoded as text and parsed as JSON.
                    int length = in.available();
                    byte[] buffer = new byte[length];
                    in.read(buffer);
                    in.close();
                    String msg = new String(buffer);
                    JSONObject obj = new JSONObject(msg);
                    // color_permission must be a colour string that Color.parseColor accepts, such
                    // as "#RRGGBB".
                    int permissionColor = Color.parseColor(obj.getString("color_permission"));
                    Log.e(TAG, "initCustom: " + permissionColor);

                    ((TextView) permissionView.findViewById(R.id.tvApplyPermission)).setTextColor(permissionColor);
                }

            } catch (IOException e) {
                ErrorLogger.log(e);
            } catch (JSONException e) {
                ErrorLogger.log(e);
                Log.e(TAG, "theme is error");
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e2) {
                    ErrorLogger.log(e2);
                }
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e2) {
                ErrorLogger.log(e2);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                rootView.removeView(permissionView);
                startCamera();
            } else if (!shouldShowRationale && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(localIntent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraPreview == null && hasCameraPermission(Manifest.permission.CAMERA)) {
            rootView.removeView(permissionView);
            if (previewLayout.getVisibility() != View.VISIBLE) {
                startCamera();
            }
            audioPlayer.resume();

        }
    }

    @Override
    public void onPause() {
        pauseCapture();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (previewLayout.getVisibility() == View.VISIBLE) {
            backButton.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        restoreVolume();
        audioPlayer.release();
        if (capturedBitmap != null) {
            capturedBitmap.recycle();
            capturedBitmap = null;
        }
        if (cameraPreview != null) {
            cameraPreview.stopPreview();
            if (cameraPreview.getCamera() != null)
                cameraPreview.getCamera().release();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (previewLayout.getVisibility() == View.VISIBLE) {
                previewLayout.setVisibility(View.GONE);
                optionLayout.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                capturedBitmap = null;
                // Resetting lastStartTime makes the frame callback wait captureIntervalMs again
                // before it grades frames.
                lastStartTime = System.currentTimeMillis();
                cameraPreview.startPreview();
                cameraPreview.startFaceDetection();
            } else {
                // Closing and flipping are refused between a fit and the arrival of its picture.
                if (faceFitted) {
                    return;
                }
                finish();
            }
        } else if (v == turnButton) {
            if (faceFitted) {
                return;
            }
            cameraPreview.switchCamera();
        } else if (v == accurateTipText) {
            tipDialog.show();
        } else if (v == sureButton && capturedBitmap != null) {
            // The button stays disabled and the loading dialog stays up until the worker posts
            // back, so the same picture cannot be sent for saving twice.
            sureButton.setEnabled(false);
            loadingDialog.show();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Each save gets a new file under faceDetection in the app's files directory,
                    // named from the current time in milliseconds.
                    final String picPath = getFilesDir().toString() + "/faceDetection/" + System.currentTimeMillis() + ".jpg";
                    saveBitmap(capturedBitmap, picPath);

                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    // RGB_565 is the bitmap format android.media.FaceDetector needs. A bounds-only
                    // decode reads the width first, then the sample size keeps the width near 720
                    // px: a 3000 px wide photo gives 3000 / 720 = 4 and decodes at 750 px, and
                    // anything narrower than 1440 px stays at 1.
                    bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmapOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(picPath, bitmapOptions);
                    bitmapOptions.inJustDecodeBounds = false;
                    bitmapOptions.inSampleSize = Math.max(1, bitmapOptions.outWidth / 720);
                    Bitmap mFaceBitmap = BitmapFactory.decodeFile(picPath, bitmapOptions);
                    // There is room for one face. faces[0] stays null when no face is found or the
                    // file cannot be decoded, and the UI step below treats both cases as no face.
                    final FaceDetector.Face[] faces = new FaceDetector.Face[1];
                    if (mFaceBitmap != null) {
                        final FaceDetector mFaceDetector = new FaceDetector(mFaceBitmap.getWidth(), mFaceBitmap.getHeight(), 1);
                        mFaceDetector.findFaces(mFaceBitmap, faces);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            sureButton.setEnabled(true);
                            // With no face, the user sees a toast and is sent back to live
                            // capture. Otherwise the result is built only if the confirmation
                            // preview is still showing.
                            if (faces[0] == null) {
                                ToastUtils.show(activity, R.string.face_detect_no_face_tip);
                                backButton.performClick();
                            } else if (previewLayout.getVisibility() == View.VISIBLE) {
                                Intent data = new Intent();
                                data.putExtra("path", picPath);
                                // The outline is in view pixels. Scaling by bitmap width over
                                // preview width maps it onto the picture, and each edge is clamped
                                // to the picture bounds. For example, a 1080 px bitmap from a 720
                                // px preview gives a scale of 1.5, so an outline left edge of 100
                                // becomes 150.
                                float scale = capturedBitmap.getWidth() * 1f / cameraPreview.getWidth();
                                RectF outline = coverView.getOutline();
                                data.putExtra("faceOutline", new RectF(Math.max(0, outline.left * scale), Math.max(0, outline.top * scale), Math.min(capturedBitmap.getWidth(), outline.right * scale), Math.min(capturedBitmap.getHeight(), outline.bottom * scale)));
                                if (cameraPreview.getCameraFace() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                }
                                data.putExtra("picSource", "cameraFront");
                                setResult(RESULT_OK, data);
                                finish();


                            }
                        }
                    });
                }
            }.start();

        }
    }

    /**
     * Intent extra key read by startCamera to choose the camera; when it is absent, the front
     * camera is used.
     */
    public static String EXTRA_CAMERA_FACE = "cameraFace";

    /**
     * Opens this screen for a result under REQUEST_CODE; cameraFace is expected to be a
     * Camera.CameraInfo facing constant.
     */
    public static void start2(Activity context, int cameraFace) {
        Intent intent = new Intent(context, FaceDetectActivity.class);
        intent.putExtra(EXTRA_CAMERA_FACE, cameraFace);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null) {
            if (System.currentTimeMillis() - lastSensorCheckTime > 100) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                if (Math.abs(x) < 1 && Math.abs(y) < 1 && Math.abs(z) < 1) {

                } else {
                    faceFitted = false;
                    awaitingStillCapture = false;
                    ToastUtils.show(activity, R.string.face_detect_do_not_shake_phone);
                    sensorManager.unregisterListener(this);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Looks up the views of face_detect_ac and computes tolerancePx, which is why it needs the
     * activity field set beforehand.
     */
    private void bindViews() {
        tolerancePx = DensityUtils.dp2px(activity, 30);
        backButton = findViewById(R.id.ivBack);
        turnButton = (TextView) findViewById(R.id.tvTurn);
        sureButton = (ImageView) findViewById(R.id.ivSure);
        flashCheckBox = (CheckBox) findViewById(R.id.tvFlash);
        optionLayout = findViewById(R.id.linOption);
        tipFlipper = (ViewFlipper) findViewById(R.id.flipper);
        rootView = (ViewGroup) findViewById(R.id.rootView);
        audioCheckBox = (CheckBox) findViewById(R.id.tvAudio);
        previewLayout = findViewById(R.id.relPreview);
        previewImage = (ImageView) findViewById(R.id.ivPreview);
        accurateTipText = (TextView) findViewById(R.id.tvAccurateTip);
        tipText = (TextView) findViewById(R.id.tvTakePhotoTip);
        coverView = (FaceDetectCoverView) findViewById(R.id.skinDetectCoverView);
    }

    /**
     * Below API 23, permissions are granted at install time, so true is returned without any
     * check.
     */
    private boolean hasCameraPermission(String aPermission) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android M and above check dangerous permissions at runtime
            int version = getApplicationInfo().targetSdkVersion;
            if (version >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use ContextCompat#checkSelfPermission
                result = ContextCompat.checkSelfPermission(this, aPermission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(this, aPermission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        }

        return result;
    }

    /**
     * Creates the GL preview, sizes it from the screen shape and adds it behind the other views.
     * It then installs the frame callback that grades each frame against the outline, and stamps
     * lastStartTime so the first second of frames is skipped.
     */
    private void startCamera() {
        coverView.setVisibility(View.VISIBLE);
        cameraPreview = new CameraGLSurfacePreview(activity); //检测人脸使用这种
        cameraPreview.setCameraInitCompleteCallBack(new CameraInitCallback() {
            @Override
            public void onInitComplete() {
                //是否有提示灯
                if (cameraPreview.getCameraFace() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    // Flash is offered only on the back camera and only when FLASH_MODE_ON is
                    // listed; the box state chosen earlier is applied to the camera here.
                    List<String> flashList = cameraPreview.getCamera().getParameters().getSupportedFlashModes();
                    if (flashList != null && !flashList.isEmpty() && flashList.contains(Camera.Parameters.FLASH_MODE_ON)) {
                        flashCheckBox.setEnabled(true);
                        Camera.Parameters parameters = cameraPreview.getCamera().getParameters();
                        if (flashCheckBox.isChecked()) {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        } else {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        }
                        parameters.setPreviewFormat(ImageFormat.NV21);
                        cameraPreview.getCamera().setParameters(parameters);
                    } else {
                        flashCheckBox.setEnabled(false);
                    }
                    cameraPreview.getCamera().enableShutterSound(true);

                } else {
                    flashCheckBox.setEnabled(false);
                }
                // The tracker is built only once, after PrefsUtil.copyAssetDir is given the
                // FaceTrackModel asset folder and the files/faceModel path; later camera starts
                // reuse it.
                if (faceTracking == null) {
                    String path = getFilesDir() + "/faceModel";
                    PrefsUtil.copyAssetDir(activity, "FaceTrackModel", path);
                    faceTracking = new FaceTracking(path);
                }
            }
        });

        FrameLayout.LayoutParams parames;

        // Chooses the preview height from the screen shape. Screens at least 16:9 tall get a 16:9
        // preview at full width, those at least 4:3 get 4:3, and wider screens fill the parent.
        // For example, 1080×2340 gives 2340×9 = 21060 ≥ 1080×16 = 17280, so the preview is
        // 1080×1920.
        if (ScreenUtils.getScreenHeight(activity) * 9 >= ScreenUtils.getScreenWidth(activity) * 16) {
            parames = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenWidth(activity) * 16 / 9);
            cameraPreview.setLayoutParams(parames);
            adjustPreviewLayout();
        } else if (ScreenUtils.getScreenHeight(activity) * 3 >= ScreenUtils.getScreenWidth(activity) * 4) {
            parames = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenWidth(activity) * 4 / 3);
            cameraPreview.setLayoutParams(parames);
            adjustPreviewLayout();
        } else {
            parames = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            cameraPreview.setLayoutParams(parames);
        }
        // Falls back to the front camera when the caller passed no extra.
        int cameraFace = getIntent().getIntExtra(EXTRA_CAMERA_FACE, Camera.CameraInfo.CAMERA_FACING_FRONT);
        cameraPreview.setCameraFace(cameraFace);
        // Index 0 puts the preview first in rootView, so the cover and controls added by the
        // layout draw over it.
        rootView.addView(cameraPreview, 0);

        cameraPreview.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {

                // Frames are skipped while the how-to dialog is up, after a fit, on the
                // confirmation screen, or within captureIntervalMs of a start; only the remaining
                // frames are tracked and graded.
                if (tipDialog.isShowing()) {
                    return;
                }

                if (faceFitted) {
                    return;
                }

                if (previewLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (System.currentTimeMillis() - lastStartTime < captureIntervalMs) {
                    return;
                }

                if (cameraPreview.getPreviewSize() != null) {
                    previewSize = cameraPreview.getPreviewSize();

                    if (detectMode) {
                        // Height is passed before width, the reverse of the preview size order.
                        faceTracking.a(data, previewSize.height, previewSize.width);

                        detectMode = !detectMode;
                    } else {
                        faceTracking.b(data, previewSize.height, previewSize.width);
                    }

                    List<a_2> face = faceTracking.a();

                    if (face.size() == 0) {
                        faceTipController.showAlignPrompt();
                    } else {
                        // The outline is read again on each frame, so the check always uses
                        // coverView's current geometry.
                        faceOutline = coverView.getOutline();

                        //点位检测判断
                        a_2 trackFace = face.get(0);
                        ArrayList<Point> points = new ArrayList<>();
                        // Both min and max start from the first pair, and the loop then reads
                        // every pair as x at the even index and y at the odd index. This yields
                        // the bounding box of the tracked points, while the points list is filled
                        // alongside.
                        int minX = trackFace.h[0];
                        int maxX = trackFace.h[0];
                        int minY = trackFace.h[1];
                        int maxY = trackFace.h[1];
                        for (int i = 0; i < trackFace.h.length; i += 2) {
                            Point point = new Point();
                            point.x = trackFace.h[i];
                            point.y = trackFace.h[i + 1];
                            if (minX > trackFace.h[i]) {
                                minX = trackFace.h[i];
                            }
                            if (maxX < trackFace.h[i]) {
                                maxX = trackFace.h[i];
                            }
                            if (minY > trackFace.h[i + 1]) {
                                minY = trackFace.h[i + 1];
                            }
                            if (maxY < trackFace.h[i + 1]) {
                                maxY = trackFace.h[i + 1];
                            }
                            points.add(point);
                        }

                        // Checks run in order. A box narrower than 80% of the outline asks the
                        // user to come closer, and one wider than 110% asks them to move back.
                        // Next, any edge more than tolerancePx past the outline asks them to
                        // recentre, and only otherwise is it a fit. With a 600 px outline, a 450
                        // px box (< 480) asks to come closer and a 700 px box (> 660) asks to move
                        // back.
                        if ((maxX - minX) < faceOutline.width() * 0.8) {
                            faceTipController.showMoveCloserPrompt();
                        } else if ((maxX - minX) > faceOutline.width() * (1.1)) {
                            faceTipController.showMoveFartherPrompt();
                        } else if (
                                minX < faceOutline.left - tolerancePx
                                        || maxX > faceOutline.right + tolerancePx
                                        || minY < faceOutline.top - tolerancePx
                                        || maxY > faceOutline.bottom + tolerancePx) {
                            faceTipController.showRecenterPrompt();
                        } else {
                            Log.e(TAG, "onPreviewFrame: bbb");
                            faceTipController.onFaceFit();
                        }
                    }
                }

            }
        });

        lastStartTime = System.currentTimeMillis();
    }

    /**
     * Gives the option bar the screen height left below the preview, minus the status bar, with
     * dp2px(80) as the minimum, and raises the cover's bottom margin by the same amount. For
     * example, 2340 − 63 − 1920 = 357 px. The tip views are moved through post so that the outline
     * is read after the pending layout pass, 15 dp below its bottom.
     */
    private void adjustPreviewLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optionLayout.getLayoutParams();
        params.height = Math.max(ScreenUtils.getScreenHeight(activity) - ScreenUtils.getStatusBarHeight(activity) - cameraPreview.getLayoutParams().height, DensityUtils.dp2px(activity, 80));
        optionLayout.setLayoutParams(params);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) coverView.getLayoutParams();
        lp.bottomMargin = params.height;
        coverView.setLayoutParams(lp);

        faceOutline = coverView.getOutline();

        coverView.measure(coverView.getMeasuredWidthAndState(), View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
        coverView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipFlipper.getLayoutParams();
                lp.topMargin = (int) (coverView.getOutline().bottom + DensityUtils.dp2px(activity, 15f));
                tipFlipper.setLayoutParams(lp);
                RelativeLayout.LayoutParams tipLp = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
                tipLp.topMargin = lp.topMargin;
                tipText.setLayoutParams(tipLp);
            }
        });
    }

    /**
     * Runs after the delay set in onFaceFit, or at once when audio is off. If a shake has cleared
     * faceFitted, preview and detection restart and nothing is taken, and a second call for the
     * same fit returns early. Otherwise the sensor stops and the still picture switches the screen
     * to the confirmation preview.
     */
    private void takePhoto() {
        if (!faceFitted) {
            cameraPreview.startPreview();
            cameraPreview.startFaceDetection();

            return;
        }
        if (!awaitingStillCapture) {
            return;
        }
        awaitingStillCapture = false;
        sensorManager.unregisterListener(this);
        cameraPreview.takePicture(new TakePictureCallback() {
            @Override
            public void onPictureTaken(Bitmap bitmap, ExifInfo exifInfo) {
                cameraPreview.stopPreview();
                previewLayout.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                capturedBitmap = bitmap;
                captureExif = exifInfo;
                previewImage.setImageBitmap(bitmap);

                tipText.setText("");
                // An EXIF ISO value above 800 shows the low-light tip under the picture; an empty
                // or missing value leaves the tip text cleared.
                String isoValue = captureExif.getAttribute("ISOSpeedRatings");
                if(!TextUtils.isEmpty(isoValue)){
                    if (Integer.parseInt(isoValue)>800){
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText(themeConfig.getLightTip());
                    }
                }
                if (audioCheckBox.isChecked()) {
                    audioPlayer.play("face_detect_tip/check_picture.m4a");
                }
                // Clearing faceFitted here enables back and flip on the confirmation screen again,
                // while frames stay skipped because the preview layout is visible.
                faceFitted = false;
            }
        });
    }

    /**
     * Saves the current music volume and then sets it to half the maximum by integer division,
     * with no UI flags; a maximum of 15 gives 7.
     */
    private void lowerVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        }
    }

    private void restoreVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
    }

    private void pauseCapture() {
        // Leaving the confirmation preview through back restarts the camera preview, and the next
        // step then stops it again, so the screen resumes in live capture.
        if (previewLayout.getVisibility() == View.VISIBLE) {
            backButton.performClick();
        }
        if (cameraPreview != null) {
            cameraPreview.stopPreview();
        }
        sensorManager.unregisterListener(this);

        // Audio is paused 200 ms later through the handler rather than right away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                audioPlayer.pause();
            }
        }, 200);
    }

    /**
     * Replaces any file at picPath, creates missing parent folders, writes the bitmap as a JPEG at
     * quality 100, then gives the path and captureExif to ExifCopier.copyTags. Errors are only
     * logged; if no file is left behind, the caller's decode returns null and it reports no face.
     */
    private void saveBitmap(Bitmap bitmap, String picPath) {
        File file = new File(picPath);
        if (file.exists()) {
            file.delete();
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                }
            } finally {
                out.close();
            }
            ExifCopier.copyTags(picPath, captureExif);
        } catch (FileNotFoundException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Turns each result from the frame callback into a visible prompt and, while the audio box is
     * checked, a spoken one. The align prompt shows the cycling flipper, and the other prompts
     * show a single line in tipText.
     */
    private class FaceTipController extends FaceTipCallback {
        @Override
        public void showAlignPrompt() {
            tipText.setVisibility(View.INVISIBLE);
            tipFlipper.setVisibility(View.VISIBLE);
            tipFlipper.startFlipping();
            if (audioCheckBox.isChecked()) {
                audioPlayer.play("face_detect_tip/align_face.m4a");
            }
        }

        @Override
        public void showMoveFartherPrompt() {
            tipFlipper.setVisibility(View.INVISIBLE);
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(themeConfig.getFarText());

            if (audioCheckBox.isChecked()) {
                audioPlayer.play("face_detect_tip/more_far.m4a");
            }
        }

        @Override
        public void showMoveCloserPrompt() {
            tipFlipper.setVisibility(View.INVISIBLE);
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(themeConfig.getNearText());
            if (audioCheckBox.isChecked()) {
                audioPlayer.play("face_detect_tip/more_near.m4a");
            }
        }

        @Override
        public void showRecenterPrompt() {
            tipFlipper.setVisibility(View.INVISIBLE);
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(themeConfig.getAlignHint());
            if (audioCheckBox.isChecked()) {
                audioPlayer.play("face_detect_tip/align_face.m4a");
            }
        }

        @Override
        public void onFaceFit() {
            //face fit event
            Log.e(TAG, "fit:");
            faceFitted = true;
            cameraPreview.stopFaceDetection();
            tipText.setText(themeConfig.getCaptureText());

            awaitingStillCapture = true;

            if (audioCheckBox.isChecked()) {
                sensorManager.registerListener(FaceDetectActivity.this, accelerationSensor, SensorManager.SENSOR_DELAY_NORMAL);
                if (1 == cameraPreview.getCameraFace()) {
                    audioPlayer.play("face_detect_tip/come_soon_take_photo.m4a");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            takePhoto();
                        }
                    }, 1000);
                } else {
                    audioPlayer.play("face_detect_tip/come_soon_take_photo_close_eye.m4a");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            takePhoto();
                        }
                    }, 2800);
                }
            } else {
                takePhoto();
            }
        }
    }
}
