package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer library (not served here): told when a page can't be read.
 */
public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
