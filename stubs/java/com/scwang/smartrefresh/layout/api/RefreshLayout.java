// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which cannot be had here: no registry serves it.
package com.scwang.smartrefresh.layout.api;

/**
 * Declares only six of the library interface's many methods.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setNoMoreData(boolean noMoreData);

    boolean autoRefresh();
}
