// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which cannot be had here: no registry serves it.
// A FrameLayout holding one scrollable child. Dragging down from where the child is at its top (further than 64 dp)
// refreshes; dragging up from where it is at its end loads more. autoRefresh() refreshes at once. Each runs the
// listener until finishRefresh()/finishLoadMore(); no header or footer is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean enableRefresh = true, enableLoadMore = true, noMoreData, refreshing, loading;
    private final float trigger;
    private float downY;
    private boolean atTop, atEnd;

    public SmartRefreshLayout(Context context) { this(context, null); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        trigger = 64 * getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override public SmartRefreshLayout finishRefresh() { refreshing = false; return this; }
    @Override public SmartRefreshLayout finishLoadMore() { loading = false; return this; }
    @Override public SmartRefreshLayout setEnableRefresh(boolean enabled) { enableRefresh = enabled; return this; }
    @Override public SmartRefreshLayout setEnableLoadMore(boolean enabled) { enableLoadMore = enabled; return this; }
    @Override public SmartRefreshLayout setNoMoreData(boolean noMoreData) { this.noMoreData = noMoreData; loading = false; return this; }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || listener == null) return false;
        refreshing = true;
        noMoreData = false;
        listener.onRefresh(this);
        return true;
    }

    private boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || loading || refreshing || listener == null) return false;
        loading = true;
        listener.onLoadMore(this);
        return true;
    }

    private View content() { return getChildCount() > 0 ? getChildAt(0) : null; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View c = content();
            downY = e.getY();
            atTop = c == null || !c.canScrollVertically(-1);
            atEnd = c == null || !c.canScrollVertically(1);
        }
        boolean handled = super.dispatchTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = e.getY() - downY;
            if (dy > trigger && atTop) autoRefresh();
            else if (dy < -trigger && atEnd) autoLoadMore();
        }
        return handled || e.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
