/*
 * Checks screens other than playback. The Gartar list must open GartarActivity on the tapped
 * verse, the Contact tab must load its bundled HTML, and the player title must use the Myanmar
 * font from the assets. A second MainActivity in another package must be declared in the manifest,
 * must not be a launch entry, and must still start.
 */
package com.elberio.dhammathitsar;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.elberio.dhammathitsar.utils.DTConstants;
import com.elberio.dhammathitsar.view.DTTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppHost {

    @Test
    public void gartarListOpensTheVerseAtThatPosition() throws Exception {
        MainActivity activity = launch();
        tap(activity.findViewById(R.id.viewGartar));
        final RecyclerView verses = activity.findViewById(R.id.rvGartar);
        // Waits until the list shows its three verses.
        waitUntil(() -> verses.getChildCount() == 3);
        assertEquals("Gartar", title(activity));

        // Position 1 is the second verse, so the activity it starts must show Verse Two and its
        // text.
        tap(verses.findViewHolderForAdapterPosition(1).itemView);
        Intent started = shadowOf(activity).getNextStartedActivity();
        GartarActivity verse = Robolectric.buildActivity(GartarActivity.class, started).setup().get();
        assertEquals("Verse Two", title(verse));
        assertEquals("Text of verse two.", text(verse, R.id.tvGartar));
    }

    @Test
    public void contactTabShowsTheBundledPage() throws Exception {
        MainActivity activity = launch();
        tap(tab(activity, DTConstants.INDEX_CONTACT));
        assertEquals("Contact", title(activity));
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/contact_us.html", shadowOf(webView).getLastLoadedUrl());
        // Besides the loaded URL, opening the asset proves the file is bundled, since
        // AssetManager.open throws when it is missing.
        activity.getAssets().open("contact_us.html").close();
    }

    @Test
    public void playerTitleUsesTheMyanmarTypefaceFromTheAssets() throws Exception {
        MainActivity activity = launch();
        tap(tab(activity, DTConstants.INDEX_PLAYER));
        DTTextView tvDhamma = activity.findViewById(R.id.tvDhamma);
        // Robolectric keeps the asset path the typeface was created from as its family name.
        assertEquals("fonts/myanmar.ttf", shadowOf(tvDhamma.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void otherVersionsScreenIsDeclaredWithoutEntryAndStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName other = new ComponentName(app, com.renveria.thitsarparamisociety.MainActivity.class);
        // Throws when the manifest does not declare it.
        app.getPackageManager().getActivityInfo(other, 0);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launch intent must resolve to this package's MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // No ACTION_MAIN activity may be the other MainActivity, so it has no entry point of its
        // own.
        assertFalse(app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN), 0).stream()
                .anyMatch(info -> info.activityInfo.name.equals(other.getClassName())));

        // Once set up, the other screen must still be running rather than finishing at once.
        assertFalse(Robolectric.buildActivity(com.renveria.thitsarparamisociety.MainActivity.class).setup().get().isFinishing());
    }
}
