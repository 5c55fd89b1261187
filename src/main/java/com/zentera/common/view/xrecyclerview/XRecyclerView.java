package com.zentera.common.view.xrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentera.brirotro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with pull-to-refresh and load-more. The adapter it is given is wrapped with a
 * refresh header at position 0, then the added header views, and a load-more footer at the end, so
 * adapter positions seen by the items are one more than their data index, plus one per added header.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;
    /** Added header views take the types TYPE_HEADER_VIEW - position. */
    private static final int TYPE_HEADER_VIEW = -20000;
    /** A pull has to drag the header this far (in dp) before a release starts the refresh. */
    private static final int REFRESH_HEIGHT_DP = 56;
    /** The header follows the finger at this fraction of the drag. */
    private static final float DRAG_RATE = 0.5f;

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing;
    private boolean isLoadingData;
    private boolean isNoMore;
    private float lastY = -1;

    private final View headerView;
    private final TextView tvRefresh;
    private final View footView;
    private final TextView tvLoadMore;
    private final int refreshHeight;
    private WrapAdapter wrapAdapter;
    private final List<View> headerViews = new ArrayList<>();

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (REFRESH_HEIGHT_DP * getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent: a RecyclerView with no layout manager yet cannot make their
        // layout params.
        headerView = inflater.inflate(R.layout.xrecyclerview_header, null);
        tvRefresh = headerView.findViewById(R.id.tvRefresh);
        setHeaderHeight(0);
        footView = inflater.inflate(R.layout.xrecyclerview_footer, null);
        footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvLoadMore = footView.findViewById(R.id.tvLoadMore);
        tvLoadMore.setVisibility(GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            tvLoadMore.setVisibility(GONE);
        }
    }

    /** Adds a view that scrolls with the items, between the refresh header and the first item. */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public View getFootView() {
        return footView;
    }

    /** Ends a refresh: the header closes and load-more is possible again. */
    public void refreshComplete() {
        isRefreshing = false;
        setHeaderHeight(0);
    }

    /** Ends a page load; the footer hides until the next one. */
    public void loadMoreComplete() {
        isLoadingData = false;
        if (!isNoMore) {
            tvLoadMore.setVisibility(GONE);
        }
    }

    /** With true, the footer says there is nothing more and no further page is asked for. */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        if (noMore) {
            tvLoadMore.setText(R.string.xrecycler_no_more);
            tvLoadMore.setVisibility(VISIBLE);
        } else {
            tvLoadMore.setVisibility(GONE);
        }
    }

    /** A failed page: the footer says so and the next scroll to the end asks again. */
    public void loadMoreError() {
        isLoadingData = false;
        tvLoadMore.setText(R.string.xrecycler_load_error);
        tvLoadMore.setVisibility(VISIBLE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        spanHeaderAndFooter();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        spanHeaderAndFooter();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || isLoadingData || isNoMore || isRefreshing || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible = lastVisiblePosition(layoutManager);
        // The last data item sits just before the footer (0 px high while it is hidden): reaching it asks for a page.
        if (layoutManager != null && layoutManager.getChildCount() > 0
                && wrapAdapter.inner.getItemCount() > 0
                && lastVisible >= wrapAdapter.getItemCount() - 2) {
            isLoadingData = true;
            tvLoadMore.setText(R.string.xrecycler_loading);
            tvLoadMore.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    private static int lastVisiblePosition(LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !isRefreshing && isOnTop()
                        && (deltaY > 0 || headerView.getLayoutParams().height > 0)) {
                    int height = Math.max(0, headerView.getLayoutParams().height + (int) (deltaY * DRAG_RATE));
                    setHeaderHeight(height);
                    tvRefresh.setText(height >= refreshHeight ? R.string.xrecycler_release : R.string.xrecycler_pull);
                    if (height > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnabled && !isRefreshing && isOnTop()) {
                    releaseHeader();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private void releaseHeader() {
        if (headerView.getLayoutParams().height >= refreshHeight && loadingListener != null) {
            isRefreshing = true;
            isNoMore = false;
            isLoadingData = false;
            tvLoadMore.setVisibility(GONE);
            tvRefresh.setText(R.string.xrecycler_refreshing);
            setHeaderHeight(refreshHeight);
            loadingListener.onRefresh();
        } else {
            setHeaderHeight(0);
        }
    }

    /** The header is laid out only while the list is at its top. */
    private boolean isOnTop() {
        return headerView.getParent() != null;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    /** In a grid the header and the footer take a whole row. */
    private void spanHeaderAndFooter() {
        if (wrapAdapter == null || !(getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
        if (inner instanceof WrapSpanSizeLookup) {
            return;
        }
        grid.setSpanSizeLookup(new WrapSpanSizeLookup(grid, inner));
    }

    private class WrapSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup inner;

        WrapSpanSizeLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup inner) {
            this.grid = grid;
            this.inner = inner;
        }

        @Override
        public int getSpanSize(int position) {
            return wrapAdapter != null && wrapAdapter.isHeaderOrFooter(position)
                    ? grid.getSpanCount() : inner.getSpanSize(position - 1 - headerViews.size());
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the header before and the footer after the caller's items and passes the rest on. Item
     * notifications pass on shifted by the added headers: the callers count the refresh header
     * themselves (they notify {@code index + 1}, the adapter position a click reports while no
     * header view is added).
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter adapter) {
            inner = adapter;
            // Item notifications are passed on shifted by the added headers: the callers count
            // the refresh header themselves (an item at index i is notified at i + 1).
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + headerViews.size(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + headerViews.size(), to + headerViews.size());
                }
            });
        }

        /** The refresh header and the added headers come before the first item. */
        int offset() {
            return 1 + headerViews.size();
        }

        boolean isHeaderOrFooter(int position) {
            return position < offset() || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + offset() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position < offset()) {
                return TYPE_HEADER_VIEW - position;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return isHeaderOrFooter(position) ? NO_ID : inner.getItemId(position - offset());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The header and the footer are single views: their holders are never pooled, so a new
            // holder is only made once the old one has let go of its view.
            if (viewType <= TYPE_HEADER_VIEW || viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                ViewHolder holder = new SimpleViewHolder(viewType <= TYPE_HEADER_VIEW ? headerViews.get(TYPE_HEADER_VIEW - viewType - 1)
                        : viewType == TYPE_HEADER ? headerView : footView);
                holder.setIsRecyclable(false);
                return holder;
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!isHeaderOrFooter(position)) {
                inner.onBindViewHolder(holder, position - offset());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isHeaderOrFooter(position)) {
                inner.onBindViewHolder(holder, position - offset(), payloads);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder instanceof SimpleViewHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
