/*
 * Wraps another DataSource and resolves app API URIs before opening them. For those URIs it calls
 * the API with the stored access token, reads the real stream address from the JSON "url" field,
 * and opens the wrapped source at that address. Other URIs pass straight through. The spec
 * actually opened is kept for getUri until close. StreamDataSourceFactory wraps each source its
 * inner factory creates, so every media load goes through this resolution.
 */
package com.ixtetra.amritvarsha.exoplayer;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.login.LoginDatabase;
import com.ixtetra.amritvarsha.network.ApisHandler;
import com.ixtetra.amritvarsha.network.NetworkClient;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom DataSource for stream calling API to get actual uri for streaming.
 * Will do network call only when 'open' is called if it is our app URL.
 * Otherwise if these are absolute URLs, it will behave as DefaultDataSource
 */
public class StreamDataSource implements DataSource {
    private static String TAG = "StreamDataSource";
    private final DataSource realDataSource;
    private DataSpec updatedDataSpec;

    /**
     * Private; instances come only from StreamDataSourceFactory.
     */
    private StreamDataSource(DataSource realDataSource) {
        this.realDataSource = realDataSource;
        Log.d(TAG, "Real data source: " + realDataSource.getClass().getName());
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Default: a non-API URI, or a resolution that fails softly, opens the original spec.
        updatedDataSpec = dataSpec;
        // The match is a substring test anywhere in the URI string.
        if(String.valueOf(dataSpec.uri).contains(ApisHandler.BASE_URL)){
            String songUri = dataSpec.uri.toString().trim();
            Log.d(TAG, "Sending request with songUri=" + songUri);
            String accessToken = LoginDatabase.getAccessToken(AmritVarshaApplication.getContext());
            OkHttpClient okHttpClient = NetworkClient.getOkHttpClient();
            HttpUrl.Builder urlBuilder = HttpUrl.parse(songUri).newBuilder();
            Request request = new Request.Builder()
                    .url(urlBuilder.build())
                    .addHeader("Accept", "application/json")
                    .addHeader("Authorization", "Bearer " + accessToken)
                    .get()
                    .build();
            try (Response response = okHttpClient.newCall(request).execute()) {
                // A non-200 status raises IOException, which fails the open.
                if (response.code() != 200){
                    Log.e(TAG, "Server response error : " + response.code());
                    throw new IOException(response.code() + "-" + (response.body() != null? response.body().toString() : null));
                }
                if (response.body() == null) {
                    throw new IOException(response.code() + "-" + response.body());
                }
                // The body is read once; try-with-resources closes the Response afterwards.
                String responseBodyString = response.body().string().toString();
                try {
                    JSONObject jsonObject = new JSONObject(responseBodyString);
                    songUri = jsonObject.getString("url");
                    // withUri keeps the position, length and other fields of the original spec and
                    // replaces only the URI.
                    updatedDataSpec = dataSpec.withUri(Uri.parse(songUri));
                } catch (JSONException e) {
                    // Malformed JSON or a missing "url" field is only logged, so the original API
                    // URI is opened instead.
                    Log.e(TAG, "Exception parsing json response: ");
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException | UnknownHostException e) {
                // A timeout or unknown host also falls back to the original URI; other
                // IOExceptions propagate.
                e.printStackTrace();
            }
        }
        return realDataSource.open(updatedDataSpec);
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Only meaningful after a successful open.
        return realDataSource.read(buffer, offset, readLength);
    }

    @Override
    public @Nullable
    Uri getUri() {
        // The resolved URI after open; null before open and after close.
        return updatedDataSpec == null ? null : updatedDataSpec.uri;
    }

    @Override
    public void close() throws IOException {
        // Closes the wrapped source before clearing the spec.
        realDataSource.close();
        updatedDataSpec = null;
    }

    public static final class StreamDataSourceFactory implements DataSource.Factory {

        private final DataSource.Factory realFactory;

        public StreamDataSourceFactory(DataSource.Factory realFactory) {
            this.realFactory = realFactory;
        }

        @Override
        public DataSource createDataSource() {
            // Each call wraps a fresh source from the inner factory; the sources share no state.
            return new StreamDataSource(realFactory.createDataSource());
        }
    }

}
