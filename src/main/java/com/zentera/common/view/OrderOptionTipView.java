package com.zentera.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentera.brirotro.R;

/**
 * An order's option button with a small tip bubble over its corner; the bubble shows only while it
 * has a text.
 */
public class OrderOptionTipView extends FrameLayout {

    private final TextView textView;
    private final TextView tipView;

    public OrderOptionTipView(Context context) {
        this(context, null);
    }

    public OrderOptionTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_order_option_tip, this);
        textView = findViewById(R.id.tvOption);
        tipView = findViewById(R.id.tvTip);
    }

    public TextView getTextView() {
        return textView;
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTipText(CharSequence tip) {
        tipView.setText(tip);
        tipView.setVisibility(tip == null || tip.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
