// Stand-in for the Android PDF viewer library (com.github.barteksc.pdfviewer), written for this app.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads a PDF and reports its pages without drawing them: load() counts the page objects in the
 * file and, on the main thread, shows the default page (kept within the document) and calls the
 * page-change listener with it.
 */
public class PDFView extends RelativeLayout {
    private static final String TAG = PDFView.class.getSimpleName();
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page\\b");

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private DefaultScrollHandle scrollHandle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        // Rendering options: nothing is drawn, so they change nothing.

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            return this;
        }

        /**
         * The password is ignored here. The library passes it to its PDF engine so that protected
         * files can be opened.
         */
        public Configurator password(String password) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public void load() {
            int count = 0;
            try {
                // Pages are counted by matching page objects in the raw bytes, not by the
                // library's PDF engine. Pages kept in compressed object streams are therefore
                // missed, and a file where none are found counts as failed.
                Matcher matcher = PAGE_OBJECT.matcher(new String(Files.toByteArray(file), StandardCharsets.ISO_8859_1));
                while (matcher.find()) {
                    count++;
                }
            } catch (IOException e) {
                Log.e(TAG, "load pdf error", e);
                return;
            }
            if (count == 0) {
                Log.e(TAG, "load pdf error: no pages in " + file);
                return;
            }
            int pageCount = count;
            int page = Math.max(0, Math.min(defaultPage, count - 1));
            if (scrollHandle != null) {
                addView(scrollHandle);
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(page, pageCount);
                }
            });
        }
    }
}
