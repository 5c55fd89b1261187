/*
 * Keeps the section header of the topmost visible item pinned to the top of a RecyclerView by
 * drawing a private copy of that header over the list. Callers mark which view types are headers
 * through per-view-type callbacks. On each draw, onDraw finds the nearest header at or above the
 * first child, builds a copy when it changes, works out how far the following header pushes it up
 * and clips item drawing below it; onDrawOver then undoes that clip and paints the copy. A data
 * observer and a swapped-adapter check discard the copy so it is rebuilt.
 */
package com.zentera.common.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private RecyclerView.Adapter adapter;
    private int headerPosition = -1;
    private View stickyHeader;
    private int stickyOffset;
    private Rect clipRect;
    private int clipSaveCount;
    private boolean dataChanged;
    /**
     * Header callbacks keyed by view type; registering again for the same type replaces the
     * earlier callback.
     */
    private final SparseArray<HeaderCallback> callbacks = new SparseArray<>();

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Any data change forces the header to be rebuilt on the next draw.
            dataChanged = true;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            dataChanged = true;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            dataChanged = true;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            dataChanged = true;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            dataChanged = true;
        }
    };

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        updateStickyHeader(parent);

        if (stickyHeader != null) {
            // Push the header up when the next header reaches it, and keep items from drawing under it
            int top = stickyHeader.getTop() + stickyHeader.getHeight();
            // The probe sits one pixel below the pinned header's bottom edge, at the horizontal
            // centre of the canvas.
            View child = parent.findChildViewUnder(c.getWidth() / 2, top + 1);
            if (isHeaderView(parent, child)) {
                // A negative offset slides the header up: with a 40 px header and the next
                // header's top at 30, the offset is -10.
                stickyOffset = child.getTop() - stickyHeader.getHeight();
            } else {
                stickyOffset = 0;
            }

            clipRect = c.getClipBounds();
            // With the -10 offset above, items draw only from y = 30 downward.
            clipRect.top = stickyOffset + stickyHeader.getHeight();
            // The save count is kept so onDrawOver can return the canvas to exactly this state.
            clipSaveCount = c.save();
            c.clipRect(clipRect);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (stickyHeader != null) {
            // Restoring drops the clip that onDraw set, so the header can draw above it.
            // save/restore keep the translation out of later drawing.
            if (c.getSaveCount() > clipSaveCount) {
                c.restoreToCount(clipSaveCount);
            }
            c.save();
            clipRect.top = 0;
            c.translate(0, stickyOffset);
            stickyHeader.draw(c);
            c.restore();
        }
    }

    private void updateStickyHeader(RecyclerView recyclerView) {
        checkAdapter(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() <= 0) {
            return;
        }
        final View topChild = layoutManager.getChildAt(0);
        // The first child held by the layout manager is taken as the top item; an adapter position
        // of -1 makes findHeaderPosition return -1.
        int topChildPosition = ((RecyclerView.LayoutParams) topChild.getLayoutParams()).getViewAdapterPosition();
        int headerPos = findHeaderPosition(recyclerView, topChildPosition);
        // The header view is rebuilt and re-measured only when the header position changes. A
        // result of -1 clears the header when the top item has a valid position, else keeps it.
        if (headerPos < 0 && topChildPosition >= 0) {
            reset();
        } else if (headerPos >= 0 && headerPosition != headerPos) {
            headerPosition = headerPos;
            int viewType = adapter.getItemViewType(headerPos);
            // The header copy comes from a fresh view holder bound at the header position; it is
            // never attached to the RecyclerView, so it is measured and laid out by hand below, at
            // the list's inner width.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, viewType);
            adapter.bindViewHolder(holder, headerPos);
            stickyHeader = holder.itemView;
            ViewGroup.LayoutParams lp = stickyHeader.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                stickyHeader.setLayoutParams(lp);
            }
            int widthSpec;
            final int heightSpec;
            int width = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
            widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int mode = View.MeasureSpec.getMode(lp.height);
            int h = View.MeasureSpec.getSize(lp.height);
            // A fixed pixel height has no mode bits, so it is treated as an exact size; for
            // example, a height of 48 gives EXACTLY 48, cut to 30 if the list's inner height is
            // only 30.
            if (mode == View.MeasureSpec.UNSPECIFIED) {
                mode = View.MeasureSpec.EXACTLY;
            }
            int maxChildHeight = recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();
            h = h > maxChildHeight ? maxChildHeight : h;
            heightSpec = View.MeasureSpec.makeMeasureSpec(h, mode);
            stickyHeader.measure(widthSpec, heightSpec);
            stickyHeader.layout(0, 0, stickyHeader.getMeasuredWidth(), stickyHeader.getMeasuredHeight());
        }
    }


    private int findHeaderPosition(RecyclerView recyclerView, int position) {
        if (position > adapter.getItemCount() || position < 0) {
            return -1;
        }

        // Walking backwards from the top item finds the nearest header at or above it, which may
        // be the item itself.
        for (int i = position; i >= 0; i--) {
            int viewType = adapter.getItemViewType(i);
            if (checkHeader(recyclerView, i, viewType)) {
                return i;
            }
        }

        return -1;
    }

    private boolean checkHeader(RecyclerView recyclerView, int position, int viewType) {
        HeaderCallback callback = callbacks.get(viewType);
        // View types without a registered callback are never headers.
        return callback != null && callback.isHeader(recyclerView, position);
    }

    private boolean isHeaderView(RecyclerView recyclerView, View child) {
        int pos = recyclerView.getChildAdapterPosition(child);
        if (pos == -1) return false;

        int viewType = adapter.getItemViewType(pos);
        return checkHeader(recyclerView, pos, viewType);
    }

    private void checkAdapter(RecyclerView recyclerView) {
        final RecyclerView.Adapter newAdapter = recyclerView.getAdapter();
        // The same path runs for a swapped adapter and for a data change flagged by the observer;
        // the flag is cleared first, and the observer is moved from the old adapter to the new one
        // so only the current adapter's changes are tracked.
        if (adapter != newAdapter || dataChanged) {
            dataChanged = false;
            reset();

            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(dataObserver);
            }

            adapter = newAdapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(dataObserver);
            }
        }
    }

    private void reset() {
        headerPosition = -1;
        stickyHeader = null;
    }

    public void registerCallback(int viewType, HeaderCallback callback) {
        callbacks.put(viewType, callback);
    }

    public interface HeaderCallback {
        boolean isHeader(RecyclerView recyclerView, int position);
    }
}
