/*
 * Displays one audio album, chosen by the integer "albumProductId" argument: its header details,
 * its track list and related albums, each fed by a source observed against the view lifecycle.
 * Track emissions are diffed into a list shared with the track adapter. Per-track access flags are
 * rebuilt on a background thread and read through an access-controller lambda, which returns a
 * default while the track and access lists differ in size. The bulk buttons (play all, download
 * all, add all) are disabled during that rebuild and re-enabled only if every track is accessible.
 * Clicks route to playback, download, playlist and navigation helpers.
 */
package com.ixtetra.amritvarsha.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.AudiosAdapter;
import com.ixtetra.amritvarsha.adapters.CurrentAudioPlaylistAdapter;
import com.ixtetra.amritvarsha.database.Playlist.PlayListViewModel;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistSongViewModel;
import com.ixtetra.amritvarsha.database.Products.Products;
import com.ixtetra.amritvarsha.database.Products.ProductsViewModel;
import com.ixtetra.amritvarsha.database.audio.Audio;
import com.ixtetra.amritvarsha.database.audio.AudioRepository;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.diff.DiffTrackCallback;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.exoplayer.MarkPlayingSong;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.AppThreads;
import com.ixtetra.amritvarsha.utils.Utilities;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;
import com.ixtetra.amritvarsha.utils.UtilsPlaylist;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Shows information of details of an Audio Package/Pack
 */
public class AudioDetailsFragment extends Fragment implements View.OnClickListener, AudiosAdapter.RelatedAudiosClickListener, MarkPlayingSong {

    /**
     * Log tag used by every log call in this fragment.
     */
    private static final String TAG = "AudioDetailsFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.audio_details, container, false);
    }

    private RoundedImageView audioThumb;
    private TextView audioName;
    private TextView audioCategory;
    private TextView audioLanguage;
    private TextView audioDescription;
    private TextView audioDetailFragmentTitle;
    private TextView mPlayAllTV;
    private TextView mDownloadAllTV;
    private RecyclerView albumTracks;

    /**
     * Set by the product observer; stays null until the first non-null album arrives.
     */
    private Products currentAlbum;
    /**
     * The adapters are built with this list instance, so it is only cleared and refilled in place,
     * never reassigned.
     */
    private ArrayList<Products> relatedAudioArrayList = new ArrayList<>();
    /**
     * Shared with albumTracksAdapter and read by index from the click callbacks, so its order
     * defines each track position.
     */
    private List<Audio> listOfAudioTrackObjects = new ArrayList<>();
    /**
     * Holds one entry per track at the same index as listOfAudioTrackObjects. It is replaced on a
     * worker thread and read on the UI thread, hence volatile.
     */
    private volatile List<AccessControl.Accessibility> mAccessesAudioTrackObjects = new ArrayList<>();

    private AudiosAdapter relatedAudioAlbumsAdapter;
    private CurrentAudioPlaylistAdapter albumTracksAdapter;

    private int albumProductId;
    private ProductsViewModel productsViewModel;
    private PlayListViewModel playListViewModel;
    private PlaylistSongViewModel playlistSongViewModel;

    private LifecycleOwner lifecycleOwner;
    /**
     * Application context used for toasts; onViewCreated declares a local of the same name that
     * shadows it there.
     */
    private Context context = AmritVarshaApplication.getContext();
    private AudioRepository audioRepository;
    private TrackRepository trackRepository;
    private DownloadManager downloadManager;

    private ImageView mAddAllSongsToPlaylistIV;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments albumProductId keeps its default of 0, and every query below runs for
        // that id.
        if (getArguments() != null) {
            albumProductId = getArguments().getInt("albumProductId");
        }

        // The view models are scoped to the activity, so other fragments of the same activity
        // share these instances.
        playListViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PlayListViewModel.class);
        playlistSongViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PlaylistSongViewModel.class);
        productsViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(ProductsViewModel.class);

        audioThumb = view.findViewById(R.id.banner_image);
        audioName = view.findViewById(R.id.audio_title);
        audioCategory = view.findViewById(R.id.audio_category);
        audioLanguage = view.findViewById(R.id.audio_language);
        audioDescription = view.findViewById(R.id.details);
        audioDetailFragmentTitle = view.findViewById(R.id.title);
        // The view lifecycle owner is used so the observers below stop when this view is
        // destroyed, not when the fragment is.
        lifecycleOwner = getViewLifecycleOwner();
        mAddAllSongsToPlaylistIV = view.findViewById(R.id.add_allsongs_to_playlist);
        mPlayAllTV = view.findViewById(R.id.play_all);
        mDownloadAllTV = view.findViewById(R.id.download_all);

        albumTracks = view.findViewById(R.id.album_tracks);

        //check for context
        Context context = getContext();
        // Returning here leaves both adapters null and starts no loading, so the click and
        // observer code below never runs for this view.
        if (context == null) {//context can not be null in glide builder.
            Log.e(TAG, "context for glide - image is null");
            return;
        }

        albumTracksAdapter = new CurrentAudioPlaylistAdapter(getContext(), listOfAudioTrackObjects);
        albumTracks.setAdapter(albumTracksAdapter);

        //related audios
        RecyclerView relatedAudioAlbumsRV = view.findViewById(R.id.related_audio_albums_list);
        relatedAudioAlbumsAdapter = new AudiosAdapter(getContext(), relatedAudioArrayList);
        relatedAudioAlbumsRV.setAdapter(relatedAudioAlbumsAdapter);

        mAddAllSongsToPlaylistIV.setOnClickListener(this);
        mPlayAllTV.setOnClickListener(this);
        mDownloadAllTV.setOnClickListener(this);
        relatedAudioAlbumsAdapter.setOnRelatedAudiosClickListener(this);

        audioRepository = new AudioRepository();
        trackRepository = new TrackRepository();
        downloadManager = DownloadManager.getInstance(context.getApplicationContext());

        // Each loader attaches an observer; results arrive asynchronously, so the order of these
        // three calls does not set the order of updates.
        loadProductDetails();
        loadProductTrackDetails();
        loadRelatedAudios();

        // Example: with 5 tracks and 5 access entries, position 2 gets accesses.get(2). With 5
        // tracks and 0 entries (the first rebuild still running), every row gets the default. The
        // volatile field is copied to a local so size check and get use the same list.
        albumTracksAdapter.setAccessController(position -> {
            List<AccessControl.Accessibility> accesses = mAccessesAudioTrackObjects;
            if (listOfAudioTrackObjects.size() == 0 || listOfAudioTrackObjects.size() != accesses.size()) {
                //init state or is loading/synchronization mode.
                return AccessControl.Accessibility.getDefault();
            }
            return accesses.get(position);
        });

        albumTracksAdapter.setOnOptionClicked(new CurrentAudioPlaylistAdapter.OnOptionClickListener() {
            @Override
            public void onPlaySong(int position) {
                // Playback starts at the tapped row and continues through the rest of the album
                // list.
                UtilitiesAudioVideoBook.playFromSong(position, listOfAudioTrackObjects, getActivity());
            }

            @Override
            public void onDownloadSong(int position, DownloadableUIUpdater uiUpdater) {
                // The adapter supplies the row's UI updater so download progress is shown on the
                // tapped row.
                Log.d(TAG, "Downloading Song : " + listOfAudioTrackObjects.get(position).getName() + " audio id : " + listOfAudioTrackObjects.get(position).getId());
                UtilitiesAudioVideoBook.downloadTrack(listOfAudioTrackObjects.get(position),
                        uiUpdater,
                        AudioDetailsFragment.this.trackRepository,
                        AudioDetailsFragment.this.downloadManager);
            }

            @Override
            public void onOptionSelected(int position, View anchorView) {

                // Same menu as the add-all button, but with the row position so actions apply to
                // that one track.
                PopupMenu menuSongPopupMenu = new PopupMenu(getContext(), anchorView);
                createMenu(menuSongPopupMenu.getMenu(), position);

                menuSongPopupMenu.show();
            }
        });
    }

    /**
     * Loads the album details and binds them to the header views.
     */
    private void loadProductDetails() {
        Log.d(TAG, "loadProductDetails: for album id = " + albumProductId);
        // Runs on every emission for this id, rebinding all header views each time.
        productsViewModel.getAlbumDetailsByProductId(albumProductId).observe(lifecycleOwner, products -> {
            if (products != null) {
                currentAlbum = products;

                audioLanguage.setText(currentAlbum.getLanguage());
                audioName.setText(currentAlbum.getName());

                String csvGenres = currentAlbum.getCsvGenres();
                if (!TextUtils.isEmpty(csvGenres)) {
                    // The title shows the first genre only, e.g. "Bhajan, Kirtan" gives "Bhajan";
                    // a string without ", " is shown whole.
                    audioDetailFragmentTitle.setText(csvGenres.split(", ")[0]);
                }

                // The category line shows the full genre string, unlike the title.
                audioCategory.setText(currentAlbum.getCsvGenres());
                String description = Utilities.htmlToString(currentAlbum.getDescription());
                audioDescription.setText(description);

                Context context = getContext();
                // Data can arrive after the fragment is detached; Glide needs a non-null context,
                // so the image is skipped then.
                if (context == null) {//context can not be null in glide builder.
                    Log.e(TAG, "context for setLargeIcon - image is null");
                    return;
                }
                // The placeholder is shown as a thumbnail while loading and the error image on
                // failure; ALL caches both source and transformed images on disk.
                Glide.with(context)
                        .load(currentAlbum.getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.glide_error_image_square)
                        .thumbnail(Glide.with(context).load(R.drawable.placeholder_square))
                        .into(audioThumb);
            } else {
                Log.e(TAG, "loadProductDetails: product is null. Unable to load current album.");
            }
        });
    }

    private void loadRelatedAudios() {
        productsViewModel.getRelatedAudios(albumProductId).observe(lifecycleOwner, relatedAudios -> {
            // A null or empty result leaves the previously shown related albums in place.
            if (relatedAudios != null && relatedAudios.size() > 0) {
                relatedAudioArrayList.clear();
                relatedAudioArrayList.addAll(relatedAudios);
                relatedAudioAlbumsAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadProductTrackDetails() {
        Log.d(TAG, "Loading Current Album... ");
        // Each emission carries the full track list for the album.
        audioRepository.getAudioListByProductIdBG(albumProductId).observe(lifecycleOwner, tracks -> {

            // The comparison is made against the old list before it is replaced below, so it must
            // stay ahead of the clear and addAll.
            if (!UtilitiesAudioVideoBook.areTracksListsSame(listOfAudioTrackObjects, tracks)) {//not same so update list,adapter & accesses first
                //disable all buttons for bulk download, play all & add to playlist.

                AccessControl.setAccessForViewWithNestedChildren(mDownloadAllTV, false);
                // The buttons stay disabled until the background rebuild finishes and re-enables
                // them.
                AccessControl.setAccessForViewWithNestedChildren(mPlayAllTV, false);
                AccessControl.setAccessForViewWithNestedChildren(mAddAllSongsToPlaylistIV, false);


                // Access checks run off the UI thread; synchronizing on the fragment makes
                // overlapping rebuilds from rapid emissions run one at a time.
                AppThreads.getInstance().execute(() -> {
                    synchronized (AudioDetailsFragment.this) {
                        mAccessesAudioTrackObjects = new ArrayList<>();
                        mAccessesAudioTrackObjects = AccessControl.isOpenTracks(tracks);

                        // The access controller indexes accesses by track position, so equal sizes
                        // are required; an AssertionError here is thrown on the worker thread.
                        if (mAccessesAudioTrackObjects.size() != tracks.size())
                            throw new AssertionError("Sizes of access list and audio list are unequal - " + mAccessesAudioTrackObjects.size() + " and " + tracks.size() + ". Debug ASAP!");
                        boolean isAllEnabled = true;
                        // Example: accesses [open, open, locked] stops at index 2 with
                        // isAllEnabled false, so all three bulk buttons stay disabled.
                        for (int i = 0; i < mAccessesAudioTrackObjects.size(); i++) {
                            if (!mAccessesAudioTrackObjects.get(i).isAccessible()) {
                                isAllEnabled = false;
                                break;
                            }
                        }

                        // If the fragment has left its activity, the buttons stay disabled and the
                        // adapter is not refreshed.
                        if (getActivity() != null) {
                            //re-enable the bulk buttons and reload the list with the new accesses.

                            final boolean finalIsAllEnabled = isAllEnabled;
                            getActivity().runOnUiThread(() -> {
                                AccessControl.setAccessForViewWithNestedChildren(mDownloadAllTV, finalIsAllEnabled);
                                AccessControl.setAccessForViewWithNestedChildren(mPlayAllTV, finalIsAllEnabled);
                                AccessControl.setAccessForViewWithNestedChildren(mAddAllSongsToPlaylistIV, finalIsAllEnabled);
                                // Full refresh so each row re-reads its access through the
                                // controller now that the sizes match.
                                albumTracksAdapter.notifyDataSetChanged();
                            });
                        }
                    }
                });
            }


            //start updating adapter.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffTrackCallback(listOfAudioTrackObjects, tracks, false), false);

            // Refilled in place because the adapter holds this same list instance.
            listOfAudioTrackObjects.clear();
            listOfAudioTrackObjects.addAll(tracks);
            diffResult.dispatchUpdatesTo(albumTracksAdapter);

            // Asks the host for the current player state so the playing track can be marked in the
            // new rows.
            if (listOfAudioTrackObjects.size() > 0) {
                askLastPlayerState();
            }

        });
    }

    @Override
    public void onRelatedAudiosClicked(int position) {

        // Rejects positions outside the related list, e.g. a stale click after the list shrank.
        if (relatedAudioArrayList.size() > position && position >= 0) {
            Bundle args = new Bundle();
            args.putInt("albumProductId", relatedAudioArrayList.get(position).getId());
            AudioDetailsFragment audioDetailsFragment = new AudioDetailsFragment();
            audioDetailsFragment.setArguments(args);
            // The cast below assumes the host activity is MainActivity.
            if (getActivity() == null) {
                Log.e(TAG, "getactivity context for related audios from bundle is null");
                return;
            }
            ((MainActivity) getActivity()).loadFragment(audioDetailsFragment);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // Position -1 tells createMenu to act on the whole album instead of one row.
            case R.id.add_allsongs_to_playlist:
                PopupMenu menuSongPopupMenu = new PopupMenu(getContext(), v);
                createMenu(menuSongPopupMenu.getMenu(), -1);

                menuSongPopupMenu.show();
                break;
            case R.id.play_all:
                // Without this check playFromSong would get index 0 of an empty list.
                if (listOfAudioTrackObjects.size() < 1) {
                    Toast.makeText(context, "Nothing to play.", Toast.LENGTH_LONG).show();
                    return;
                }//else
                UtilitiesAudioVideoBook.playFromSong(0, listOfAudioTrackObjects, getActivity());
                break;
            case R.id.download_all:
                if (listOfAudioTrackObjects.size() < 1) {
                    Toast.makeText(context, "Nothing to download.", Toast.LENGTH_LONG).show();
                    return;
                }
                //else
                Audio trackOrAudio;
                // Downloads with status 1, 2 or 3 are skipped; status 6 (paused) is resumed with
                // its existing uid; any other status starts a fresh download.
                for (Track audio : listOfAudioTrackObjects) {

                    // The list is declared as List<Audio>, so this cast from Track holds for every
                    // element.
                    trackOrAudio = (Audio) audio;
                    if (trackOrAudio.getDownloadStatus() == 3
                            || trackOrAudio.getDownloadStatus() == 1
                            || trackOrAudio.getDownloadStatus() == 2) {

                        Log.d(TAG, "Skipping download for track=" + trackOrAudio.getName() + " with downloadStatus=" + trackOrAudio.getDownloadStatus());
                    } else if (trackOrAudio.getDownloadStatus() == 6) {
                        //paused download: re-queue it with its existing download uid.
                        if (TextUtils.isEmpty(trackOrAudio.getDownloadUid())) {
                            // A paused entry without a uid cannot be resumed, so it is skipped and
                            // the loop moves on.
                            Log.d(TAG, "How is downloaduid empty for audio with status paused and name=" + trackOrAudio.getName());
                            continue;
                        }
                        downloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(trackOrAudio, trackOrAudio.getDownloadUid(), trackRepository), 2);
                    } else {
                        // The view holder is looked up by list index; RecyclerView returns null
                        // for rows that are not currently laid out.
                        UtilitiesAudioVideoBook.downloadTrack(trackOrAudio,
                                CurrentAudioPlaylistAdapter.getDownloadUiUpdater(AudioDetailsFragment.this.albumTracks.findViewHolderForAdapterPosition(listOfAudioTrackObjects.indexOf(trackOrAudio))),
                                AudioDetailsFragment.this.trackRepository,
                                AudioDetailsFragment.this.downloadManager);
                    }
                }
                break;
        }
    }

    /**
     * Builds both actions; positionOfItemClicked is a row index, or a negative value meaning all
     * tracks.
     */
    private void createMenu(Menu popupMenuMain, int positionOfItemClicked) {
        MenuItem playingQueueMenuItem = popupMenuMain.add(getString(R.string.add_to_playing_queue));

        playingQueueMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Negative position queues the whole album in order.
                if (positionOfItemClicked < 0) {
                    UtilitiesAudioVideoBook.addToPlayingQueue(listOfAudioTrackObjects, true);
                } else {
                    // Single-element list built with an anonymous ArrayList subclass holding only
                    // the clicked track.
                    UtilitiesAudioVideoBook.addToPlayingQueue(new ArrayList<Track>() {
                        {
                            add(listOfAudioTrackObjects.get(positionOfItemClicked));
                        }
                    }, true);
                }
                // Returning false leaves the click unconsumed, so the menu's own handling still
                // runs.
                return false;
            }
        });

        MenuItem playlistMenuItem = popupMenuMain.add(getString(R.string.add_to_playlist));
        playlistMenuItem.setOnMenuItemClickListener(item -> {
            // Passes the full list plus the position, so the dialog gets the same whole-album or
            // single-track choice as above.
            UtilsPlaylist.addToPlaylistDialog(getContext(), playListViewModel, playlistSongViewModel, getViewLifecycleOwner(), listOfAudioTrackObjects, positionOfItemClicked, "AudioDetailsFragment");
            return false;
        });
    }

    @Override
    public void markPlayingTrack(Track track, boolean isPlaying, boolean isBuffering) {
        // Called by the host with the player's state; the adapter finds and updates the matching
        // row.
        this.albumTracksAdapter.markTrackPlaying(track, isPlaying, isBuffering);
    }

    @Override
    public void askLastPlayerState() {
        // The host calls back into markPlayingTrack; nothing happens when the fragment is
        // detached.
        if (getActivity() != null)
            ((MainActivity) getActivity()).informLastPlayerStateToFragment(this);
    }
}
