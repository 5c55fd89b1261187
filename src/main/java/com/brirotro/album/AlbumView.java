/*
 * GridView that fills itself with gallery images once a layout pass gives it a width and a
 * resolved column count, then handles clicks in one of two selection modes. Mode 1 toggles the
 * clicked cell and clears every other item's flag. Any other mode only gathers the items already
 * flagged selected. After each click the selectedItems list is rebuilt and passed to the listener,
 * if one is set.
 */
package com.brirotro.album;

import android.content.Context;
import com.zentera.brirotro.R;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * 重写GridView, 自定义多选单选内容, 获取相册信息;
 * 多选: 收集选中状态为true的Item实体类, 通过监听回调给外界;
 * 单选: 点击切换选中状态, 且选中时清空其他选中项;
 */
public class AlbumView extends GridView {

    private OnAlbumSelectListener selectListener;
    private AlbumAdapter adapter;
    private ArrayList<ImageItem> selectedItems = new ArrayList<>();
    /**
     * Read from the album_select_mode attribute, which defaults to 0 (multi-select). A value of 1
     * means single-select.
     */
    private int selectMode;


    public AlbumView(Context context) {
        this(context, null);
    }

    public AlbumView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.AlbumView);
        selectMode = types.getInt(R.styleable.AlbumView_album_select_mode, 0);
        types.recycle();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs on every layout pass, but the adapter null check limits setup to the
                // first pass that has resolved columns and a non-zero width.
                if (getNumColumns() != -1 && adapter == null && getWidth() != 0) {
                    // 方块高为 宽减去内间距, 再除以列数得
                    int itemSize = (getWidth() - getHorizontalSpacing() * (getNumColumns() - 1)) / getNumColumns();
                    // For example, a width of 1080, spacing of 12 and 3 columns give (1080 - 24) /
                    // 3 = 352 pixels per cell.
                    adapter = new AlbumAdapter(context, itemSize);
                    adapter.items = AlbumLoader.loadAlbumImages(context);
                    adapter.notifyDataSetChanged();
                    setAdapter(adapter);
                }
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The same list object goes to the listener on every click and is emptied here. A
                // listener that keeps it will see its contents change.
                selectedItems.clear();
                if (selectMode == 1) {
                    ImageItem item = adapter.items.get(position);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbAlbum);
                    checkBox.setChecked(!checkBox.isChecked());
                    item.selected = checkBox.isChecked();
                    // The clicked item is reported even when this click unchecked it, so listeners
                    // should check its selected flag.
                    selectedItems.add(item);
                    if (item.selected) {
                        for (ImageItem image : adapter.items) {
                            if (item == image) {
                                continue;
                            }
                            image.selected = false;
                        }
                        // A redraw is needed only after checking, because the other cells' flags
                        // were just cleared. Unchecking changed only the clicked view, and it was
                        // updated directly.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    for (ImageItem item : adapter.items) {
                        if (item.selected) {
                            selectedItems.add(item);
                        }
                    }
                }
                if (selectListener != null) {
                    selectListener.onAlbumSelected(selectedItems);
                }
            }
        });
    }

    /**
     * 设置监听: 点击后回调选中项
     */
    public void setAlbumSelectListener(OnAlbumSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 设置选中模式, 1为单选, 其他为多选
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }
}
