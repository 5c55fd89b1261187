package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.toptas.fancyshowcase.listener.DismissListener;
import me.toptas.fancyshowcase.listener.OnViewInflateListener;

/**
 * Stand-in for the FancyShowCaseView library (not served), with the members its callers use under
 * their names: a dimmed overlay over the activity that shows a custom view beside a focused view.
 * show() puts it on screen; b() takes it away and tells the dismiss listener. Builder.b(true) makes a
 * touch on the overlay close it; Builder.a() and a(Boolean) are options this stand-in does not draw.
 */
public class FancyShowCaseView extends FrameLayout {
    private final Activity activity;
    private final View focus;
    private final View custom;
    private final OnViewInflateListener inflateListener;
    private DismissListener dismissListener;
    private FocusCalculator focusCalculator;

    private FancyShowCaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        focus = builder.focus;
        custom = builder.custom;
        inflateListener = builder.inflateListener;
        setBackgroundColor(Color.parseColor("#B3000000"));
        if (builder.closeOnTouch) setOnClickListener(v -> b());
    }

    public FocusCalculator getFocusCalculator() {
        return focusCalculator;
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        if (focus != null) focusCalculator = new FocusCalculator(focus);
        if (custom != null) addView(custom);
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (inflateListener != null && custom != null) inflateListener.onViewInflated(custom);
    }

    /** Closes the overlay. */
    public void b() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        if (dismissListener != null) dismissListener.onDismiss(null);
    }

    public static class Builder {
        private final Activity activity;
        private View focus;
        private View custom;
        private OnViewInflateListener inflateListener;
        private boolean closeOnTouch;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            focus = view;
            return this;
        }

        public Builder a() {
            return this;
        }

        public Builder a(boolean option) {
            return this;
        }

        public Builder b(boolean closeOnTouch) {
            this.closeOnTouch = closeOnTouch;
            return this;
        }

        public Builder customView(View view, OnViewInflateListener listener) {
            custom = view;
            inflateListener = listener;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
