/*
 * Shows an icon beside a styled text that counts up to a target amount. setWin sets the amount and
 * styling, setShowNum sets the target and its decimals, and startRun then starts the count. A
 * main-thread handler adds one step per tick every delayMillis until the target is reached, then
 * resets the step.
 */
package com.sd02.dobhallv.localgame.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.flyjingfish.gradienttextviewlib.GradientTextView;
import com.sd02.common.util.ScreenUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class RunNumberView extends LinearLayoutCompat {
    private final int DELAY = 20;
    /**
     * Only compared with zero. A zero amount blocks startRun and makes setWin show "0".
     */
    private double money;

    private final int DECIMALS_COUNT = 2;
    public AppCompatImageView iv;
    public GradientTextView tv;


    private final int START_RUN = 101;
    private final int STOP_RUN = 102;

    private final int RUN_COUNT = 100;

    private float startNum;
    private float endNum;
    private float speed;
    private int decimals = DECIMALS_COUNT;
    private int runCount = RUN_COUNT;
    private boolean isAniming;
    private int delayMillis = DELAY;


    /**
     * Bound to the main looper, so each tick can update the text view directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_RUN:
                    if (speed == 0) {
                        // If setShowNum was never called, endNum is still 0 and the tick ends
                        // without counting.
                        if (endNum == 0) {
                            return;
                        }
                        // First tick: the step is endNum / runCount rounded to decimals (at least one
                        // unit of the last decimal), and counting starts at one step; e.g. 250 over
                        // 100 runs gives 2.50, reaching 250 after about 100 ticks of delayMillis
                        // (2 s at 20 ms).
                        speed = getSpeed();
                        // Example: endNum 0.3 with runCount 100 and 2 decimals gives 0.003, which
                        // rounds to 0.00. The step therefore becomes 0.01, and the count takes 30
                        // ticks.
                        if (speed == 0) speed = BigDecimal.ONE.movePointLeft(decimals).floatValue();
                        startNum = speed;
                    }
                    // running() returns true once the target is reached. Until then, another tick
                    // is queued.
                    isAniming = !running();
                    if (isAniming) sendEmptyMessageDelayed(START_RUN, delayMillis);
                    else {
                        // Clearing the step lets the next startRun recompute it from the current
                        // endNum.
                        speed = 0;
                        startNum = 0;
                    }
                    break;
            }
        }
    };

    public RunNumberView(Context context) {
        super(context);
        init();
    }

    public RunNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RunNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (iv == null) {
            iv = new AppCompatImageView(getContext());
            addView(iv);
        }
        if (tv == null) {
            tv = new GradientTextView(getContext());
            addView(tv);
        }
    }

    private boolean running() {
        // The value is shown before the step is added. When the sum reaches endNum, the text jumps
        // to endNum's float form, for example 250.0.
        tv.setText(withDEC(String.valueOf(startNum)) + "");
        startNum += speed;
        if (startNum >= endNum) {
            tv.setText(endNum + "");
            return true;
        }
        return false;
    }

    private float getSpeed() {
        return withDEC(String.valueOf(endNum / runCount)).floatValue();
    }

    private boolean isNumber(String num) {
        // Accepts only unsigned whole numbers or decimals with digits on both sides. "12" and
        // "12.5" pass; "-3", ".5" and "1e3" fail.
        if ("".equals(num) || num == null) return false;
        //匹配正则表达式
        Pattern pattern = Pattern.compile("^\\d+$|^\\d+\\.\\d+$");
        return pattern.matcher(num).find();
    }

    private BigDecimal withDEC(String num) {
        return new BigDecimal(num).setScale(decimals, BigDecimal.ROUND_HALF_UP);
    }

    public void setWin(double money) {
        this.money = money;
        tv.setTextSize(12);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setStrokeWidth(ScreenUtils.dpToPxInt(getContext(), 3));
        tv.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/sport.ttf"));
        if (money == 0) {
            tv.setText("0");
        }
    }

    public void setShowNum(String num) {
        this.setShowNum(num, 2);
    }

    public void setShowNum(String num, int decimals) {
        if (!isNumber(num)) return;
        if (runCount == 0) return;
        // The target is rounded with the decimals passed in, and those decimals become the display
        // precision for later ticks.
        endNum = new BigDecimal(num).setScale(decimals, BigDecimal.ROUND_HALF_UP).floatValue();
        setDecimals(decimals);
    }

    public void startRun() {
        if (isAniming) return;
        // Does nothing unless setWin gave a non-zero amount and no count is running.
        if (money == 0) return;
        mHandler.sendEmptyMessage(START_RUN);
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int stayDecimals) {
        if (stayDecimals >= 0) decimals = stayDecimals;
    }

    public int getRunCount() {
        return runCount;
    }

    public void setRunCount(int runCount) {
        // Non-positive counts are ignored, so the divisor in getSpeed stays at least one.
        if (runCount <= 0) return;
        this.runCount = runCount;
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    public void setDelayMillis(int delay) {
        this.delayMillis = delay;
    }


}
