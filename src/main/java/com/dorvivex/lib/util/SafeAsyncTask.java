/*
 * execute moves to the main thread, runs onPreExecute there, then runs call on a shared thread
 * pool. finish posts the result or exception back to the main thread, where onSuccess or
 * onException runs and then onFinally. A failing onPreExecute skips call and goes straight to
 * onException.
 */
package com.dorvivex.lib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link #call()} off the main thread; onPreExecute, onSuccess, onException and onFinally
 * run on the main thread.
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {
    /**
     * One unbounded pool shared by every task: threads are created as needed and reused when idle,
     * so tasks never queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public void execute() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    onPreExecute();
                } catch (Exception e) {
                    // Posted again through finish, so onException still runs on a later
                    // main-thread turn, followed by onFinally.
                    finish(null, e);
                    return;
                }
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            finish(call(), null);
                        } catch (Exception e) {
                            finish(null, e);
                        }
                    }
                });
            }
        });
    }

    private void finish(final ResultT result, final Exception error) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // An exception thrown by onSuccess or onException is only logged, never rethrown.
                // onFinally runs in every case, but an exception thrown by onFinally itself is not
                // caught here.
                try {
                    if (error == null) {
                        onSuccess(result);
                    } else {
                        onException(error);
                    }
                } catch (Exception e) {
                    Ln.e(e);
                } finally {
                    onFinally();
                }
            }
        });
    }

    protected void onPreExecute() throws Exception {
    }

    protected void onSuccess(ResultT t) throws Exception {
    }

    protected void onException(Exception e) throws RuntimeException {
        Ln.e(e);
    }

    protected void onFinally() throws RuntimeException {
    }
}
