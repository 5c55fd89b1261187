package com.zentera.common.view.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A frame whose background is a blurred copy of what lies under it in a given root view. Before
 * each frame it draws the root, small, into a bitmap, blurs it and draws it stretched behind its
 * children.
 */
public class BlurView extends FrameLayout {

    /** The copy is drawn this many times smaller than the view, which also widens the blur. */
    private static final float SCALE = 8f;

    private ViewGroup root;
    private Drawable windowBackground;
    private BlurAlgorithm algorithm;
    private float blurRadius = 16f;
    private boolean blurEnabled = true;
    private boolean capturing;
    private Bitmap blurred;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] rootLocation = new int[2];
    private final int[] location = new int[2];

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!capturing) {
                updateBlur();
            }
            return true;
        }
    };

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Blurs what [root] shows under this view; the settings follow on what it returns. */
    public BlurViewFacade setupWith(ViewGroup root) {
        if (this.root != null) {
            this.root.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        this.root = root;
        root.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        return new BlurViewFacade();
    }

    public void setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        invalidate();
    }

    private void updateBlur() {
        if (!blurEnabled || root == null || algorithm == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap previous = blurred == null ? null : blurred.copy(blurred.getConfig(), false);
        int w = Math.max(1, (int) (getWidth() / SCALE));
        int h = Math.max(1, (int) (getHeight() / SCALE));
        if (blurred == null || blurred.getWidth() != w || blurred.getHeight() != h) {
            blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(blurred);
        root.getLocationOnScreen(rootLocation);
        getLocationOnScreen(location);
        canvas.scale(1 / SCALE, 1 / SCALE);
        canvas.translate(rootLocation[0] - location[0], rootLocation[1] - location[1]);
        if (windowBackground != null) {
            windowBackground.draw(canvas);
        }
        capturing = true;
        try {
            root.draw(canvas);
        } finally {
            capturing = false;
        }
        blurred = algorithm.blur(blurred, blurRadius);
        // A new frame only when the copy changed: redrawing on every pre-draw never lets the window rest.
        if (previous == null || !previous.sameAs(blurred)) {
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The root's own drawing reaches this view too: nothing is drawn into the copy from here.
        if (capturing) {
            return;
        }
        if (blurEnabled && blurred != null) {
            canvas.save();
            canvas.scale(SCALE, SCALE);
            canvas.drawBitmap(blurred, 0, 0, paint);
            canvas.restore();
        }
        super.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (root != null) {
            root.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (root != null) {
            root.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            root.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    /** The settings of a blur; each has a chained form and a setter form. */
    public class BlurViewFacade {
        public BlurViewFacade windowBackground(Drawable background) {
            windowBackground = background;
            return this;
        }

        public BlurViewFacade blurAlgorithm(BlurAlgorithm blurAlgorithm) {
            algorithm = blurAlgorithm;
            return this;
        }

        public BlurViewFacade blurRadius(float radius) {
            blurRadius = radius;
            return this;
        }

        public BlurViewFacade setBackground(Drawable background) {
            return windowBackground(background);
        }

        public BlurViewFacade setBlurAlgorithm(BlurAlgorithm blurAlgorithm) {
            return blurAlgorithm(blurAlgorithm);
        }

        public BlurViewFacade setBlurRadius(float radius) {
            return blurRadius(radius);
        }
    }
}
