package me.toptas.fancyshowcase;

import android.view.View;

/**
 * Stand-in for the FancyShowCaseView library (not served), under the member names its callers use:
 * where the focused view sits on screen. e() is half its height, f() and g() its centre.
 */
public class FocusCalculator {
    private final int radius;
    private final int centerX;
    private final int centerY;

    FocusCalculator(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        radius = view.getHeight() / 2;
        centerX = at[0] + view.getWidth() / 2;
        centerY = at[1] + view.getHeight() / 2;
    }

    public int e() {
        return radius;
    }

    public int f() {
        return centerX;
    }

    public int g() {
        return centerY;
    }
}
