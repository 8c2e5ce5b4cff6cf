/*
 * Shows the collections screen: seven tappable rows in the inflated layout all report to one click
 * handler, which maps the tapped row's id to a new screen and hands it to the hosting MainActivity
 * to load. The purchased-items row also starts a fetch before switching screens. Each view id
 * looked up in onViewCreated must exist in the layout, since every result is used without a null
 * check, and onClick relies on those same ids.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.network.FetchOperations;

import java.util.HashSet;
import java.util.Set;

public class CollectionFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = "CollectionFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collections, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The rows are kept local because only their click listeners matter after setup; the
        // fragment itself is the one shared listener.
        LinearLayout myDownloads, bookShelf, playlists, watchList, notifications, unfinishedDownloads, purchased;

        myDownloads = view.findViewById(R.id.my_downloads);
        bookShelf = view.findViewById(R.id.book_shelf);
        playlists = view.findViewById(R.id.playlists);
        watchList = view.findViewById(R.id.watch_lists);
        notifications = view.findViewById(R.id.notifications);
        unfinishedDownloads = view.findViewById(R.id.unfinished_downloads);
        purchased = view.findViewById(R.id.purchased_web_items);

        myDownloads.setOnClickListener(this);
        bookShelf.setOnClickListener(this);
        playlists.setOnClickListener(this);
        watchList.setOnClickListener(this);
        notifications.setOnClickListener(this);
        unfinishedDownloads.setOnClickListener(this);
        purchased.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A new fragment instance is built on each tap, and the host activity is cast to
        // MainActivity, so this fragment only works when hosted there.
        switch (view.getId()) {
            case R.id.book_shelf:
                ((MainActivity) getActivity()).loadFragment(new BookShelfFragment());
                break;
            case R.id.my_downloads:
                ((MainActivity) getActivity()).loadFragment(new MyDownloadsFragment());
                break;
            case R.id.notifications:
                ((MainActivity) getActivity()).loadFragment(new NotificationsFragment());
                break;
            case R.id.playlists:
                ((MainActivity) getActivity()).loadFragment(new PlaylistsFragment());
                break;
            case R.id.purchased_web_items:

                // Media id 11: purchased audios
                Set<Integer> mediaIds = new HashSet<Integer>() {{
                    add(11);
                }};

                // The callback only writes a log line, so the screen switch below does not depend
                // on how the fetch ends; the last argument is passed to fetch as a long timeout
                // value.
                FetchOperations.fetch(mediaIds, () -> {
                    Log.d(TAG, "Fetching purchased items finished, or timed out.");
                }
                , 100000L);

                ((MainActivity) getActivity()).loadFragment(new PurchasedAudioFragment());
                break;
            case R.id.unfinished_downloads:
                ((MainActivity) getActivity()).loadFragment(new UnfinishedDownloadsFragment());
                break;
            case R.id.watch_lists:
                ((MainActivity) getActivity()).loadFragment(new MyWatchListsFragment());
                break;
            // Clicks from any other view are ignored.
            default:
        }
    }


}
