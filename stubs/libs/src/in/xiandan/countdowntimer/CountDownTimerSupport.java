/* Stand-in for CountDownTimerSupport (in.xiandan:count-down-timer, not served by the registry here): only the members this app calls. */
package in.xiandan.countdowntimer;

import android.os.Handler;
import android.os.Looper;

/** A countdown on the main thread: onTick(left) at 0, interval, 2*interval, ..., then onFinish. */
public class CountDownTimerSupport {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long millisInFuture;
    private final long countDownInterval;
    private long millisUntilFinished;
    private boolean running;
    private OnCountDownTimerListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            if (millisUntilFinished <= 0) {
                running = false;
                if (listener != null) listener.onFinish();
                return;
            }
            if (listener != null) listener.onTick(millisUntilFinished);
            millisUntilFinished -= countDownInterval;
            handler.postDelayed(this, countDownInterval);
        }
    };

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.millisUntilFinished = millisInFuture;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    /** Starts from the whole time; does nothing while already running. */
    public void start() {
        if (running) return;
        running = true;
        millisUntilFinished = millisInFuture;
        handler.post(tick);
    }

    /** Ends a running countdown with onCancel. */
    public void stop() {
        handler.removeCallbacks(tick);
        if (running) {
            running = false;
            if (listener != null) listener.onCancel();
        }
        millisUntilFinished = millisInFuture;
    }
}
