/*
 * Shows two dialogs for adding tracks to a playlist and writes the resulting rows on plain
 * background threads, reporting each outcome with a toast posted to the main looper.
 * addToPlaylistDialog lists the saved playlists from LiveData. Picking a playlist calls
 * addSongsToPlayList directly. Choosing "create new" closes that dialog and opens
 * createNewPlaylist, which validates the name with isListNameValid, rejects duplicates, inserts
 * the playlist and then calls addSongsToPlayList with isNewPlaylist set. Throughout, songPosition
 * -1 means the whole track list; any other value selects the single track at that index.
 */
package com.ixtetra.amritvarsha.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.adapters.PlayListAdapter;
import com.ixtetra.amritvarsha.database.Playlist.PlayListViewModel;
import com.ixtetra.amritvarsha.database.Playlist.Playlist;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistSongViewModel;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistTracks;
import com.ixtetra.amritvarsha.database.track.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static helpers; all per-call state lives in the locals that the dialog listeners
 * capture.
 */
public class UtilsPlaylist {

    /**
     * Builds and shows the bottom-aligned picker dialog. listOfTrackObjects must be non-null,
     * since size() is called on it, and songPosition must be -1 or a valid index into it.
     */
    public static void addToPlaylistDialog(
            final Context uiContext,
            PlayListViewModel playlistViewModel,
            PlaylistSongViewModel playlistSongViewModel,
            LifecycleOwner viewLifecycleOwner,
            List<? extends Track> listOfTrackObjects,
            final int songPosition,
            final String logTag
    ) {

        if (uiContext == null) {
            Log.e(logTag, "context is null");
            return;
        }

        // An empty track list returns before any dialog is created, so the user sees nothing.
        if (listOfTrackObjects.size() <= 0)
            return;

        final Dialog playlistDialog = new Dialog(uiContext);

        // Checked once here because every later window call assumes a window exists.
        if (playlistDialog.getWindow() == null) {
            Log.e(logTag, "playlistDialog.get Window is null");
            return;
        }

        playlistDialog.getWindow().setGravity(Gravity.BOTTOM);
        playlistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playlistDialog.setContentView(R.layout.add_to_playlist_dialog);

        CardView cancelAction = playlistDialog.findViewById(R.id.cancel_action);
        TextView createNew = playlistDialog.findViewById(R.id.create_new);
        RecyclerView playlistList = playlistDialog.findViewById(R.id.playlist_list);

        // The observer refills playlistItems and the selection handler reads it by position, so a
        // clicked position always refers to the latest emission.
        List<Playlist> playlistItems = new ArrayList<>();
        PlayListAdapter adapter = new PlayListAdapter(playlistItems);
        playlistList.setAdapter(adapter);

        // The observer is tied to the caller's lifecycle owner and is removed when the dialog
        // closes. Each emission replaces the list contents.
        LiveData<List<Playlist>> allPlaylists = playlistViewModel.getAllPlaylists();
        Observer<List<Playlist>> playlistObserver = playlists -> {
            playlistItems.clear();
            playlistItems.addAll(playlists);
            adapter.notifyDataSetChanged();
        };
        allPlaylists.observe(viewLifecycleOwner, playlistObserver);
        // Cancel, selection and "create new" all call dismiss, so this listener detaches the
        // observer on every exit path.
        playlistDialog.setOnDismissListener(d -> allPlaylists.removeObserver(playlistObserver));

        adapter.onPlaylistSelected(position -> {
            // For example, songPosition 2 wraps only listOfTrackObjects.get(2) in a singleton
            // list, while -1 passes the whole list. Passing false means the existing playlist's
            // thumb is updated on success.
            if (songPosition == -1) {
                addSongsToPlayList(
                        uiContext,
                        playlistViewModel,
                        playlistSongViewModel,
                        playlistItems.get(position),
                        listOfTrackObjects,
                        false,
                        logTag);
            } else {
                addSongsToPlayList(
                        uiContext,
                        playlistViewModel,
                        playlistSongViewModel,
                        playlistItems.get(position),
                        Collections.singletonList(listOfTrackObjects.get(songPosition)),
                        false,
                        logTag);
            }
            // The insert runs on its own thread, so the dialog closes without waiting for it.
            playlistDialog.dismiss();
        });

        cancelAction.setOnClickListener(view -> playlistDialog.dismiss());
        createNew.setOnClickListener(v -> {
            // Dismissing first also removes the LiveData observer before the second dialog opens
            // with the same arguments.
            playlistDialog.dismiss();
            createNewPlaylist(
                    uiContext,
                    playlistViewModel,
                    playlistSongViewModel,
                    listOfTrackObjects,
                    songPosition,
                    logTag);
        });

        playlistDialog.show();

        //must call this after show
        //to set width to match parent
        playlistDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    //add to playlist dialog helper functions

    private static void createNewPlaylist(
            final Context uiContext,
            final PlayListViewModel playListViewModel,
            final PlaylistSongViewModel playlistSongViewModel,
            final List<? extends Track> listOfTracks,
            final int songPosition,
            final String logTag
    ) {
        // Shows the name-entry dialog. On save, the checks run in this order: empty name,
        // isListNameValid, then the existence check on a worker thread.
        if (uiContext == null) {
            Log.e(logTag, "context is null");
            return;
        }

        final Dialog playlistDialog = new Dialog(uiContext);

        if (playlistDialog.getWindow() == null) {
            Log.e(logTag, "playlistDialog.get Window is null");
            return;
        }

        // An empty list returns after the Dialog is constructed but before it is shown.
        if (listOfTracks.size() <= 0)
            return;

        playlistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playlistDialog.setContentView(R.layout.create_new_playlist_dialog);

        TextView cancel = playlistDialog.findViewById(R.id.cancel);
        TextView save = playlistDialog.findViewById(R.id.save);
        EditText text = playlistDialog.findViewById(R.id.ed_playlist_name);

        cancel.setOnClickListener(view -> playlistDialog.dismiss());
        save.setOnClickListener(v -> {
            final String playlistName = text.getText().toString();

            // A rejected name closes the dialog, so the user has to reopen it to try again.
            if (TextUtils.isEmpty(playlistName)) {
                Toast.makeText(uiContext, "Cannot create a playlist with empty name.", Toast.LENGTH_LONG).show();
                playlistDialog.dismiss();
                return;
            }

            //check if valid or not before proceeding
            Pair<Boolean, String> validityInfo = isListNameValid(playlistName);
            if (!validityInfo.first) {
                Toast.makeText(uiContext, validityInfo.second, Toast.LENGTH_LONG).show();
                playlistDialog.dismiss();
                return;
            }

            // checkIfPlaylistExists and insert return their results synchronously, so they run
            // here instead of on the click thread.
            Thread backgroundThread = new Thread(() -> {
                if (playListViewModel.checkIfPlaylistExists(playlistName)) {
                    new Handler(Looper.getMainLooper())
                            .post(
                                    () -> Toast.makeText(uiContext, "Playlist already exists.", Toast.LENGTH_LONG).show()
                            );
                } else {
                    //if songPosition is -1 the whole list of tracks is added
                    //otherwise only the track at songPosition is added
                    Track clickedTrack = songPosition == -1 ? listOfTracks.get(0) : listOfTracks.get(songPosition);
                    // The cover image is the first track when the whole list is added, otherwise
                    // the chosen track.
                    Playlist newPlaylist = new Playlist(playlistName, clickedTrack.getImageName());

                    //try saving the new playlist
                    //check if returned playlistID < 0
                    if (playListViewModel.insert(newPlaylist) < 0) {
                        //some error occurred
                        new Handler(Looper.getMainLooper())
                                .post(
                                        () -> Toast.makeText(uiContext, "Could not create playlist.", Toast.LENGTH_LONG).show()
                                );
                    } else {
                        //successfully created playlist
                        //now need to add songs to new playlist
                        if (songPosition == -1) {
                            // isNewPlaylist true skips the thumb update, which is already set at
                            // construction. addSongsToPlayList builds its rows from
                            // newPlaylist.getId(), so that id must be set on this object by now.
                            addSongsToPlayList(
                                    uiContext,
                                    playListViewModel,
                                    playlistSongViewModel,
                                    newPlaylist,
                                    listOfTracks,
                                    true,
                                    logTag
                            );
                        } else {
                            addSongsToPlayList(
                                    uiContext,
                                    playListViewModel,
                                    playlistSongViewModel,
                                    newPlaylist,
                                    Collections.singletonList(listOfTracks.get(songPosition)),
                                    true,
                                    logTag
                            );
                        }
                    }
                }
            });

            backgroundThread.start();

            // The outcome is reported only through the toasts posted from the worker thread.
            playlistDialog.dismiss();
        });

        playlistDialog.show();
        // As in the picker dialog, the layout is set after show() so that the width matches the
        // parent.
        playlistDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /*
    Inserts the tracks into the playlist on a background thread;
    an existing playlist also gets its cover image updated
    */
    private static void addSongsToPlayList(
            Context uiContext,
            PlayListViewModel playListViewModel,
            PlaylistSongViewModel playlistSongViewModel,
            Playlist playlist,
            final List<? extends Track> tracks,
            final boolean isNewPlaylist,
            final String logTag
    ) {

        // The rows are built on the calling thread. getId() values are narrowed with intValue(),
        // so ids outside the int range would wrap.
        ArrayList<PlaylistTracks> songs = new ArrayList<>(tracks.size());

        for (int index = 0; index < tracks.size(); index++) {
            songs.add(
                    new PlaylistTracks(
                            tracks.get(index).getId().intValue(),
                            playlist.getId().intValue(),
                            tracks.get(index).getTrackType()));
        }

        Thread backgroundThread = new Thread(() -> {

            // The insert yields one row id per row, and only the ids are inspected below.
            List<Long> insertedRows = playlistSongViewModel.insert(songs);

            // The null context check happens after the insert, so rows are still saved and only
            // the toasts are skipped.
            if (uiContext == null) {
                Log.e(logTag, "uiContext passed is null");
                return;
            }

            // Any positive id counts as success. For example, [-1, 7, -1] sets anyRowInserted,
            // while an all-non-positive result gives "Already in playlist" for an existing
            // playlist or "Could not add" for a new one.
            boolean anyRowInserted = false;
            for (Long rowId : insertedRows) {
                if (rowId > 0) {
                    anyRowInserted = true;
                    break;
                }
            }

            if (!anyRowInserted) {
                if (isNewPlaylist)
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(uiContext, "Could not add to playlist: " + playlist.getName(), Toast.LENGTH_SHORT).show());
                else
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(uiContext, "Already in playlist: " + playlist.getName(), Toast.LENGTH_SHORT).show());
            } else {

                if (!isNewPlaylist) {
                    //updating existing playlist
                    //the new thumb is the first of the added tracks
                    playlist.setThumb(tracks.get(0).getImageName());
                    // Runs on this worker thread. For a single track, tracks.get(0) is that track.
                    playListViewModel.update(playlist);
                }

                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(uiContext, "Added to playlist: " + playlist.getName(), Toast.LENGTH_SHORT).show());
            }
        });

        backgroundThread.start();
    }

    /**
     * Returns (true, null) for a valid name, otherwise (false, reason). The name is trimmed first,
     * so leading and trailing spaces never count. "My List 2" has 2 spaces, all other characters
     * are letters or digits, so it is valid. "Rock&Roll" fails at '&'.
     */
    public static Pair<Boolean, String> isListNameValid(final String listName) {

        //return true if name is valid

        String trimmedPlaylistName = listName.trim();
        int numberOfSpaces = 0;

        // A name of only spaces passes TextUtils.isEmpty in the callers but fails here after
        // trimming.
        if (trimmedPlaylistName.length() < 1) {
            return new Pair<>(false, "Name should be at least 1 characters long");
        }

        //the playlist name can have at most 7 spaces in between

        for (int characterIndex = 0; characterIndex < trimmedPlaylistName.length(); characterIndex++) {
            // Only ' ' is counted; consecutive spaces each count, so 8 spaces anywhere inside the
            // name are rejected.
            if (trimmedPlaylistName.charAt(characterIndex) == ' ') {
                numberOfSpaces++;
                if (numberOfSpaces > 7) {
                    return new Pair<>(false, "Name can have at most 7 spaces in between");
                }
            } else {
                // Character.isLetterOrDigit accepts Unicode letters and digits, while tabs and
                // punctuation are rejected.
                if (!Character.isLetterOrDigit(trimmedPlaylistName.charAt(characterIndex))) {
                    return new Pair<>(false, "Name can only have alphabets and optionally some numbers");
                }
            }
        }

        return new Pair<>(true, null);
    }
}
