// Stand-in for the FolioReader EPUB reader library (com.folioreader), written for this app.
package com.folioreader.model.locators;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** A read position: the book, the chapter file (href inside the epub) and when it was taken. */
public class ReadLocator {
    private static final String LOG_TAG = ReadLocator.class.getSimpleName();

    private final String bookId;
    private final String href;
    private final long created;

    public ReadLocator(String bookId, String href, long created) {
        this.bookId = bookId;
        this.href = href;
        this.created = created;
    }

    public static ReadLocator fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new ReadLocator(object.getString("bookId"), object.getString("href"), object.getLong("created"));
        } catch (JSONException e) {
            Log.e(LOG_TAG, "-> fromJson", e);
            return null;
        }
    }

    public String toJson() {
        try {
            return new JSONObject().put("bookId", bookId).put("href", href).put("created", created).toString();
        } catch (JSONException e) {
            Log.e(LOG_TAG, "-> toJson", e);
            return null;
        }
    }
}
