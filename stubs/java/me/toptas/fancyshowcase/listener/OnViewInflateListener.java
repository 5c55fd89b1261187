package me.toptas.fancyshowcase.listener;

import android.view.View;

/** Stand-in for the FancyShowCaseView library (not served): the custom view is on screen. */
public interface OnViewInflateListener {
    void onViewInflated(View view);
}
