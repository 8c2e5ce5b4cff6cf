// Stand-in for the Android PDF viewer library (com.github.barteksc.pdfviewer), written for this app.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.RelativeLayout;

/** The page handle shown beside the document; it draws nothing here. */
public class DefaultScrollHandle extends RelativeLayout {
    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
