/* Stand-in for CountDownTimerSupport (in.xiandan:count-down-timer, not served by the registry here). */
package in.xiandan.countdowntimer;

public interface OnCountDownTimerListener {
    /** Once at start with the whole time left, then every interval. */
    void onTick(long millisUntilFinished);

    /** When the time has run out. */
    void onFinish();

    /** When stop() ends a running countdown. */
    void onCancel();
}
