/*
 * Builds the URL strings the app requests from its backend, and holds fixed base URLs for images,
 * gallery, banners, panchanga pages, legal pages and subscription acknowledgement. Instance
 * getters, reached through the lazily created singleton, add a timestamp query value: the time
 * LastApiCalled stores under one key, read fresh on each call. Static getters build signed-url and
 * stream paths, and several of them end in "?id=" so the caller must append the id. appendUrl then
 * adds five Base64-encoded values, read from LoginDatabase and LoginUtilities, as query parameters
 * to any such URL.
 */
package com.ixtetra.amritvarsha.network;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.login.LoginDatabase;
import com.ixtetra.amritvarsha.login.LoginUtilities;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ApisHandler {
    public static final String BASE_URL = "https://app.portal.example/";
    public static final String STORE_BASE_URL = "https://assets.app.portal.example/images/store/";
    public static final String GALLERY_BASE_URL = "https://assets.app.portal.example/gallery/";
    public static final String BANNER_URL = "https://assets.app.portal.example/images/banners/app/";

    public static final String LOAD_PANCHANGA_WEBVIEW = "https://appsdata.portal.example/panchangam/av_panchanga_with_chart.php?";
    public static final String LOAD_PANCHANGA_CITIES_URL = "https://appsdata.portal.example/panchangam/ajax/load_cities.php?";

    public static final String COURSES_URL = BASE_URL + "courses";
    /**
     * These fields are not final, but REFUND_CANCEL_URL is computed once during class
     * initialisation. Assigning a new LEGAL_URL later does not change REFUND_CANCEL_URL.
     */
    public static String LEGAL_URL = BASE_URL + "legal";
    public static String REFUND_CANCEL_URL = LEGAL_URL + "/refund-cancel";
    public static String IN_APP_SUB_CODE = "006_sub_yyar";
    public static final String IN_APP_SUBSCRIPTION_API = "https://iapapp.portal.example/api/iap/google-play/subscription/acknowledge";

    private static final String TAG = "ApisHandler";
    private static ApisHandler sApisHandler;

    /**
     * Creates the single instance on first use. The second null check inside the lock stops two
     * threads that both passed the first check from each building an instance.
     */
    public static ApisHandler getInstance() {
        if (sApisHandler == null) {
            synchronized (ApisHandler.class) {
                if (sApisHandler == null)
                    sApisHandler = new ApisHandler();
            }
        }
        return sApisHandler;
    }

    private ApisHandler() {
    }

    /**
     * Gets the stored time for EVENT_API, formatted by Utilities.getISTFromUnixTS inside
     * LastApiCalled.getApiTime, and puts it after "timestamp=". A key that was never set or was
     * reset holds 0, so the URL carries the formatted form of 0. Most getters below follow this
     * pattern, each with its own path and key.
     */
    public String getEvents() {
        String param = LastApiCalled.getApiTime(LastApiCalled.EVENT_API);
        String url = BASE_URL + "v-plus/api/ashram-events/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getEvents and returning " + url);
        return url;
    }

    public String getEbooks() {
        String param = LastApiCalled.getApiTime(LastApiCalled.EBOOKS_API);
        String url = BASE_URL + "v-plus/api/ebooks/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getEbooks and returning " + url);
        return url;
    }

    public String getVideos() {
        String param = LastApiCalled.getApiTime(LastApiCalled.VIDEOS_API);
        String url = BASE_URL + "v-plus/api/videos/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getVideos and returning " + url);
        return url;
    }

    /**
     * Same pattern as getEvents; the category, pivot and sub-category lists each read a separate
     * LastApiCalled key.
     */
    public String getVideosCategories() {
        String param = LastApiCalled.getApiTime(LastApiCalled.VIDEOS_CATEGORY_API);
        String url = BASE_URL + "v-plus/api/video/categories/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getVideosCategories and returning " + url);
        return url;
    }

    public String getVideosCategoriesPivot() {
        String param = LastApiCalled.getApiTime(LastApiCalled.VIDEOS_CATEGORY_PIVOT_API);
        String url = BASE_URL + "v-plus/api/video/category-pivot/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getVideosCategoriesPivot and returning " + url);
        return url;
    }

    public String getVideosSubCategories() {
        String param = LastApiCalled.getApiTime(LastApiCalled.VIDEOS_SUB_CATEGORY_API);
        String url = BASE_URL + "v-plus/api/video/sub-categories/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getVideosSubCategories and returning " + url);
        return url;
    }

    /**
     * Product genre and genre-product lists read separate LastApiCalled keys, so updating one
     * key's time does not affect the other URL.
     */
    public String getProductsGenre() {
        String param = LastApiCalled.getApiTime(LastApiCalled.PRODUCTS_GENRE_API);
        String url = BASE_URL + "v-plus/api/product/genres/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getProductsGenre  and returning " + url);
        return url;
    }

    public String getProductsGenreProduct() {
        String param = LastApiCalled.getApiTime(LastApiCalled.PRODUCTS_GENRE_PIVOT_API);
        String url = BASE_URL + "v-plus/api/product/genre-product/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getProductsGenreProduct  and returning " + url);
        return url;
    }

    public String getProductTracks() {
        String param = LastApiCalled.getApiTime(LastApiCalled.PRODUCTS_TRACKS_API);
        String url = BASE_URL + "v-plus/api/product/tracks/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getProductTracks  and returning " + url);
        return url;
    }

    /**
     * The recordings URL reads the stored time for RECORDINGS_API.
     */
    public String getRecordings() {
        String param = LastApiCalled.getApiTime(LastApiCalled.RECORDINGS_API);
        String url = BASE_URL + "v-plus/api/recordings/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getRecordings  and returning " + url);
        return url;
    }

    public String getRecordingSessions() {
        String param = LastApiCalled.getApiTime(LastApiCalled.RECORDINGS_API);
        String url = BASE_URL + "v-plus/api/recording/sessions/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getRecordingSessions  and returning " + url);
        return url;
    }

    /**
     * The gallery list uses the GALLERY_API key with the same timestamp pattern.
     */
    public String getGallery() {
        String param = LastApiCalled.getApiTime(LastApiCalled.GALLERY_API);
        String url = BASE_URL + "v-plus/api/ashram/gallery/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getGallery  and returning " + url);
        return url;
    }

    public String getProducts() {
        String param = LastApiCalled.getApiTime(LastApiCalled.PRODUCTS_TRACKS_API);
        String url = BASE_URL + "v-plus/api/products/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getProducts  and returning " + url);
        return url;
    }

    public String getProductTypes() {
        String param = LastApiCalled.getApiTime(LastApiCalled.PRODUCTS_TYPES_API);
        String url = BASE_URL + "v-plus/api/product/types/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getProductTypes  and returning " + url);
        return url;
    }
    /**
     * The RishiAmrit list reads RISHI_AMRIT_API, which has its own stored time.
     */
    public String getRishiAmrit() {
        String param = LastApiCalled.getApiTime(LastApiCalled.RISHI_AMRIT_API);
        String url = BASE_URL + "v-plus/api/ra/filter-by/ts?timestamp=" + param;
        Log.d(TAG, "Call to getRishiAmrit  and returning " + url);
        return url;
    }

    /**
     * Unlike the getters above, this path carries no timestamp and no id.
     */
    public String getAlbumSampleStream() {
        String url = BASE_URL + "v-plus/api/audio/album/sample/stream";
        Log.d(TAG, "Call to getAlbumSampleStream and returning " + url);
        return url;
    }


    /**
     * The int id is appended in decimal form; for example, id 42 gives
     * "...ebook/download/signed-url?id=42".
     */
    public static String getBookDownloadSignedUrl(int id) {

        String url = BASE_URL + "v-plus/api/ebook/download/signed-url?id=" + id;
        Log.d(TAG, "Call to getBookDownloadSignedUrl and returning " + url);
        return url;
    }

    /**
     * Both values are concatenated as given; for example, id 7 and lang "hi" give
     * "...ra/download/signed-url?id=7&language=hi".
     */
    public static String getRishiAmritDownloadSignedUrl(int id,String lang) {

        String url = BASE_URL + "v-plus/api/ra/download/signed-url?id=" + id+"&language="+lang;
        Log.d(TAG, "Call to getRishiAmritDownloadSignedUrl and returning " + url);
        return url;
    }

    /**
     * The returned string ends in "?id=", so the caller must append the album id before using it.
     */
    public static String getAlbumStream() {
        String url = BASE_URL + "v-plus/api/audio/album/stream/signed-url?id=";
        Log.d(TAG, "Call to getAlbumStream and returning " + url);
        return url;
    }

    /**
     * Unlike getAlbumStream, this method takes the id and returns a complete signed-url request.
     */
    public static String getAlbumDownload(int id) {
        String url = BASE_URL + "v-plus/api/audio/album/download/signed-url?id=" + id;
        Log.d(TAG, "Call to getAlbumDownload and returning " + url);
        return url;
    }

    /**
     * Like the other stream getters, this returns a prefix ending in "?id=" that needs the id
     * appended.
     */
    public static String getVideoStream() {
        String url = BASE_URL + "v-plus/api/video/library/stream/signed-url?id=";
        Log.d(TAG, "Call to getVideoStream and returning " + url);
        return url;
    }

    public static String getPurchasedItem() {
        String url = BASE_URL + "v-plus/api/my/purchased-downloads";
        Log.d(TAG, "Call to getPurchasedItem and returning " + url);
        return url;
    }

    /**
     * This is a prefix for audio library streams; the caller appends the id.
     */
    public static String getAudioLibraryStream() {
        String url = BASE_URL + "v-plus/api/audio/library/stream/signed-url?id=";
        Log.d(TAG, "Call to getAudioLibraryStream and returning " + url);
        return url;
    }

    /**
     * The download variant appends the id itself.
     */
    public static String getAudioLibraryDownload(int id) {
        String url = BASE_URL + "v-plus/api/audio/library/download/signed-url?id=" + id;
        Log.d(TAG, "Call to getAudioLibraryDownload and returning " + url);
        return url;
    }

    /**
     * The recording-session stream prefix also ends in "?id=".
     */
    public static String getAudioRecordingStream() {
        String url = BASE_URL + "v-plus/api/audio/recording/session/stream/signed-url?id=";
        Log.d(TAG, "Call to getAudioRecordingStream and returning " + url);
        return url;
    }

    public static String getAudioRecordingDownload(int id) {
        String url = BASE_URL + "v-plus/api/audio/recording/session/download/signed-url?id=" + id;
        Log.d(TAG, "Call to getAudioRecordingDownload and returning " + BASE_URL + "v-plus/api/audio/recording/session/download/signed-url?id=");
        return url;
    }

    /**
     * The caller appends the id to this video recording-session prefix.
     */
    public static String getVideoRecordingStream() {
        String url = BASE_URL + "v-plus/api/video/recording/session/stream/signed-url?id=";
        Log.d(TAG, "Call to getVideoRecordingStream and returning " + url);
        return url;
    }

    /**
     * Fixed path with no parameters.
     */
    public static String getRegistrationMobileCountryCodesList() {
        String url = BASE_URL + "v-plus/api/auth/register/isd-list";
        return url;
    }

    /**
     * Returns url with five extra query parameters, or null if the rebuilt string cannot be parsed
     * as a java.net.URL. Each value is turned into a string, encoded as UTF-8 bytes, then encoded
     * with Base64.DEFAULT. For example, userId 123 becomes "123" and then "MTIz" followed by the
     * newline that Base64.DEFAULT adds.
     */
    public static String appendUrl(String url) {
        try {
            String idParam;
            // The user id is read through the application context, so this can run without an
            // Activity.
            String id = String.valueOf(LoginDatabase.getInfo(AmritVarshaApplication.getContext()).userId);
            byte[] data = id.getBytes(StandardCharsets.UTF_8);
            idParam = Base64.encodeToString(data, Base64.DEFAULT);
            Log.d(TAG, "UTF 64 id- " + idParam);

            String appVerParam;
            // The version value goes through String.valueOf before encoding, so a numeric version
            // such as 5 is sent as the Base64 of "5".
            String appVersion = String.valueOf(LoginUtilities.getApiVersion());
            byte[] data1 = appVersion.getBytes(StandardCharsets.UTF_8);
            appVerParam = Base64.encodeToString(data1, Base64.DEFAULT);
            Log.d(TAG, "UTF 64 appversion- " + appVerParam);

            String deviceIdParam;
            String deviceId = String.valueOf(LoginUtilities.getDeviceId(AmritVarshaApplication.getContext()));
            byte[] data2 = deviceId.getBytes(StandardCharsets.UTF_8);
            deviceIdParam = Base64.encodeToString(data2, Base64.DEFAULT);
            Log.d(TAG, "UTF 64 device id- " + deviceIdParam);

            String platformParam;
            // Platform and token strings are encoded directly with no String.valueOf wrapper.
            String platform = LoginUtilities.getPlatform();
            byte[] data4 = platform.getBytes(StandardCharsets.UTF_8);
            platformParam = Base64.encodeToString(data4, Base64.DEFAULT);
            Log.d(TAG, "UTF 64 platform- " + platformParam);

            String appTokenParam;
            String appToken = LoginUtilities.getFcmToken();
            byte[] data5 = appToken.getBytes(StandardCharsets.UTF_8);
            appTokenParam = Base64.encodeToString(data5, Base64.DEFAULT);


            // buildUpon keeps any query already on url, such as "?id=5" from a stream getter, and
            // adds these after it. appendQueryParameter percent-encodes the Base64 output,
            // including '+', '/', '=' and the newline.
            Uri builtUri = Uri.parse(url).buildUpon()
                    .appendQueryParameter("a", idParam)                //id
                    .appendQueryParameter("b", appVerParam)            //appVersion
                    .appendQueryParameter("c", deviceIdParam)         //device id
                    .appendQueryParameter("d", platformParam)          //platform
                    .appendQueryParameter("e", appTokenParam)          //token
                    .build();

            // Parsing into java.net.URL checks the result; a MalformedURLException leads to the
            // null return below.
            URL returnUrl = new URL(builtUri.toString());
            String returnUrlStr = String.valueOf(returnUrl);
            return returnUrlStr;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred: ", e);
        }
        // Only reached after a MalformedURLException, so callers must handle a null URL.
        return null;
    }
}
