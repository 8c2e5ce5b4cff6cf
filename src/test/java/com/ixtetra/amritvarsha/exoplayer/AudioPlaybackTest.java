/*
 * Tests playback in Media3AudioPlayerService, reached through the AudioPlayer singleton. The first
 * test taps the bought track. It checks through LocalBackend's recorded requests that the app
 * fetched the track's signed stream URL and then the audio it points to. The second test
 * subscribes, starts Play all and pauses. It then steps with next and previous, jumps through the
 * now-playing list and removes a queue entry. The third test checks that, after sign-in, the
 * service already holds a queue, and the player tab plays its first track. The playing helper
 * waits on the service's player and current song, and title reads the full-screen title.
 */
package com.ixtetra.amritvarsha.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.fragments.AudioJobTest;
import com.ixtetra.amritvarsha.fragments.AudioPlayerFragment;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import backend.LocalBackend;

/** Job 17: play audio in the player service and manage the playing queue from the player screen. */
public class AudioPlaybackTest extends AudioJobTest {

    @Test
    public void playsBoughtTrackStreamedThroughItsSignedUrl() throws Exception {
        publishAlbum();
        openAlbum();
        // openRow has already waited for the row to be clickable, so the tap on the title starts
        // playback and is not refused by the lock.
        tap(openRow(R.id.album_tracks, "Om Chant").findViewById(R.id.song_title));

        // Index 0 and id 1004: the purchased track from publishAlbum, first in the album.
        playing(0, 1004);
        assertEquals("Om Chant", title());
        // Each request becomes host plus path. The path includes the query, so the id in the
        // signed-URL call can be matched.
        List<String> seen = LocalBackend.requests().stream().map(r -> r.host + r.path).collect(Collectors.toList());
        assertTrue(seen.contains("app.portal.example/v-plus/api/audio/album/stream/signed-url?id=1004"));
        assertTrue(seen.stream().anyMatch(s -> s.endsWith("/audio-album-stream/1004/audio.mp3")));
    }

    @Test
    public void nextPreviousAndTheQueueOnThePlayerScreen() throws Exception {
        publishAlbum();
        subscribe(EMAIL);
        openAlbum();
        View playAll = fragment().getView().findViewById(R.id.play_all);
        // Play all stays unclickable until the subscription's access reaches the album screen.
        waitFor("access of the tracks", playAll::isClickable);
        tap(playAll);
        ExoPlayer player = playing(0, 1004);

        // From here on, playback is paused, so the next and previous steps are checked by title
        // and index only, not by isPlaying.
        tap(main.findViewById(R.id.exo_play_pause));
        waitFor("pause", () -> !player.getPlayWhenReady());
        tapWhenEnabled(R.id.exo_next);
        waitFor("the next track", () -> "Om Chant Long".equals(title()) && player.getCurrentMediaItemIndex() == 1);
        tapWhenEnabled(R.id.exo_prev);
        waitFor("the previous track", () -> "Om Chant".equals(title()) && player.getCurrentMediaItemIndex() == 0);

        // Tapping a now-playing row jumps to that queue item; index 1 with track 1005 must then be
        // playing.
        tap(text(R.id.now_playing, "Om Chant Long"));
        playing(1, 1005);
        tap(row(text(R.id.now_playing, "Om Chant")).findViewById(R.id.option));
        choose("Remove from playing queue");
        // find returns null once no shown text in the list equals "Om Chant".
        waitFor("the queue without it", () -> find(main.findViewById(R.id.now_playing), "Om Chant") == null);
        // Removing one of the album's two tracks leaves a queue of one.
        assertEquals(1, AudioPlayer.getInstance().getAudioService().getCurrentSongsList().size());
    }

    @Test
    public void bottomNavigationPlaysTheLatestAlbumUntilTheUserPlays() throws Exception {
        publishAlbum();
        subscribe(EMAIL);
        // Only signing in, with no album opened, so the user has played nothing.
        signInMain();
        // The queue may be null before the service fills it, so both null and empty keep the wait
        // going.
        waitFor("the latest album queued", () -> {
            List<Track> queue = AudioPlayer.getInstance().getAudioService().getCurrentSongsList();
            return queue != null && !queue.isEmpty();
        });
        // The id is read from the queue, not fixed, so the test follows whichever track the app
        // queued first.
        int first = AudioPlayer.getInstance().getAudioService().getCurrentSongsList().get(0).getId();
        tap(main.findViewById(R.id.action_player));
        playing(0, first);
    }

    /** Waits for the player screen and the service's player playing the track at the index. */
    private ExoPlayer playing(int index, int trackId) {
        waitFor("the player screen", () -> fragment() instanceof AudioPlayerFragment);
        Media3AudioPlayerService service = AudioPlayer.getInstance().getAudioService();
        // The service's player must be playing, at the given queue index, with the service's
        // current song matching the track id.
        waitFor("track " + trackId + " playing", () -> service.getPlayer().isPlaying()
                && service.getPlayer().getCurrentMediaItemIndex() == index && service.getCurrentSong().getId() == trackId);
        return service.getPlayer();
    }

    private void tapWhenEnabled(int button) {
        View view = main.findViewById(button);
        // A tap on a hidden or disabled button would do nothing, so the wait comes first.
        waitFor("the button enabled", () -> view.isShown() && view.isEnabled());
        tap(view);
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.exo_player_full_screen_track_title)).getText().toString();
    }
}
