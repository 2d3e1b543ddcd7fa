package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/**
 * Stand-in for the PDF viewer library's scroll handle (not served here); the stand-in PDFView
 * does not scroll, so it only takes its place.
 */
public class DefaultScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
