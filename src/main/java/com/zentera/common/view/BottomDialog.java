/*
 * Provides a dialog whose window can be stretched to full width, pinned to the bottom of the
 * screen and given a window animation, plus a builder that assembles one. The builder places an
 * optional caller view inside the content frame of a blank layout, and applies an animation style
 * only if one was set.
 */
package com.zentera.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zentera.brirotro.R;

public class BottomDialog extends Dialog {

    public BottomDialog(Context context, int theme) {
        super(context, theme);
    }

    public BottomDialog(Context context) {
        super(context);
    }

    public void setFullWidth() {
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the window spans the screen width and is
        // only as tall as its content.
        getWindow().setLayout(-1, -2);
    }

    public void setBottomGravity() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setWindowAnimation(int animation) {
        getWindow().setWindowAnimations(animation);
    }

    public static class Builder {
        private Context context;
        private int animationStyle;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        public Builder setAnimationStyle(int style) {
            animationStyle = style;
            return this;
        }

        public BottomDialog create() {
            LayoutInflater layout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            BottomDialog dialog = new BottomDialog(context, R.style.Dialog);
            dialog.getWindow().setLayout(-1, -2);
            View view = layout.inflate(R.layout.dialog_blank, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(-1, -2));

            // A supplied view replaces whatever the blank layout's content frame holds; without
            // one, the blank layout is shown as inflated.
            if (contentView != null) {
                ((FrameLayout) view.findViewById(R.id.content)).removeAllViews();
                ((FrameLayout) view.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(-1, -2));
            }

            dialog.setCancelable(true);
            dialog.setContentView(view);
            // Zero means no style was set, so the theme's animation is kept.
            if (animationStyle != 0) {
                dialog.setWindowAnimation(animationStyle);
            }
            return dialog;
        }
    }
}
