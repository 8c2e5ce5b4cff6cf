/*
 * Mirrors the playlist helpers for videos and watchlists. A picker dialog lists watchlists from
 * LiveData; picking one sets that watchlist's id on a fresh WatchListVideo and inserts it on a new
 * thread. "Create new" opens a name dialog validated with UtilsPlaylist.isListNameValid, checks
 * for duplicates and inserts the watchlist through the repository, storing the returned id on the
 * video before inserting it. addVideoToWatchList runs the insert on the caller's worker thread and
 * handles the result on the main looper. A null context throws via Objects.requireNonNull instead
 * of being logged.
 */
package com.ixtetra.amritvarsha.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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
import com.ixtetra.amritvarsha.adapters.WatchListAdapter;
import com.ixtetra.amritvarsha.database.WatchList.WatchListViewModel;
import com.ixtetra.amritvarsha.database.WatchList.Watchlist;
import com.ixtetra.amritvarsha.database.WatchList.WatchlistRepository;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchListVideo;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchlistVideosRepository;
import com.ixtetra.amritvarsha.video.PlayableVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds only static helpers with no shared state.
 */
public class UtilsWatchlist {

    /**
     * Converts the PlayableVideo and delegates; the overload below copies only the fields it needs
     * from the result.
     */
    public static void addToWatchlistDialog(
            final Context uiContext,
            WatchListViewModel watchListViewModel,
            WatchlistRepository watchlistRepository,
            LifecycleOwner viewLifecycleOwner,
            final PlayableVideo playableVideo
    ) {
        addToWatchlistDialog(
                uiContext,
                watchListViewModel,
                watchlistRepository,
                viewLifecycleOwner,
                playableVideo.createWatchlistVideo(-1));
    }

    /**
     * The single copy built below is shared by both the selection path and the create-new path,
     * and each path sets its watchlist id just before inserting.
     */
    public static void addToWatchlistDialog(
            final Context uiContext,
            WatchListViewModel watchListViewModel,
            WatchlistRepository watchlistRepository,
            LifecycleOwner viewLifecycleOwner,
            final WatchListVideo fromWatchlistVideo
    ) {
        //fresh copy of the video to be added to a watchlist
        final WatchListVideo newWatchlistVideo = new WatchListVideo(
                fromWatchlistVideo.getImage(),
                fromWatchlistVideo.getName(),
                0,
                fromWatchlistVideo.getVideoId(),
                fromWatchlistVideo.getRecordingSessionId()
        );

        // A null context or window throws NullPointerException here rather than returning quietly.
        final Dialog watchListDialog = new Dialog(Objects.requireNonNull(uiContext));
        Objects.requireNonNull(watchListDialog.getWindow()).setGravity(Gravity.BOTTOM);
        Objects.requireNonNull(watchListDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        watchListDialog.setContentView(R.layout.add_to_watchlist_dialog);

        CardView cancelAction = watchListDialog.findViewById(R.id.cancel_action);
        TextView createNew = watchListDialog.findViewById(R.id.create_new);
        // Overrides the layout's label text with the watchlist wording.
        createNew.setText(R.string.create_new_watchlist);
        RecyclerView watchList = watchListDialog.findViewById(R.id.watchlist_list);

        List<Watchlist> watchlistItems = new ArrayList<>();
        WatchListAdapter adapter = new WatchListAdapter(watchlistItems);
        watchList.setAdapter(adapter);

        LiveData<List<Watchlist>> allWatchLists = watchListViewModel.getAllWatchLists();
        Observer<List<Watchlist>> watchlistObserver = watchlists -> {
            watchlistItems.clear();
            watchlistItems.addAll(watchlists);
            adapter.notifyDataSetChanged();
        };
        allWatchLists.observe(viewLifecycleOwner, watchlistObserver);
        // Every exit path calls dismiss, so this always detaches the observer.
        watchListDialog.setOnDismissListener(d -> allWatchLists.removeObserver(watchlistObserver));

        //user selected the watchlist
        //now add video to it
        adapter.onWatchlistSelected(position -> {
            // The id is set and the insert runs off the click thread, because addVideoToWatchList
            // inserts synchronously.
            new Thread(() -> {
                newWatchlistVideo.setWatchlistId(watchlistItems.get(position).getId());
                addVideoToWatchList(
                        uiContext,
                        watchListViewModel,
                        newWatchlistVideo,
                        watchlistItems.get(position),
                        false);
            }).start();
            watchListDialog.dismiss();
        });

        cancelAction.setOnClickListener(view -> watchListDialog.dismiss());

        createNew.setOnClickListener(v -> {
            // Dismissing first removes the observer; the same newWatchlistVideo object is handed
            // on.
            watchListDialog.dismiss();
            createNewWatchlist(uiContext, watchListViewModel, watchlistRepository, newWatchlistVideo);
        });

        watchListDialog.show();

        //must call this after show
        //to set width to match parent
        watchListDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    //add to watchlist dialog helper functions

    private static void createNewWatchlist(
            final Context uiContext,
            WatchListViewModel watchListViewModel,
            WatchlistRepository watchlistRepository,
            final WatchListVideo newWatchlistVideo
    ) {

        // Same requireNonNull behaviour as the picker dialog; a null context throws.
        final Dialog playlistDialog = new Dialog(Objects.requireNonNull(uiContext));
        Objects.requireNonNull(playlistDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playlistDialog.setContentView(R.layout.create_new_watchlist_dialog);

        TextView cancel = playlistDialog.findViewById(R.id.cancel);
        TextView save = playlistDialog.findViewById(R.id.save);
        EditText text = playlistDialog.findViewById(R.id.ed_watchlist_name);
        text.setHint("Watchlist Name");

        cancel.setOnClickListener(view -> playlistDialog.dismiss());
        save.setOnClickListener(v -> {
            final String playlistName = text.getText().toString();

            if (TextUtils.isEmpty(playlistName)) {
                Toast.makeText(uiContext, "Cannot create a watchlist with empty name.", Toast.LENGTH_LONG).show();
                playlistDialog.dismiss();
                return;
            }

            //check if valid or not before proceeding
            Pair<Boolean, String> validityInfo = UtilsPlaylist.isListNameValid(playlistName);
            // Applies the same name rules as playlists: letters, digits and at most 7 inner
            // spaces.
            if (!validityInfo.first) {
                Toast.makeText(uiContext, (CharSequence) validityInfo.second, Toast.LENGTH_LONG).show();
                playlistDialog.dismiss();
                return;
            }

            Thread backgroundThread = new Thread(() -> {
                if (watchlistRepository.checkIfWatchlistExists(playlistName)) {
                    new Handler(Looper.getMainLooper())
                            .post(
                                    () -> Toast.makeText(uiContext, "Watchlist already exists.", Toast.LENGTH_LONG).show()
                            );
                } else {
                    Watchlist newWatchlist = new Watchlist(playlistName, newWatchlistVideo.getImage());
                    // The long returned by insert is cast to int and stored on the video as its
                    // watchlist id before the video insert.
                    newWatchlistVideo.setWatchlistId((int) watchlistRepository.insert(newWatchlist));
                    addVideoToWatchList(
                            uiContext,
                            watchListViewModel,
                            newWatchlistVideo,
                            newWatchlist,
                            true);
                }
            });

            backgroundThread.start();
            // Closes immediately; results arrive only as toasts.
            playlistDialog.dismiss();
        });

        playlistDialog.show();
        playlistDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Must be called off the main thread, as both callers do, because the insert returns its row
     * id synchronously. The result handling is then posted to the main looper.
     */
    private static void addVideoToWatchList(
            final Context uiContext,
            WatchListViewModel watchListViewModel,
            final WatchListVideo newWatchlistVideo,
            Watchlist watchlist,
            final boolean isNewWatchlist
    ) {

        WatchlistVideosRepository watchlistVideosRepository = new WatchlistVideosRepository(uiContext);
        long rowId = watchlistVideosRepository.insert(newWatchlistVideo);

        new Handler(Looper.getMainLooper()).post(() -> {
            // A negative row id is reported as a failure for a new watchlist and as a duplicate
            // for an existing one.
            if (rowId < 0) {
                if (isNewWatchlist)
                    Toast.makeText(uiContext, "Could not add to watchlist: " + watchlist.getName(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(uiContext, "Already in watchlist: " + watchlist.getName(), Toast.LENGTH_SHORT).show();
            } else {
                //first time the thumbnail of watchlist will just be the first video inserted
                if (!isNewWatchlist) {
                    watchlist.setImage(newWatchlistVideo.getImage());
                    // This lambda runs on the main thread, so the thumbnail update is pushed to
                    // another thread.
                    new Thread(() -> watchListViewModel.update(watchlist)).start();
                }
                Toast.makeText(uiContext, "Added to watchlist: " + watchlist.getName(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
