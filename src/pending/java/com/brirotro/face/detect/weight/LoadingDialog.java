package com.brirotro.face.detect.weight;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.zentera.brirotro.R;

/**
 * A loading dialog. Setup order keeps outside touches from closing it while the back key still
 * cancels it.
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(@NonNull Context context) {
		super(context, R.style.FaceDetectLoading);
		View view = View.inflate(context, R.layout.face_detect_loading, null);
		addContentView(view, new ViewGroup.LayoutParams(-1, -2));

		setCanceledOnTouchOutside(false);
		setCancelable(true);
		setContentView(view);
	}
}
