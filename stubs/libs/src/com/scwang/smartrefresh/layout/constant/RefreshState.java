/* Stand-in for SmartRefreshLayout 1.x (not served by the registry here): only the members this app calls. */
package com.scwang.smartrefresh.layout.constant;

/** States of a SmartRefreshLayout. */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    TwoLevel
}
