/*
 * Drives MainActivity through its browsing screens against the API server that AppHost starts,
 * checking toolbar titles, row texts and row counts as each pushed screen loads. The flows cover
 * the recent monks on the home screen, the MP3, lecture and ebook tiles down to their item lists,
 * Back through pushed screens, paging on scroll and refresh, an empty list, and a first load that
 * cannot reach the server.
 */
package com.elberio.dhammathitsar;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppHost {

    @Test
    public void recentMonkOpensHisMp3Albums() throws Exception {
        MainActivity activity = launch();
        final RecyclerView recents = activity.findViewById(R.id.rvRecents);
        // The recent monks load asynchronously; three child rows means the answer has been bound.
        waitUntil(() -> recents.getChildCount() == 3);

        // Row 1 is the second recent monk; his albums open as a pushed screen titled with his
        // name.
        tapRow(recents, 1);
        RecyclerView albums = list(activity);
        assertEquals("Sayadaw One", title(activity));
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Album 1-1", rowText(albums, 0));
    }

    @Test
    public void mp3TileLeadsToMonksAlbumsAndDhammasAndBackPops() throws Exception {
        MainActivity activity = launch();
        tap(activity.findViewById(R.id.viewMp3));
        RecyclerView monks = list(activity);
        assertEquals("MP3", title(activity));
        assertEquals("Sayadaw One", rowText(monks, 0));

        // Each tap pushes the next level: monk, then album, then the talks of the second album.
        tapRow(monks, 0);
        RecyclerView albums = list(activity);
        assertEquals("Sayadaw One", title(activity));
        tapRow(albums, 1);
        RecyclerView dhammas = list(activity);
        assertEquals("Talk 13", rowText(dhammas, 0));

        // Two Backs pop the talks and albums screens; the wait covers the MP3 list's screen
        // starting again and refilling the toolbar.
        activity.onBackPressed();
        activity.onBackPressed();
        waitUntil(() -> "MP3".equals(title(activity)));
        assertEquals("Sayadaw One", rowText(list(activity), 0));
    }

    @Test
    public void lectureTileUsesTheLectureLists() throws Exception {
        MainActivity activity = launch();
        tap(activity.findViewById(R.id.viewLecture));
        RecyclerView monks = list(activity);
        assertEquals("Lecture MP3", title(activity));
        assertEquals(2, monks.getAdapter().getItemCount());

        tapRow(monks, 0);
        RecyclerView albums = list(activity);
        assertEquals("Lecture 1-1", rowText(albums, 0));
        tapRow(albums, 0);
        assertEquals("Talk 14", rowText(list(activity), 0));
    }

    @Test
    public void ebookTileListsTheMonksEbooks() throws Exception {
        MainActivity activity = launch();
        tap(activity.findViewById(R.id.viewEbook));
        RecyclerView monks = list(activity);
        assertEquals("Ebook", title(activity));
        assertEquals(2, monks.getAdapter().getItemCount());

        tapRow(monks, 0);
        RecyclerView ebooks = list(activity);
        assertEquals("Sayadaw Three", title(activity));
        assertEquals(3, ebooks.getAdapter().getItemCount());
        assertEquals("Book 1", rowText(ebooks, 0));
    }

    @Test
    public void scrollingAppendsTheNextPageAndRefreshReloadsPageOne() throws Exception {
        MainActivity activity = launch();
        tap(activity.findViewById(R.id.viewMp3));
        final RecyclerView monks = list(activity);
        // The first page holds ten monks.
        assertEquals(10, monks.getAdapter().getItemCount());

        // Scrolling to the end lets DTRecyclerScrollListener ask for page 2, which adds the last
        // two rows for twelve in all.
        monks.scrollBy(0, 5000);
        waitUntil(() -> monks.getAdapter().getItemCount() == 12);
        // Row 11 is bound only once it has been scrolled into view, so its text can be read only
        // after this wait.
        monks.scrollToPosition(11);
        waitUntil(() -> monks.findViewHolderForAdapterPosition(11) != null);
        assertEquals("Sayadaw Twelve", rowText(monks, 11));

        // A next page still on its way comes back empty and clears the rows until page one is in.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // The wait also allows for no adapter being set while page one is reloaded.
        waitUntil(() -> monks.getAdapter() != null && monks.getAdapter().getItemCount() == 10);
    }

    @Test
    public void emptyListShowsItsMessage() throws Exception {
        final MainActivity activity = launch();
        final RecyclerView recents = activity.findViewById(R.id.rvRecents);
        waitUntil(() -> recents.getChildCount() == 3);

        // Sayadaw Thirteen has ebooks only, so his MP3 albums are empty.
        tapRow(recents, 2);
        // The message view shows the empty text once the album request comes back with no rows.
        waitUntil(() -> "No albums.".equals(text(activity, R.id.tvMessage)));
    }

    @Test
    public void failedFirstLoadShowsNoInternet() throws Exception {
        // Every request now errors, because the proxy setting still points at the closed port.
        stopApiKeepingProxy();

        final MainActivity activity = launch();
        // The home screen shows the message first; the MP3 tile's screen then shows its list view
        // together with the same message.
        waitUntil(() -> "No internet connection.".equals(text(activity, R.id.tvMessage)));
        tap(activity.findViewById(R.id.viewMp3));
        waitUntil(() -> activity.findViewById(R.id.rvItem) != null
                && "No internet connection.".equals(text(activity, R.id.tvMessage)));
    }
}
