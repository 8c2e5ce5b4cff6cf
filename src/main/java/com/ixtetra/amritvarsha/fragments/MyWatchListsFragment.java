/*
 * Lists every watchlist with its video count from an activity-scoped WatchListViewModel. Each
 * emission is diffed against the held list, copied into it in place and dispatched to the adapter,
 * and then the header totals are rebuilt. A tap opens MyWatchListVideosFragment for that
 * watchlist, and the adapter's option callback opens either a rename dialog (0) or a delete
 * confirmation (1); both write to the database on new threads. When migration status has no
 * "migration_watchlist" entry, a migration is started on a background thread each time the view is
 * created.
 */
package com.ixtetra.amritvarsha.fragments;

import android.app.Dialog;
import android.content.Context;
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
import com.ixtetra.amritvarsha.adapters.MyWatchListAdapter;
import com.ixtetra.amritvarsha.database.Database;
import com.ixtetra.amritvarsha.database.WatchList.WatchListViewModel;
import com.ixtetra.amritvarsha.database.WatchList.WatchlistTempModel;
import com.ixtetra.amritvarsha.migration.MigrationBN2AV;
import com.ixtetra.amritvarsha.migration.MigrationStatus;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.util.ArrayList;
import java.util.Objects;

public class MyWatchListsFragment extends Fragment implements MyWatchListAdapter.WatchlistSelection, MyWatchListAdapter.WatchListLongClickListener {

    private static final String TAG = "MyWatchListsFragment";
    /**
     * Shared with the adapter by reference and refilled in place, so positions passed in by the
     * adapter index into this list.
     */
    private ArrayList<WatchlistTempModel> allWatchListTempModels = new ArrayList<>();

    private MyWatchListAdapter watchListAdapter;
    private TextView watchlistCountHeader;
    private WatchListViewModel watchListViewModel;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_watchlists, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        watchListViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(WatchListViewModel.class);

        watchListAdapter = new MyWatchListAdapter(getContext(), allWatchListTempModels);
        RecyclerView watchListRecyclerView = view.findViewById(R.id.watchlist_list);
        watchListRecyclerView.setAdapter(watchListAdapter);
        watchListAdapter.setOnClickWatchlistListener(this);
        watchListAdapter.setOnLongClickWatchlistListener(this);
        watchlistCountHeader = view.findViewById(R.id.header_watchlistcount);

        watchListViewModel.getAllWatchListTempModels().observe(getViewLifecycleOwner(), watchlistTempModelsFetched -> {
            // Items match by id, and contents also compare the video count, so a name change alone
            // is not reported as a change; renameWatchlist notifies its row directly instead. The
            // true argument turns on move detection.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return allWatchListTempModels.size();
                }

                @Override
                public int getNewListSize() {
                    return watchlistTempModelsFetched.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return allWatchListTempModels.get(oldItemPosition).getId().equals(watchlistTempModelsFetched.get(newItemPosition).getId());
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return allWatchListTempModels.get(oldItemPosition).getId().equals(watchlistTempModelsFetched.get(newItemPosition).getId()) &&
                            allWatchListTempModels.get(oldItemPosition).getVideosCount().equals(watchlistTempModelsFetched.get(newItemPosition).getVideosCount());
                }
            }, true);

            // The list is replaced only after the diff is calculated, because the callback reads
            // the old contents.
            allWatchListTempModels.clear();
            allWatchListTempModels.addAll(watchlistTempModelsFetched);
            diffResult.dispatchUpdatesTo(watchListAdapter);

            // Example: watchlists holding 2 and 3 videos give a total of 5.
            int totalVideosInWatchlists = 0;
            for (int index = 0; index < allWatchListTempModels.size(); index++) {
                totalVideosInWatchlists += allWatchListTempModels.get(index).getVideosCount();
            }
            updateHeader(watchlistTempModelsFetched.size(), totalVideosInWatchlists);
        });

        // Run blocking migration on separate thread
        if (MigrationStatus.getStatus(Objects.requireNonNull(getContext()).getApplicationContext()).get("migration_watchlist") == null) {
            // The application context is captured, so the background thread does not hold on to
            // the fragment's context.
            final Context appContext = Objects.requireNonNull(getContext()).getApplicationContext();
            Runnable runnable = () -> {
                MigrationBN2AV.run(appContext, Database.getInstance(appContext));
            };
            new Thread(runnable).start();
        }
    }

    /**
     * Examples: 0 watchlists gives "No Watchlists" whatever the video count; 1 watchlist with 1
     * video gives "1 Watchlist 1 Video"; 2 watchlists with 5 videos give "2 Watchlists 5 Videos".
     */
    private void updateHeader(int totalWatchlist, int totalVideos) {
        String watchlistText = "No Watchlists";
        if (totalWatchlist > 0) {
            watchlistText = totalWatchlist + (totalWatchlist != 1 ? " Watchlists " : " Watchlist ") + totalVideos + (totalVideos == 1 ? " Video" : " Videos");
        }
        watchlistCountHeader.setText(watchlistText);
    }

    /**
     * The position indexes allWatchListTempModels, and its id becomes the "watchlist_id" argument
     * that MyWatchListVideosFragment reads.
     */
    @Override
    public void onWatchlistSelected(int position) {
        MyWatchListVideosFragment watchListVideosFragement = new MyWatchListVideosFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("watchlist_id", allWatchListTempModels.get(position).getId());
        watchListVideosFragement.setArguments(bundle);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).loadFragment(watchListVideosFragement);
        }
    }

    /**
     * Option 0 renames, option 1 deletes, and any other value does nothing.
     */
    @Override
    public void onClickWatchlistListener(int position, int option) {
        switch (option) {
            case 0:
                renameWatchlist(position);
                break;
            case 1:
                deleteWatchlist(position);
        }
    }

    /**
     * If the dialog has no window, the error is logged and no dialog is shown.
     */
    private void renameWatchlist(int position) {
        Dialog playlistDialog = new Dialog(getContext());
        if (playlistDialog.getWindow() == null) {
            Log.e(TAG, "playlistDialog.get Window is null");
            return;
        }
        playlistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playlistDialog.setContentView(R.layout.edit_watchlist_playlist);
        TextView cancelDialog = playlistDialog.findViewById(R.id.cancel);
        TextView saveDialog = playlistDialog.findViewById(R.id.save);
        TextView headerText = playlistDialog.findViewById(R.id.header_watchlist_playlist);
        EditText playlistNameET = playlistDialog.findViewById(R.id.ed_watchlist_playlist_name);

        headerText.setText(R.string.enter_watchlist_name);
        // The field starts with the current name so the user edits it instead of retyping it.
        playlistNameET.setText(allWatchListTempModels.get(position).getName());

        cancelDialog.setOnClickListener(v -> playlistDialog.dismiss());
        saveDialog.setOnClickListener(v -> {
            // The name is trimmed first, so a name made only of spaces is rejected; the toast
            // leaves the dialog open for another try.
            String playlistName = playlistNameET.getText().toString().trim();
            if (TextUtils.isEmpty(playlistName)) {
                Toast.makeText(getContext(), "Watchlist name cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Changes the model held in the shared list, so the row shows the new name at once
            // while the database update runs on its own thread.
            WatchlistTempModel renamedModel = allWatchListTempModels.get(position);
            renamedModel.setName(playlistName);
            new Thread(() -> watchListViewModel.update(renamedModel.getWatchlist())).start();
            watchListAdapter.notifyItemChanged(position);
            playlistDialog.dismiss();
        });
        playlistDialog.show();
        // To show the dialog and also make the edittext full width... need to do this after show dialog.
        playlistDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The model is captured when the dialog opens, so the confirmed delete uses that row's id even
     * if the list changes in the meantime. The delete runs on a new thread only after
     * confirmation.
     */
    private void deleteWatchlist(int position) {
        WatchlistTempModel deletedModel = allWatchListTempModels.get(position);
        Utilities.showDialog(Objects.requireNonNull(getContext()), () -> new Thread(() -> watchListViewModel.delete(deletedModel.getId())).start(),
                null, "Are you sure you want to Delete?", true, true);
    }
}
