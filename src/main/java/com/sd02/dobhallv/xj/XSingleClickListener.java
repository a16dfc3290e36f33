/*
 * Click listener base that calls onSingleClick only if at least 500 ms have passed since the last
 * click it let through. Clicks at 1000, 1300 and 1600 ms pass, drop and pass.
 */
package com.sd02.dobhallv.xj;

import android.view.View;

public abstract class XSingleClickListener implements View.OnClickListener {
    private final long intervalTime = 500;
    private long lastTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastTime) >= intervalTime) {
            lastTime = currentTime;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
