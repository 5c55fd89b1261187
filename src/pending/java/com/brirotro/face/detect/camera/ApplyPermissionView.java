package com.brirotro.face.detect.camera;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotro.face.detect.DetectTipConfig;

import com.zentera.brirotro.R;

/**
 * Full-screen overlay shown while camera permission is missing. Its texts, sizes and colors come
 * from the DetectTipConfig singleton.
 */
public class ApplyPermissionView extends RelativeLayout {

    private Context context;

    public ApplyPermissionView(Context context) {
        this(context, null);
    }

    public ApplyPermissionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApplyPermissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Inflates into this view, so the ids below belong to this layout.
        inflate(context, R.layout.face_detect_permission_apply_view, this);

        // The config is read once here, so later changes to it do not reach a view that already
        // exists.
        DetectTipConfig tipConfig = DetectTipConfig.getInstance();
        //权限申请相关配置信息
        setBackgroundColor(Color.parseColor("#E6000000"));

        TextView tvAuthTitle = (TextView) findViewById(R.id.tvAuthTitle);
        TextView tvAuthSubTitle = (TextView) findViewById(R.id.tvAuthSubTitle);
        TextView tvApplyPermission = (TextView) findViewById(R.id.tvApplyPermission);

        tvAuthTitle.setText(tipConfig.getTitle());
        tvAuthTitle.setTextSize(tipConfig.getTitleSize());
        tvAuthTitle.setTextColor(tipConfig.getTitleColor());

        tvAuthSubTitle.setText(tipConfig.getSubtitle());
        tvAuthSubTitle.setTextSize(tipConfig.getSubtitleSize());
        tvAuthSubTitle.setTextColor(tipConfig.getSubtitleColor());

        tvApplyPermission.setText(tipConfig.getPermissionText());
        tvApplyPermission.setTextColor(tipConfig.getPermissionColor());
        tvApplyPermission.setTextSize(tipConfig.getPermissionSize());
    }

}
