/*
 * Walks the recordings screens from year to recording to session and checks both sides of the
 * purchase lock. A session of the unbought 2024 recording raises the subscribe dialog. A session
 * of the bought Winter Retreat 2023 starts in the app's audio player. The backend is seeded with
 * recordings 701 and 702, a purchase of 702 and sessions 801 to 803, all before sign-in.
 */
package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerControlView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.exoplayer.AudioPlayer;

import org.junit.Test;

import backend.LocalBackend;

/** Job 21: recordings by year, their sessions, and listening to a session. */
public class RecordingsTest extends AudioJobTest {

    @Test
    public void sessionOfTheBoughtRecordingPlaysAndOnesInTheSubscriptionAreLocked() throws Exception {
        publish("recordings", 701, 702);
        purchase(EMAIL, "recording", 702, "Winter Retreat 2023");
        publish("recording/sessions", 801, 802, 803);
        signInMain();
        openTab("Recordings");
        tap(text(R.id.recycler_year_list, "2024"));
        tap(text(R.id.recycler_recording_list, "Spring Retreat 2024"));
        // The 2024 recording has no purchase and the test makes no subscribe call, so its listen
        // icon must show the dialog instead of playing.
        tap(row(text(R.id.recording_session, "Day 1 Morning")).findViewById(R.id.listen_recording_session_image));
        assertNotNull(find(dialog().getWindow().getDecorView(),
                "Please subscribe to access this content. Do you want to subscribe now?"));
        dialog().dismiss();

        // Back returns to the year list, where the bought 2023 recording is picked.
        main.onBackPressed();
        tap(text(R.id.recycler_year_list, "2023"));
        tap(text(R.id.recycler_recording_list, "Winter Retreat 2023"));
        tap(openRow(R.id.recording_session, "Closing Session").findViewById(R.id.listen_recording_session_image));

        waitFor("the player screen", () -> fragment() instanceof AudioPlayerFragment);
        Player player = ((PlayerControlView) main.findViewById(R.id.exo_player_full_screen_player_view)).getPlayer();
        // Playback is first confirmed on the player itself. The service's current track must then
        // be session 803 with the recording-session type, and its stream must have been requested
        // through the signed-URL call for id 803.
        waitFor("the session playing", player::isPlaying);
        Track playing = AudioPlayer.getInstance().getAudioService().getCurrentSong();
        assertEquals(803, playing.getId().intValue());
        assertEquals(Track.RECORDING_SESSION, playing.getTrackType());
        assertTrue(LocalBackend.requests().stream().anyMatch(r ->
                r.path.equals("/v-plus/api/audio/recording/session/stream/signed-url?id=803")));
    }
}
