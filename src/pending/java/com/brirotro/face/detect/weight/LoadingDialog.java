package com.brirotro.face.detect.weight;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import resources.AppResources;

/**
 * A loading dialog. Setup order keeps outside touches from closing it while the back key still
 * cancels it.
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(@NonNull Context context) {
		super(context, AppResources.style.FaceDetectLoading);
		View view = View.inflate(context, AppResources.layout.face_detect_loading, null);
		addContentView(view, new ViewGroup.LayoutParams(-1, -2));

		setCanceledOnTouchOutside(false);
		setCancelable(true);
		setContentView(view);
	}
}
