/*
 * Process-wide SDK state behind INSTANCE. init stores the application context and publisher key,
 * then runs one profig sync as a Task. When that completes, a periodic profig job is scheduled,
 * the flags flip to initialized, and a pending SdkInitListener is called. The stored context is
 * what EventSender reads through getContext.
 */
package io.presage.common;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import io.presage.common.profig.data.ProfigRepository;
import io.presage.common.profig.schedule.ProfigJobService;
import io.presage.common.profig.schedule.SdkInitListener;
import io.presage.publisher.PublisherKey;
import io.presage.task.Task;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The SDK's start: the publisher's app calls init once.
 */
public final class PresageSdk {
    public static final PresageSdk INSTANCE = new PresageSdk();
    /**
     * Scheduling again under the same id replaces the earlier job, so repeated init calls keep a
     * single periodic sync.
     */
    private static final int PROFIG_JOB_ID = 0x9e5a6e;
    private Context context;
    private boolean initialized;
    /**
     * True from the start of init until its Task completes; initialized stays false during that
     * window.
     */
    private boolean initInProgress;
    private SdkInitListener sdkCallback;

    private PresageSdk() {
    }

    /**
     * Keeps the publisher key, syncs the profig in the background and schedules its periodic
     * sync; then the SDK is initialized and the listener set by setSdkCallback is called, once.
     */
    public final void init(Context context, String publisherKey) {
        // The application context is kept, so the singleton holds on to no activity.
        final Context appContext = context.getApplicationContext();
        this.context = appContext;
        PublisherKey.set(appContext, publisherKey);
        initInProgress = true;
        Task.COMPANION.runAsync(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ProfigRepository.syncProfig(appContext);
                return Unit.INSTANCE;
            }
        }).onComplete(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                scheduleProfigSync(appContext);
                initialized = true;
                initInProgress = false;
                // The listener is taken and cleared before it is called, so it fires once; one set
                // after this point is stored but never called unless init runs again.
                SdkInitListener listener = sdkCallback;
                sdkCallback = null;
                if (listener != null) {
                    listener.onSdkInitialized();
                }
                return Unit.INSTANCE;
            }
        });
    }

    private static void scheduleProfigSync(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(PROFIG_JOB_ID, new ComponentName(context, ProfigJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(TimeUnit.HOURS.toMillis(12))
                .build());
    }

    /**
     * Null until init has run.
     */
    public final Context getContext() {
        return context;
    }

    public final boolean sdkIsInitialized() {
        return initialized;
    }

    public final boolean sdkInitIsInProgress() {
        return initInProgress;
    }

    public final void setSdkCallback(SdkInitListener sdkCallback) {
        this.sdkCallback = sdkCallback;
    }
}
