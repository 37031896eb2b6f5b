/*
 * Animates a BigDecimal between two decimal strings with a ValueAnimator. setNumberString, and its
 * aliases setNumber and setRange, store both ends, clear the stop flag and post start to the
 * view's queue. Each frame is rounded to the larger scale of the two inputs, gets the postfix and
 * is written through the superclass. That call skips the overridden setText, so only text set from
 * outside raises mTextSet, and later frames then leave that text alone. The end listener runs when
 * the animator finishes, whether or not frames were still being shown.
 */
package com.cytaria.wifi.functional.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Counts a number from one value to another, keeping the inputs' decimals, with an optional postfix.
 */
public class NumberAnimTextView extends AppCompatTextView {

    /**
     * Both ends are parsed only when the count starts, so an unparsable string fails then, on the
     * main thread, not when it is set; the defaults count 0 to 0.
     */
    private String mNumStart = "0";
    private String mNumEnd = "0";
    private long mDuration = 1000;
    private String mPostfixString = "";
    private OnEndListener mOnEndListener;
    // A text set from outside stops the count
    private boolean mTextSet;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts on the next frame, so duration, postfix and listener set after this call still apply.
     */
    public void setNumberString(String numberStart, String numberEnd) {
        mNumStart = numberStart;
        mNumEnd = numberEnd;
        // Without this reset, one earlier outside setText would keep every later count from
        // showing.
        mTextSet = false;
        post(new Runnable() {
            @Override
            public void run() {
                start();
            }
        });
    }

    public void setNumber(String numberStart, String numberEnd) {
        setNumberString(numberStart, numberEnd);
    }

    public void setRange(String numberStart, String numberEnd) {
        setNumberString(numberStart, numberEnd);
    }

    private void start() {
        // new BigDecimal throws NumberFormatException on any string that is not a plain decimal
        // number, the empty string included.
        final BigDecimal start = new BigDecimal(mNumStart);
        final BigDecimal end = new BigDecimal(mNumEnd);
        // Example: "0" and "12.50" have scales 0 and 2, so every frame shows two decimals, from
        // 0.00 up to 12.50.
        final int scale = Math.max(start.scale(), end.scale());
        ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator<BigDecimal>() {
            @Override
            public BigDecimal evaluate(float fraction, BigDecimal startValue, BigDecimal endValue) {
                // Linear interpolation in BigDecimal: start 0, end 10 and fraction 0.25 give 2.5
                // before the frame rounds it.
                return startValue.add(endValue.subtract(startValue).multiply(BigDecimal.valueOf(fraction)));
            }
        }, start, end);
        animator.setDuration(mDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal value = (BigDecimal) animation.getAnimatedValue();
                // NumberAnimTextView.super.setText calls the superclass directly, so the override
                // below does not set mTextSet and the count is not stopped by its own frames.
                if (!mTextSet) NumberAnimTextView.super.setText(value.setScale(scale, RoundingMode.HALF_UP).toPlainString() + mPostfixString, BufferType.NORMAL);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs at the animator's end even if an outside setText stopped the frames
                // earlier.
                if (mOnEndListener != null) {
                    mOnEndListener.onEndListener();
                }
            }
        });
        animator.start();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Marks any outside text so the running count stops overwriting it; setNumberString clears
        // the mark for the next count.
        mTextSet = true;
        super.setText(text, type);
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setPostfixString(String postfixString) {
        // Read on every frame, so a change takes effect on the next frame of a running count.
        mPostfixString = postfixString;
    }

    public void setOnEndLisenter(OnEndListener onEndListener) {
        mOnEndListener = onEndListener;
    }

    public interface OnEndListener {
        void onEndListener();
    }
}
