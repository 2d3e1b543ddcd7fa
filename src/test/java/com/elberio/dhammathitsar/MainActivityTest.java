/*
 * Starts MainActivity under Robolectric and checks that it opens with Home in the toolbar and the
 * five home tiles labelled in order.
 */
package com.elberio.dhammathitsar;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppHost {

    @Test
    public void opensOnHomeWithItsTiles() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals("Home", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // The two arrays pair by index, so a tile id and its expected label must be added or moved
        // together.
        int[] tiles = {R.id.viewMp3, R.id.viewLecture, R.id.viewEbook, R.id.viewRadio, R.id.viewGartar};
        String[] labels = {"MP3", "Lecture MP3", "Ebook", "Radio", "Gartar"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(labels[i], ((TextView) activity.findViewById(tiles[i])).getText().toString());
        }
    }
}
