/*
 * Loads a font file from the app's assets and applies it to a TextView; one method sets the
 * regular face and the other the bold face. Each call creates a new Typeface from the asset.
 */
package com.dorvivex.yh.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TextUtils {

    public static void setTextFont(Context mContext, TextView mTv) {
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/SourceHanSansCN-Regular.ttf");
        mTv.setTypeface(typeface);
    }

    public static void setTextFontBlog(Context mContext, TextView mTv) {
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/SourceHanSansK-Bold.ttf");
        mTv.setTypeface(typeface);
    }
}
