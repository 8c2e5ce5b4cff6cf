/*
 * Lists playlist names, one per row, from the list given to the constructor. A tap on a row's name
 * box sends the row's current adapter position to an optional PlaylistSelection. That listener is
 * registered through the onPlaylistSelected(PlaylistSelection) method and read at tap time, so it
 * can be set or replaced after binding.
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
import com.ixtetra.amritvarsha.database.Playlist.Playlist;

import java.util.ArrayList;
import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.PlaylistViewHolder> {
    /**
     * Not copied; the adapter reads the caller's list directly, so changes need a notify call to
     * appear.
     */
    List<Playlist> list;
    /**
     * Null until a listener is registered; taps are then ignored.
     */
    PlaylistSelection playlistSelection;

    public PlayListAdapter(List<Playlist> list) {
        this.list = list;
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        TextView play_list_name;
        RelativeLayout playlistNameBox;

        public PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);
            play_list_name = itemView.findViewById(R.id.play_list_name);
            playlistNameBox = itemView.findViewById(R.id.playlist_name_box);

        }
    }

    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_list_item, parent, false);
        return new PlaylistViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistViewHolder holder, final int position) {
        holder.play_list_name.setText(list.get(position).getName());
        // Only the name box takes taps, not the whole row.
        holder.playlistNameBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playlistSelection != null) {
                    // Reads the position at tap time, not at bind time, so the reported value
                    // follows moved rows.
                    playlistSelection.onPlaylistSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface PlaylistSelection {
        /**
         * The argument is the adapter position, not a database id.
         */
        void onPlaylistSelected(int playlistId);
    }

    /**
     * Stores the callback used by taps; passing null stops further notifications.
     */
    public void onPlaylistSelected(PlaylistSelection playlistSelection) {
        this.playlistSelection = playlistSelection;
    }
}
