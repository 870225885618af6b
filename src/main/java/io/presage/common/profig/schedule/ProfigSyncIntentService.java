/*
 * On-demand profig sync: startSync sends an intent, and IntentService runs onHandleIntent on its
 * worker thread, one intent at a time, then stops itself.
 */
package io.presage.common.profig.schedule;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import io.presage.common.profig.data.ProfigRepository;

/**
 * Syncs and stores the profig off the main thread.
 */
public final class ProfigSyncIntentService extends IntentService {
    /**
     * The only Companion instance; its byte constructor just calls the private one.
     */
    public static final Companion COMPANION = new Companion((byte) 0);

    public ProfigSyncIntentService() {
        super("ProfigSyncIntentService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        ProfigRepository.syncProfig(this);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        /**
         * Each call queues one more sync.
         */
        public final void startSync(Context context) {
            context.startService(new Intent(context, ProfigSyncIntentService.class));
        }
    }
}
