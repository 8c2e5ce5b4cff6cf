/*
 * Shows the details of one upcoming event in a bottom sheet that opens fully expanded. The event
 * is looked up by the "event_id" argument on a background thread and written into the views on the
 * UI thread. If the event is not found or the fragment has detached, the views keep their inflated
 * contents. Both the dismiss area and the "Hide Details" label close the sheet.
 */
package com.ixtetra.amritvarsha.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEvent;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEventRepository;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.util.Objects;

public class BottomSheetEventDetailsFragment extends BottomSheetDialogFragment {

    private static final String TAG = "BottomSheetEventDetails";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment's super call creates a BottomSheetDialog, so the cast holds.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog shownDialog = (BottomSheetDialog) dialogInterface;
                // design_bottom_sheet is the id of the Material container that wraps the sheet's
                // content.
                FrameLayout bottomSheet = shownDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                // Expanding on show displays the whole sheet rather than stopping at the peek
                // height.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return bottomSheetDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_event, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // use view to find any view
        final int eventId = getArguments().getInt("event_id");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The repository lookup runs off the UI thread.
                final UpcomingEvent upcomingEvent = new UpcomingEventRepository(getContext()).getUpcomingEventById(eventId);
                if (Objects.isNull(upcomingEvent)) {
                    Log.e(TAG, "UpcomingEvent is null for eventId: " + eventId);
                    return;
                }
                Activity activity = getActivity();
                // The fragment may have detached while loading, and then there is nothing to post
                // to.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView eventDate = view.findViewById(R.id.event_date);
                        TextView eventTitle = view.findViewById(R.id.event_title);
                        TextView eventDescription = view.findViewById(R.id.event_descritpiton);
                        // Splits the start date on "-", taking the third field as the day and
                        // parsing the second as a month number for Utilities.getMonth, so it
                        // expects a year-month-day form; a non-numeric month field throws
                        // NumberFormatException.
                        eventDate.setText(upcomingEvent.getStartDate().split("-")[2] + "\n" + Utilities.getMonth(Integer.parseInt(upcomingEvent.getStartDate().split("-")[1])));
                        eventTitle.setText(upcomingEvent.getName());
                        // The collapsed part shows the place, and the expanded part further down
                        // shows the venue.
                        eventDescription.setText(upcomingEvent.getPlace());
                        TextView eventNameExpanded = view.findViewById(R.id.event_name);
                        eventNameExpanded.setText(upcomingEvent.getName());
                        TextView eventFromToExpanded = view.findViewById(R.id.event_from_to);
                        TextView eventDescriptionFinal = view.findViewById(R.id.event_description_final);
                        TextView eventTime = view.findViewById(R.id.event_time);
                        TextView eventContact = view.findViewById(R.id.event_contact);
                        TextView eventNote = view.findViewById(R.id.event_note);
                        eventFromToExpanded.setText(upcomingEvent.getFromTo());
                        // Online events have no venue, so the address section is hidden
                        if (!upcomingEvent.getIs_online())
                            eventDescriptionFinal.setText(upcomingEvent.getVenue());
                        else {
                            // The divider, the address title and the venue text are all hidden,
                            // which leaves no empty address section.
                            view.findViewById(R.id.event_address_title_divider).setVisibility(View.GONE);
                            ((TextView) view.findViewById(R.id.event_address_title)).setVisibility(View.GONE);
                            eventDescriptionFinal.setVisibility(View.GONE);
                        }
                        eventTime.setText(upcomingEvent.getTime());
                        eventContact.setText(upcomingEvent.getContact());
                        eventNote.setText(upcomingEvent.getNote());
                    }
                });
            }
        }).start();

        // Closing this area dismisses the whole dialog fragment.
        RelativeLayout dismissBottomSheet = view.findViewById(R.id.dismiss_bottom_sheet);
        dismissBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetEventDetailsFragment.this.dismiss();
            }
        });
        TextView knowMoreTV = view.findViewById(R.id.know_more);
        // The label text is set in code to "Hide Details", and tapping it dismisses the sheet just
        // like the dismiss area.
        knowMoreTV.setText("Hide Details");
        knowMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetEventDetailsFragment.this.dismiss();
            }
        });
    }
}
