/*
 * Covers SDK init and the profig sync path against the local AdServer, which setUp starts and
 * clears before each test. The first test follows init from call to callback. The second drives
 * the scheduled job, then runs the sync service it starts by hand, first with a failing answer and
 * then with a disabling one.
 */
package io.presage.common;

import static io.presage.TestSdk.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Build;

import io.presage.TestSdk;
import io.presage.common.profig.data.ProfigRepository;
import io.presage.common.profig.schedule.ProfigJobService;
import io.presage.common.profig.schedule.ProfigSyncIntentService;
import io.presage.publisher.PublisherKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.AdServer;

@RunWith(RobolectricTestRunner.class)
public class PresageSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSdk.startServer(app);
    }

    @Test
    public void initKeepsTheKeySyncsTheProfigAndSchedulesTheJob() throws Exception {
        // A one-element array, so the lambda can set the flag.
        boolean[] told = new boolean[1];
        PresageSdk.INSTANCE.setSdkCallback(() -> told[0] = true);
        PresageSdk.INSTANCE.init(app, "key-1");
        // init returns while its work still runs.
        assertTrue(PresageSdk.INSTANCE.sdkInitIsInProgress());
        await(() -> told[0]);
        assertTrue(PresageSdk.INSTANCE.sdkIsInitialized() && !PresageSdk.INSTANCE.sdkInitIsInProgress());
        assertEquals("key-1", PublisherKey.get(app));
        assertTrue(ProfigRepository.getProfig(app).isEnabled());
        // The first request is the profig POST. Its JSON carries connectivity first, the key in
        // apps_publishers, and version last.
        assertTrue(AdServer.REQUESTS.get(0).matches(
                "POST /profig \\{\"connectivity\":.*\"apps_publishers\":\\[\"key-1\"],\"version\":\"3.0.12\"}"));
        // The recorded header pair is the User-Agent (version/key/OS release), then " null"
        // because no User header was sent.
        assertEquals("3.0.12/key-1/" + Build.VERSION.RELEASE + " null", AdServer.HEADERS.get(0));
        // init leaves a pending JobScheduler job for ProfigJobService.
        assertEquals(ProfigJobService.class.getName(), app.getSystemService(JobScheduler.class)
                .getAllPendingJobs().get(0).getService().getClassName());
    }

    @Test
    public void theJobStartsTheSyncWhichStoresTheProfig() throws Exception {
        ProfigJobService job = Robolectric.buildService(ProfigJobService.class).create().get();
        // true says the work goes on after onStartJob returns. The await then waits for the job to
        // call jobFinished.
        assertTrue(job.onStartJob(null));
        await(() -> shadowOf(job).getIsJobFinished());
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(ProfigSyncIntentService.class.getName(), sync.getComponent().getClassName());

        // A null answer makes the server reply 500 to /profig.
        AdServer.ANSWERS.put("/profig", null);
        Robolectric.buildService(ProfigSyncIntentService.class, sync).create().startCommand(0, 1);
        // The sync runs off the test thread, so the test waits for its request. setUp cleared
        // REQUESTS, so the one entry belongs to this sync.
        await(() -> AdServer.REQUESTS.size() == 1);
        assertNull("a failed sync stores nothing", ProfigRepository.getProfig(app));
        AdServer.ANSWERS.put("/profig", "{\"enabled\":false}");
        // The same intent is started again, now answered with a disabled profig.
        Robolectric.buildService(ProfigSyncIntentService.class, sync).create().startCommand(0, 1);
        await(() -> ProfigRepository.getProfig(app) != null);
        assertFalse(ProfigRepository.getProfig(app).isEnabled());
    }
}
