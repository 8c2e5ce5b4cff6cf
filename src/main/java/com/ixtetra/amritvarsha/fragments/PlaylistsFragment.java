/*
 * Lists the user's playlists under a header that counts the playlists and their total tracks, and
 * handles opening, renaming and deleting them. onViewCreated observes every playlist from the
 * activity-scoped PlayListViewModel. It diffs each update against playlistTempModelList, which the
 * adapter shares, then refills that list in place and recomputes the header. Tapping a row opens
 * PlaylistSongsFragment with the playlist's id and name as arguments, while the long-press options
 * lead to a rename dialog or a delete confirmation. When MigrationStatus has no
 * "migration_playlist" entry, MigrationBN2AV is run against the app database on a new thread.
 */
package com.ixtetra.amritvarsha.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.MyPlaylistAdapter;
import com.ixtetra.amritvarsha.database.Database;
import com.ixtetra.amritvarsha.database.Playlist.PlayListViewModel;
import com.ixtetra.amritvarsha.database.Playlist.PlaylistTempModel;
import com.ixtetra.amritvarsha.migration.MigrationBN2AV;
import com.ixtetra.amritvarsha.migration.MigrationStatus;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.util.ArrayList;
import java.util.Objects;

public class PlaylistsFragment extends Fragment implements MyPlaylistAdapter.PlaylistSelection, MyPlaylistAdapter.PlayListLongClickListener {
    private static final String TAG = "PlaylistFragment";
    private TextView playlistCountHeader;
    private MyPlaylistAdapter playListAdapter;
    /**
     * The same instance backs the adapter, so updates clear and refill it rather than replace it.
     */
    private ArrayList<PlaylistTempModel> playlistTempModelList = new ArrayList<PlaylistTempModel>();
    private PlayListViewModel playListViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate
                (R.layout.fragment_playlists, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        playListViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PlayListViewModel.class);
        playlistCountHeader = view.findViewById(R.id.header_playlistcount);
        RecyclerView rvfordownloadlist = view.findViewById(R.id.playlist_list);
        playListAdapter = new MyPlaylistAdapter(getContext(), playlistTempModelList);
        rvfordownloadlist.setAdapter(playListAdapter);
        playListAdapter.setOnClickPlaylistListener(this);
        playListAdapter.setOnLongClickPlaylistListener(this);

        playListViewModel.getAllPlaylistModelDao().observe(getViewLifecycleOwner(), playlistTempModels -> {
            // The callback reads playlistTempModelList as the old list, so the diff has to finish
            // before the clear below.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    // This method returns the size of the old list
                    return playlistTempModelList.size();
                }

                @Override
                public int getNewListSize() {
                    // This method returns the size of the new list
                    return playlistTempModels.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // This method determines whether two items represent the same Object
                    return playlistTempModelList.get(oldItemPosition).getId().equals(playlistTempModels.get(newItemPosition).getId());

                }

                // Names are not compared here, so a rename alone does not cause a rebind through
                // the diff; renamePlaylist notifies the adapter itself.
                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // This method determines whether two items have the same data or not
                    return playlistTempModelList.get(oldItemPosition).getId().equals(playlistTempModels.get(newItemPosition).getId()) &&
                            playlistTempModelList.get(oldItemPosition).getTrackCount().equals(playlistTempModels.get(newItemPosition).getTrackCount());
                }
            }, true);
            playlistTempModelList.clear();
            playlistTempModelList.addAll(playlistTempModels);
            diffResult.dispatchUpdatesTo(playListAdapter);

            // The header's total sums every playlist's track count, for example 3 + 5 = 8 for two
            // playlists.
            int totalTracks = 0;
            for (int index = 0; index < playlistTempModels.size(); ++index) {
                totalTracks += playlistTempModels.get(index).getTrackCount();
            }
            updateHeader(playlistTempModels.size(), totalTracks);
        });
        // A missing entry means no playlist migration has been recorded, so it is started off the
        // main thread.
        if (MigrationStatus.getStatus(Objects.requireNonNull(getContext()).getApplicationContext()).get("migration_playlist") == null) {
            new Thread(() -> {
                MigrationBN2AV.run(Objects.requireNonNull(getContext()).getApplicationContext(), Database.getInstance(getContext().getApplicationContext()));
            }).start();
        }
    }

    /**
     * Two playlists with 1 track give "2 Playlists 1 Track"; one playlist with 0 tracks gives "1
     * Playlist 0 Tracks"; no playlists give "No Playlists".
     */
    private void updateHeader(int playlistCount, int trackCount) {
        String setText = "No Playlists";
        if (playlistCount != 0) {
            setText = playlistCount + (playlistCount != 1 ? " Playlists " : " Playlist ") + trackCount + (trackCount == 1 ? " Track" : " Tracks");
        }
        playlistCountHeader.setText(setText);
    }

    @Override
    public void onPlaylistSelected(int playlistPosition) {
        PlaylistSongsFragment playlistSongsFragment = new PlaylistSongsFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones PlaylistSongsFragment reads in onViewCreated.
        bundle.putInt("playlist_id", playlistTempModelList.get(playlistPosition).getId());
        bundle.putString("playlist_name", playlistTempModelList.get(playlistPosition).getName());
        playlistSongsFragment.setArguments(bundle);
        // The cast assumes the host activity is MainActivity, which does the fragment transaction.
        if (getActivity() == null) {
            Log.e(TAG, "getActivity context is null");
            return;
        }
        ((MainActivity) getActivity()).loadFragment(playlistSongsFragment);
    }

    @Override
    public void onClickPlaylistListener(int position, MyPlaylistAdapter.ClickOption clickOption) {
        // Only Rename and Delete are handled; any other option does nothing.
        switch (clickOption) {
            case Rename:
                Log.d(TAG, "Rename " + playlistTempModelList.get(position).getName());
                renamePlaylist(position);
                break;
            case Delete:
                Log.d(TAG, "Delete " + playlistTempModelList.get(position).getName());
                deletePlaylist(position);
                break;
        }
    }

    private void renamePlaylist(final int position) {
        final Dialog playlistDialog = new Dialog(getContext());
        // Without a window the dialog cannot be styled or sized, so it is never shown.
        if (playlistDialog.getWindow() == null) {
            Log.e(TAG, "playlistDialog.get Window is null");
            return;
        }
        playlistDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        playlistDialog.setContentView(R.layout.edit_watchlist_playlist);

        TextView cancel = (TextView) playlistDialog.findViewById(R.id.cancel);
        TextView save = (TextView) playlistDialog.findViewById(R.id.save);
        TextView header = (TextView) playlistDialog.findViewById(R.id.header_watchlist_playlist);
        final EditText editText = (EditText) playlistDialog.findViewById(R.id.ed_watchlist_playlist_name);

        header.setText(R.string.enter_playlist_name);
        editText.setText(playlistTempModelList.get(position).getName());

        cancel.setOnClickListener(v -> playlistDialog.dismiss());

        save.setOnClickListener(v -> {
            // The name is trimmed, so blank input is refused with a toast and the dialog stays
            // open.
            String name = editText.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), "Playlist name cannot be empty!"
                        , Toast.LENGTH_SHORT).show();
                return;
            }
            // The cached model is changed first, so the row shows the new name before the observer
            // reports the stored update.
            playlistTempModelList.get(position).setName(name);
            playListViewModel.update(playlistTempModelList.get(position).getPlaylist());
            playListAdapter.notifyItemChanged(position);
            playlistDialog.dismiss();
        });
        playlistDialog.show();
        // Stretches the shown dialog to full width while keeping its height fitted to the content.
        playlistDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void deletePlaylist(final int position) {
        Runnable yes = new Runnable() {
            @Override
            public void run() {
                // The model is read when the user confirms, at the position captured when the
                // option was chosen.
                final PlaylistTempModel selected = playlistTempModelList.get(position);
                // The delete runs on its own thread; the observer then removes the row through the
                // diff.
                new Thread(() -> playListViewModel.delete(selected.getPlaylist().getId())).start();
            }
        };
        Runnable no = null;
        // Only the confirm action is given; declining runs nothing.
        Utilities.showDialog(Objects.requireNonNull(getContext()), yes, no, "Are you sure you want to Delete?", true, true);
    }
}
