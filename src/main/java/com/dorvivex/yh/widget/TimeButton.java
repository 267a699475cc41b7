package com.dorvivex.yh.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Button for asking an SMS code. A click runs the click listener set on it, then disables the button
 * for the set length and counts down: it shows textBefore until first clicked, "N秒后" + textAfter
 * while counting, and textAfter when the count ends. The end of a running count is kept per application,
 * so onCreate of a new screen carries on a count that onDestroy of the old one left running.
 */
public class TimeButton extends Button {

    /** End of the running count (elapsedRealtime ms), per application. */
    private static final Map<Context, Long> sEndTimes = new WeakHashMap<Context, Long>();

    private String textBefore = "";
    private String textAfter = "";
    /**
     * Default count of 60 s.
     */
    private long lenght = 60 * 1000;
    private OnClickListener clickListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Measured against elapsedRealtime, which keeps running in deep sleep and is not moved
            // by clock changes.
            long left = getEndTime() - SystemClock.elapsedRealtime();
            if (left > 0) {
                setEnabled(false);
                // Rounds up: 59 001 ms left shows 60 and 1 ms shows 1, so "0秒后" never appears.
                setText((left + 999) / 1000 + "秒后" + textAfter);
                // Never waits past the end, so the last tick lands on time and turns the button
                // back on.
                postDelayed(this, Math.min(1000, left));
            } else {
                setEnabled(true);
                setText(textAfter);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
        init();
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the count starts.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                // Keyed by the application context so that every screen of the app sees the same
                // count.
                sEndTimes.put(getContext().getApplicationContext(), SystemClock.elapsedRealtime() + lenght);
                // Removed first so that a second click cannot leave two chains of ticks running.
                removeCallbacks(tick);
                tick.run();
            }
        });
    }

    private long getEndTime() {
        Long end = sEndTimes.get(getContext().getApplicationContext());
        // No entry gives 0, which always reads as not counting.
        return end == null ? 0 : end;
    }

    private boolean isCounting() {
        return getEndTime() > SystemClock.elapsedRealtime();
    }

    /** Carries on a count that is still running from an earlier screen. */
    public void onCreate(Bundle savedInstanceState) {
        if (isCounting()) {
            setEnabled(false);
            removeCallbacks(tick);
            // posted, so the texts set right after this call are used
            post(tick);
        }
    }

    /** Stops updating this button; the count itself runs on for the next screen. */
    public void onDestroy() {
        removeCallbacks(tick);
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        if (!isCounting()) {
            setText(textBefore);
        }
        return this;
    }

    /** Sets the length of the count in ms. */
    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only stores the listener; the one installed in init stays on the button and calls it.
        clickListener = l;
    }
}
