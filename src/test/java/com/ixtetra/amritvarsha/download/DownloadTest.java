package com.ixtetra.amritvarsha.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.fragments.AudioJobTest;

import org.junit.Test;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import backend.LocalBackend;

/**
 * Job 19: download a track to disk through its signed URL; pause (the app closing pauses what is
 * under way), resume and cancel from Unfinished downloads (job 20).
 */
public class DownloadTest extends AudioJobTest {

    /** The stand-in's track file: twenty seconds of 16-bit mono PCM at 8 kHz in a WAV file. */
    private static final long TRACK_BYTES = 44 + 2 * 20 * 8000;

    @Test
    public void downloadsTheBoughtTrackToDisk() throws Exception {
        publishAlbum();
        openAlbum();
        tap(openRow(R.id.album_tracks, "Om Chant").findViewById(R.id.download_song));

        waitFor("the downloaded mark", () -> row(text(R.id.album_tracks, "Om Chant")).findViewById(R.id.song_downloaded).isShown());
        assertEquals(TRACK_BYTES, file().length());
        List<String> seen = LocalBackend.requests().stream().map(r -> r.host + r.path).collect(Collectors.toList());
        assertTrue(seen.contains("app.portal.example/v-plus/api/audio/album/download/signed-url?id=1004"));
        assertTrue(seen.stream().anyMatch(s -> s.endsWith("/audio-album-download/1004/track-1004.wav")));
    }

    @Test
    public void closingTheAppPausesTheDownloadAndUnfinishedDownloadsResumesIt() throws Exception {
        startThenCloseApp();
        tap(row(text(R.id.my_unfinished_downloads_list, "Om Chant")).findViewById(R.id.unfinished_download));

        text(R.id.count_unfinished_downloads, "0 Tracks");
        waitFor("the whole file", () -> file().length() == TRACK_BYTES);
    }

    @Test
    public void deletingAnUnfinishedDownloadCancelsIt() throws Exception {
        startThenCloseApp();
        swipe(row(text(R.id.my_unfinished_downloads_list, "Om Chant")));
        tap(dialog().findViewById(R.id.ok));

        text(R.id.count_unfinished_downloads, "0 Tracks");
        assertFalse(file().exists());
        browseToAlbum();
        waitFor("the download offered again", () -> row(text(R.id.album_tracks, "Om Chant")).findViewById(R.id.download_song).isShown());
    }

    /**
     * Taps download and closes the app before anything else runs on the main thread, so the
     * download is still waiting for its signed URL; then opens the app and Unfinished downloads.
     */
    private void startThenCloseApp() throws Exception {
        publishAlbum();
        openAlbum();
        openRow(R.id.album_tracks, "Om Chant").findViewById(R.id.download_song).performClick();
        controller.pause().stop().destroy();
        reopenMain();
        openCollection(R.id.unfinished_downloads);
    }

    private File file() {
        return new File(main.getFilesDir(), "audio/track-1004.wav");
    }
}
