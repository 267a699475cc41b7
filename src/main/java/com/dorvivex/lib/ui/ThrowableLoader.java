/*
 * Runs loadData on a background thread each time loading starts. A thrown exception is stored
 * rather than propagated, and the constructor's data is delivered instead, so callers check
 * getException or clearException after delivery.
 */
package com.dorvivex.lib.ui;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * A loader that keeps the exception of {@link #loadData()} and then delivers the data it was
 * created with.
 */
public abstract class ThrowableLoader<D> extends AsyncTaskLoader<D> {
    private final D data;
    private Exception exception;

    public ThrowableLoader(Context context, D data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public D loadInBackground() {
        // Cleared first so that an exception from an earlier load isn't reported after a later
        // load succeeds.
        exception = null;
        try {
            return loadData();
        } catch (Exception e) {
            exception = e;
            return data;
        }
    }

    public Exception getException() {
        return exception;
    }

    public Exception clearException() {
        final Exception throwable = exception;
        exception = null;
        return throwable;
    }

    public abstract D loadData() throws Exception;
}
