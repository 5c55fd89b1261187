package com.brirotro.face.detect.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentera.brirotro.R;
import util.DensityUtil;

public class TipDialog extends Dialog {

	/**
	 * Private, so instances come only from Builder.create.
	 */
	private TipDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	public static class Builder {

		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		private DialogInterface.OnShowListener showListener;
		private DialogInterface.OnDismissListener dismissListener;

		public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
			this.showListener = listener;
			return this;
		}

		public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
			this.dismissListener = listener;
			return this;
		}

		/**
		 * Builds a full-width, wrap-height tip dialog with 40dp side margins and a close icon that
		 * dismisses it. Listeners apply only if they are set before create.
		 */
		public TipDialog create() {
			final TipDialog dialog = new TipDialog(context, R.style.FaceDetectDialog);
			View root = View.inflate(context, R.layout.face_detect_tip_dialog, null);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
			dialog.setContentView(root, new ViewGroup.LayoutParams(-1, -2));
			if (dialog.getWindow() != null) {
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			FrameLayout content = (FrameLayout) dialog.findViewById(android.R.id.content);
			// The margins are written into the existing params of the content frame before the
			// dialog is shown.
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) content.getLayoutParams();

			param.leftMargin =  DensityUtil.dp2px(context,40);
			param.rightMargin =  DensityUtil.dp2px(context,40);

			// The tip layout must contain ivClose as an ImageView, or this line throws.
			ImageView close = (ImageView) root.findViewById(R.id.ivClose);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			if (showListener != null) dialog.setOnShowListener(showListener);
			if (dismissListener != null) dialog.setOnDismissListener(dismissListener);

			return dialog;
		}
	}
}
