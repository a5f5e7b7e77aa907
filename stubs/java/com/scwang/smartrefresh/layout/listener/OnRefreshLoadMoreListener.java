// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which cannot be had here: no registry serves it.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Declares both callbacks itself, whereas the library's interface inherits them from
 * OnRefreshListener and OnLoadMoreListener.
 */
public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
