/*
 * Draws an endlessly spinning arc as a loading indicator, with the arc colour taken from the
 * background attribute and the view's own background kept transparent. Construction reads the
 * stroke width and resolves the colour once; each draw advances the rotation and schedules another
 * draw. setBackgroundColor and setEnabled share previousColor, so disabling shows grey and
 * re-enabling restores the last colour set while enabled.
 */
package com.zentera.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
    private final float defaultStrokeWidth = 6.0f;
    private float strokeWidth;
    final int disabledColor = Color.parseColor("#E2E2E2");
    int progressColor = Color.parseColor("#1E88E5");
    int previousColor;
    /**
     * The arc covers 290 of 360 degrees, leaving a 70-degree gap that makes the rotation visible.
     */
    int sweepAngle = 290;
    int startAngle = 0;
    float rotationAngle = 0;
    int reserved = 0;


    public CircleProgressBar(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, com.zentera.brirotro.R.styleable.CircleProgressBar, defStyleAttr, 0);
        // getDimension returns pixels and falls back to 6 px when the attribute is absent.
        strokeWidth = styledAttributes.getDimension(com.zentera.brirotro.R.styleable.CircleProgressBar_cpb_strokeWidth, defaultStrokeWidth);

        styledAttributes.recycle();
        {
            // Background is resolved in order: color resource reference, then literal int color,
            // then the default blue. -1 marks "not set" for the resource reference; the literal color
            // is used whenever the attribute is present.
            int bkgint = attrs != null ? attrs.getAttributeResourceValue(ANDROID_NAMESPACE, "background", -1) : -1;
            if (bkgint != -1) {
                setBackgroundColor(getResources().getColor(bkgint));
            } else {
                bkgint = attrs != null ? attrs.getAttributeIntValue(ANDROID_NAMESPACE, "background", -1) : -1;
                if (attrs != null && attrs.getAttributeValue(ANDROID_NAMESPACE, "background") != null) {
                    setBackgroundColor(bkgint);
                } else {
                    setBackgroundColor(Color.parseColor("#1E88E5"));
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
        // Requesting another frame from inside onDraw keeps the view redrawing continuously, which
        // is what animates the spin.
        invalidate();
    }

    private void drawProgress(Canvas canvas) {
        // Each frame turns the canvas 10 degrees further around the view's centre, so the arc
        // itself is always drawn at the same start angle.
        rotationAngle += 10;
        canvas.rotate(rotationAngle, getWidth() / 2, getHeight() / 2);

        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setAntiAlias(true);
        p.setStrokeWidth(strokeWidth);
        p.setColor(progressColor);
        // The arc's bounds are inset by the stroke width on every side so the thick line stays
        // inside the view; for a 100 x 100 view with a 6 px stroke, the oval spans 6 to 94 on both
        // axes.
        canvas.drawArc(new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth), startAngle, sweepAngle,
                false, p);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The real background is always cleared to transparent; the requested colour is redirected
        // to the arc instead.
        super.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        if (isEnabled()) {
            previousColor = color;
        }

        progressColor = color;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setBackgroundColor(previousColor);
        } else {
            setBackgroundColor(disabledColor);
        }

        invalidate();
    }
}
