/*
 * Shows recordings grouped by year in two lists: the distinct years, observed from the repository
 * as soon as the view is created, and the recordings of whichever year is tapped. Both lists are
 * cleared and refilled in place from LiveData observers bound to the view lifecycle, and then
 * their adapters are told the data changed. Tapping a year replaces the observed per-year query,
 * so only one year's recordings feed the second list at a time.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.adapters.YearlyRecordingsAdapter;
import com.ixtetra.amritvarsha.adapters.YearsListAdapter;
import com.ixtetra.amritvarsha.database.recordings.Recording;
import com.ixtetra.amritvarsha.database.recordings.RecordingsRepository;

import java.util.ArrayList;
import java.util.List;

public class RecordingsFragment extends Fragment implements YearsListAdapter.OnYearClickListener, DisplayMainTitleAndTabs {

    /**
     * Only the distinct-years observer fills this list. The same instance is handed to the years
     * adapter and is refilled in place, never replaced.
     */
    private ArrayList<String> yearsListArray = new ArrayList<>();
    private ArrayList<Recording> recordingsArray = new ArrayList<>();
    private YearsListAdapter yearsListAdapter;
    private YearlyRecordingsAdapter yearlyRecordingsAdapter;
    private RecordingsRepository recordingsRepository;
    /**
     * Holds the current per-year query so that the next year tap can detach it before observing a
     * new one.
     */
    private LiveData<List<Recording>> recordingsLD;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recent_events, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recordingsRepository = new RecordingsRepository();
        // The layout's own title is hidden whenever the arguments carry a title/tab position, that
        // is, whenever the method below returns anything other than -1.
        if (getMainActivityTitleTabPosition() != -1) view.findViewById(R.id.recent_events_title).setVisibility(View.GONE);

        RecyclerView yearListRecyclerView = view.findViewById(R.id.recycler_year_list);
        yearsListAdapter = new YearsListAdapter(getActivity(), yearsListArray, this);
        yearListRecyclerView.setAdapter(yearsListAdapter);

        RecyclerView recyclerListRecyclerView = view.findViewById(R.id.recycler_recording_list);
        yearlyRecordingsAdapter = new YearlyRecordingsAdapter(getContext(), recordingsArray);
        recyclerListRecyclerView.setAdapter(yearlyRecordingsAdapter);

        // This call must come after both adapters exist, because the observer calls
        // notifyDataSetChanged on yearsListAdapter.
        loadYearList();
    }

    private void loadYearList() {
        recordingsRepository.getAllDistinctYears().observe(getViewLifecycleOwner(), new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                yearsListArray.clear();
                yearsListArray.addAll(strings);
                yearsListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onYearClick(String yearData) {
        loadList(yearData);
    }

    private void loadList(String yearData) {
        // Without this step, the previously tapped year's LiveData would keep emitting into
        // recordingsArray, and two years' results could overwrite each other.
        if(recordingsLD != null) recordingsLD.removeObservers(getViewLifecycleOwner());
        recordingsLD = recordingsRepository.getListByYear(yearData);
        recordingsLD.observe(getViewLifecycleOwner(), new Observer<List<Recording>>() {
            @Override
            public void onChanged(List<Recording> recordings) {
                recordingsArray.clear();
                recordingsArray.addAll(recordings);
                yearlyRecordingsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getMainActivityTitleTabPosition() {
        // Returns -1 both when no arguments were set and when the key is absent.
        if (getArguments() == null) return -1;
        return getArguments().getInt("title_and_tabs_position", -1);
    }

    @Override
    public void onDestroyView() {
        if (recordingsLD != null) recordingsLD.removeObservers(this);
        super.onDestroyView();
    }
}
