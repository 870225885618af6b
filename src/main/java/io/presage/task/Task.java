/*
 * Runs a Function0 on a shared cached thread pool and hands its outcome to callbacks on the main
 * looper. Callbacks added before the work ends are queued. finish stores the result or the thrown
 * error, sets done and posts the queue in order. Callbacks added later are posted at once. then
 * and finish lock the same task, so no callback can be queued after the flush and then lost. Each
 * public hook wraps its callback in a Runnable that picks success or failure by whether error is
 * null when it runs.
 */
package io.presage.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Work run off the main thread. Its callbacks run on the main thread, also when they are added
 * after the work ended.
 */
public final class Task<T> {
    /**
     * A shared Companion built through its public constructor, which ignores its byte argument.
     */
    public static final Companion COMPANION = new Companion((byte) 0);
    /**
     * Cached pool: idle threads are reused and new ones are made with no upper bound, so tasks
     * never wait for one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final List<Runnable> callbacks = new ArrayList<>();
    private boolean done;
    private T result;
    private Throwable error;

    public final Task<T> onSuccess(final Function1<? super T, ?> callback) {
        return then(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.invoke(result);
                }
            }
        });
    }

    public final Task<T> onError(final Function1<? super Throwable, ?> callback) {
        return then(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.invoke(error);
                }
            }
        });
    }

    /**
     * Runs after success only.
     */
    public final Task<T> onComplete(final Function0<?> callback) {
        return then(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.invoke();
                }
            }
        });
    }

    /**
     * Returns this so hooks chain, as in onSuccess(...).onError(...).
     */
    private synchronized Task<T> then(Runnable callback) {
        if (done) {
            new Handler(Looper.getMainLooper()).post(callback);
        } else {
            callbacks.add(callback);
        }
        return this;
    }

    private synchronized void finish(T result, Throwable error) {
        this.result = result;
        this.error = error;
        done = true;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (Runnable callback : callbacks) {
            mainHandler.post(callback);
        }
        callbacks.clear();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        public static <T> Task<T> create(final Function0<? extends T> work) {
            final Task<T> task = new Task<>();
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.finish(work.invoke(), null);
                    } catch (Throwable e) {
                        task.finish(null, e);
                    }
                }
            });
            return task;
        }

        public final <T> Task<T> runAsync(Function0<? extends T> work) {
            return create(work);
        }
    }
}
