package com.zentera.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zentera.brirotro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out left to right, wrapping into rows. Each tag is a CheckBox: a tap checks it (in
 * single mode it also unchecks the others) and tells the listener; a tag that is not available
 * cannot be tapped.
 */
public class TagView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(CheckBox view, int position);
    }

    public static class TagBean {
        private final String id;
        private final String text;
        private boolean isChecked;
        private boolean isAvailable;

        public TagBean(String id, String text, boolean isChecked, boolean isAvailable) {
            this.id = id;
            this.text = text;
            this.isChecked = isChecked;
            this.isAvailable = isAvailable;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        /** The spec a tag stands for is its text. */
        public String getValue() {
            return text;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setSelected(boolean selected) {
            setChecked(selected);
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        public void setAvailable(boolean available) {
            isAvailable = available;
        }

        @Override
        public String toString() {
            return text + (isChecked ? "(checked)" : "");
        }
    }

    /** A tag that only shows: a star one stands out from the rest. */
    public static class TagItem extends TagBean {
        private final boolean isStar;

        public TagItem(String id, String text, boolean isStar) {
            super(id, text, false, true);
            this.isStar = isStar;
        }

        public boolean isStar() {
            return isStar;
        }
    }

    private final List<TagBean> data = new ArrayList<>();
    private boolean single;
    private OnItemClickListener onItemClickListener;
    private final int space;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public List<TagBean> getData() {
        return data;
    }

    public void setData(List<? extends TagBean> tags) {
        data.clear();
        data.addAll(tags);
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            addView(createTag(data.get(i), i));
        }
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    protected View createTag(final TagBean bean, final int position) {
        final CheckBox tag = new CheckBox(getContext());
        tag.setButtonDrawable(null);
        tag.setBackgroundResource(R.drawable.bg_views_tag);
        tag.setTextColor(getResources().getColorStateList(R.color.views_tag_text));
        tag.setTextSize(12);
        int padding = space;
        tag.setPadding(padding + padding / 2, padding / 2, padding + padding / 2, padding / 2);
        tag.setText(bean.getText());
        tag.setChecked(bean.isChecked());
        tag.setEnabled(bean.isAvailable());
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (single) {
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setChecked(i == position);
                        ((CheckBox) getChildAt(i)).setChecked(i == position);
                    }
                } else {
                    bean.setChecked(tag.isChecked());
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(tag, position);
                }
            }
        });
        return tag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (bounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + space;
                x = 0;
                rowHeight = 0;
            }
            x += w + space;
            widest = Math.max(widest, x - space);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        int width = bounded && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += rowHeight + space;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + space;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
