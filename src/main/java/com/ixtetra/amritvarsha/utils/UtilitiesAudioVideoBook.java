/*
 * Static helpers that connect UI actions to the AudioPlayer singleton, the download manager and
 * the track and book repositories. The playback helpers refuse to start a track that is not
 * playable offline when there is no connection, and otherwise hand the list or queue to the
 * player. The download helpers build a DownloadableInfo that carries a callback object, which
 * writes progress and status back to the matching repository row. downloadTrack and deleteTrack
 * then pass that info to the DownloadManager. The book helpers do the same for PDFs and open a
 * bookshelf screen on the main thread.
 */
package com.ixtetra.amritvarsha.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.Database;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookRepository;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadableInfo;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.exoplayer.AudioPlayer;
import com.ixtetra.amritvarsha.fragments.BookShelfFragment;
import com.ixtetra.amritvarsha.network.ApisHandler;

import java.util.List;

public class UtilitiesAudioVideoBook {

    private static final String TAG = "UtilitiesAudioVideoBook";

    /* Audio and Video Section Utils*/
    public static void playFromSong(int position, final List<? extends Track> listOfAudioTrackObjects, Activity activityToLoadFullPlayer) {
        Log.d(TAG, "Clicked on " + position + " position to play the song.");
        // Offline playback is allowed only when the tapped track's download status equals 3; with
        // a connection, any track is passed on. The status is read as an Integer, so a null status
        // would throw here.
        if (!Utilities.isConnectedToInternet() && !listOfAudioTrackObjects.get(position).getDownloadStatus().equals(3)) {
            Log.d(TAG, "onPlaySong: Cannot play audio in offline mode.");
            Toast.makeText(AmritVarshaApplication.getContext(), "Cannot play audio in offline mode.", Toast.LENGTH_LONG).show();
        } else {
            AudioPlayer.getInstance().playTracks(listOfAudioTrackObjects, position, activityToLoadFullPlayer);
        }
    }

    public static void addToPlayingQueue(final List<? extends Track> tracksList, boolean showToastToUser) {
        AudioPlayer.getInstance().addToPlayingQueue(tracksList, showToastToUser);
    }

    public static boolean removeFromPlayingQueue(Track trackToRemove) {
        return AudioPlayer.getInstance().removeFromPlayingQueue(trackToRemove);
    }

    public static void playTrackInQueue(final Track track, int trackLocationInQueue) {
        AudioPlayer.getInstance().playTrackInQueue(track, trackLocationInQueue);
    }

    public static void playQueue(Activity activityToLaunchFullPlayer) {
        // The queue is judged by the service's current song only; the other queued tracks are not
        // checked for offline playback.
        Track currentSongPlaying = AudioPlayer.getInstance().getAudioService().getCurrentSong();
        if (currentSongPlaying == null) {
            Toast.makeText(AmritVarshaApplication.getContext(), "There is no song in playing queue.", Toast.LENGTH_LONG).show();
        } else if (!Utilities.isConnectedToInternet() && !currentSongPlaying.getDownloadStatus().equals(3)) {
            Log.d(TAG, "onPlaySong: Cannot play audio in offline mode.");
            Toast.makeText(AmritVarshaApplication.getContext(), "Cannot play audio in offline mode.", Toast.LENGTH_LONG).show();
        } else {
            AudioPlayer.getInstance().playQueue(activityToLaunchFullPlayer);
        }
    }

    public static DownloadableInfo getDownloadableInfo(final Track track, String uid, TrackRepository trackRepository) {
        String url = null;
        int downloadType = 0;
        // The track type selects the download endpoint and the download type.
        switch (track.getTrackType()) {
            // Track types 0, 1 and 2 each pick their own endpoint, and the download type number
            // matches the track type.
            case 0:
                url = ApisHandler.getAlbumDownload(track.getId());
                downloadType = 0;
                break;

            case 1:
                url = ApisHandler.getAudioLibraryDownload(track.getId());
                downloadType = 1;
                break;

            case 2:
                url = ApisHandler.getAudioRecordingDownload(track.getId());
                downloadType = 2;
                break;

            // Any other track type falls back to the album endpoint with download type 0, so the
            // download still proceeds.
            default:
                Log.e(TAG, "Unhandled case. Fix ASAP! Trying with Audio still.");
                url = ApisHandler.getAlbumDownload(track.getId());
                downloadType = 0;
                break;
        }

        // The manager calls these hooks; they capture track and trackRepository, so every write
        // targets this one track.
        DownloadableInfo.DownloadableDBUpdater downloadableDBUpdater = new DownloadableInfo.DownloadableDBUpdater() {
            @Override
            public void updateOnProgressChangedInBG(int downloadProgress) {
                trackRepository.updateDownloadProgress(track, downloadProgress);
            }

            @Override
            public void updateOnStatusChangedInUI(int status) {
                // Moves the repository write off the calling thread by starting a new thread that
                // runs the background variant.
                new Thread(() -> updateOnStatusChangedInBG(status)).start();
            }

            @Override
            public void updateOnStatusChangedInBG(int status) {
                trackRepository.updateDownloadStatus(track, status);
            }
        };

        return new DownloadableInfo(uid, track.getTrackFileName(), track.getName(), url, downloadableDBUpdater, downloadType);
    }

    public static void downloadTrack(Track track, DownloadableUIUpdater downloadableUIUpdater, TrackRepository trackRepository, DownloadManager downloadManager) {
        Log.d(TAG, "downloading Track for track id : " + track.getId());
        // A null uid is passed here; the uid is then read back from the built info and copied onto
        // the track, so the track and the download share it.
        DownloadableInfo downloadableInfo = getDownloadableInfo(track, null, trackRepository);
        track.setDownloadUid(downloadableInfo.getUID());
        track.setDownloadProgress(0);
        // The time is read once, so the in-memory track and the stored row get the same start
        // time.
        long timeNowMs = System.currentTimeMillis();
        track.setDownloadStartedAt(timeNowMs);

        // The three repository writes run together in one database transaction on a new thread.
        // newDownload below is called at once, without waiting for that thread to finish.
        new Thread(() -> Database.getInstance(AmritVarshaApplication.getContext()).runInTransaction(new Runnable() {
            @Override
            public void run() {
                trackRepository.updateDownloadProgress(track, 0);
                trackRepository.updateDownloadUid(track, downloadableInfo.getUID());
                trackRepository.setDownloadStartedAt(track, timeNowMs);
            }
        })).start();

        downloadManager.newDownload(downloadableInfo, downloadableUIUpdater);
    }

    /* Pdf section utils*/
    public static DownloadableInfo getDownloadableInfo(final BookShelfBook book, String uid, BookShelfBookRepository bookShelfBookRepository) {

        // Same hook pattern as for tracks, but rows are addressed by book id instead of by the
        // track object.
        DownloadableInfo.DownloadableDBUpdater downloadableDBUpdater = new DownloadableInfo.DownloadableDBUpdater() {
                    @Override
                    public void updateOnProgressChangedInBG(int downloadProgress) {
                        bookShelfBookRepository.updateDownloadProgress(book.getId(), downloadProgress);
                    }

                    @Override
                    public void updateOnStatusChangedInUI(int status) {
                        new Thread(() -> updateOnStatusChangedInBG(status)).start();
                    }

                    @Override
                    public void updateOnStatusChangedInBG(int status) {
                        bookShelfBookRepository.updateDownloadStatus(book.getId(), status);
                    }
        };

        // Books always use download type 3, which is above every value the track switch can
        // produce.
        return new DownloadableInfo(uid, book.getFileName(), book.getName(), book.getDownloadUrl(), downloadableDBUpdater, 3);
    }

    public static void redirectToBookShelf(MainActivity activity, Integer bookShelfId) {
        // Posted to the main looper, so it may be called from any thread; both the toast and the
        // fragment change run on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // A null id shows an error toast and loads no fragment.
            if (bookShelfId == null) {
                Toast.makeText(AmritVarshaApplication.getContext(), "Error. Please retry.", Toast.LENGTH_LONG).show();
                return;
            }
            Bundle args = new Bundle();
            // The id is passed to the new fragment under the "bookshelf_id" key.
            args.putInt("bookshelf_id", bookShelfId);
            BookShelfFragment fragment = new BookShelfFragment();
            fragment.setArguments(args);
            activity.loadFragment(fragment);
        });
    }

    public static void deleteTrack(Track track, DownloadManager downloadManager, TrackRepository trackRepository) {
        Track currentPlayingSong = AudioPlayer.getInstance().getAudioService().getCurrentSong();
        if (currentPlayingSong != null) {
            // A track matches only when both the type and the id are equal; intValue compares the
            // numbers rather than the boxed Integer references.
            if (currentPlayingSong.getTrackType() == track.getTrackType() && currentPlayingSong.getId().intValue() == track.getId().intValue()) {
                // The toast is posted to the main looper, and the method returns before any
                // download or file is touched.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AmritVarshaApplication.getContext(), "Track is currently playing. Please change the track and retry.", Toast.LENGTH_LONG).show());
                return;
            }

        }
        // Find the download by the track's uid and update it.
        downloadManager.updateDownload(getDownloadableInfo(track, track.getDownloadUid(), trackRepository), 3);
        // The file type is derived from the track type, so the file is looked for where downloads
        // of that kind are kept.
        downloadManager.deleteDownloadedFile(AmritVarshaApplication.getContext(), DownloadableInfo.getFileType(track.getTrackType()), track.getTrackFileName());
        Toast.makeText(AmritVarshaApplication.getContext(), "Track Deleted", Toast.LENGTH_SHORT).show();
    }

    public static boolean areTracksListsSame(List<? extends Track> a, List<? extends Track> b) {
        // A null list on either side counts as different, even when both are null; two empty lists
        // count as the same.
        if (a == null || b == null) return false;
        if (a.size() != b.size()) return false;
        for (int index = 0; index < a.size(); index++) {
            // Order-sensitive: [id 5 type 0, id 6 type 0] against [id 6 type 0, id 5 type 0] fails
            // at index 0 because 5 differs from 6.
            if (a.get(index).getId().intValue() != b.get(index).getId().intValue()) return false;
            // Equal ids with different types also differ; for example, id 5 of type 0 and id 5 of
            // type 1 give false.
            if (a.get(index).getTrackType() != b.get(index).getTrackType()) return false;
        }
        return true;
    };

}
