package com.dorvivex.yh.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that, from startAutoScroll until stopAutoScroll, turns to the next page every interval ms, going from
 * the last page back to the first. A touch holds the turning until the finger is lifted, and nothing is
 * turned while the pager is off the window.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 3000;
    private boolean isAutoScroll = false;

    /**
     * Reposts itself every time, so one start keeps it turning until stopped; with one page or
     * none it only waits.
     */
    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                // Wraps round: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            scheduleNext();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the time in ms between two page turns. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        scheduleNext();
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        removeCallbacks(scrollNext);
    }

    private void scheduleNext() {
        // Removed first, so at most one turn is queued whether called from start, a touch or
        // attach.
        removeCallbacks(scrollNext);
        if (isAutoScroll) {
            postDelayed(scrollNext, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // isAutoScroll stays set, so lifting the finger resumes turning after a full interval.
            removeCallbacks(scrollNext);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleNext();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if startAutoScroll was called; scheduleNext checks isAutoScroll.
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed so no turn runs while the pager is off the window.
        removeCallbacks(scrollNext);
        super.onDetachedFromWindow();
    }
}
