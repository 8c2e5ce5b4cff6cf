/*
 * Lists upcoming events from a repository in a recycler view and opens an event detail bottom
 * sheet when an item's know-more or register action is tapped. The event list is created with the
 * fragment, handed to the adapter, and refilled in place each time the repository's live data
 * emits, after which the adapter is notified rather than replaced. An empty-state message is
 * toggled on each emission, and tapping the panchanga label opens the calendar screen through
 * MainActivity.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.EventsAdapter;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEvent;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEventRepository;

import java.util.ArrayList;

public class EventsFragment extends Fragment implements View.OnClickListener {
    /**
     * Positions reported by the adapter index this list, so it must be refilled before
     * notifyDataSetChanged and is read by showBottomSheet in that same order.
     */
    private ArrayList<UpcomingEvent> eventArrayList = new ArrayList<>();
    private EventsAdapter eventsAdapter;
    private TextView upcomingEventsMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_events, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.events_list);
        recyclerView.setAdapter(eventsAdapter = new EventsAdapter(eventArrayList));
        eventsAdapter.setOnOptionClicked(new EventsAdapter.OnOptionClickListener() {
            @Override
            public void knowMoreClicked(int position) {
                // Launch bottom sheet event details fragment
                showBottomSheet(position);
            }

            @Override
            public void registerNowClicked(int position) {
                // Launch bottom sheet event details fragment
                showBottomSheet(position);
            }
        });

        TextView upcomingEvents;
        upcomingEvents = view.findViewById(R.id.upcoming_events);
        upcomingEvents.setOnClickListener(this);

        upcomingEventsMsg = view.findViewById(R.id.events_msg);

        TextView panchanga = view.findViewById(R.id.panchanga);

        panchanga.setOnClickListener(this);
        // Get list of upcoming events from the repository.
        UpcomingEventRepository eventRepository = new UpcomingEventRepository(getContext());

        // Observing with the view lifecycle owner stops updates once the view is destroyed, so the
        // lambda can safely refer to the views found above.
        eventRepository.getUpcomingEvents().observe(getViewLifecycleOwner(), list -> {
            eventArrayList.clear();
            eventArrayList.addAll(list);

            if (list.size() == 0) {
                // The message text is set only while a context is attached, but for an empty list
                // the message is made visible either way.
                if (getContext() != null){
                    upcomingEventsMsg.setText(getContext().getString(R.string.no_events_msg));
                }
                upcomingEventsMsg.setVisibility(View.VISIBLE);
            } else {
                upcomingEventsMsg.setVisibility(View.GONE);
            }

            eventsAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onClick(View view) {
        // The upcoming-events label also routes here but matches no branch, so only the panchanga
        // id opens a screen.
        if (view.getId() == R.id.panchanga) {
            ((MainActivity) getActivity()).loadFragment(new PanchangaCalendarFragment());
        }
    }

    private void showBottomSheet(int position) {
        Bundle bundle = new Bundle();
        // The sheet receives the event's id, not its position, under the "event_id" key; for
        // position 2 the id of the third list entry is sent.
        bundle.putInt("event_id", eventArrayList.get(position).getId());
        BottomSheetEventDetailsFragment eventDetailsFragment = new BottomSheetEventDetailsFragment();
        eventDetailsFragment.setArguments(bundle);
        eventDetailsFragment.show(getActivity().getSupportFragmentManager(), eventDetailsFragment.getTag());
    }
}
