/*
 * Keeps an integer current item plus a pixel scrollingOffset. doScroll folds whole item heights of
 * the offset into changes of the current item, and onDraw draws rows of the adapter's views at
 * centerTop + i * h + offset. Touches go through the GestureDetector: a drag calls doScroll
 * directly, and a fling drives the Scroller through the animation runnable. A released drag or a
 * finished fling ends in justify, which animates the leftover offset to zero. Item height is
 * measured once and cached until the adapter changes.
 */
package com.dorvivex.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dorvivex.lib.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It draws the adapter's item views around the current item, which sits in the
 * middle between two lines; a drag or fling scrolls it, it then settles on a whole item, and every move
 * of the current item is reported to the changing listeners (scroll start/end and taps to their own
 * listeners).
 */
public class WheelView extends View {

    /** Rows shown when nothing else is set. */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** Row height in dp while the adapter has no item to measure. */
    private static final int DEF_ITEM_HEIGHT_DP = 40;
    /**
     * Milliseconds the settling animation takes.
     */
    private static final int JUSTIFY_DURATION = 300;
    /**
     * Milliseconds between animation frames, about 60 a second.
     */
    private static final int FRAME_DELAY = 16;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    private WheelViewAdapter viewAdapter;

    /** Parent handed to the adapter when it makes item views; the wheel draws those views itself. */
    private final LinearLayout itemsParent;
    /** Item views by row slot, passed back to the adapter as convert views. */
    private View[] itemViews = new View[0];
    /**
     * Cached row height in pixels; 0 means not measured yet, so getItemHeight measures again.
     */
    private int itemHeight = 0;

    /** Pixel offset of the current item from the middle; always within one item height. */
    private int scrollingOffset = 0;
    /**
     * isScrollingPerformed keeps start and finish callbacks paired. isFlinging stops a finger lift
     * from settling while a fling runs. isJustifying tells the animation whether its end means
     * settling is done or a fling is done.
     */
    private boolean isScrollingPerformed;
    private boolean isJustifying;
    private boolean isFlinging;
    /**
     * Scroller position at the last frame. The animation passes doScroll only the difference, so
     * this is reset to 0 whenever the Scroller starts from 0.
     */
    private int lastScrollY;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();
    /**
     * Fades drawn over the rows above and below the middle one; their bounds are set on each draw.
     */
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xEEFFFFFF, 0x00FFFFFF});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0xEEFFFFFF, 0x00FFFFFF});

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsParent = new LinearLayout(context);
        scroller = new Scroller(context);
        // With long press off, a finger held still before dragging still gets onScroll calls,
        // which GestureDetector stops sending after a long press.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(0xFFB0B0B0);
        // The density in pixels, but at least one pixel, so a density of 2 draws 2 px lines.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /* ---------------- properties ---------------- */

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Clears the cached height and the recycled views because they came from the old adapter;
        // requestLayout then measures again with the new items. currentItem is left unchanged.
        itemHeight = 0;
        itemViews = new View[0];
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /** A cyclic wheel goes from its last item on to its first and back. */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves the wheel to index at once and tells the changing listeners when it differs from the current
     * item. An index outside the items wraps round on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Floor modulo: with 7 items, -1 becomes 6 and 9 becomes 2, where Java's % alone would
            // give -1 for -1.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            // The offset is cleared so the new item is drawn exactly in the middle.
            scrollingOffset = 0;
            changeCurrentItem(index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // Listeners are called over a copy of the list, so a listener may add listeners during the
        // callback without a ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Measured from item 0 alone, without size limits, so every row is taken to be as tall as
        // the first. If there is no view or the height is zero, 40 dp is used, which is 80 px at
        // density 2. The fallback is cached too until setViewAdapter resets it.
        if (itemHeight == 0) {
            if (getItemsCount() > 0) {
                View item = getItemView(0, null);
                if (item != null) {
                    int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    item.measure(unspecified, unspecified);
                    itemHeight = item.getMeasuredHeight();
                }
            }
            if (itemHeight <= 0) {
                itemHeight = (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    /** The adapter's view of an item, with layout params (views made without a parent have none). */
    private View getItemView(int index, View convertView) {
        View item = viewAdapter.getItem(index, convertView, itemsParent);
        if (item != null && item.getLayoutParams() == null) {
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return item;
    }

    /* ---------------- measure and draw ---------------- */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int count = getItemsCount();
        View convert = null;
        // Every item is measured to find the widest, reusing the previous view as the convert
        // view. Width is the widest item plus padding, and height is visibleItems rows plus
        // padding: 5 rows of 80 px with no padding asks for 400 px.
        for (int i = 0; i < count; i++) {
            View item = getItemView(i, convert);
            if (item != null) {
                item.measure(unspecified, unspecified);
                maxWidth = Math.max(maxWidth, item.getMeasuredWidth());
                convert = item;
            }
        }
        int width = maxWidth + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps these only as far as the parent's specs allow: an exact spec wins, and
        // an at-most spec caps them.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        int count = getItemsCount();
        // One more row is drawn on each side than fits, so a row sliding in during a scroll is
        // already there: with 5 visible, half is 3 and 7 rows are drawn.
        int half = visibleItems / 2 + 1;
        // Rebuilt only when the row count changes; otherwise each slot keeps its view.
        if (itemViews.length != 2 * half + 1) {
            itemViews = new View[2 * half + 1];
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the middle row: in a 400 px view with 80 px rows it is 160, so rows sit at 160 +
        // i * 80 + offset.
        int centerTop = (getHeight() - h) / 2;
        for (int i = -half; i <= half && count > 0; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            }
            // On a non-cyclic wheel, rows before the first item or after the last are left blank.
            if (index < 0 || index >= count) {
                continue;
            }
            View item = getItemView(index, itemViews[i + half]);
            itemViews[i + half] = item;
            if (item == null) {
                continue;
            }
            // Each view is measured and laid out at the row's exact size before drawing, because
            // the wheel draws it directly instead of holding it as a child.
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, h);
            canvas.save();
            canvas.translate(getPaddingLeft(), centerTop + i * h + scrollingOffset);
            item.draw(canvas);
            canvas.restore();
        }
        // Drawn after the rows so the shadows and lines lie over them and frame the middle row
        // from centerTop to centerTop + h.
        topShadow.setBounds(0, 0, getWidth(), centerTop);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, centerTop + h, getWidth(), getHeight());
        bottomShadow.draw(canvas);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    /* ---------------- scrolling ---------------- */

    /**
     * Moves the items by delta pixels (positive: down, towards earlier items); whole item heights
     * become changes of the current item. A non-cyclic wheel stops at its first and last item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        scrollingOffset += delta;
        // Integer division truncates towards zero, so only whole heights count: with h 80, an
        // offset of 170 gives 2 steps and -170 gives -2.
        int steps = scrollingOffset / h;
        // A positive offset means the items moved down, so earlier items reach the middle and the
        // index goes down.
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // When the index is clamped at an end, steps becomes the moves actually made: at
            // current 1 with steps 3, pos is -2, so steps becomes 1 and pos 0.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        // Kept in a local because listeners run inside changeCurrentItem and may reset the field
        // through setCurrentItem.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            changeCurrentItem(pos);
        }
        // Removes the heights already turned into item changes: with offset 170, h 80 and current
        // 5, the current item becomes 3 and the offset 10.
        scrollingOffset = offset - steps * h;
        // A non-cyclic wheel can't be pulled past its first or last item, so any offset in that
        // direction is dropped.
        if (!isCyclic && ((currentItem == 0 && scrollingOffset > 0)
                || (currentItem == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    private void startScrolling() {
        // The flag makes each scroll session report start once and finish once, however many drag
        // events and fling frames it spans.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /** Settles on the nearest whole item. */
    private void justify() {
        // Removes any queued frame so that only one animation drives the Scroller.
        removeCallbacks(animation);
        isFlinging = false;
        int h = getItemHeight();
        int delta = -scrollingOffset;
        // Rounds to the nearest item: with h 80, an offset of 30 animates by -30 back onto the
        // current item, while 50 animates by +30, so doScroll moves to the previous item.
        if (Math.abs(scrollingOffset) > h / 2) {
            delta = scrollingOffset > 0 ? h - scrollingOffset : -h - scrollingOffset;
        }
        if (delta == 0) {
            isJustifying = false;
            finishScrolling();
            return;
        }
        isJustifying = true;
        // startScroll begins at 0, so lastScrollY is reset to match and the first frame's delta is
        // the distance moved since the start.
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
        post(animation);
    }

    /** Steps a fling or a justification one frame on, then settles or finishes. */
    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // While the Scroller runs, another frame is posted. When a settle ends, the offset is
            // forced to 0 so the item rests exactly in the middle; when a fling ends, justify
            // settles on the nearest item.
            if (more && !scroller.isFinished()) {
                postDelayed(this, FRAME_DELAY);
            } else if (isJustifying) {
                isJustifying = false;
                scrollingOffset = 0;
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch during a fling or a settle stops it where it is, so the finger takes over,
            // and the leftover offset is settled on release.
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
                removeCallbacks(animation);
                isJustifying = false;
                isFlinging = false;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous position minus the current one, so it is negated: a finger
            // moving down gives a positive delta and moves the items down.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            isFlinging = true;
            isJustifying = false;
            lastScrollY = 0;
            // Bounds of plus and minus half of Integer.MAX_VALUE leave the fling practically
            // unbounded while keeping its arithmetic within int range.
            int max = Integer.MAX_VALUE / 2;
            // Only the y velocity is used; a downward fling, with positive velocity, scrolls
            // towards earlier items.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
            post(animation);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int count = getItemsCount();
            if (count > 0) {
                int h = getItemHeight();
                // Tap position relative to the top of the middle row, with the scroll offset
                // removed. floor keeps taps above that row negative: with h 80 in a 400 px view, y
                // 100 gives -60, which is row -1, the item before the current one.
                float fromCenter = e.getY() - (getHeight() - h) / 2f - scrollingOffset;
                int index = currentItem + (int) Math.floor(fromCenter / h);
                if (isCyclic) {
                    index = ((index % count) + count) % count;
                }
                if (index >= 0 && index < count) {
                    for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
                        listener.onItemClicked(WheelView.this, index);
                    }
                }
            }
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored while the wheel is disabled or empty.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking over the vertical drag once a gesture starts on
            // the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A released drag settles at once; a fling settles when its animation ends, so it is
        // skipped here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isFlinging) {
            justify();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes queued frames so that no frame runs after the view leaves its window.
        removeCallbacks(animation);
        super.onDetachedFromWindow();
    }
}
