/*
 * Lets the user pick a country from a spinner and type a city name, fetches matching city
 * suggestions over the network as they type, and hands the chosen city back to a target fragment.
 * A text change of at least two characters that is neither the saved query nor an extension of it
 * starts a SearchAsyncTask and cancels any earlier one. The task parses the JSON reply on its
 * background thread in callingCity, then posts the new list to the main thread only if that task
 * is still the current, uncancelled one. searchStatus drives the status text and progress bar;
 * while a search runs, only calls flagged as coming after the network call can change it. On a
 * pick, the raw JSON reply and the city's index go back through onActivityResult with request code
 * 1, and the fragment pops itself off the back stack.
 */
package com.ixtetra.amritvarsha.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.network.NetworkClient;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanchangaGetCityFragment extends Fragment implements View.OnClickListener {
    private static final String DEFAULT_FALLBACK_COUNTRY = "India";

    private static String TAG = "PanchangaGetCityFragment";

    /**
     * Raw JSON text of the last accepted reply. It is returned whole with the picked index, so its
     * array order must match mGlobalCityArray, which callingCity builds from the same reply.
     */
    private String globalResponse;
    /**
     * Display strings, "city" or "city, state", in reply order. A picked suggestion is found here
     * by indexOf, so duplicate display strings resolve to the first match.
     */
    private ArrayList<String> mGlobalCityArray = new ArrayList<>();
    private AutoCompleteTextView mCityTextView;
    private TextView mStatusTextView;
    private ProgressBar mSearchProgressBar;
    private ArrayAdapter<String> mCitiesSuggestionsAdapter;
    /**
     * Country display names from the countryCodes array resource, in spinner order; spinner
     * positions index straight into this list.
     */
    private List<String> countries;
    /**
     * Set when a background task shows the no-internet toast, so the next failure returns without
     * another toast; it is cleared whenever doInBackground runs past its catch blocks.
     */
    private boolean mToastForNoInternetShown = false;
    private Intent returnIntent;
    // Maps to convert between country name and code.
    private final Map<String, String> countryNameToCodeMap = new HashMap<>();
    /**
     * Reverse of countryNameToCodeMap. Both are filled from Locale.getISOCountries with names in
     * the device's default display locale, so a resource name that differs from that spelling has
     * no code.
     */
    private final Map<String, String> countryCodeToNameMap = new HashMap<>();

    /**
     * Queries shorter than this never reach the network, and getSearchResults throws
     * AssertionError if given one.
     */
    private static final int MIN_SEARCH_LENGTH = 2;

    /**
     * Source-only annotation that limits status ints to the three constants below.
     */
    @IntDef(flag = true, value = {
            SEARCH_SEARCHING,
            SEARCH_NO_RESULTS,
            SEARCH_RESULTS_READY })
    @Retention(RetentionPolicy.SOURCE)
    @interface SearchCode {}

    // Location search in progress
    private static final int SEARCH_SEARCHING = 0;
    // Location search no results
    private static final int SEARCH_NO_RESULTS = 1;
    // Location search results are ready
    private static final int SEARCH_RESULTS_READY = 2;
    /**
     * Starts at RESULTS_READY, so the guard in searchStatus does not block the first
     * SEARCH_SEARCHING update.
     */
    @SearchCode
    private int mCurrentSearchCode = SEARCH_RESULTS_READY;
    /**
     * Captured once in onViewCreated and used for every toast in this class, including toasts
     * posted from the background task.
     */
    private Context applicationContext;
    // last search query for which results are saved in mCitiesSuggestionsAdapter and mGlobalCityArray
    private String  mLastSearchQueryForWhichResultsSaved = "";

    /**
     * ISO country code sent with each query. It stays empty until the spinner listener first runs.
     */
    private String selectedCountryCode = "";
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.panchanga_get_city_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no activity, setup stops here and no views or listeners are bound.
        if (getActivity() == null) {
            Log.d(TAG, "getactivity is empty");
            return;
        } else {
            // ADJUST_NOTHING keeps the layout from resizing when the keyboard opens over the
            // suggestion list.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        applicationContext = getActivity().getApplicationContext();

        ImageView closeButton = (ImageView)view.findViewById(R.id.close_panchanga_city_fragment);

        mStatusTextView = view.findViewById(R.id.status_text);
        mSearchProgressBar = view.findViewById(R.id.progress_bar_search);

        mCitiesSuggestionsAdapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                        new String[]{});
        mCityTextView = (AutoCompleteTextView) view.findViewById(R.id.search_city);
        mCityTextView.setAdapter(mCitiesSuggestionsAdapter);

        // The maps must be filled before the spinner is given a selection, because the selection
        // listener looks names up in them.
        countries = Arrays.asList(getResources().getStringArray(R.array.countryCodes));
        initializeCountryCodeNamesMaps();

        Spinner spinner = (Spinner) view.findViewById(R.id.country_spinner);
        ArrayAdapter spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, countries);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long id)
            {
                // arg2 is the spinner position, which indexes countries because the spinner
                // adapter is built on that same list.
                selectedCountryCode = countryNameToCodeMap.get(countries.get(arg2));
                if (selectedCountryCode == null) {
                    Log.e(TAG, "Error! Code not found for country=" + countries.get(arg2));
                    Toast.makeText(applicationContext,
                            "Country not supported, please try again.", Toast.LENGTH_LONG).show();
                    selectedCountryCode = countryNameToCodeMap.get(DEFAULT_FALLBACK_COUNTRY);
                }
                if (mSearchAsyncTask != null) {
                    mSearchAsyncTask.cancel(true);
                    // Passing true bypasses the in-progress guard, so the progress bar stops even
                    // though the cancelled task never reaches onPostExecute.
                    searchStatus(SEARCH_RESULTS_READY, true);
                }
                mLastSearchQueryForWhichResultsSaved = "";
                // Clearing the text fires onTextChanged with length 0, which only blanks the
                // status. Resetting the saved query first means the next typed text always
                // triggers a fresh request for the new country.
                mCityTextView.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Example: an argument of "DE" maps to its display name, and indexOf finds that name's
        // spinner position. If the resource spells it differently, indexOf returns -1 and the
        // default below applies.
        int currentLocationCountryPosition = -1;
        if (getArguments() != null) {
            String countryCode = getArguments().getString("current_country_code", "");
            if (!TextUtils.isEmpty(countryCode)) {
                String countryName = countryCodeToNameMap.get(countryCode);
                if (!TextUtils.isEmpty(countryName)) {
                    currentLocationCountryPosition = countries.indexOf(countryName);
                }
            }
        }
        // selecting current location country as default if found else fallback to India
        if (currentLocationCountryPosition == -1) {
            currentLocationCountryPosition = countries.indexOf(DEFAULT_FALLBACK_COUNTRY);
        }
        // if current location country or India is not found just use the first entry
        spinner.setSelection(currentLocationCountryPosition != -1 ? currentLocationCountryPosition : 0);
        mCityTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter keeps its old list here; only the status line is cleared.
                if (s.length() < MIN_SEARCH_LENGTH) {
                    Log.d(TAG, "Skipping search, does not meet min length requirements");
                    mStatusTextView.setText("");
                    return;
                }
                // Happens when callingCity re-sets the same text after a reply, so that reply does
                // not trigger another request.
                if (s.toString().equals(mLastSearchQueryForWhichResultsSaved)) {
                    mStatusTextView.setText("");
                    return;
                }
                // if search string is extension of last search (as results will always be superset)
                if (s.length() > MIN_SEARCH_LENGTH && !mLastSearchQueryForWhichResultsSaved.isEmpty() &&
                        (s.length() >= mLastSearchQueryForWhichResultsSaved.length()) &&
                        s.subSequence(0, mLastSearchQueryForWhichResultsSaved.length()).toString().equals(
                                mLastSearchQueryForWhichResultsSaved)) {
                    // Example: with "Pun" saved, typing "Pune" passes every test (4 > 2, and the
                    // first 3 characters equal "Pun"), so no request is made and the dropdown's
                    // own filter narrows the saved list. The prefix test is case-sensitive, and
                    // two-character text always goes to the network.
                    Log.d(TAG, "Skipping search over network as subset of previous results.");
                    mStatusTextView.setText("");
                    return;
                }
                // Old suggestions are dropped before the request. If a search is already running,
                // the guard leaves the status unchanged.
                mCitiesSuggestionsAdapter.clear();
                searchStatus(SEARCH_SEARCHING, false);
                getSearchResults(s.toString(), selectedCountryCode);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCityTextView.setOnItemClickListener((parent, view1, position, id) -> {
            // Cancelling marks the task as cancelled, so its pending main-thread update in
            // callingCity returns early and cannot replace the list after the pick.
            if (mSearchAsyncTask != null) {
                Log.d(TAG, "Cancel last search: " + mSearchAsyncTask.searchQuery);
                mSearchAsyncTask.cancel(true);
                searchStatus(SEARCH_RESULTS_READY, true);
            }
            // Adapter positions refer to the filtered dropdown, not the full list. For example,
            // position 0 of a 3-item filtered view may be index 7 in mGlobalCityArray, so the
            // index is found by matching the string.
            int positionInGlobalCityArray = mGlobalCityArray.indexOf(
                    mCitiesSuggestionsAdapter.getItem(position));
            if (positionInGlobalCityArray == -1) {
                Toast.makeText(applicationContext, "Internal error, please try again.",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            returnIntent = new Intent();
            // The receiver gets no city name, only the full reply and an index into its JSON
            // array.
            returnIntent.putExtra("result", globalResponse);
            returnIntent.putExtra("position", positionInGlobalCityArray);
            if (getTargetFragment() == null) {
                Log.e(TAG, "targetFragment when returning to panchangaCalender - empty");
                Toast.makeText(applicationContext, "Unexpected error, please try again.",
                        Toast.LENGTH_LONG).show();
                return;
            }
            // Called directly on the target fragment with request code 1, not routed through the
            // framework's result mechanism.
            getTargetFragment().onActivityResult(1, Activity.RESULT_OK, returnIntent);
            if (getActivity() == null) {
                Log.e(TAG, "activity when returning to panchangaCalender - empty");
                Toast.makeText(applicationContext, "Unexpected error, please try again.",
                        Toast.LENGTH_LONG).show();
                return;
            }
            // The keyboard is hidden before popping, while the focused view still has a window
            // token.
            View viewFocus = getActivity().getCurrentFocus();
            if (viewFocus != null) {
                InputMethodManager imm = (InputMethodManager)
                        Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(viewFocus.getWindowToken(), 0);
            }
            getActivity().getSupportFragmentManager().popBackStack();
        });

        // ArrayAdapter's filter invalidates the data set when it finds no matches. For text long
        // enough to search, that shows "not recognized" unless a network search is still running.
        mCitiesSuggestionsAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onInvalidated() {
                super.onInvalidated();
                if (mCityTextView.getText().length() >= MIN_SEARCH_LENGTH) {
                    Log.d(TAG, "Setting search status to NO_RESULTS as a result of datasetoberver invalidated.");
                    searchStatus(SEARCH_NO_RESULTS, false);
                }
            }
        });

        closeButton.setOnClickListener(this);

    }

    /**
     * Maps a SearchCode to the status line and spinner. Example: typing starts SEARCHING; a filter
     * invalidation then calls with false and is ignored; onPostExecute calls with true and its
     * result is applied.
     */
    private void searchStatus(@SearchCode final int searchCode, boolean settingAfterNetworkCall) {
        // if search is in progress, only the networkcompletion method may set the status here.
        if (!settingAfterNetworkCall && mCurrentSearchCode == SEARCH_SEARCHING) {
            Log.d(TAG, "Search is in progress so not updating searchStatus to " + searchCode);
            return;
        }

        Log.d(TAG, "Setting search status to " + searchCode);
        mCurrentSearchCode = searchCode;
        switch (mCurrentSearchCode) {
            case SEARCH_SEARCHING:
                mStatusTextView.setVisibility(View.VISIBLE);
                mStatusTextView.setText(R.string.searching_status);
                mSearchProgressBar.setVisibility(View.VISIBLE);
                break;
            case SEARCH_NO_RESULTS:
                mStatusTextView.setVisibility(View.VISIBLE);
                mStatusTextView.setText(R.string.city_not_recognized);
                mSearchProgressBar.setVisibility(View.GONE);
                break;
            case SEARCH_RESULTS_READY:
                mStatusTextView.setVisibility(View.GONE);
                mStatusTextView.setText("");
                mSearchProgressBar.setVisibility(View.GONE);
                break;
        }
    }

    private SearchAsyncTask mSearchAsyncTask;

    /**
     * Keeps at most one task in mSearchAsyncTask. cancel(true) interrupts the old worker thread,
     * and AsyncTask then skips that task's onPostExecute.
     */
    private void getSearchResults(final String search, final String countryCode) {
        if (search.length() < MIN_SEARCH_LENGTH) {
            throw new AssertionError("search string was expected to be of minimum length " + MIN_SEARCH_LENGTH);
        }
        if (mSearchAsyncTask != null) {
            Log.d(TAG, "Cancel last search: " + mSearchAsyncTask.searchQuery);
            mSearchAsyncTask.cancel(true);
            mSearchAsyncTask = null;

        }
        mSearchAsyncTask = new SearchAsyncTask(search, countryCode);
        mSearchAsyncTask.execute();
    }

     /**
      * Non-static inner task: it reads and writes the fragment's fields and calls its methods
      * directly.
      */
     @SuppressLint("StaticFieldLeak")
    class SearchAsyncTask extends AsyncTask<Void, Void, Integer> {
        private String searchQuery;
         private String countryCode;
        SearchAsyncTask(String searchQuery, String countryCode) {
            this.searchQuery = searchQuery;
            this.countryCode = countryCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work. If an earlier search left the
            // status at SEARCHING, the guard makes this a no-op.
            searchStatus(SEARCH_SEARCHING, false);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Stays NO_RESULTS for a non-200 status, a missing or empty body, the literal text
            // "null", or an IOException.
            Integer searchCode = SEARCH_NO_RESULTS;
            OkHttpClient client = NetworkClient.getOkHttpClient();
            HttpUrl.Builder httpBuilder = Objects.requireNonNull(HttpUrl.parse("https://cities.example/panchangam/ajax/load_cities.php?")).newBuilder();
            // The builder percent-encodes the typed text and the country code as query parameters.
            httpBuilder.addQueryParameter("search_term", searchQuery);
            httpBuilder.addQueryParameter("country", countryCode);
            Request request = new Request.Builder().url(httpBuilder.build()).build();
            // Try-with-resources closes the response and its body on every path.
            try (Response response = client.newCall(request).execute()) {
                if (response.code() == 200) {
                    if (response.body() == null) {
                        Log.d("SearchAsyncTask", "response is null for loading cities");
                    } else {
                        String respString = response.body().string().trim();
                        if (!TextUtils.isEmpty(respString) && !respString.equals("null")) {
                            // callingCity parses on this background thread; only its posted block
                            // touches views and adapter state.
                            searchCode = callingCity(this, respString);
                        } else {
                            Log.d("SearchAsyncTask", "response body is null for loading cities");
                        }
                    }
                }
            } catch (UnknownHostException | SocketTimeoutException e) {
                e.printStackTrace();
                Log.e("SearchAsyncTask", "Exception occurred: ", e);
                if (!mToastForNoInternetShown) {
                    mToastForNoInternetShown = true;
                    new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(applicationContext,
                            "No internet connection, cannot provide type-ahead search results for city.",
                                    Toast.LENGTH_LONG).show()
                    );
                    return searchCode;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("SearchAsyncTask", "Exception occurred: ", e);
            }
            // Reached after success, other IO errors, or a repeated network failure, so the next
            // network failure will show the toast again.
            mToastForNoInternetShown = false;
            return searchCode;
        }

        @Override
        protected void onPostExecute(Integer searchCode) {
            super.onPostExecute(searchCode);
            Log.d(TAG, "Setting search status to " + searchCode + " after searchasynctask");
            searchStatus(searchCode, true);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Clears and refills both maps. If two codes share a display name, the later code wins in
     * countryNameToCodeMap.
     */
    private void initializeCountryCodeNamesMaps() {
        countryNameToCodeMap.clear();
        countryCodeToNameMap.clear();
        String[] countryCodes = Locale.getISOCountries();
        for (String countryCode : countryCodes) {
            Locale locale = new Locale("", countryCode);
            String name =  locale.getDisplayCountry();
            countryNameToCodeMap.put(name, countryCode);
            countryCodeToNameMap.put(countryCode, name);
        }
    }

    /**
     * The close button hides the keyboard and pops the fragment without sending any result to the
     * target.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_panchanga_city_fragment) {
            if (getActivity() == null) {
                Log.d(TAG, "activity while return- panchanCalen(pressed cancelbutton - empty");
                return;
            }
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)
                        Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @SearchCode
    private int callingCity(SearchAsyncTask task, String response) {
        ArrayList<String> cityArray = new ArrayList<>();

        try {
            JSONArray cities = new JSONArray(response);
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.getJSONObject(i);
                String cityName = city.getString("city");

                String stateName = "";
                if (city.has("state"))
                    stateName = city.getString("state");

                cityArray.add(cityName + (TextUtils.isEmpty(stateName) ? "" : ", " + stateName));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred: ", e);
            return SEARCH_NO_RESULTS;
        }

        // setting adapter can only be done from main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            // Drops the reply if a newer search replaced this task or this task was cancelled, so
            // an old reply cannot overwrite newer results.
            if (mSearchAsyncTask != task || task.isCancelled()) {
                return;
            }
            // The list, raw reply and saved query are updated together, keeping the index sent on
            // a pick consistent with globalResponse.
            mGlobalCityArray = cityArray;
            globalResponse = response;
            mLastSearchQueryForWhichResultsSaved = task.searchQuery;
            mCitiesSuggestionsAdapter.clear();
            mCitiesSuggestionsAdapter.addAll(mGlobalCityArray);
            mCitiesSuggestionsAdapter.notifyDataSetChanged();
            Editable curTextInMcityTextView = mCityTextView.getText();
            // Re-setting the same text re-runs the dropdown filter against the new list.
            // onTextChanged then sees the saved query and does not search again; the cursor is
            // moved back to the end.
            mCityTextView.setText(curTextInMcityTextView);
            mCityTextView.setSelection(curTextInMcityTextView.length());
        });
        return SEARCH_RESULTS_READY;
    }
}
