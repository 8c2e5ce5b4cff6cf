// Stand-in for the FolioReader EPUB reader library (com.folioreader), written for this app.
package com.folioreader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.folioreader.model.locators.ReadLocator;
import com.google.common.io.ByteStreams;
import com.folioreader.util.ReadLocatorListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Opens an epub without drawing it: openBook finds the book's first chapter (container.xml, then
 * the first spine item of the package file) and, on the main thread, reports the position the
 * book is open at to the ReadLocatorListener - the locator set before, else the first chapter.
 */
public class FolioReader {
    private static final String LOG_TAG = FolioReader.class.getSimpleName();
    private static FolioReader singleton;

    private ReadLocatorListener readLocatorListener;
    private ReadLocator readLocator;
    private Config config;

    private FolioReader() {
    }

    public static synchronized FolioReader get() {
        if (singleton == null) {
            singleton = new FolioReader();
        }
        return singleton;
    }

    /** Drops the reader with its listener, locator and config; pending reports are not delivered. */
    public static synchronized void clear() {
        singleton = null;
    }

    public FolioReader setReadLocatorListener(ReadLocatorListener readLocatorListener) {
        this.readLocatorListener = readLocatorListener;
        return this;
    }

    /**
     * The overrideConfig flag is ignored and the config is only stored. In the library, this flag
     * decides whether this config replaces one saved earlier.
     */
    public FolioReader setConfig(Config config, boolean overrideConfig) {
        this.config = config;
        return this;
    }

    public FolioReader setReadLocator(ReadLocator readLocator) {
        this.readLocator = readLocator;
        return this;
    }

    /**
     * No reader screen opens here, unlike the library, which starts its reader for the book.
     * Instead, the listener gets a single position, posted to the main thread, and a missing or
     * unreadable epub is only logged.
     */
    public FolioReader openBook(String assetOrSdcardPath) {
        ReadLocator openAt = readLocator;
        if (openAt == null) {
            try {
                String name = new File(assetOrSdcardPath).getName();
                openAt = new ReadLocator(name.replaceFirst("\\.epub$", ""), firstChapter(assetOrSdcardPath), System.currentTimeMillis());
            } catch (IOException e) {
                Log.e(LOG_TAG, "-> openBook -> cannot open " + assetOrSdcardPath, e);
                return this;
            }
        }
        final ReadLocator position = openAt;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (singleton == this && readLocatorListener != null) {
                readLocatorListener.saveReadLocator(position);
            }
        });
        return this;
    }

    private static String firstChapter(String epubPath) throws IOException {
        try (ZipFile epub = new ZipFile(epubPath)) {
            String packagePath = attribute(read(epub, "META-INF/container.xml"), "rootfile", "full-path");
            String packageXml = read(epub, packagePath);
            String idref = attribute(packageXml, "itemref", "idref");
            Matcher items = Pattern.compile("<item\\s[^>]*>").matcher(packageXml);
            while (items.find()) {
                if (idref.equals(attribute(items.group(), "item", "id"))) {
                    return "/" + packagePath.substring(0, packagePath.lastIndexOf('/') + 1) + attribute(items.group(), "item", "href");
                }
            }
            throw new IOException("No manifest item for spine item " + idref);
        }
    }

    private static String attribute(String xml, String tag, String name) throws IOException {
        Matcher matcher = Pattern.compile("<" + tag + "\\s[^>]*?\\b" + name + "=\"([^\"]*)\"").matcher(xml);
        if (!matcher.find()) {
            throw new IOException("No " + tag + " " + name + " in the epub");
        }
        return matcher.group(1);
    }

    private static String read(ZipFile epub, String entryName) throws IOException {
        ZipEntry entry = epub.getEntry(entryName);
        if (entry == null) {
            throw new FileNotFoundException(entryName + " not in the epub");
        }
        try (InputStream in = epub.getInputStream(entry)) {
            return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
        }
    }
}
