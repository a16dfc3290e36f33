/* Stand-in for SmartRefreshLayout 1.x (not served by the registry here): only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A header shown above the content while pulling down and refreshing. */
public interface RefreshHeader {
    View getView();
}
