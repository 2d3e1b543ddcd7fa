package com.elberio.dhammathitsar;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberio.dhammathitsar.utils.DTAIService;
import com.elberio.dhammathitsar.utils.DTPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /**
     * The server goes away while the proxy setting still points at its port: loads fail.
     */
    protected void stopApiKeepingProxy() {
        String port = System.getProperty("http.proxyPort");
        api.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    protected static void bind(Application app, Service service) {
        Intent intent = new Intent(app, service.getClass());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, service.getClass()), service.onBind(intent));
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String title(Activity activity) {
        return text(activity, R.id.toolbar_title);
    }

    protected static View tab(Activity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(index);
    }

    /**
     * Taps a view as a person would and lets the main looper run what it posts.
     */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list of the screen shown, once it shows rows.
     */
    protected static RecyclerView list(final Activity activity) throws Exception {
        waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.rvItem);
            return list != null && list.getChildCount() > 0;
        });
        return activity.findViewById(R.id.rvItem);
    }

    protected static String rowText(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName)).getText().toString();
    }

    protected static void tapRow(RecyclerView list, int position) {
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * The view of a dialog fragment the app shows under this tag.
     */
    protected static View dialog(FragmentActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /**
     * The message of the latest plain alert.
     */
    protected static String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Lets the main looper run, 20 ms of its clock at a time, until the condition holds; fails
     * after twenty seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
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
