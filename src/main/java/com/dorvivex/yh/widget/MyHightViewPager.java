package com.dorvivex.yh.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose height, when not given exactly, is that of its tallest page (a plain ViewPager
 * takes all the height it is offered, which inside a scroll view is none). An exact height, such as
 * the one ProjectDetailFragment puts into its layout params, is kept.
 */
public class MyHightViewPager extends ViewPager {

    public MyHightViewPager(Context context) {
        super(context);
    }

    public MyHightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is used as given.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Pages get the pager's width spec and unlimited height, so each reports its full
                // height. Only pages currently attached as children count.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // The height is passed on as exact so the ViewPager does not take all it is offered.
            // With no pages, it is 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
