/*
 * Makes a list scroll sideways by itself, like a marquee. startAutoScrolling queues a tick. Each
 * tick shifts the content by a fixed pixel step and queues the next tick while the running and
 * canRun flags stay set. stopAutoScrolling clears running and drops the queued tick.
 */
package com.sd02.dobhallv.localgame.ui.dznn.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * 文件描述：走马灯列表控件
 */
public class AutoRecyclerView extends RecyclerView {

    private static final long TIME_AUTO_POLL = 16;
    private final AutoPollTask autoPollTask;
    /**
     * These are static, so setSpeed and setDistance change every instance at once. With both at
     * 16, the list moves about 16 pixels every 16 ms, or roughly 1000 pixels per second.
     */
    private static long timeAutoPoll = TIME_AUTO_POLL;
    private static int distance = 16;
    private boolean running;
    private boolean canRun;

    public AutoRecyclerView(@NonNull Context context) {
        super(context);

        autoPollTask = new AutoPollTask(this);
    }

    public AutoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        autoPollTask = new AutoPollTask(this);
    }

    public AutoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        autoPollTask = new AutoPollTask(this);
    }

    public void setSpeed(long speed) {
        timeAutoPoll = speed;
    }

    public void setDistance(int distance2) {
        distance = distance2;
    }

    /**
     * 停止所有动画 并等待下次执行
     */
    private void start() {
        // Dropping any queued tick first keeps a single task chain, so the scroll rate is not
        // doubled.
        if (running) {
            stop();
        }
        canRun = true;
        running = true;
        postDelayed(autoPollTask, timeAutoPoll);
    }

    /**
     * 停止所有动画 并关闭所有状态
     */
    private void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    /**
     * 开始RecyclerView走马灯滚动
     */
    public void startAutoScrolling() {
        if (running) {
            return;
        }
        start();
    }

    public void stopAutoScrolling() {
        stop();
    }

    public boolean isAutoScrolling() {
        return running;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns true without calling the superclass, so no touch reaches the list or its items
        // and the user cannot drag it.
        return true;
    }

    private static class AutoPollTask implements Runnable {

        /**
         * Held weakly so that a queued tick does not keep a discarded view alive. Once the view is
         * gone, the tick does nothing and the chain ends.
         */
        private final WeakReference<AutoRecyclerView> mReference;

        public AutoPollTask(AutoRecyclerView reference) {
            mReference = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            AutoRecyclerView recyclerView = mReference.get();

            if (recyclerView != null && recyclerView.running && recyclerView.canRun) {
                recyclerView.scrollBy(distance, 0);
                recyclerView.postOnAnimationDelayed(recyclerView.autoPollTask, timeAutoPoll);
            }
        }
    }


}
