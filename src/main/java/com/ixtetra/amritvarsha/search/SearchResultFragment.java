/*
 * Runs an as-you-type search over local audio, video and book records and lists the matches under
 * category headers in a RecyclerView filtered by a tab row. Each edit of two or more characters
 * cancels the running SearchAsyncTask and starts another. The new task pauses, queries four
 * repositories off the UI thread, then replaces the list shared with SearchResultAdapter and
 * re-applies the selected tab's filter. Tapping a result calls returnSearchSelection, which opens
 * the matching detail fragment in MainActivity. getDisplayCategory supplies the labels shared by
 * headers, records, the tab filter and selection.
 */
package com.ixtetra.amritvarsha.search;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.Products.Products;
import com.ixtetra.amritvarsha.database.Products.ProductsRepository;
import com.ixtetra.amritvarsha.database.audio.Audio;
import com.ixtetra.amritvarsha.database.audio.AudioRepository;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.product_books.ProductBookRepository;
import com.ixtetra.amritvarsha.database.videos.Video;
import com.ixtetra.amritvarsha.database.videos.VideoRepository;
import com.ixtetra.amritvarsha.fragments.AudioDetailsFragment;
import com.ixtetra.amritvarsha.fragments.BookDetailFragment;
import com.ixtetra.amritvarsha.fragments.VideoDetailsFragment;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends Fragment {

    private static final String TAG = "SearchResultFragment";
    /**
     * Queries shorter than this are ignored, so typing "a" starts nothing while "ab" starts a
     * search.
     */
    private static final int MIN_SEARCH_LENGTH = 2;

    private SearchResultAdapter searchResultAdapter;
    /**
     * The adapter is given this same list instance, so it is only cleared and refilled in place
     * after onViewCreated, and each refill is followed by notifyDataSetChanged.
     */
    private ArrayList<SearchResultItem> searchResultItems;
    /**
     * The most recent search task, kept so the next keystroke can cancel it; it is not reset when
     * a task finishes, and cancelling a finished AsyncTask has no effect.
     */
    private SearchAsyncTask searchAsyncTask;
    /**
     * Last selected tab position, read again in onPostExecute so fresh results keep the chosen
     * filter; 0 selects the "All" filter.
     */
    private int selectedTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_results, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.searchResultItems = new ArrayList<>();

        RecyclerView searchResultRecyclerView = view.findViewById(R.id.search_result_recycler_view);
        // requireNonNull throws at once if the fragment is no longer attached to an activity.
        searchResultRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(Objects.requireNonNull(getActivity()).getApplicationContext()));
        searchResultRecyclerView.setHasFixedSize(true);
        this.searchResultAdapter = new SearchResultAdapter(Objects.requireNonNull(getContext()), searchResultItems);
        searchResultRecyclerView.setAdapter(searchResultAdapter);

        TabLayout categoryFilter = view.findViewById(R.id.search_category_filter);
        // The TabLayout's first child is taken to be the LinearLayout holding the tab views, and a
        // small solid drawable in the bottom_default color becomes its divider.
        LinearLayout tabStrip = ((LinearLayout)categoryFilter.getChildAt(0));
        tabStrip.setShowDividers(2);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.bottom_default));
        drawable.setSize(2, 1);
        tabStrip.setDividerPadding(20);
        tabStrip.setDividerDrawable(drawable);
        // Only selection is acted on: the position is remembered and turned into a category
        // filter, while reselecting the current tab does nothing.
        categoryFilter.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d(TAG, "Filter Value: " + tab.getPosition());
                selectedTab = tab.getPosition();
                setFilter(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        TextInputEditText searchText = view.findViewById(R.id.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Not implemented
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including deletions, so each change restarts the search with
                // the whole current text.
                Log.i(TAG, "Search len: " + s.length() + " text: " + s);
                getSearchResults(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Not implemented
            }
        });
        // Focuses the field and asks for the soft keyboard so typing can begin at once; the
        // request is skipped if the input service is unavailable.
        searchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) (getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }

        // Selections come back as an id plus a display category and are routed by
        // returnSearchSelection.
        searchResultAdapter.setListener(this::returnSearchSelection);
    }

    /**
     * Positions 1, 2 and 3 map to "Audio", "Video" and "Books"; 0 and any other position map to
     * "All". For example, tab 2 goes through "dvds" to "Video", and that label, the same one
     * stored in each record, is passed to the adapter's filter.
     */
    void setFilter(int categoryValue) {
        String category = getDisplayCategory("all");
        if(categoryValue == 1) {
            category = getDisplayCategory("audio-releases");
        } else if(categoryValue == 2) {
            category = getDisplayCategory("dvds");
        } else if(categoryValue == 3) {
            category = getDisplayCategory("books");
        }
        searchResultAdapter.getFilter().filter(category);
    }

    /**
     * cancel(true) interrupts the old task's thread, so a task still in its 300 ms pause returns
     * without querying. A cancelled AsyncTask never reaches onPostExecute, so only the newest
     * query replaces the shown results. Shorter text leaves the current results untouched.
     */
    private void getSearchResults(CharSequence s) {
        if (s.length() >= MIN_SEARCH_LENGTH) {
            if(searchAsyncTask != null) {
                Log.d(TAG, "Cancel running search: "+ searchAsyncTask.searchQuery);
                searchAsyncTask.cancel(true);
            }
            searchAsyncTask = new SearchResultFragment.SearchAsyncTask(s.toString());
            searchAsyncTask.execute((Void) null);
        } else {
            Log.d(TAG, "Skipping search, does not meet min length and space entered requirements");
        }
    }

    /**
     * Expects a JSON array of sections, each with a "section" name and an "items" array whose
     * entries carry "name", "image" and "url". Each section becomes a header followed by its
     * records, with id 0 and the URL kept as redirectUrl. Section names are lower-cased before
     * mapping, so "DVDs" becomes "Video" and unknown names become "All".
     */
    public void processSearchResponse(String responseStr) {
        try {
            JSONArray jsonArray = new JSONArray(responseStr);
            this.searchResultItems.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String category = jsonObject.getString("section");
                searchResultItems.add(new SearchResultItemHeader(category, getDisplayCategory(category.toLowerCase())));
                JSONArray itemsJSONArray = jsonObject.getJSONArray("items");
                for (int j = 0; j < itemsJSONArray.length(); j++) {
                    JSONObject jsonObjectItem = itemsJSONArray.getJSONObject(j);
                    SearchResultItemRecord searchResultItem = new SearchResultItemRecord(0,jsonObjectItem.getString("name"), jsonObjectItem.getString("image"), jsonObjectItem.getString("url"), getDisplayCategory(category.toLowerCase()));
                    searchResultItems.add(searchResultItem);
                }
            }
            searchResultAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred: ", e);
        }
    }

    /**
     * category is a display label from getDisplayCategory, and each destination reads the id under
     * its own argument key; for audio the id is a product id. Any other label, such as "All",
     * opens nothing, but the keyboard is still hidden. The context must be a MainActivity or the
     * cast throws.
     */
    private void returnSearchSelection(int id, String category) {
        Bundle bundle;
        switch(category) {
            case "Audio":
                bundle = new Bundle();
                AudioDetailsFragment audioDetailsFragment = new AudioDetailsFragment();
                bundle.putInt("albumProductId", id);
                audioDetailsFragment.setArguments(bundle);
                ((MainActivity)Objects.requireNonNull(getContext())).loadFragment(audioDetailsFragment);
                break;
            case "Video":
                bundle = new Bundle();
                bundle.putInt("video_id", id);
                VideoDetailsFragment videoDetailsFragment = new VideoDetailsFragment();
                videoDetailsFragment.setArguments(bundle);
                ((MainActivity)Objects.requireNonNull(getContext())).loadFragment(videoDetailsFragment);
                break;
            case "Books":
                bundle = new Bundle();
                bundle.putInt("book_id", id);
                BookDetailFragment bookDetailFragment = new BookDetailFragment();
                bookDetailFragment.setArguments(bundle);
                ((MainActivity)Objects.requireNonNull(getContext())).loadFragment(bookDetailFragment);
                break;
        }

        Utilities.visibilitySoftKeyboard(Objects.requireNonNull(getActivity()), false);
    }

    /**
     * Turns lower-case section keys into display labels; any unrecognised key, including "all",
     * yields "All".
     */
    private String getDisplayCategory(String category) {
        switch(category) {
            case "audio-releases":
                return "Audio";
            case "dvds":
                return "Video";
            case "books":
                return "Books";
            default:
                return "All";
        }
    }

    /**
     * An AsyncTask can be executed only once, so getSearchResults builds a new one for every
     * query.
     */
    private class SearchAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Package-visible so the fragment can log which query it is cancelling.
         */
        String searchQuery;
        private final ArrayList<SearchResultItem> results = new ArrayList<>();

        SearchAsyncTask(String searchQuery) {
            this.searchQuery = searchQuery;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Short delay so that quickly typed characters cancel the previous search
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag and returning skips all four queries for a search
                // that has already been superseded.
                Thread.currentThread().interrupt();
                return null;
            }
            // Results are gathered into this task's own list and handed to the adapter's list on
            // the UI thread in onPostExecute.

            ProductsRepository productsRepository = new ProductsRepository(AmritVarshaApplication.getContext());

            // Each repository receives the query wrapped in %, so "ram" is sent as "%ram%". Audio
            // is searched twice, through ProductsRepository and through AudioRepository by name.
            List<Products> allAudio = productsRepository.getAllAudio("%" + searchQuery + "%");
            AudioRepository audioRepository = new AudioRepository();
            List<Audio> allAudiosByName = audioRepository.getAllAudiosByName("%" + searchQuery + "%");

            ProductBookRepository productBookRepository = new ProductBookRepository();
            List<ProductBook> allBooks = productBookRepository.getAllBooks("%" + searchQuery + "%");

            VideoRepository videoRepository = VideoRepository.getInstance();
            List<Video> allVideos = videoRepository.getAllVideos("%" + searchQuery + "%");

            //Audio
            if(allAudio.size() > 0 || allAudiosByName.size() > 0) {
                // A header is added only for a group with at least one match, and the groups
                // always appear in the order Audio, Video, Books.
                results.add(new SearchResultItemHeader("Audio", "Audio"));
                // Product ids are indexed so that an audio row pointing at an already listed
                // product with the same name is skipped. For example, product 5 "X" plus audio
                // with product id 5 named "X" gives one record; if the audio were named "Y" it
                // would become a second record with id 5.
                SparseArray<Products> productsSparseArray = new SparseArray<>();
                for(Products products : allAudio) {
                    productsSparseArray.put(products.getId(), products);
                    results.add(new SearchResultItemRecord(products.getId(),products.getName(), products.getImageUrl(), "", "Audio"));
                }
                for(Audio audio : allAudiosByName) {
                    Products products = productsSparseArray.get(audio.getProductId());
                    if(products != null && audio.getName().equals(products.getName())) {
                        continue;
                    }
                    results.add(new SearchResultItemRecord(audio.getProductId(),audio.getName(), audio.getImageName(), "", "Audio"));
                }
            }

            //Video
            if(allVideos.size() > 0) {
                results.add(new SearchResultItemHeader("Video", "Video"));
                for(Video video : allVideos) {
                    results.add(new SearchResultItemRecord(video.getId(),video.getTitle(), video.getThumbCompleteUrl(), "", "Video"));
                }
            }

            //Book
            if(allBooks.size() > 0) {
                results.add(new SearchResultItemHeader("Books", "Books"));
                for(ProductBook productBook : allBooks) {
                    results.add(new SearchResultItemRecord(productBook.getId(),productBook.getName(), productBook.getImageUrl(), "", "Books"));
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            // The shared list is swapped on the UI thread only after the whole result set is
            // built, then setFilter re-runs the selected tab's filter over the new contents.
            searchResultItems.clear();
            searchResultItems.addAll(results);
            searchResultAdapter.notifyDataSetChanged();
            setFilter(selectedTab);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    // Swallows IndexOutOfBoundsException thrown by RecyclerView during layout
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

        WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        /**
         * On IndexOutOfBoundsException the exception is logged to standard error and Logcat, and
         * this layout pass returns normally instead of propagating it.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                Log.e(TAG, "Exception occurred: ", e);
            }
        }
    }
}
