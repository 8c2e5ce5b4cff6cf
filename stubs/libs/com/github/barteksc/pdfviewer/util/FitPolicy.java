// Stand-in for the Android PDF viewer library (com.github.barteksc.pdfviewer), written for this app.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH
}
