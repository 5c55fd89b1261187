package com.zentera.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures that page sideways, each the given size. A tap on a picture gives its position.
 */
public class BannerView extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<String> pictures = new ArrayList<>();
    private int pictureWidth;
    private int pictureHeight;
    private OnItemClickListener itemClickListener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new BannerAdapter());
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setData(List<String> urls, int width, int height) {
        pictures.clear();
        pictures.addAll(urls);
        pictureWidth = width;
        pictureHeight = height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0, false);
    }

    public void setPictures(List<String> urls, int width, int height) {
        setData(urls, width, height);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    pictureWidth > 0 ? pictureWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                    pictureHeight > 0 ? pictureHeight : ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(container.getContext()).load(pictures.get(position)).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
