/*
 * Grid adapter that shows ImageItem entries as fixed-height image cells with a checkbox, loading
 * each picture from its URI with Glide. AlbumView assigns items before attaching the adapter. The
 * checkbox is set from each item's selected flag on every bind, so the selection is kept in the
 * data, not in the reused views.
 */
package com.brirotro.album;

import android.content.Context;
import com.zentera.brirotro.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 自定义Adapter;
 * 选中问题: 将checkbox的选中状态, 设为item对象的字段, 统一选中后数据获取;
 */
public class AlbumAdapter extends BaseAdapter {
    public Context context;
    /**
     * Cell height in pixels. AlbumView derives it from the grid width so that cells come out about
     * square.
     */
    public int itemSize;
    /**
     * Must be assigned before the adapter is attached, because getCount reads it with no null
     * check.
     */
    ArrayList<ImageItem> items;

    AlbumAdapter(Context context, int itemSize) {
        this.context = context;
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageItem item = items.get(i);
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.album_item, null);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.ivPic);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cbAlbum);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set again on every bind because a recycled view still holds the checked state of the
        // item it showed before.
        holder.checkBox.setChecked(item.selected);
        Glide.with(context).load(item.uri).into(holder.imageView);
        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
    }
}
