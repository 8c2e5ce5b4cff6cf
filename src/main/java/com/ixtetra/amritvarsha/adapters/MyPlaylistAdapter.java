/*
 * Shows the user's playlists as rows, each with a name, a track-count label and a thumbnail with
 * rounded corners loaded by Glide. The list given to the constructor is read on every bind, and
 * getItemCount reports its size. A tap on a row, and a choice from the long-press popup menu, go
 * to two optional listeners. These listeners are set after construction through the two setters.
 * Both listener fields are read when the event fires, so a listener set after rows are bound still
 * receives their events, and a null listener just drops the event.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.Playlist.PlaylistTempModel;

import java.util.ArrayList;

public class MyPlaylistAdapter extends RecyclerView.Adapter<MyPlaylistAdapter.PlaylistViewHolder> {
    /**
     * Stored as given, with no copy, so changes the caller makes to this list appear only after
     * the caller notifies the adapter.
     */
    ArrayList<PlaylistTempModel> list;
    Context context;
    private PlaylistSelection playlistSelection;
    private PlayListLongClickListener playListLongClickListener;

    private static final String TAG = "MyPlaylistAdapter";

    /**
     * Tells the long-click listener which popup item was chosen for the row.
     */
    public enum ClickOption {Rename, Delete}

    public MyPlaylistAdapter(Context context, ArrayList<PlaylistTempModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnClickPlaylistListener(PlaylistSelection playlistSelection) {
        this.playlistSelection = playlistSelection;
    }

    public void setOnLongClickPlaylistListener(PlayListLongClickListener playListLongClickListener) {
        this.playListLongClickListener = playListLongClickListener;
    }

    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_playlist_items, parent, false);
        return new PlaylistViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistViewHolder holder, final int position) {
        holder.play_list_name.setText(list.get(position).getName());

        // The plural is chosen by comparing with 1: a count of 1 gives "1 Track ", while 0 or 3
        // give "0 Tracks " and "3 Tracks ". The trailing space is part of the label.
        String s = list.get(position).getTrackCount() + (list.get(position).getTrackCount() != 1 ? " Tracks " : " Track ");
        holder.track_count.setText(s);

        RequestOptions requestOptions = new RequestOptions();
        // Rounds the loaded image's corners with a 5-pixel radius; this transform is the only
        // styling difference from the watchlist rows.
        requestOptions = requestOptions.transform(new RoundedCorners(5));

        // DiskCacheStrategy.ALL caches both the source image and the transformed result. The
        // square placeholder shows until the load finishes, and the error drawable replaces it if
        // the load fails.
        Glide.with(context)
                .load(list.get(position).getThumb())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_square)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_square))
                .apply(requestOptions)
                .into(holder.image);


        //Full layout click listener
        holder.relativeLayoutPlaylist.setOnClickListener((View view) -> {
            if (playlistSelection != null) {
                // The position is read when the tap happens rather than at bind time, so it
                // follows the row if items move.
                playlistSelection.onPlaylistSelected(holder.getAdapterPosition());
            }

        });

        //full layout long click listener
        holder.relativeLayoutPlaylist.setOnLongClickListener((View view) -> {
            // A new popup is built on every long press, anchored to the row and aligned to its end
            // edge by the gravity below.
            PopupMenu popup = new PopupMenu(context, holder.relativeLayoutPlaylist);
            popup.inflate(R.menu.playlist_popup_options);
            popup.setGravity(Gravity.END);
            popup.setOnMenuItemClickListener((MenuItem menuItem) -> {
                switch (menuItem.getItemId()) {

                    case R.id.playlist_option_rename: {
                        if (playListLongClickListener != null) {
                            Log.d(TAG, "rename playlist: " + list.get(position).getName());
                            // Unlike the tap handler, this passes the position captured in
                            // onBindViewHolder.
                            playListLongClickListener.onClickPlaylistListener(position, ClickOption.Rename);
                        }
                        break;
                    }

                    case R.id.playlist_option_delete:
                        if (playListLongClickListener != null) {
                            Log.i(TAG, "delete playlist: " + list.get(position).getName());
                            playListLongClickListener.onClickPlaylistListener(position, ClickOption.Delete);
                        }

                        break;

                    default:
                        // Returning false for unknown menu items reports the event as not handled.
                        return false;

                }
                // Only the rename and delete items reach this line, so true tells the popup that
                // they were consumed.
                return true;
            });
            popup.show();

            // Returning true consumes the long press, so the row's tap listener does not also fire
            // when the finger lifts.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so each rebind only sets their
     * content.
     */
    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        TextView play_list_name, track_count;
        ImageView image;
        private RelativeLayout relativeLayoutPlaylist;

        PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);
            relativeLayoutPlaylist = itemView.findViewById(R.id.playlist_linear_layout);
            play_list_name = itemView.findViewById(R.id.play_list_name);
            image = itemView.findViewById(R.id.image);
            track_count = itemView.findViewById(R.id.track_count);
        }
    }

    public interface PlaylistSelection {
        /**
         * The value passed is the row's adapter position in the list, as produced by the tap
         * handler above.
         */
        void onPlaylistSelected(int playlistID);
    }

    public interface PlayListLongClickListener {
        void onClickPlaylistListener(int position, ClickOption clickOption);
    }
}
