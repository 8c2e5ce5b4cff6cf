/*
 * Shows a magazine archive filtered by language tab and year: a spinner of years, a list of issues
 * for the chosen year and language, and a large featured box for the first issue. Years are
 * fetched on a background thread and copied into the spinner's list on the UI thread. Selecting a
 * year records it and replaces the observed LiveData query. Each query result is diffed against
 * the current list and replaces it, and its first entry then fills the featured box. Tapping the
 * box adds that issue to the bookshelf if needed and opens it there.
 */
package com.ixtetra.amritvarsha.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.RishiAmritMagazinesAdapter;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookRepository;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfUtils;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmrit;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmritRepository;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.SharedPrefs;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RishiAmritsFragment extends Fragment implements View.OnClickListener, DisplayMainTitleAndTabs {

    /**
     * This value goes to getUniqueSortedYears together with the "bilingual" filter; the Gujarati
     * tab passes the 2012 value instead.
     */
    private static final int OLD_YEAR_THRESHOLD_BILINGUAL = 2000;
    private static final int OLD_YEAR_THRESHOLD_GUJARATI = 2012;
    private static final String LOG_TAG = "RishiAmritsFragment";
    /**
     * Synchronized list. populateYearList queries the years on a background thread but fills this
     * list on the UI thread, where the spinner adapter reads it.
     */
    private final List<String> yearList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Backs the issue list and serves as the old list in the diff, so it is replaced only after
     * the diff is computed.
     */
    private final List<RishiAmrit> magazineList = new ArrayList<>();
    private RishiAmritRepository rishiAmritRepository;
    private BookShelfBookRepository bookShelfBookRepository;
    private TabLayout mTabLayout;
    private Spinner mSpinYears;
    private ArrayAdapter<String> mYearsAdapter;
    private ConstraintLayout mBigBox;
    /**
     * Holds the current query so that refreshMagazineListLD can detach it before observing the
     * next one.
     */
    private LiveData<List<RishiAmrit>> magazineListLD = null;
    private TextView mBigBoxHeading, mBigBoxLanguage;
    private ImageView mBigBoxImage;
    private TextView mBigBoxMonthYear;
    private Button mBigBoxButton;
    private RishiAmritMagazinesAdapter magazineAdapter;
    /**
     * Stays null until the first selection. It survives tab switches, so uponYearListUpdation
     * tries to keep the same year under the new language.
     */
    private String mCurrentSelectedYear = null;

    SharedPrefs prefs;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rishi_amrits_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getMainActivityTitleTabPosition() != -1)
            view.findViewById(R.id.rishi_amrit_title).setVisibility(View.GONE);
        prefs = new SharedPrefs();

        bookShelfBookRepository = new BookShelfBookRepository();
        rishiAmritRepository = new RishiAmritRepository();

        RecyclerView recyclerView = view.findViewById(R.id.idRecyclerViewVerticalList);
        recyclerView.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getContext()), DividerItemDecoration.VERTICAL));

        // The same flag goes to the list adapter and to the big box access setup, so both follow
        // one setting.
        boolean isRishiOpenForAll = AccessControl.isOpenRishiAmrits();

        magazineAdapter = new RishiAmritMagazinesAdapter(getContext(), magazineList, this, isRishiOpenForAll);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(magazineAdapter);

        // BigBox for which access is controlled
        mBigBox = view.findViewById(R.id.idRishiAmritBigBox);
        AccessControl.setAccessForViewWithNestedChildren(mBigBox, isRishiOpenForAll);

        mBigBoxHeading = view.findViewById(R.id.idRishiAmritBigBoxHeading);
        mBigBoxLanguage = view.findViewById(R.id.idRishiAmritBigBoxLanguage);
        mBigBoxImage = view.findViewById(R.id.idRishiAmritBigBoxImage);
        mBigBoxMonthYear = view.findViewById(R.id.idRishiAmritBigBoxMonthYear);
        mBigBoxButton = view.findViewById(R.id.idRishiAmritBigBoxButton);

        mTabLayout = view.findViewById(R.id.idLanguageTabs);
        // The first child of the TabLayout is taken as the LinearLayout that holds the tabs. A 2x1
        // drawable in R.color.trans is set as the divider between tabs, with a padding of 20.
        LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.trans));
        drawable.setSize(2, 1);

        tabStrip.setDividerPadding(20);
        tabStrip.setDividerDrawable(drawable);

        mSpinYears = view.findViewById(R.id.year_spinner);
        mYearsAdapter = new ArrayAdapter<String>(Objects.requireNonNull(getContext()), android.R.layout.simple_spinner_item, yearList) {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                // Each collapsed spinner entry reads like "2015 Archives ▼", while the drop-down
                // rows show the plain year text.
                tv.setText(String.format("%s Archives ▼", yearList.get(position)));
                return view;
            }
        };
        mYearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinYears.setAdapter(mYearsAdapter);

        // Starts with the bilingual filter, which matches what getTabSelectedLanguage returns for
        // tab 0.
        populateYearList(true);

        mSpinYears.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A user pick records that year and queries the issues again for it under the
                // current tab.
                spinYearsItemSelect(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 reloads the bilingual years and any other tab reloads the Gujarati years.
                // The previously chosen year is then selected again if the new list contains it.
                populateYearList(!getTabSelectedLanguage().equals("gujarati"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    private void refreshMagazineListLD() {
        if (magazineListLD != null) magazineListLD.removeObservers(getViewLifecycleOwner());
        magazineListLD = rishiAmritRepository.getAllSortedDescLD(mCurrentSelectedYear, getTabSelectedLanguage());
        // Observed with the view lifecycle, so emissions stop once the view is destroyed.
        magazineListLD.observe(getViewLifecycleOwner(), rishiAmrits -> {

            // The diff must run before magazineList is cleared, because the callback reads that
            // list as the old one. Moves are not detected.
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return magazineList.size();
                }

                @Override
                public int getNewListSize() {
                    return rishiAmrits.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Items match on both id and language, so the same id in two languages counts
                    // as two different items.
                    return magazineList.get(oldItemPosition).getId().equals(rishiAmrits.get(newItemPosition).getId()) &&
                            magazineList.get(oldItemPosition).getLanguage().equals(rishiAmrits.get(newItemPosition).getLanguage());
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // An item with the same id and language is always treated as unchanged, so no
                    // change notification is dispatched for it even if its other fields differ.
                    return areItemsTheSame(oldItemPosition, newItemPosition);
                }
            }, false);

            magazineList.clear();
            magazineList.addAll(rishiAmrits);
            diffResult.dispatchUpdatesTo(magazineAdapter);

            // An empty result passes null, which switches the big box to its "no magazine" state.
            onYearOrLanguageClickChangeBigBox(rishiAmrits.size() > 0 ? magazineList.get(0) : null);
        });
    }

    private String getTabSelectedLanguage() {
        // Position 0 maps to "bilingual"; every other position, including -1 when no tab is
        // selected, maps to "gujarati".
        return mTabLayout.getSelectedTabPosition() == 0 ? "bilingual" : "gujarati";
    }

    private void populateYearList(boolean isFilterBilingual) {
        // The repository query runs on a new thread; only the list update and the spinner
        // selection run on the UI thread.
        Runnable fetchRunnable = () -> {
            final List<String> _yearList = rishiAmritRepository.getUniqueSortedYears(isFilterBilingual ? "bilingual" : "gujarati", isFilterBilingual ? OLD_YEAR_THRESHOLD_BILINGUAL : OLD_YEAR_THRESHOLD_GUJARATI);
            // The UI update is skipped when the fragment is no longer attached to an activity or
            // its view has been destroyed.
            if(getActivity() != null)
                getActivity().runOnUiThread(() -> {
                    if (getView() == null) return;
                    yearList.clear();

                    // Even an empty result leaves one entry, the current calendar year, so
                    // spinYearsItemSelect(0) always finds an element.
                    if (_yearList.isEmpty()) {
                        String currYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                        Log.d(LOG_TAG, "year list from DB was empty, adding current year at least=" + currYear);
                        yearList.add(currYear);
                    } else
                        yearList.addAll(_yearList);

                    uponYearListUpdation();
                });
        };
        Thread t = new Thread(fetchRunnable);
        t.start();
    }

    private void uponYearListUpdation() {
        mYearsAdapter.notifyDataSetChanged();
        // Example: with 2019 selected on the bilingual tab and Gujarati years [2015, 2012], 2019
        // is not found, so index is -1 and position 0 (2015) is selected instead.
        String yearToSelect = mCurrentSelectedYear;
        if (yearToSelect == null)
            spinYearsItemSelect(0);
        else {
            // spin year list, to find the position of yearToSelect and then spin there
            int index = findFirst(yearList, yearToSelect);
            if (index == -1) {
                Log.w(LOG_TAG, "Index should not be -1 here, check!");
                spinYearsItemSelect(0);
            } else {
                spinYearsItemSelect(index);
            }
        }
    }

    /**
     * Records the year and rebuilds the issue query. pos must lie within yearList, which callers
     * ensure by passing 0 or an index that was found.
     */
    private void spinYearsItemSelect(int pos) {
        mSpinYears.setSelection(pos);
        mCurrentSelectedYear = yearList.get(pos);
        refreshMagazineListLD();
    }

    /**
     * Searches linearly using equals and returns -1 when the element is absent.
     */
    private int findFirst(List<String> elementList, String elementToBeFound) {
        for (int i = 0; i < elementList.size(); i++) {
            if (elementList.get(i).equals(elementToBeFound))
                return i;
        }
        return -1;
    }

    private void onYearOrLanguageClickChangeBigBox(final RishiAmrit magazine) {
        // Nothing is updated when the fragment has no context, since getText and Glide below need
        // one.
        if (getContext() == null) return;

        // With no issue, the year spinner is hidden as well and the box loses its click handler.
        if (magazine == null) {
            mBigBoxHeading.setText(getText(R.string.no_magazine_text));
            mBigBoxLanguage.setVisibility(View.INVISIBLE);
            mBigBoxImage.setVisibility(View.INVISIBLE);
            mBigBoxMonthYear.setVisibility(View.INVISIBLE);
            mBigBoxButton.setVisibility(View.INVISIBLE);
            mSpinYears.setVisibility(View.INVISIBLE);
            mBigBox.setOnClickListener(null);
            return;
        }

        mSpinYears.setVisibility(View.VISIBLE);

        mBigBoxHeading.setText(getText(R.string.rishi_amrit));
        mBigBoxLanguage.setVisibility(View.VISIBLE);
        String language = getTabSelectedLanguage();
        // Capitalises the first letter for display, so "gujarati" becomes "Gujarati". The language
        // comes from the selected tab, not from the magazine.
        mBigBoxLanguage.setText(String.format("%s%s", language.substring(0, 1).toUpperCase(), language.substring(1)));
        Log.d("language > ", language);

        // Bilingual covers are aligned to the start and Gujarati covers are centred.
        mBigBoxImage.setScaleType(language.equals("bilingual") ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_CENTER);

        // The cover path is appended to a fixed base URL. A placeholder shows while the image
        // loads, and a language-specific image is shown on failure.
        Glide.with(Objects.requireNonNull(getContext()))
                .load("https://assets.app.example/images/store/" + magazine.getTitledImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .error(language.equals("bilingual") ? R.drawable.glide_error_image_portrait_ra : R.drawable.glide_error_image_portrait_ra_guj)
                .thumbnail(Glide.with(getContext()).load(R.drawable.placeholder_potrait))
                .into(mBigBoxImage);

        mBigBoxImage.setVisibility(View.VISIBLE);

        // Without a month/year the entry is treated as incomplete. An error text is shown, the
        // button is hidden, and the click handler is removed.
        if (TextUtils.isEmpty(magazine.getMonthYear())) {
            mBigBoxMonthYear.setText(R.string.rishiAmritErrorToDisplayMsg);
            mBigBoxMonthYear.setVisibility(View.VISIBLE);
            mBigBoxButton.setVisibility(View.INVISIBLE);
            mBigBox.setOnClickListener(null);
            return;
        }

        mBigBoxMonthYear.setText(magazine.getMonthYear());
        mBigBoxMonthYear.setVisibility(View.VISIBLE);

        mBigBoxButton.setVisibility(View.VISIBLE);
        // A magazine that already has a bookshelf id offers reading; otherwise it offers adding to
        // the bookshelf.
        mBigBoxButton.setText(getText(magazine.getBookshelfId() != null ? R.string.read_now : R.string.add_to_bookshelf));
        // The button forwards to the box's handler, so both paths share one action.
        mBigBoxButton.setOnClickListener(view -> mBigBox.performClick());
        mBigBox.setOnClickListener(view -> {
            // The work runs off the UI thread. Locking on the magazine makes a second quick tap
            // wait and then find the id set by the first tap, instead of inserting again.
            new Thread(() -> { synchronized (magazine) {
                if (magazine.getBookshelfId() == null) {
                    BookShelfBook bookShelfBook = BookShelfUtils.prepareBookShelfBook(magazine);
                    // Only a result above zero counts as a successful insert; only then is the id
                    // stored on the magazine and the user redirected.
                    if (bookShelfBookRepository.insert(bookShelfBook) > 0) {
                        magazine.setBookshelfId(bookShelfBook.getId());
                        UtilitiesAudioVideoBook.redirectToBookShelf((MainActivity) Objects.requireNonNull(getActivity()), magazine.getBookshelfId());
                    } else {
                        // The toast is posted to the main looper because this code runs on the
                        // background thread.
                        new Handler(Looper.getMainLooper()).post(() ->
                                Toast.makeText(AmritVarshaApplication.getContext(), "Could not add to bookshelf. Please retry after some time.", Toast.LENGTH_LONG).show());
                    }
                } else
                    UtilitiesAudioVideoBook.redirectToBookShelf((MainActivity) Objects.requireNonNull(getActivity()), magazine.getBookshelfId());
            } }).start();
        });
    }

    @Override
    public int getMainActivityTitleTabPosition() {
        // Returns -1 when there are no arguments or no position key.
        if (getArguments() == null) return -1;
        return getArguments().getInt("title_and_tabs_position", -1);
    }
}
