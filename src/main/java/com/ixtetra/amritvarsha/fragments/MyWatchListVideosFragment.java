/*
 * Shows the videos of one watchlist, whose id comes from the "watchlist_id" argument, in a
 * RecyclerView backed by a list this fragment owns, alongside a parallel list of per-video access
 * results. The repository's LiveData drives the screen: each emission updates the count text, is
 * diffed by id against the held list, is copied into that list in place and is dispatched to the
 * adapter. When the ordered unique keys change, access is recomputed on a background thread and
 * published back on the UI thread, with Play All disabled until then. Tapping a row or Play All
 * opens VideoDetailsFragment through MainActivity, and each row's popup menu can add the video to
 * a watchlist or delete it.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.WatchListVideosAdapter;
import com.ixtetra.amritvarsha.database.WatchList.WatchListViewModel;
import com.ixtetra.amritvarsha.database.WatchList.WatchlistRepository;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchListVideo;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchlistVideosRepository;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.AppThreads;
import com.ixtetra.amritvarsha.utils.UtilsWatchlist;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MyWatchListVideosFragment extends Fragment {

    private static final String TAG = "WatchlistVideosFragment";

    /**
     * Shared with the adapter by reference; it is only cleared and refilled, never reassigned, so
     * the adapter always reads the current contents.
     */
    private ArrayList<WatchListVideo> watchListVideos = new ArrayList<>();
    /**
     * Access results in the same order as watchListVideos. The list is replaced rather than
     * changed, and only on the UI thread.
     */
    private List<AccessControl.Accessibility> mAccessesVideos = new ArrayList<>();
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int currentWatchlistId;
    private TextView myWatchlistHeader;
    private WatchListViewModel watchListViewModel;
    /**
     * Singleton handed on to the add-to-watchlist dialog.
     */
    private WatchlistRepository mWatchlistRepository = WatchlistRepository.getInstance();
    private WatchlistVideosRepository watchlistVideosRepository;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_watchlist_videos, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so the same view model instance is shared with other fragments
        // hosted by it.
        watchListViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(WatchListViewModel.class);
        watchlistVideosRepository = new WatchlistVideosRepository(getContext());

        TextView countText = view.findViewById(R.id.count_specific_watchlist);
        myWatchlistHeader = view.findViewById(R.id.watchlist_songs_header);
        RecyclerView videosRecyclerView = view.findViewById(R.id.watchlist_videos);
        Button playAllButton = view.findViewById(R.id.button_watchlist_play_all);

        if (getArguments() != null) {
            currentWatchlistId = getArguments().getInt("watchlist_id");
        }

        final WatchListVideosAdapter adapter = new WatchListVideosAdapter(getContext(), watchListVideos);
        videosRecyclerView.setAdapter(adapter);
        // The adapter asks for access per row position. Whenever the two lists differ in size,
        // every row gets the default; for example, with 3 videos and 0 results while a
        // recomputation is pending, all three rows get the default.
        adapter.setAccessController(new WatchListVideosAdapter.AccessController() {
            @Override
            public AccessControl.Accessibility getVideoAccessibility(int position) {
               if (watchListVideos.size() == 0 ||
                       watchListVideos.size() != mAccessesVideos.size()) {
                   return AccessControl.Accessibility.getDefault();
               }
               return mAccessesVideos.get(position);
            }
        });

        // Only the header name comes from this observer; a null watchlist leaves the header text
        // unchanged.
        watchListViewModel.getWatchListById(currentWatchlistId).observe(getViewLifecycleOwner(), watchlist -> {
            if (watchlist != null) {
                myWatchlistHeader.setText(watchlist.getName());
            }
        });

        watchlistVideosRepository.getAllVideosFromWatchlistLD(currentWatchlistId).observe(getViewLifecycleOwner(), newWatchListVideos -> {
            // Runs before watchListVideos is overwritten below, so it compares the previous
            // emission with the new one. Two empty lists compare equal, so an empty first emission
            // skips the access work.
            if (! areVideosSame(watchListVideos, newWatchListVideos)) {
                // Update the access for all the items.
                AccessControl.setAccessForViewWithNestedChildren(playAllButton, false);
                // Emptying the results forces the size mismatch above, so rows show default access
                // until the new results arrive.
                mAccessesVideos = new ArrayList<>();
                AppThreads.getInstance().execute(() -> {
                    boolean playListAccessible = true;
                    // The access check runs off the UI thread. Its result must line up index by
                    // index with the videos, which the size check enforces.
                    List<AccessControl.Accessibility> accesses = AccessControl.isOpenWatchlistVideos(newWatchListVideos);
                    // Sanity check
                    if (accesses.size() != newWatchListVideos.size()) {
                        throw new AssertionError("Sizes of access list and videos list are unequal - " +
                                accesses.size() + " and " + newWatchListVideos.size() + ". Debug ASAP!");
                    }
                    // Play All is accessible only if every video is accessible. One inaccessible
                    // video ends the loop, and an empty list leaves the flag true.
                    for (int itemIndex = 0; itemIndex < accesses.size(); itemIndex++) {
                        if (! accesses.get(itemIndex).isAccessible()) {
                            playListAccessible = false;
                            break;
                        }
                    }
                    // If the fragment is no longer attached to an activity, the computed results
                    // are dropped.
                    if (getActivity() != null) {
                        boolean finalPlayListAccessible = playListAccessible;
                        // The results are swapped in on the UI thread, then all rows are rebound
                        // so each row reads its real access.
                        getActivity().runOnUiThread(() -> {
                            mAccessesVideos = accesses;
                            AccessControl.setAccessForViewWithNestedChildren(playAllButton, finalPlayListAccessible);
                            adapter.notifyDataSetChanged();
                        });
                    }
                });
            }
            // Example: 1 gives "1 Video", 0 gives "0 Videos".
            countText.setText(String.format(Locale.ENGLISH, "%d%s", newWatchListVideos.size(), newWatchListVideos.size() == 1 ? " Video" : " Videos"));
            // The diff must be calculated before watchListVideos is replaced, because its
            // callbacks read the old list.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return watchListVideos.size();
                }

                @Override
                public int getNewListSize() {
                    return newWatchListVideos.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return watchListVideos.get(oldItemPosition).getId().equals(newWatchListVideos.get(newItemPosition).getId());
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // Rows with equal ids count as unchanged, so only insertions, removals and
                    // moves are dispatched.
                    return areItemsTheSame(oldItemPosition, newItemPosition);
                }
            });
            // Play All is hidden when the watchlist is empty.
            playAllButton.setVisibility(newWatchListVideos.size() > 0 ? View.VISIBLE : View.GONE);
            // The list is replaced in place and the diff is dispatched afterwards, so the adapter
            // sees the new items when it applies the changes.
            watchListVideos.clear();
            watchListVideos.addAll(newWatchListVideos);
            diffResult.dispatchUpdatesTo(adapter);
        });

        adapter.onWatchlistVideoSelected(new WatchListVideosAdapter.OnWatchlistVideoOptionListener() {
            @Override
            public void onWatchlistVideoSelected(Integer videoId, Integer recordingSessionId, String recordingSessionVideoThumb) {
                Bundle bundle = new Bundle();
                if (videoId == null) {
                    bundle.putInt("recording_session_id", recordingSessionId);
                } else {
                    bundle.putInt("video_id", videoId);
                }
                VideoDetailsFragment videoDetailsFragment = new VideoDetailsFragment();
                videoDetailsFragment.setArguments(bundle);
                ((MainActivity) Objects.requireNonNull(getContext())).loadFragment(videoDetailsFragment);
            }

            @Override
            public void onOptionSelected(int position, View menuOption) {
                PopupMenu menu = new PopupMenu(getContext(), menuOption);
                createMenu(menu.getMenu(), position);
                menu.show();
            }
        });

        // Passes the watchlist id instead of a video id, so the details screen receives the whole
        // list.
        playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("watchlist_id", currentWatchlistId);
                VideoDetailsFragment videoDetailsFragment = new VideoDetailsFragment();
                videoDetailsFragment.setArguments(bundle);
                ((MainActivity) getActivity()).loadFragment(videoDetailsFragment);
            }
        });

    }

    /**
     * Two lists are equal only if both are non-null, have the same size and have equal unique keys
     * at each index. Order matters: [A, B] and [B, A] are not equal.
     */
    private boolean areVideosSame(List<WatchListVideo> oldVideos, List<WatchListVideo> newVideos) {
        if (oldVideos == null || newVideos == null) {
            return false;
        }
        if (oldVideos.size() != newVideos.size()) {
            return false;
        }
        for (int index = 0; index < oldVideos.size(); index++) {
            if (! oldVideos.get(index).getUniqueKey().equals(newVideos.get(index).getUniqueKey())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each listener looks up the row by position in watchListVideos at the moment the item is
     * clicked. Returning false leaves the click unconsumed, so the menu's default handling still
     * runs.
     */
    private void createMenu(Menu menu, final int position) {
        menu.add(getString(R.string.add_to_watchlist)).setOnMenuItemClickListener(item -> {
            UtilsWatchlist.addToWatchlistDialog(getContext(), watchListViewModel, mWatchlistRepository, getViewLifecycleOwner(), watchListVideos.get(position));
            return false;
        });
        menu.add(getString(R.string.delete_from_watchlist)).setOnMenuItemClickListener(item -> {
            // The row is read here, on the UI thread, and deleted in the background.
            final WatchListVideo selected = watchListVideos.size() == 0 ? null : watchListVideos.get(position);
            // The delete runs on a new thread; the tapped row was already captured before it
            // starts.
            new Thread(() -> {
                if (selected == null) {
                    Log.e(TAG, "arraylist size is 0, how was delete called. Debug ASAP!");
                } else {
                    watchlistVideosRepository.delete(selected);
                }
            }).start();
            return false;
        });
    }
}
