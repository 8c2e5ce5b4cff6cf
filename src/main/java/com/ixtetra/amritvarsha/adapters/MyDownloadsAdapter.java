/*
 * Lists downloaded tracks with a name, a thumbnail and an options button, and leaves play state to
 * a PlayingSongAdapterManager built over the same track list. The host sets two optional
 * callbacks, one for the options button and one for choosing a track, and both get the adapter
 * position at tap time. Play-state changes arrive through markTrackPlaying. A tap on the track
 * that is playing pauses it through the AudioPlayer singleton instead of calling back.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.exoplayer.AudioPlayer;

import java.util.List;

public class MyDownloadsAdapter extends RecyclerView.Adapter<MyDownloadsAdapter.MyDownloadHolder> {

    Context context;
    private OnOptionClickListener onOptionClicked;
    private List<Track> downloadedSongs;
    private DownloadSelection downloadSelection;
    private PlayingSongAdapterManager mPlayingSongManager;

    public MyDownloadsAdapter(Context context, List<Track> downloadedSongs) {
        this.context = context;
        this.downloadedSongs = downloadedSongs;
        // The manager is given this adapter and the same list, so both work from the same
        // positions.
        mPlayingSongManager = new PlayingSongAdapterManager(this, downloadedSongs, null);
    }

    @Override
    public MyDownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_downloads, parent, false);
        return new MyDownloadHolder(view);
    }

    @Override
    public void onBindViewHolder(MyDownloadHolder holder, final int position) {
        holder.audioName.setText(downloadedSongs.get(position).getName());
        // The manager sets the thumbnail for this row's position.
        mPlayingSongManager.setImage(context, holder.thumbnail, position, true, -1);

        holder.options.setOnClickListener(v -> {
            // Taps made before a listener is set are ignored; the host receives the tapped options
            // view itself along with the position.
            if (onOptionClicked != null) onOptionClicked.onOptionClicked(holder.getAdapterPosition(), v);
        });

        // Tapping the playing track pauses it; any other track is handed to the selection listener
        holder.downloadLayout.setOnClickListener(v -> {
            // With no selection listener set, a tap does nothing at all, not even the pause.
            if (downloadSelection != null) {
                if (!mPlayingSongManager.isSongPlaying(holder.getAdapterPosition())) {
                    downloadSelection.onDownloadSelected(holder.getAdapterPosition());

                } else {
                    AudioPlayer.getInstance().getAudioService().pauseSong();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return downloadedSongs.size();
    }

    /**
     * Forwards the track's playing and buffering state to the manager that shares this adapter's
     * list.
     */
    public void markTrackPlaying(Track track, boolean isPlaying, boolean isBuffering) {
        mPlayingSongManager.markTrackPlaying(track, isPlaying, isBuffering);
    }

    public void setOnOptionClicked(OnOptionClickListener onOptionClickListener) {
        this.onOptionClicked = onOptionClickListener;
    }

    public void setDownloadSelection(DownloadSelection downloadSelection) {
        this.downloadSelection = downloadSelection;
    }

    static class MyDownloadHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail, options;
        TextView audioName;
        RelativeLayout downloadLayout;

        MyDownloadHolder(View view) {
            super(view);
            downloadLayout = (RelativeLayout) view.findViewById(R.id.download_layout);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            audioName = (TextView) view.findViewById(R.id.audio_name);
            options = (ImageView) view.findViewById(R.id.options);
        }
    }

    /**
     * Called with the adapter position read at tap time and the options view that was tapped.
     */
    public interface OnOptionClickListener {
        void onOptionClicked(int adapterPosition, View view);
    }

    /**
     * Called with the adapter position of a tapped track that the manager reports as not playing.
     */
    public interface DownloadSelection {
        void onDownloadSelected(int position);
    }
}
