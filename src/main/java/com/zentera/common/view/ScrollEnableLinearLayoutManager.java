package com.zentera.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The flag only narrows the inherited answer and defaults to true.
 */
public class ScrollEnableLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public ScrollEnableLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    // Scrolling is only allowed while enabled
    @Override
    public boolean canScrollVertically() {
        // When disabled, super.canScrollVertically() is not called at all.
        return scrollEnabled && super.canScrollVertically();
    }
}
