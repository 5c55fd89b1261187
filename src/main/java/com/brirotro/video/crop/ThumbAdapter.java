/*
 * Supplies a RecyclerView with one ImageView per bitmap held in an in-memory list. The list order
 * is the display order, and its size is the item count. Each cell's width is set once, when the
 * holder is created, from the static screen width, so all thumbnails share the same width. New
 * bitmaps are only appended through addBitmap, and each append refreshes the whole list.
 */
package com.brirotro.video.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频信息缩略图
 */
public class ThumbAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Bitmap> bitmaps = new ArrayList<>();

    public ThumbAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only ThumbViewHolder instances are created here, so the cast in onBindViewHolder always
        // holds.
        return new ThumbAdapter.ThumbViewHolder(inflater.inflate(com.zentera.brirotro.R.layout.video_thumb_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThumbAdapter.ThumbViewHolder thumbViewHolder = (ThumbAdapter.ThumbViewHolder) holder;
        thumbViewHolder.thumbView.setImageBitmap(bitmaps.get(position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    /**
     * Appends to the end and calls notifyDataSetChanged. Every visible item is rebound, not just
     * the new one.
     */
    public void addBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
        notifyDataSetChanged();
    }

    private final class ThumbViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;

        ThumbViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(com.zentera.brirotro.R.id.thumb);
            // The cast requires the thumb view's parent in the item layout to be a LinearLayout.
            // With integer division, a width of 1080 gives 108 px, and 1085 also gives 108.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thumbView.getLayoutParams();
            // 每个缩略图占屏幕宽度的十分之一
            layoutParams.width = ScreenUtil.screenWidth / 10;
            thumbView.setLayoutParams(layoutParams);
        }
    }
}
