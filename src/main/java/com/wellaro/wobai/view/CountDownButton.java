package com.wellaro.wobai.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that counts down (60 s unless set) once start() is called, as for resending an SMS
 * code. While it counts, a tap does not reach the click listener; onClickFromUser reports it
 * with the time left.
 */
public class CountDownButton extends Button {
    private static final long INTERVAL = 1000;

    private long mMillisInFuture = 60000;
    private long mCurrentmillis;
    private CountDownTimer mTimer;
    private CountDownButtonOperationCallBack mCallBack;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOperationCallBack(CountDownButtonOperationCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * The length of the next countdown.
     */
    public CountDownButton millisInFuture(long millis) {
        mMillisInFuture = millis;
        return this;
    }

    /**
     * Milliseconds left, 0 when not counting.
     */
    public long getmCurrentmillis() {
        return mCurrentmillis;
    }

    /**
     * Starts counting from millisInFuture; a countdown still running starts over.
     */
    public void start() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCurrentmillis = mMillisInFuture;
        setTextColor(Color.LTGRAY);
        mTimer = new CountDownTimer(mMillisInFuture, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCurrentmillis = millisUntilFinished;
                if (mCallBack != null) {
                    mCallBack.onTick(millisUntilFinished, CountDownButton.this);
                }
            }

            @Override
            public void onFinish() {
                mCurrentmillis = 0;
                mTimer = null;
                if (mCallBack != null) {
                    mCallBack.onFinish();
                }
            }
        };
        mTimer.start();
    }

    @Override
    public boolean performClick() {
        if (mTimer != null) {
            if (mCallBack != null) {
                mCallBack.onClickFromUser(false, mCurrentmillis, this);
            }
            return true;
        }
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mCurrentmillis = 0;
        }
        super.onDetachedFromWindow();
    }

    public interface CountDownButtonOperationCallBack {
        void onFinish();

        void onTick(long millisUntilFinished, CountDownButton v);

        /**
         * A tap while counting; firstClick is false then, currentMillis the time left.
         */
        void onClickFromUser(boolean firstClick, long currentMillis, CountDownButton v);
    }
}
