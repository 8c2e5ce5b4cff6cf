/*
 * Covers the My downloads collection screen. The first test downloads track 1005 and plays its
 * file from My downloads. Removing that track is refused while it is current: a toast appears and
 * the file stays. Once another track is streamed instead, removal brings the count to "0 Tracks"
 * and deletes the file. The second test downloads track 1004, then clears the active network
 * through the Robolectric connectivity shadow. A track that was not downloaded is then refused
 * with a toast, while the downloaded one still plays from disk. Both tests share the playing and
 * removeTrack helpers and the main activity held by AudioJobTest.
 */
package com.ixtetra.amritvarsha.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import android.net.Uri;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerControlView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.fragments.AudioJobTest;
import com.ixtetra.amritvarsha.fragments.AudioPlayerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Job 20: My downloads plays a downloaded track from disk and removes it, but not while it is the
 * current track; offline, only downloaded tracks play.
 */
public class DownloadsListTest extends AudioJobTest {

    @Test
    public void myDownloadsPlaysTheFileOnDiskAndRemovesIt() throws Exception {
        publishAlbum();
        // Subscribing opens the second album track, which the account did not buy, so it can be
        // downloaded.
        subscribe(EMAIL);
        openAlbum();
        tap(openRow(R.id.album_tracks, "Om Chant Long").findViewById(R.id.download_song));
        waitFor("the downloaded mark", () -> row(text(R.id.album_tracks, "Om Chant Long")).findViewById(R.id.song_downloaded).isShown());
        // The name comes from complete_file_id 'track-1005.wav' published in publishAlbum, stored
        // under audio/ in the app's files directory.
        File file = new File(main.getFilesDir(), "audio/track-1005.wav");

        openCollection(R.id.my_downloads);
        tap(text(R.id.my_downloads_list, "Om Chant Long"));
        // Matching Uri.fromFile shows the player reads the file on disk rather than a streamed
        // URL.
        playing(Uri.fromFile(file));
        main.onBackPressed();
        removeTrack();
        waitFor("the refusal", () -> "Track is currently playing. Please change the track and retry."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(file.exists());

        // Two backs return to the album screen, where the other track can be tapped.
        main.onBackPressed();
        main.onBackPressed();
        tap(text(R.id.album_tracks, "Om Chant"));
        // Null because this track streams; there is no file to compare, so only isPlaying is
        // awaited.
        playing(null);
        main.onBackPressed();
        openCollection(R.id.my_downloads);
        removeTrack();
        text(R.id.count_downloads, "0 Tracks");
        // The file may be deleted after the count label updates, so this waits for it instead of
        // asserting at once.
        waitFor("the file deleted", () -> !file.exists());
    }

    @Test
    public void offlineOnlyDownloadedTracksPlay() throws Exception {
        publishAlbum();
        subscribe(EMAIL);
        openAlbum();
        // This waits until the second track is open, so that the later tap on it is refused only
        // for being offline and not for a lock.
        openRow(R.id.album_tracks, "Om Chant Long");
        tap(openRow(R.id.album_tracks, "Om Chant").findViewById(R.id.download_song));
        waitFor("the downloaded mark", () -> row(text(R.id.album_tracks, "Om Chant")).findViewById(R.id.song_downloaded).isShown());

        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(text(R.id.album_tracks, "Om Chant Long"));
        // Checked right after the tap, because press has already idled the main looper for 100 ms.
        assertEquals("Cannot play audio in offline mode.", ShadowToast.getTextOfLatestToast());
        openCollection(R.id.my_downloads);
        tap(text(R.id.my_downloads_list, "Om Chant"));
        playing(Uri.fromFile(new File(main.getFilesDir(), "audio/track-1004.wav")));
    }

    /**
     * Waits for the player screen playing, from the given file if not null (a local file plays
     * through at once here, the sound output taking data as fast as it comes).
     */
    private void playing(Uri file) {
        waitFor("the player screen", () -> fragment() instanceof AudioPlayerFragment);
        Player player = ((PlayerControlView) main.findViewById(R.id.exo_player_full_screen_player_view)).getPlayer();
        // For a file, the wait needs no player error, the player playing or already ended (a local
        // file can finish inside one idle), and the current item's URI equal to the file.
        waitFor("playing", () -> file == null ? player.isPlaying() : player.getPlayerError() == null
                && (player.isPlaying() || player.getPlaybackState() == Player.STATE_ENDED)
                && file.equals(player.getCurrentMediaItem().localConfiguration.uri));
    }

    private void removeTrack() {
        tap(row(text(R.id.my_downloads_list, "Om Chant Long")).findViewById(R.id.options));
        choose("Remove track");
    }
}
