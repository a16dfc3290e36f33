/* Stand-in for SmartRefreshLayout 1.x (not served by the registry here): only the members this app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A FrameLayout around one content child (plus the optional header view).
 * <ul>
 * <li>Refresh: autoRefresh(), or a downward drag of at least PULL_DISTANCE_DP while the content
 * under the finger cannot scroll up, sets Refreshing and calls the refresh listener.</li>
 * <li>Load more (when enabled): an upward drag of that distance while the content cannot scroll
 * down, or a nested scroll (RecyclerView) that leaves the content unable to scroll further down,
 * sets Loading and calls the load-more listener.</li>
 * <li>finishRefresh / finishLoadMore return the state to None.</li>
 * </ul>
 * Setting a load-more listener turns load more on, unless setEnableLoadMore was called before.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, NestedScrollingParent2 {

    /** Finger travel needed to trigger refresh or load more. */
    private static final float PULL_DISTANCE_DP = 80f;
    /** Content follows the finger at this rate while dragging. */
    private static final float DRAG_RATE = 0.5f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float pullDistance;

    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean loadMoreSetManually = false;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshHeader header;

    private float downX;
    private float downY;
    private boolean dragging;
    private int dragDirection; // 1: pulling down (refresh), -1: pulling up (load more)

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    // ---- settings ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreSetManually = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (listener != null && !loadMoreSetManually) {
            enableLoadMore = true;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null && header.getView() != null) {
            removeView(header.getView());
        }
        header = newHeader;
        View v = newHeader == null ? null : newHeader.getView();
        if (v != null) {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        updateHeader();
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    // ---- refresh ----

    /** Enters Refreshing and calls the refresh listener on the main looper. */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        changeState(RefreshState.Refreshing);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing && refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    /** Enters Refreshing without calling the listener. */
    @Override
    public boolean autoRefreshAnimationOnly() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        changeState(RefreshState.Refreshing);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored here and the state always returns to None as after a
        // successful refresh, unlike SmartRefreshLayout, which passes it on so that false can mark
        // the refresh as failed.
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        runOnMain(delayed, new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing) {
                    changeState(RefreshState.None);
                }
            }
        });
        return this;
    }

    // ---- load more ----

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        // The success flag is ignored here as well, unlike SmartRefreshLayout, which passes it on
        // so that false can mark the load as failed.
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        runOnMain(delayed, new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Loading) {
                    changeState(RefreshState.None);
                }
            }
        });
        return this;
    }

    private void startRefresh() {
        changeState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        changeState(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void runOnMain(int delayed, Runnable r) {
        if (delayed <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.postDelayed(r, Math.max(0, delayed));
        }
    }

    private void changeState(RefreshState newState) {
        state = newState;
        updateHeader();
    }

    private void updateHeader() {
        View v = header == null ? null : header.getView();
        if (v != null) {
            boolean show = state == RefreshState.PullDownToRefresh
                    || state == RefreshState.ReleaseToRefresh
                    || state == RefreshState.Refreshing;
            v.setVisibility(show ? VISIBLE : GONE);
        }
    }

    // ---- content ----

    private View getContentView() {
        View headerView = header == null ? null : header.getView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    /** Whether the content under (x, y) can scroll in direction (-1 up, 1 down). */
    private boolean contentCanScroll(int direction, float x, float y) {
        View content = getContentView();
        return content != null && canScroll(content, direction, x - content.getLeft(), y - content.getTop());
    }

    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                float cx = x + g.getScrollX() - c.getLeft();
                float cy = y + g.getScrollY() - c.getTop();
                if (cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()
                        && canScroll(c, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || tryStartDrag(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    tryStartDrag(ev);
                }
                if (dragging) {
                    updateDrag(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateDrag(ev.getY() - downY);
                    releaseDrag(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    releaseDrag(true);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean tryStartDrag(MotionEvent ev) {
        if (state != RefreshState.None) {
            return false;
        }
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && enableRefresh && !contentCanScroll(-1, downX, downY)) {
            dragDirection = 1;
        } else if (dy < 0 && enableLoadMore && !contentCanScroll(1, downX, downY)) {
            dragDirection = -1;
        } else {
            return false;
        }
        dragging = true;
        changeState(dragDirection > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void updateDrag(float dy) {
        float distance = Math.max(0f, dy * dragDirection);
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(distance * DRAG_RATE * dragDirection);
        }
        boolean past = distance >= pullDistance;
        if (dragDirection > 0) {
            changeState(past ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            changeState(past ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void releaseDrag(boolean cancelled) {
        dragging = false;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(0f);
        }
        if (!cancelled && state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (!cancelled && state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            changeState(RefreshState.None);
        }
    }

    // ---- nested scrolling (RecyclerView): load more once the content reaches its bottom ----

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return onStartNestedScroll(child, target, axes);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        onStopNestedScroll(target);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        checkLoadMoreAfterScroll(target, dyConsumed + dyUnconsumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
            int type) {
        checkLoadMoreAfterScroll(target, dyConsumed + dyUnconsumed);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        onNestedPreScroll(target, dx, dy, consumed);
    }

    private void checkLoadMoreAfterScroll(View target, int dy) {
        if (dy > 0 && state == RefreshState.None && enableLoadMore && !dragging
                && !target.canScrollVertically(1)) {
            startLoadMore();
        }
    }
}
