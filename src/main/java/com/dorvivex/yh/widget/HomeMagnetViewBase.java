package com.dorvivex.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the home screen tiles: a FrameLayout into which a subclass inflates its own layout. It keeps
 * isEnabled, whether the tile shows its own look or the disabled "coming soon" look.
 */
public class HomeMagnetViewBase extends FrameLayout {

    /**
     * This field is protected so subclasses can change it. Every tile starts enabled.
     */
    protected boolean isEnabled = true;

    public HomeMagnetViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
