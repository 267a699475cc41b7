/*
 * Home-screen tile with an image, a title, content text and a hidden section, built from a layout
 * inflated into this view. Styled attributes choose the image, title and background, and each
 * defaults to the disabled look. The remembered resource ids let setMagnetEnabled switch between
 * the configured look and the fixed disabled one. The id-based setters update what is remembered,
 * so re-enabling restores their values. The String and drawable setters change only what is shown.
 */
package com.dorvivex.yh.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivex.yh.R;

public class HomeMagnetViewHorizontal extends HomeMagnetViewBase {

    private static final String TAG = HomeMagnetViewHorizontal.class.getSimpleName();
    private ImageView mImageView;

    private TextView mTextViewTitle;
    private TextView mTextViewContent;
    private int mTextTitle;
    private int mTextContent;

    private LinearLayout mLayout;
    private LinearLayout mHiddenLayout;

    private int mTempBackgroundId;
    /**
     * Kept in step by the setBackgroundResource override, including the call from the constructor.
     */
    private int mBackgroundId;

    private int mImageId;

    public HomeMagnetViewHorizontal(Context context) {
        this(context, null);
    }

    public HomeMagnetViewHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMagnetViewHorizontal(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(
                R.layout.view_home_magnet_horizontal, this);

        mImageView = (ImageView) findViewById(R.id.image);
        mTextViewTitle = (TextView) findViewById(R.id.title_home);
        mTextViewContent = (TextView) findViewById(R.id.content);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mHiddenLayout = (LinearLayout) findViewById(R.id.hidden_layout);

        // Read with the given defStyle and no default style resource. The array is recycled once
        // all values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.dorvivex.lib.R.styleable.HomeMagnetViewHorizontal, defStyle, 0);

        // Each attribute falls back to the disabled look when absent, so
        // an unstyled view starts showing "coming soon".
        mImageId = typedArray.getResourceId(com.dorvivex.lib.R.styleable.HomeMagnetViewHorizontal_image, R.drawable.icon_home_dismiss);
        mTextTitle = typedArray.getResourceId(com.dorvivex.lib.R.styleable.HomeMagnetViewHorizontal_title, R.string.more_services_coming_soon);
        mBackgroundId = typedArray.getResourceId(com.dorvivex.lib.R.styleable.HomeMagnetViewHorizontal_background, R.drawable.home_disabled_bg);

        mImageView.setImageResource(mImageId);
        mTextViewTitle.setText(mTextTitle);
        setBackgroundResource(mBackgroundId);

        typedArray.recycle();
    }

    public void hiddenTextContent() {
        mHiddenLayout.setVisibility(View.GONE);
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Recording the id lets setMagnetEnabled(true) restore the last background set through
        // this method.
        mBackgroundId = resId;
        super.setBackgroundResource(resId);
    }

    public boolean setMagnetEnabled(boolean isEnable) {
        // Updates the inherited isEnabled field and makes the tile clickable only while it is
        // enabled.
        isEnabled = isEnable;
        setClickable(isEnabled);

        if (isEnabled) {
            setBackgroundResource(mBackgroundId);
            mImageView.setImageResource(mImageId);
            mTextViewTitle.setText(mTextTitle);
        } else {
            // Calls super so the disabled background does not overwrite the remembered
            // mBackgroundId.
            super.setBackgroundResource(R.drawable.home_disabled_bg);
            mImageView.setImageResource(R.drawable.icon_home_dismiss);
            mTextViewTitle.setText(R.string.more_services_coming_soon);
            // Disabling hides the content section, and enabling does not show it again;
            // showTextContent has to be called for that.
            hiddenTextContent();
        }

        return isEnabled;
    }

    /**
     * The drawable is not remembered, so a later setMagnetEnabled(true) shows mImageId again.
     */
    public void setImageDrawable(BitmapDrawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
        mImageId = resId;
    }

    public void setTextContent(int resId) {
        mTextViewContent.setText(resId);
        // mTextContent is recorded here, but setMagnetEnabled does not restore the content text
        // from it.
        mTextContent = resId;
    }

    public void setTextContent(String text) {
        mTextViewContent.setText(text);
    }

    public void setTextTitle(int resId) {
        mTextViewTitle.setText(resId);
        mTextTitle = resId;
    }

    public void setTextTitle(String text) {
        // Not remembered in mTextTitle, so re-enabling replaces this text with the title resource.
        mTextViewTitle.setText(text);
    }

    public void showTextContent() {
        mHiddenLayout.setVisibility(View.VISIBLE);
    }

}
