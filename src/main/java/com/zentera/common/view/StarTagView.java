package com.zentera.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zentera.brirotro.R;

/**
 * The product's tags in a row that wraps: plain tags in grey, a star tag marked and in the accent
 * colour. They only show.
 */
public class StarTagView extends TagView {

    public StarTagView(Context context) {
        super(context);
    }

    public StarTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createTag(TagBean bean, int position) {
        TextView tag = new TextView(getContext());
        boolean star = bean instanceof TagItem && ((TagItem) bean).isStar();
        tag.setText(star ? "★ " + bean.getText() : bean.getText());
        tag.setTextSize(12);
        tag.setTextColor(getResources().getColor(star ? R.color.views_accent : R.color.gray));
        return tag;
    }
}
