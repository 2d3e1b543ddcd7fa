package com.elberio.dhammathitsar;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.elberio.dhammathitsar.utils.DTAIService;
import com.elberio.dhammathitsar.utils.DTPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What Android itself does for the app and Robolectric doesn't: the API stand-in reached through
 * the JVM's proxy setting, the app's services created and bound, and time for answers that other
 * threads post to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected ApiServer api;
    protected DTPlayerService playerService;

    @Before
    public void startHost() throws Exception {
        api = ApiServer.startAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        bind(app, Robolectric.setupService(DTAIService.class));
        playerService = Robolectric.setupService(DTPlayerService.class);
        bind(app, playerService);
    }

    @After
    public void stopHost() {
        api.stop();
    }

    private static void bind(Application app, Service service) {
        Intent intent = new Intent(app, service.getClass());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, service.getClass()), service.onBind(intent));
    }

    /**
     * Lets the main looper run, 20 ms of its clock at a time, until the condition holds; fails
     * after ten seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
