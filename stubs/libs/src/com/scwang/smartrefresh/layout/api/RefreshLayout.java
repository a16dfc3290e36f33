/* Stand-in for SmartRefreshLayout 1.x (not served by the registry here): only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** The refresh layout as the listeners receive it. */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMore(boolean success);

    boolean autoRefresh();

    boolean autoRefreshAnimationOnly();

    RefreshState getState();
}
