package com.dorvivex.lib.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher whose methods do nothing; callers override the ones they need. */
public class TextWatcherAdapter implements TextWatcher {
    /**
     * The empty bodies let a subclass override only the callback it needs, such as
     * afterTextChanged.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
    }
}
