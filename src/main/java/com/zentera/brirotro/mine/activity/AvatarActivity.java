/*
 * Lets the user edit a nickname and choose a new avatar image. initView fills the name field from
 * the starting intent and makes the avatar image clickable. A tap opens a list dialog: item 0
 * starts AlbumActivity, and any other item starts the system camera, which writes to a new file
 * recorded in photoSavePath. When either screen returns RESULT_OK, onActivityResult sends the
 * chosen image's path to AvatarCropActivity under Constant.SELECT_IMG. photoSavePath links the
 * camera launch to its later result, so it is set before the camera starts.
 */
package com.zentera.brirotro.mine.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zentera.brirotro.R;
import com.zentera.brirotro.framework.BaseActivity;
import com.zentera.brirotro.global.Constant;
import com.zentera.brirotro.show.activity.AlbumActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class AvatarActivity extends BaseActivity {

    // 存放拍照图片路径 文件路径
    public File photoSavePath;
    /**
     * Lazily created map from view id to view, so each id that resolves to a non-null view is
     * looked up with findViewById only once.
     */
    private HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        // A miss or a cached null falls through to findViewById, and the result is stored under
        // the boxed id, null included.
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public int layoutId() {
        return R.layout.mine_avater_ac;
    }

    @Override
    public int initTitle() {
        return R.string.nickname_avatar;
    }

    @Override
    public void initView() {
        ((EditText) _$_findCachedViewById(R.id.etName))
                .setText(getIntent().getStringExtra(Constant.NAME));

        ((ImageView) _$_findCachedViewById(R.id.ivAvatar)).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * The three request codes differ so onActivityResult can tell which launched screen is
     * returning.
     */
    private final int albumRequestCode = 10005;
    private final int cameraRequestCode = 10006;
    private final int cropRequestCode = 10007;

    public final int getAlbumRequestCode() {
        return albumRequestCode;
    }

    public final int getCameraRequestCode() {
        return cameraRequestCode;
    }

    public final void setPhotoSavePath(File photoSavePath) {
        this.photoSavePath = photoSavePath;
    }

    public final File getPhotoSavePath() {
        return photoSavePath;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivAvatar:

                new AlertDialog.Builder(getMContext())
                        .setItems(R.array.options, new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public final void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                // Index 0 of the options array picks the album; every other index,
                                // whatever the array holds, goes to the camera branch.
                                if (which == 0) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    Intent intent = new Intent(getMContext(), (Class<?>) AlbumActivity.class);
                                    startActivityForResult(intent, getAlbumRequestCode());
                                } else {
                                    Intent albumIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    // App-specific external directory named Image, created on
                                    // first use.
                                    File imagePath = getMContext().getExternalFilesDir("Image");

                                    if (!imagePath.exists()) {
                                        imagePath.mkdirs();
                                    }
                                    // Names the photo by the current time in milliseconds, e.g.
                                    // 123456789 gives 123456789.jpg. The file is stored in
                                    // photoSavePath so the camera result can find it.
                                    setPhotoSavePath(new File(imagePath, System.currentTimeMillis() + ".jpg"));
                                    // The standard output extra tells the camera app to write the
                                    // full image to this file rather than return it in the result
                                    // intent.
                                    albumIntent.putExtra("output", Uri.fromFile(getPhotoSavePath()));
                                    startActivityForResult(albumIntent, getCameraRequestCode());
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }).create().show();

                break;
            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == albumRequestCode) {
                // 来自相册
                Intent intent = new Intent(getMContext(), (Class<?>) AvatarCropActivity.class);
                // Only the first selected path is forwarded to the crop screen.
                ArrayList<String> mSelectPath = data != null ? data.getStringArrayListExtra(Constant.SELECT_IMG) : null;
                intent.putExtra(Constant.SELECT_IMG, mSelectPath.get(0));
                // The crop screen is started for a result, so its return comes back here under
                // cropRequestCode.
                startActivityForResult(intent, cropRequestCode);

            } else if (requestCode == cameraRequestCode) {
                // 来自相机
                Intent intent = new Intent(getMContext(), (Class<?>) AvatarCropActivity.class);
                // The camera's result intent is not read; the image is taken from the file chosen
                // before launch.
                intent.putExtra(Constant.SELECT_IMG, getPhotoSavePath().getAbsolutePath());
                startActivityForResult(intent, cropRequestCode);

            } else if (requestCode == cropRequestCode) {
                // 裁剪成功

            }
        }
    }

}
