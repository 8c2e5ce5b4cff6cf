/*
 * Binds upcoming events to list rows that show the start day and month, the event name and its
 * place. A tap on a row's "know more" view is reported with the row's current position to the
 * listener set through setOnOptionClicked. The listener is optional, and taps are ignored while it
 * is unset.
 */
package com.ixtetra.amritvarsha.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEvent;
import com.ixtetra.amritvarsha.utils.SharedPrefs;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.util.ArrayList;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventsViewHolder> {
    private ArrayList<UpcomingEvent> eventsArray;
    SharedPrefs prefs = new SharedPrefs();
    private OnOptionClickListener onOptionClicked;

    public EventsAdapter(ArrayList<UpcomingEvent> eventsArray) {
        this.eventsArray = eventsArray;
    }

    @NonNull
    @Override
    public EventsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View item = inflater.inflate(R.layout.list_item_events, parent, false);
        return new EventsViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull EventsViewHolder holder, final int position) {
        // The click reads getAdapterPosition at tap time instead of the bound position, so a row
        // that moved after binding reports its current index.
        holder.know_more.setOnClickListener(view -> {
            if (onOptionClicked != null) {
                onOptionClicked.knowMoreClicked(holder.getAdapterPosition());
            }
        });
        UpcomingEvent event = eventsArray.get(position);
        // Start date is "yyyy-MM-dd": shown as day followed by the month name.
        String date = event.getStartDate().split("-")[2] + "\n" + Utilities.getMonth(Integer.parseInt(event.getStartDate().split("-")[1])).toLowerCase();
        holder.event_date.setText(date);
        holder.event_title.setText(event.getName());
        holder.event_descritpiton.setText(event.getPlace());
    }

    @Override
    public int getItemCount() {
        return eventsArray.size();
    }

    public static class EventsViewHolder extends RecyclerView.ViewHolder {
        TextView event_title, event_date, know_more,event_descritpiton;

        public EventsViewHolder(View itemView) {
            super(itemView);

            event_title = itemView.findViewById(R.id.event_title);
            event_date = itemView.findViewById(R.id.event_date);
            know_more = itemView.findViewById(R.id.know_more);
            event_descritpiton = itemView.findViewById(R.id.event_descritpiton);

        }
    }

    /**
     * Can be set at any time; binds that already happened see the change because each click checks
     * the field when it fires.
     */
    public void setOnOptionClicked(OnOptionClickListener onOptionClicked) {
        this.onOptionClicked = onOptionClicked;
    }

    public interface OnOptionClickListener {

        /**
         * Receives the adapter position read when the tap happened.
         */
        void knowMoreClicked(int position);

        void registerNowClicked(int position);
    }
}
