/*
 * Opens ReaderActivity on a file path given as EXTRA_PATH. It checks that a valid PDF raises no
 * dialog, that path and current page survive recreation, that back finishes the activity, and that
 * a file that isn't a PDF shows an alert.
 */
package com.elberio.dhammathitsar;

import android.content.Intent;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ReaderTest extends AppHost {

    /**
     * Builds and sets up the reader with the path as its only extra; both tests open files through
     * it.
     */
    private static ActivityController<ReaderActivity> open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class)
                .putExtra(ReaderActivity.EXTRA_PATH, file.getPath());
        return Robolectric.buildActivity(ReaderActivity.class, intent).setup();
    }

    @Test
    public void readerOpensItsPathKeepsItTracksThePageAndCloses() throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.pdf");
        // PDFBox writes a real two-page PDF into the app's files dir so the reader has a valid
        // document to load.
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(book);
        }
        ActivityController<ReaderActivity> controller = open(book);
        assertNull(ShadowDialog.getLatestDialog());

        // The viewer reports the page the reader scrolls to.
        controller.get().onPageChanged(1, 2);
        // The first argument of onPageChanged becomes page: here page 1 of a 2-page document.
        assertEquals(1, controller.get().page);

        // recreate destroys and rebuilds the activity, so page still being 1 shows it is restored,
        // not reset to the start.
        controller.recreate();
        assertEquals(book.getPath(), controller.get().path);
        assertEquals(1, controller.get().page);
        assertNull(ShadowDialog.getLatestDialog());

        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void fileThatIsNotAPdfShowsTheLoadError() throws Exception {
        // Named .pdf but holding plain text, so only the content, not the extension, makes loading
        // fail.
        File notPdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.pdf");
        try (FileWriter writer = new FileWriter(notPdf)) {
            writer.write("not a pdf");
        }
        open(notPdf);
        assertEquals("Could not load the PDF.", alertMessage());
    }
}
