/*
 * Shows a PDF file in full screen and keeps the reader's page across recreation. onCreate takes
 * the file path, and any saved page, from the saved state when there is one, and otherwise takes
 * the path from the launching intent. It then loads the file at that page. onPageChanged records
 * each new page, and onSaveInstanceState stores the path and the page. The back arrow and the
 * system back key both close the screen.
 */
package com.elberio.dhammathitsar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.elberio.dhammathitsar.utils.DTUtility;

import java.io.File;

public class ReaderActivity extends BaseActivity implements OnPageChangeListener, OnPageErrorListener {

    /**
     * The same key names the path in both the intent extra and the saved state.
     */
    public static final String EXTRA_PATH = "extra.PPPPP";
    private static final String STATE_PAGE = "state.page";

    PDFView pdfViewer;
    AppCompatImageView ivBack;

    /**
     * 0 when the activity is first created, and the saved page after recreation. onPageChanged
     * updates it, and it is read here only by defaultPage.
     */
    int page = 0;
    String path;
    String preferenceName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reader);
        pdfViewer = findViewById(R.id.pdfViewer);
        ivBack = findViewById(R.id.ivBack);

        // Saved state takes priority over the intent. A path is required, because new File throws
        // on a null path.
        if (savedInstanceState != null) path = savedInstanceState.getString(EXTRA_PATH);

        else path = getIntent().getStringExtra(EXTRA_PATH);
        // The page read before recreation.
        if (savedInstanceState != null) page = savedInstanceState.getInt(STATE_PAGE);

        File file = new File(path);
        preferenceName = file.getName();

        // defaultPage restores the saved position after recreation. Registering this activity as
        // the listener sends page changes and per-page load failures back to onPageChanged and
        // onPageError.
        pdfViewer.fromFile(file)
                .enableAnnotationRendering(true)
                .enableAntialiasing(true)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)
                .defaultPage(page)
                .onPageChange(this)
                .onPageError(this)
                .load();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    public void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back and the on-screen back arrow share one exit path.
        back();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_PATH, path);
        outState.putInt(STATE_PAGE, page);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        this.page = page;
    }

    @Override
    public void onPageError(int page, Throwable t) {
        // Runs once for each page that fails to load, so every failing page shows its own alert.
        DTUtility.getInstance().showAlertMessage(this, "Error", getString(R.string.error_load_pdf));
    }

}
