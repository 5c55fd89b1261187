/*
 * ViewPager that ignores user swipes until setCanScroll(true) is called. Both touch handlers
 * forward to ViewPager only while canScroll is set, and otherwise return false, so the pager
 * neither consumes nor intercepts touches. Calls to setCurrentItem and scrollTo from code go
 * straight to ViewPager either way.
 */
package com.zentera.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    /**
     * Starts as false, so a newly created pager ignores swipes.
     */
    private boolean canScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScroll) {
            return super.onTouchEvent(event);
        }
        // Returns false here, which leaves the event to other handlers.
        return canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (canScroll) {
            return super.onInterceptTouchEvent(event);
        }
        return canScroll;
    }
}
