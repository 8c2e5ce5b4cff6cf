/*
 * Shows a panchanga page for a chosen place, date and time by loading a server-built web page into
 * a WebView. The chosen place is a JSON object kept both in shared preferences and in
 * mArrayCityStorage. The date and time are held as year, 1-based month, day, 12-hour hour, minute
 * and an AM flag. panchangaApiCall turns these into a query URL and loads it, and AppWebView
 * switches between the progress view and the page as loading starts, fails or finishes. Picking a
 * place goes through PanchangaGetCityFragment, whose answer comes back in onActivityResult.
 * Picking a date chains into the time picker; a new time, a new place or a pull to refresh reloads
 * the page.
 */
package com.ixtetra.amritvarsha.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanchangaCalendarFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code under which this fragment is set as PanchangaGetCityFragment's target;
     * onActivityResult acts only on this code.
     */
    static final int REQUEST_CODE = 1;
    private static final String KEY_CITY_STATE_CODE = "keyCityStateCountryCodeGlobal";
    private static final String KEY_ARRAY_CITY_STORAGE = "keyArrayCityStorage";
    private static final String TAG = "PanchangaFragment";
    private static final String PANCHANGA_PREFS = "panchanga_prefs";
    /**
     * Raw resources that loadSSLCertificates parses; only these certificates can let a load
     * continue when the WebView reports an SSL error.
     */
    private static final int [] PCERTIFICATES = {R.raw.panchanganganewcert, R.raw.version6_cert};
    private TextView cityStateCountry;
    private TextView dateHeader;
    private TextView timeHeader;
    private WebView panchangaWebView;
    /**
     * The chosen place as a JSON object string. A request reads tz_name, longitude, latitude, id,
     * city, state and country from it. Null or empty means no place has been chosen.
     */
    private String mArrayCityStorage;

    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Hour in 1 to 12 form; together with mIsAm it is converted back to 0 to 23 for the request
     * and for the time picker.
     */
    private int mHour12Format;
    private int mMinute;

    private boolean mIsAm;

    private View panchangaProgressView;
    private SwipeRefreshLayout swipeLayout;

    private Context applicationContext;

    /**
     * Bundled certificates that AppWebView.onReceivedSslError compares the server certificate
     * against.
     */
    private ArrayList<SslCertificate> certificates = new ArrayList<>();


    @Override
    public void onRefresh() {
        // Refresh resets the date and time to now before reloading, so any picked date or time is
        // replaced. The swipe spinner stops at once; load progress is shown by
        // panchangaProgressView instead.
        setCurrentDateTime();
        panchangaApiCallWithProgress(mArrayCityStorage);
        swipeLayout.setRefreshing(false);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the xml file for the fragment
        return inflater.inflate(R.layout.panchanga_output, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Use the getApplicationContext to use Shared Preferences
        if (getActivity() != null){

            // Certificates are loaded before the WebView client is set and before any page is
            // requested, so they are present when an SSL error can first be reported.
            loadSSLCertificates();

            applicationContext = getActivity().getApplicationContext();

            swipeLayout = view.findViewById(R.id.swipeToRefresh);
            swipeLayout.setOnRefreshListener(this);
            SharedPreferences prefs = getPanchangaSP();
            cityStateCountry = view.findViewById(R.id.city_state);

            ImageView activatecalendar = view.findViewById(R.id.activatecalender);
            ImageView activatetimepicker = view.findViewById(R.id.activatetimepicker);
            ImageView selectcountry = view.findViewById(R.id.selectcountry);
            TextView upcomingEvents = view.findViewById(R.id.upcoming_events);
            TextView panchanga = view.findViewById(R.id.panchanga);

            dateHeader = view.findViewById(R.id.dateheader);
            timeHeader = view.findViewById(R.id.timeheader);

            // Falls back to the select-country prompt text when no place has been saved.
            cityStateCountry.setText(prefs.getString(KEY_CITY_STATE_CODE, applicationContext.getString(R.string.select_country_panchanga)));

            panchangaProgressView = view.findViewById(R.id.panchanga_progress);
            panchangaWebView = view.findViewById(R.id.panchanga_webview);
            panchangaWebView.setWebViewClient(new AppWebView());
            // DOM storage and JavaScript are enabled for the loaded page. Wide viewport with
            // overview mode zooms the page out to fit the screen width.
            panchangaWebView.getSettings().setDomStorageEnabled(true);
            panchangaWebView.getSettings().setUseWideViewPort(true);
            panchangaWebView.getSettings().setLoadWithOverviewMode(true);
            panchangaWebView.getSettings().setJavaScriptEnabled(true);

            cityStateCountry.setOnClickListener(this);
            activatecalendar.setOnClickListener(this);
            activatetimepicker.setOnClickListener(this);
            dateHeader.setOnClickListener(this);
            timeHeader.setOnClickListener(this);
            selectcountry.setOnClickListener(this);
            panchanga.setOnClickListener(this);
            upcomingEvents.setOnClickListener(this);

            // Must run before panchangaApiCallWithProgress, which reads the date and time fields
            // this call sets.
            setCurrentDateTime();

            mArrayCityStorage = prefs.getString(KEY_ARRAY_CITY_STORAGE, null);
            if (TextUtils.isEmpty(mArrayCityStorage)) {
                // The worker thread only posts to the main looper, so the toast and the click that
                // opens place selection run after onViewCreated has returned.
                new Thread(() -> new Handler(Looper.getMainLooper()).post(() -> {
                    Toast.makeText(applicationContext, "Please select location.", Toast.LENGTH_LONG).show();
                    cityStateCountry.performClick();
                })).start();
            } else {
                panchangaApiCallWithProgress(mArrayCityStorage);
            }
        } else Log.d(TAG, "application context is null");

    }

    private SharedPreferences getPanchangaSP() {
        // Mode 0 is Context.MODE_PRIVATE. Needs applicationContext, which is set only in
        // onViewCreated.
        return applicationContext.getSharedPreferences(PANCHANGA_PREFS, 0 );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {

            if (data == null) {
                Log.e(TAG, "no data for country, city");
                Toast.makeText(applicationContext, "Could not find location, please try again.", Toast.LENGTH_LONG).show();
                cityStateCountry.setText(applicationContext.getString(R.string.select_country_panchanga));
            } else {
                // 'result' is a JSON array of places and 'position' is the chosen index,
                // defaulting to 0.
                String result = data.getStringExtra("result");
                int position = data.getIntExtra("position", 0);
                try {
                    JSONArray resultJSON = new JSONArray(result);
                    JSONObject resultJSONObject = resultJSON.getJSONObject(position);
                    String cityStateCountryData = getCityStateCountryStr(
                            resultJSONObject.getString("city"),
                            resultJSONObject.getString("state"),
                            resultJSONObject.getString("country")
                    );
                    // getCityStateCountryStr returns null only when city, state and country are
                    // all empty.
                    if (TextUtils.isEmpty(cityStateCountryData)) {
                        Log.e(TAG, "no extractable data for country, city");
                        Toast.makeText(applicationContext, "Could not find location, please try again.", Toast.LENGTH_LONG).show();
                        cityStateCountry.setText(applicationContext.getString(R.string.select_country_panchanga));
                    } else {
                        cityStateCountry.setText(cityStateCountryData);
                        // The whole chosen JSON object is stored, not just its display text,
                        // because panchangaApiCall reads coordinates, id and tz_name from it.
                        mArrayCityStorage = String.valueOf(resultJSONObject);
                        SharedPreferences.Editor editor = getPanchangaSP().edit();
                        editor.putString(KEY_CITY_STATE_CODE, cityStateCountry.getText().toString());
                        editor.putString(KEY_ARRAY_CITY_STORAGE, mArrayCityStorage);
                        editor.apply();
                        panchangaApiCallWithProgress(mArrayCityStorage);
                    }
                } catch (JSONException e) {
                    // A malformed result or a missing key leaves the previous place and page as
                    // they were.
                    e.printStackTrace();
                    Log.e(TAG, "Exception occurred: ", e);
                }
            }
        }
    }

    private void panchangaApiCallWithProgress(final String result) {
        // Hides the page and shows the spinner before loading. On success, AppWebView hides the
        // spinner when the page finishes; on failure, it is hidden here.
        showProgress(true, false);
        boolean apiCallResult = panchangaApiCall(result);
        if (!apiCallResult) {
            showProgress(false, false);
        }
    }

    private boolean panchangaApiCall(final String result) {
        String time;
        String date;
        String finalurl;

        // With no place chosen, the WebView is hidden and false tells the caller to hide the
        // spinner too.
        if (TextUtils.isEmpty(result)) {
            resetData();
            Toast.makeText(applicationContext, "Please select location.", Toast.LENGTH_SHORT).show();
            return false;
        }

        try {
            // The hour goes to 24-hour form and is joined to the minute, for example 3 PM and
            // minute 30 give '15:30'. The date uses the year-month-day form of getDateSetter.
            time = get24HourFrom12Hour(mHour12Format, mIsAm) + ":" + mMinute;
            date = getDateSetter(mYear, mMonth, mDay).first;

            JSONObject resultJSONObject = new JSONObject(result);
            // tz_name is resolved through TimeZone; an unknown name yields GMT, which gives a
            // timezone parameter of 0.0.
            TimeZone timeZone = TimeZone.getTimeZone(resultJSONObject.getString("tz_name"));
            String timezone = String.valueOf(gmt(timeZone));
            // Each place field, plus the date, the time and the decimal timezone, is added as an
            // encoded query parameter; a missing key throws JSONException.
            Uri.Builder builtUri = Uri.parse("https://appsdata.example/panchangam/av_panchanga_with_chart.php?").buildUpon();
            builtUri.appendQueryParameter(
                    "longitude",
                    resultJSONObject.getString("longitude")
            ).appendQueryParameter(
                    "latitude",
                    resultJSONObject.getString("latitude")
            ).appendQueryParameter(
                    "city_id",
                    resultJSONObject.getString("id")
            ).appendQueryParameter(
                    "date",
                    date
            ).appendQueryParameter(
                    "time",
                    time
            ).appendQueryParameter(
                    "country",
                    resultJSONObject.getString("country")
            ).appendQueryParameter(
                    "state",
                    resultJSONObject.getString("state")
            ).appendQueryParameter(
                    "city",
                    resultJSONObject.getString("city")
            ).appendQueryParameter(
                    "timezone",
                    timezone
            );

            // Passing through URL checks that the built string is well formed;
            // MalformedURLException is handled below.
            URL url = new URL(builtUri.build().toString());
            finalurl = String.valueOf(url);
            Log.d(TAG, "FINAL URL" + finalurl);
            // Returns as soon as loading is requested; progress and errors are then handled by
            // AppWebView.
            panchangaWebView.loadUrl(finalurl);
            return true;
        } catch (JSONException | MalformedURLException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred: ", e);
            Toast.makeText(applicationContext, "Error getting panchanga data.", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        String[] cityStateCountryList;
        String country = "";
        TimePickerDialog timePickerDialog;
        // Actions are chosen by the clicked view id; each header text triggers the same action as
        // its icon.
        switch (v.getId()) {
            case R.id.activatecalender:
            case R.id.dateheader:
                // The picker takes a 0-based month, so the 1-based mMonth is passed as mMonth - 1.
                // A picked March arrives as 2 and is stored as 3.
                DatePickerDialog datePicker = new DatePickerDialog(
                        Objects.requireNonNull(getContext()),
                        (view, year, monthOfYear, dayOfMonth) -> {
                            // The date is only stored here. Clicking the time header opens the
                            // time dialog, and the page reloads only when a time is confirmed.
                            mYear = year;
                            mMonth = monthOfYear + 1;
                            mDay = dayOfMonth;
                            dateHeader.setText(getDateSetter(year, monthOfYear+1, dayOfMonth).second);

                            // after setting the date, start the time dialog
                            timeHeader.performClick();
                        }, mYear, mMonth-1, mDay);

                datePicker.show();
                break;
            case R.id.activatetimepicker:
            case R.id.timeheader:
                // Opens at the stored time converted to 24-hour form; the final false shows the
                // dialog in 12-hour mode.
                timePickerDialog = new TimePickerDialog(
                        Objects.requireNonNull(getContext()),
                        (view, hourOfDay, minute) -> {
                            // The picker reports 0 to 23, which is stored in 12-hour form; for
                            // example 0 becomes 12 AM and 13 becomes 1 PM.
                            Pair<Integer, Boolean> time = get12HourFrom24Hour(hourOfDay);
                            mHour12Format = time.first;
                            mMinute = minute;
                            mIsAm = time.second;
                            timeHeader.setText(getTimeSetter(mHour12Format, mMinute, mIsAm));
                            panchangaApiCallWithProgress(mArrayCityStorage);
                        }, get24HourFrom12Hour(mHour12Format, mIsAm), mMinute, false);
                timePickerDialog.show();
                break;
            case R.id.city_state:
            case R.id.selectcountry:
                // The country is the last ', '-separated part of the displayed text, so 'Pune,
                // Maharashtra, India' gives 'India'. Text with a single part, such as the prompt,
                // leaves the country empty.
                cityStateCountryList = cityStateCountry.getText().toString().split(", ");
                if (cityStateCountryList.length > 1)
                    country = cityStateCountryList[cityStateCountryList.length - 1];

                Bundle bundle = new Bundle();
                bundle.putString("current_country_code", country);

                PanchangaGetCityFragment mPanchangaGetCityFragment = new PanchangaGetCityFragment();
                mPanchangaGetCityFragment.setArguments(bundle);
                // The target fragment and REQUEST_CODE let the city fragment deliver its choice to
                // onActivityResult here.
                mPanchangaGetCityFragment.setTargetFragment(this, REQUEST_CODE);

                if (getActivity() != null ) {
                    ((MainActivity) getActivity()).loadFragment(mPanchangaGetCityFragment);
                    break;
                }
                Log.e(TAG, "getactivity context null for selected country");
                // falls through
            case R.id.upcoming_events:
                ((MainActivity) Objects.requireNonNull(getActivity())).loadFragment(new EventsFragment());
                break;
            case R.id.panchanga:
                break;
        }
    }

    private float gmt(TimeZone timeZone) {
        // getRawOffset is the standard offset without daylight saving. Hours are truncated toward
        // zero and the remaining minutes become a fraction. For example, +5:30 gives 5 hours and
        // 30 minutes, so 5.5, and -3:30 gives -3.5.
        int gmtOffset = timeZone.getRawOffset();
        long hours = TimeUnit.MILLISECONDS.toHours(gmtOffset);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(gmtOffset - TimeUnit.HOURS.toMillis(hours));

        return hours + minutes / 60f;
    }

    private String getCityStateCountryStr(final String city, final String state, final String country) {
        boolean cityEmpty = TextUtils.isEmpty(city);
        boolean stateEmpty = TextUtils.isEmpty(state);
        boolean countryEmpty = TextUtils.isEmpty(country);

        // Parts are joined with ', ' only between non-empty parts. City 'Pune', an empty state and
        // country 'India' give 'Pune, India'; all three empty give null.
        if (!cityEmpty || !stateEmpty || !countryEmpty) {
            return String.format(
                    "%s%s%s",
                    cityEmpty ? "" : city,
                    stateEmpty ? "" : (cityEmpty ? "" : ", ") + state,
                    countryEmpty ? "" : ((cityEmpty && stateEmpty) ? "" : ", ") + country
            );
        }
        return null;
    }

    private void resetData() {
        // Only hides the page; the spinner is left to the caller.
        panchangaWebView.setVisibility(View.GONE);
    }

    private void showProgress(final boolean shouldShowProgress, final boolean shouldShowWeb) {
        panchangaWebView.setVisibility(shouldShowWeb ? View.VISIBLE : View.GONE);
        panchangaProgressView.setVisibility(shouldShowProgress ? View.VISIBLE : View.GONE);
    }

    private String zeroPadTo2Digits(int number){
        // Adds a leading zero below 10, so 7 gives '07' and 12 gives '12'.
        return (number < 10 ? "0" : "") + number;
    }

    private String getTimeSetter(int hourFormat, int minuteFormat, boolean abFormat) {
        // Formats the time as hh:mm with an AM or PM suffix; for example hour 9, minute 5 and
        // false give '09:05 PM'.
        return zeroPadTo2Digits(hourFormat) + ":" +
                zeroPadTo2Digits(minuteFormat) + " " +
                ( abFormat ? "AM" : "PM" );
    }

    private Pair<String, String> getDateSetter(int year, int month, int dayOfMonth) {
        // first is year-month-day for the request and second is day-month-year for the header;
        // both expect a 1-based month.
        String value1 = year + "-" +
                zeroPadTo2Digits(month) + "-" +
                zeroPadTo2Digits(dayOfMonth);
        String value2 = zeroPadTo2Digits(dayOfMonth) + "-" +
                zeroPadTo2Digits(month) + "-" +
                year;
        return new Pair<>(value1, value2);
    }

    private void setCurrentDateTime() {
        final Calendar rightNow = Calendar.getInstance();
        mYear = rightNow.get(Calendar.YEAR);
        mMonth = rightNow.get(Calendar.MONTH) + 1;
        mDay = rightNow.get(Calendar.DAY_OF_MONTH);
        mHour12Format = get12HourFrom24Hour(rightNow.get(Calendar.HOUR_OF_DAY)).first;
        mMinute = rightNow.get(Calendar.MINUTE);
        // Calendar.AM_PM is 0 for AM and 1 for PM.
        mIsAm = rightNow.get(Calendar.AM_PM) <= 0;

        dateHeader.setText(getDateSetter(mYear, mMonth, mDay).second);
        timeHeader.setText(getTimeSetter(mHour12Format, mMinute, mIsAm));
    }

    private Pair<Integer, Boolean> get12HourFrom24Hour(int hour24Format) {
        // Noon counts as PM. Hours above 12 drop by 12, 0 becomes 12, and 1 to 12 stay as they
        // are. So 0 gives (12, AM), 12 gives (12, PM) and 15 gives (3, PM).
        boolean isAm = hour24Format < 12;
        int hour12Format;

        if (hour24Format > 12)
            hour12Format = hour24Format - 12;
        else if (hour24Format == 0)
            hour12Format = 12;
        else hour12Format = hour24Format;

        return new Pair<>(hour12Format, isAm);
    }

    private void loadSSLCertificates() {
        try {
            // If the X.509 factory cannot be obtained, the exception is caught below and no
            // certificate is added.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            for (int raw_cert_id : PCERTIFICATES) {
                InputStream in = getResources().openRawResource(raw_cert_id);
                BufferedInputStream bin = new BufferedInputStream(in);
                try {
                    // Each resource is parsed on its own; an unreadable or non-X.509 resource is
                    // logged and skipped while the others still load.
                    Certificate ca = cf.generateCertificate(bin);
                    if (ca instanceof X509Certificate) {
                        SslCertificate sslCert = new SslCertificate((X509Certificate)ca);
                        certificates.add(sslCert);
                    } else {
                        Log.w(TAG, "Wrong Certificate format: " + raw_cert_id);
                    }
                } catch (CertificateException e) {
                    Log.w(TAG, "Cannot read certificate: " + raw_cert_id);
                } finally {
                    // Streams are closed whether or not parsing succeeded.
                    try {
                        bin.close();
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "Exception occurred: ", e);
                    }
                }
            }
        } catch (CertificateException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred: ", e);
        }
    }

    private int get24HourFrom12Hour(int hour12Format, boolean isAm) {
        int hour24Format;
        // Inverse of get12HourFrom24Hour: PM hours below 12 gain 12, 12 AM becomes 0, and 12 PM
        // stays 12. So (3, PM) gives 15 and (12, AM) gives 0.
        if (hour12Format < 12 && !isAm)
            hour24Format = hour12Format + 12;
        else if (hour12Format >= 12 && isAm)
            hour24Format = 0;
        else hour24Format = hour12Format;
        return hour24Format;
    }

    private class AppWebView extends WebViewClient {

        /**
         * Set by a main-frame error and cleared when each page load starts; onPageFinished reads
         * it to decide whether to show the page.
         */
        private boolean mIsLoadingError = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted");
            super.onPageStarted(view, url, favicon);

            mIsLoadingError = false;
            // Hides the page and shows the spinner on every load start, including loads begun from
            // links inside the page.
            showProgress(true, false);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Proceed only if the server certificate matches one of the bundled certificates
            SslCertificate cert = error.getCertificate();
            // saveState turns a certificate into a Bundle of fields, so the comparison below can
            // go field by field.
            Bundle bundle = SslCertificate.saveState(cert);

            // A bundled certificate is accepted when its text form matches the server certificate
            // and every saved-state field it has is equal. Byte arrays are compared by content,
            // and a field missing on the server side counts as a mismatch.
            nextCert :
            for (SslCertificate allowedCert : certificates) {
                if (TextUtils.equals(cert.toString(), allowedCert.toString())) {
                    Bundle bundle1 = SslCertificate.saveState(allowedCert);
                    for (String key : bundle1.keySet()) {
                        Object thisValue = bundle.get(key);
                        Object value = bundle1.get(key);
                        if ((thisValue instanceof byte[]) && (value instanceof byte[])) {
                            if (!Arrays.equals((byte[])thisValue, (byte[])value))
                                continue nextCert;
                        } else {
                            if (!Objects.equals(thisValue, value))
                                continue nextCert;
                        }
                    }
                    // proceed lets the WebView continue loading despite the reported error; the
                    // first matching bundled certificate ends the search.
                    handler.proceed();
                    return;
                }
            }
            // Reached only when no bundled certificate matched, so the load is cancelled.
            handler.cancel();
            Log.w(TAG, "SSL Error " + error.getPrimaryError());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d(TAG, "onReceivedError");
            super.onReceivedError(view, request, error);

            // Only errors for the page itself mark the load as failed; errors on sub-resources
            // such as images do not.
            if (request.isForMainFrame()) {
                mIsLoadingError = true;
                Toast.makeText(applicationContext, "Internet Connection not available, please try again.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "onPageFinished");
            super.onPageFinished(view, url);

            // The page stays hidden if a main-frame error was reported since onPageStarted.
            boolean showWeb = !mIsLoadingError;
            // The spinner is hidden in either case; after a failed load the WebView stays hidden
            // until a new load starts.
            showProgress(false, showWeb);
        }
    }
}
