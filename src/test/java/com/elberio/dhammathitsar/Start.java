package com.elberio.dhammathitsar;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): opens the manifest's launcher activity with Robolectric as its Android and
 * the API stand-in as its server, waits for Home's recents and prints what the screen shows.
 * Run with: mvn -q test -Dtest=Start
 */
public class Start extends AppHost {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        final RecyclerView recents = activity.findViewById(R.id.rvRecents);
        waitUntil(() -> recents.getChildCount() > 0);

        System.out.println("Toolbar: " + text(activity.findViewById(R.id.toolbar_title)));
        for (int id : new int[]{R.id.viewMp3, R.id.viewLecture, R.id.viewEbook, R.id.viewRadio, R.id.viewGartar}) {
            System.out.println("Tile: " + text(activity.findViewById(id)));
        }
        for (int i = 0; i < recents.getChildCount(); i++) {
            System.out.println("Recent: " + text(recents.getChildAt(i).findViewById(R.id.tvName)));
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
