/*
 * Runs a scheduled job by starting a sync on a background task and reporting the job finished once
 * that task completes or fails. onStartJob stores the job parameters and queues the task. Both
 * callbacks go through finishJob to markJobFinished, which reads the stored parameters. The field
 * is set before the task is queued, so it is in place when either callback fires.
 */
package io.presage.common.profig.schedule;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import io.presage.common.util.Logger;
import io.presage.task.Task;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ProfigJobService extends JobService {
    /**
     * Parameters of the running job. Written at the start of onStartJob and passed back to
     * jobFinished.
     */
    private JobParameters jobParams;

    public final boolean onStopJob(final JobParameters jobParameters) {
        // False asks the scheduler not to reschedule the job when it is stopped early.
        return false;
    }

    private final void markJobFinished() {
        Logger logger = Logger.INSTANCE;
        // The message is built but not logged.
        StringBuilder message = new StringBuilder("marking job as finished ");
        JobParameters params = jobParams;
        message.append(params != null ? params.toString() : null);
        // False for needsReschedule means no retry is requested, on the error path as well as on
        // success.
        jobFinished(jobParams, false);
    }

    public static final void finishJob(ProfigJobService service) {
        service.markJobFinished();
    }

    public final boolean onStartJob(final JobParameters jobParameters) {
        jobParams = jobParameters;
        final class FinishOnCompleteCallback extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                finish();
                return Unit.INSTANCE;
            }

            private void finish() {
                ProfigJobService.finishJob(ProfigJobService.this);
            }

            FinishOnCompleteCallback() {
                super(0);
            }
        }
        final class FinishOnErrorCallback extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object obj) {
                finish();
                return Unit.INSTANCE;
            }

            private void finish() {
                ProfigJobService.finishJob(ProfigJobService.this);
            }

            FinishOnErrorCallback() {
                super(1);
            }
        }
        final class SyncTask extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                sync();
                return Unit.INSTANCE;
            }

            private void sync() {
                ProfigSyncIntentService.COMPANION.startSync(ProfigJobService.this.getApplicationContext());
            }

            SyncTask() {
                super(0);
            }
        }
        // The sync request runs off the calling thread. The error and completion callbacks both
        // end the job.
        Task.COMPANION.runAsync(new SyncTask())
                .onError(new FinishOnErrorCallback())
                .onComplete(new FinishOnCompleteCallback());
        // True tells the scheduler the work continues asynchronously, so the job stays held until
        // jobFinished is called.
        return true;
    }
}
