/* Stand-in for BannerViewPager 3.x (not served by the registry here): only the members this app calls. */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout holding a ViewPager2 and a row of indicator dots. create(list) shows the items,
 * looping when canLoop is on, and auto-plays on the main looper every interval (3000 ms) while
 * attached when autoPlay is on; touching the banner pauses auto-play. Positions passed to and
 * returned from this class are real item positions.
 */
public class BannerViewPager<T> extends FrameLayout {
    /** Called with the clicked page view and its real position. */
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private static final int GRAVITY_CENTER = 0;
    private static final int GRAVITY_START = 2;
    private static final int GRAVITY_END = 4;

    private final ViewPager2 viewPager;
    private final DotsView indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private boolean autoPlay = true;
    private boolean canLoop = true;
    private int interval = 3000;
    private int indicatorVisibility = VISIBLE;
    private boolean playing;
    private float[] cornerRadii;
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            playing = false;
            if (adapter == null || adapter.getRealCount() < 2 || !autoPlay) return;
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getItemCount()) next = 0;
            viewPager.setCurrentItem(next, true);
            startPlay();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new DotsView(context);
        int margin = dp(10);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(margin, margin, margin, margin);
        addView(indicator, lp);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.select(getCurrentItem());
            }
        });
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) startPlay(); else stopPlay();
        return this;
    }

    /** Takes effect at the next create(). */
    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setUserInputEnabled(boolean enabled) {
        viewPager.setUserInputEnabled(enabled);
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        updateIndicator();
        return this;
    }

    /** One value rounds every corner; four are top-left, top-right, bottom-left, bottom-right (pixels). */
    public BannerViewPager<T> setRoundCorner(int... radius) {
        if (radius == null || radius.length == 0) {
            cornerRadii = null;
        } else if (radius.length < 4) {
            float r = radius[0];
            cornerRadii = new float[]{r, r, r, r, r, r, r, r};
        } else {
            float tl = radius[0], tr = radius[1], bl = radius[2], br = radius[3];
            // Path order: top-left, top-right, bottom-right, bottom-left.
            cornerRadii = new float[]{tl, tl, tr, tr, br, br, bl, bl};
        }
        invalidate();
        return this;
    }

    /** 0 centre, 2 start, 4 end. */
    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        int horizontal;
        switch (gravity) {
            case GRAVITY_START:
                horizontal = Gravity.START;
                break;
            case GRAVITY_END:
                horizontal = Gravity.END;
                break;
            case GRAVITY_CENTER:
            default:
                horizontal = Gravity.CENTER_HORIZONTAL;
        }
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | horizontal;
        indicator.setLayoutParams(lp);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicator.normalColor = normalColor;
        indicator.checkedColor = checkedColor;
        indicator.invalidate();
        return this;
    }

    /** Dot radius in pixels. */
    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        indicator.radius = radius;
        indicator.requestLayout();
        indicator.invalidate();
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setPageClickListener(pageClickListener);
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) adapter.setPageClickListener(listener);
        return this;
    }

    /** Shows the adapter's current items (none at first). */
    public BannerViewPager<T> create() {
        return create(adapter == null ? null : new ArrayList<>(adapter.getData()));
    }

    /** Shows these items from the first one. */
    public BannerViewPager<T> create(List<? extends T> data) {
        if (adapter == null) throw new IllegalStateException("BannerViewPager: setAdapter() must be called before create()");
        stopPlay();
        adapter.setData(data, canLoop);
        if (viewPager.getAdapter() != adapter) viewPager.setAdapter(adapter);
        int size = adapter.getRealCount();
        int start = 0;
        if (adapter.isLooping()) {
            int mid = BaseBannerAdapter.LOOP_COUNT / 2;
            start = mid - mid % size;
        }
        viewPager.setCurrentItem(start, false);
        updateIndicator();
        indicator.select(getCurrentItem());
        startPlay();
        return this;
    }

    /** The real position of the page shown. */
    public int getCurrentItem() {
        return adapter == null ? 0 : adapter.realPosition(viewPager.getCurrentItem());
    }

    /**
     * Scrolls to a real position. When looping, -1 and size are reached as the neighbours of the
     * first and last item, so paging left from the first item shows the last one.
     */
    public BannerViewPager<T> setCurrentItem(int item) {
        if (adapter == null || adapter.getRealCount() == 0) return this;
        int size = adapter.getRealCount();
        int target;
        if (adapter.isLooping()) {
            target = viewPager.getCurrentItem() + (item - getCurrentItem());
        } else {
            target = Math.max(0, Math.min(item, size - 1));
        }
        viewPager.setCurrentItem(target, true);
        return this;
    }

    private void updateIndicator() {
        int count = adapter == null ? 0 : adapter.getRealCount();
        indicator.count = count;
        indicator.setVisibility(count > 1 ? indicatorVisibility : GONE);
        indicator.requestLayout();
        indicator.invalidate();
    }

    private void startPlay() {
        if (playing || !autoPlay || !isAttachedToWindow() || adapter == null || adapter.getRealCount() < 2) return;
        playing = true;
        handler.postDelayed(playTask, interval);
    }

    private void stopPlay() {
        playing = false;
        handler.removeCallbacks(playTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (cornerRadii == null) {
            super.dispatchDraw(canvas);
            return;
        }
        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A row of dots, the selected one in checkedColor. */
    private static final class DotsView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int count;
        int selected;
        int radius;
        int normalColor = 0x88FFFFFF;
        int checkedColor = Color.WHITE;

        DotsView(Context context) {
            super(context);
            radius = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        void select(int index) {
            selected = index;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int d = radius * 2;
            int w = count <= 0 ? 0 : count * d + (count - 1) * d;
            setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(d, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int d = radius * 2;
            for (int i = 0; i < count; i++) {
                paint.setColor(i == selected ? checkedColor : normalColor);
                canvas.drawCircle(radius + i * 2f * d, getHeight() / 2f, radius, paint);
            }
        }
    }
}
