/*
 * Lists watchlists by name and reports which one the user taps. The host registers a
 * WatchlistSelection through onWatchlistSelected, and each tap on a row's name box passes the
 * row's adapter position to it. Without a registered listener, taps do nothing.
 */
package com.ixtetra.amritvarsha.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.WatchList.Watchlist;

import java.util.ArrayList;
import java.util.List;

public class WatchListAdapter extends RecyclerView.Adapter<WatchListAdapter.WatchlistViewHolder> {

    /**
     * Kept by reference, so changes made by the caller show up after the caller notifies the
     * adapter.
     */
    List<Watchlist> list;
    private WatchlistSelection watchlistSelection;

    public WatchListAdapter(List<Watchlist> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public WatchListAdapter.WatchlistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View Itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_list_item, parent, false);
        return new WatchListAdapter.WatchlistViewHolder(Itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull WatchListAdapter.WatchlistViewHolder holder, int position) {
        holder.watch_list_name.setText(list.get(position).getName());
        holder.watchlist_name_box.setOnClickListener(view -> {
            if (watchlistSelection != null) {
                // The position is read when the tap happens, so it matches the row's current place
                // in the list.
                watchlistSelection.onWatchlistSelected(holder.getAdapterPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface WatchlistSelection {
        public void onWatchlistSelected(int position);
    }

    /**
     * Registers the listener called by row taps; a later call replaces the earlier one.
     */
    public void onWatchlistSelected( WatchlistSelection watchlistSelection)  {
        this.watchlistSelection=watchlistSelection;
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter.
     */
    public class WatchlistViewHolder extends RecyclerView.ViewHolder {
        TextView watch_list_name;
        RelativeLayout watchlist_name_box;

        public WatchlistViewHolder(@NonNull View itemView) {
            super(itemView);
            // Reuses the playlist row layout and its view ids for watchlist rows.
            watchlist_name_box = itemView.findViewById(R.id.playlist_name_box);
            watch_list_name = itemView.findViewById(R.id.play_list_name);

        }

    }
}
