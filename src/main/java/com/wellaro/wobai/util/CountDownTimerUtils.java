/*
 * A single Runnable, reposted on the main looper, drives the countdown. Each run measures the time
 * left against a fixed stopTime on the elapsedRealtime clock, so late runs do not add up to drift.
 * start and cancel set the cancelled flag and clear queued runs under the same lock that the
 * Runnable takes.
 */
package com.wellaro.wobai.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时: like android.os.CountDownTimer, but a length of Long.MAX_VALUE ticks for ever instead
 * of overflowing the end time.
 */
public abstract class CountDownTimerUtils {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;
    private boolean cancelled;

    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts (or restarts) the countdown; the first tick comes one interval from now.
     */
    public synchronized CountDownTimerUtils start() {
        cancelled = false;
        handler.removeCallbacks(tick);
        long now = SystemClock.elapsedRealtime();
        // Now 5000 with millisInFuture Long.MAX_VALUE gives stopTime Long.MAX_VALUE, so left never
        // reaches 0.
        stopTime = millisInFuture > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + millisInFuture;
        handler.postDelayed(tick, countDownInterval);
        return this;
    }

    public synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimerUtils.this) {
                if (cancelled) {
                    return;
                }
                long left = stopTime - SystemClock.elapsedRealtime();
                // onTick never gets 0: the last tick shows a positive remainder, and the next run
                // calls onFinish.
                if (left <= 0) {
                    onFinish();
                    return;
                }
                onTick(left);
                // Rechecked because onTick may have called cancel().
                if (!cancelled) {
                    // Never waits longer than the time left: with 400 ms left and a 1000 ms
                    // interval, the next run comes at 400 ms, so onFinish is not late.
                    handler.postDelayed(this, Math.min(countDownInterval, left));
                }
            }
        }
    };
}
