package com.dorvivex.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * One-line search box whose keyboard action is "search" (the caller's OnEditorActionListener waits for
 * IME_ACTION_SEARCH). The Back key pressed while it has the keyboard runs the runnable set with
 * setRunnableForBackPressed, which closes the search panel.
 */
public class XzjSearchInput extends EditText {

    private Runnable runnableForBackPressed;

    public XzjSearchInput(Context context) {
        super(context);
        init();
    }

    public XzjSearchInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A single line makes Enter send the search action instead of a new line.
        setSingleLine(true);
        // The caller's listener acts on IME_ACTION_SEARCH, so this must stay in step with it.
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    public void setRunnableForBackPressed(Runnable runnable) {
        runnableForBackPressed = runnable;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only on ACTION_UP, so one press of Back runs the runnable once, not on both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && runnableForBackPressed != null) {
            runnableForBackPressed.run();
        }
        // The key still goes on to the ordinary handling.
        return super.onKeyPreIme(keyCode, event);
    }
}
