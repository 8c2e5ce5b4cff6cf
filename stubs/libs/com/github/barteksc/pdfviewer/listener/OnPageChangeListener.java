// Stand-in for the Android PDF viewer library (com.github.barteksc.pdfviewer), written for this app.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** page is zero-based. */
    void onPageChanged(int page, int pageCount);
}
