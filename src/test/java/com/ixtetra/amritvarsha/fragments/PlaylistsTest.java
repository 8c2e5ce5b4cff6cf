/*
 * Checks the user playlists of the audio screens. The first test, with a subscription, makes a
 * playlist "Morning" from a track's options, adds a second track through the playlist picker,
 * renames it "Evening" from a long press, plays all its tracks, then deletes it. The second test,
 * with no subscription, checks the toasts for a new playlist, a repeated name and a name with a
 * character the rule refuses. newPlaylist and addToPlaylist share the track row's options menu.
 */
package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.exoplayer.AudioPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 18: make a playlist, add tracks, rename it, play it and delete it; the rules on its name. */
public class PlaylistsTest extends AudioJobTest {

    @Test
    public void createAddRenamePlayAndDelete() throws Exception {
        publishAlbum();
        subscribe(EMAIL);
        openAlbum();
        openRow(R.id.album_tracks, "Om Chant Long");

        // Making "Morning" from this track's menu also puts the track in it, as the "Added to
        // playlist" toast in the other test shows.
        newPlaylist("Om Chant", "Morning");
        addToPlaylist("Om Chant Long");
        View picker = dialog().getWindow().getDecorView();
        waitFor("the new playlist offered", () -> find(picker, "Morning") != null);
        tap(find(picker, "Morning"));

        openCollection(R.id.playlists);
        // Two tracks: the one the playlist was made from and the one added through the picker.
        text(R.id.header_playlistcount, "1 Playlist 2 Tracks");
        // A press of 1000 ms counts as a long press and opens the playlist's options.
        press(text(R.id.playlist_list, "Morning"), 1000);
        choose("Rename");
        ((EditText) dialog().findViewById(R.id.ed_watchlist_playlist_name)).setText("Evening");
        tap(dialog().findViewById(R.id.save));
        tap(text(R.id.playlist_list, "Evening"));

        text(R.id.playlist_list_songs, "Om Chant Long");
        View playAll = fragment().getView().findViewById(R.id.button_playlist_play_all_songs);
        // Play all becomes clickable only once access to the tracks is settled.
        waitFor("access of the tracks", playAll::isClickable);
        tap(playAll);
        // The player must be on top, playing song 1004 from a list of exactly the playlist's two
        // tracks.
        waitFor("the playlist playing", () -> fragment() instanceof AudioPlayerFragment
                && AudioPlayer.getInstance().getAudioService().getCurrentSong().getId() == 1004
                && AudioPlayer.getInstance().getAudioService().getCurrentSongsList().size() == 2);

        // Two backs leave the player and the playlist's songs, returning to the playlist list.
        main.onBackPressed();
        main.onBackPressed();
        press(text(R.id.playlist_list, "Evening"), 1000);
        choose("Delete");
        tap(dialog().findViewById(R.id.ok));
        // Deleting the only playlist brings the header to "No Playlists".
        text(R.id.header_playlistcount, "No Playlists");
    }

    @Test
    public void playlistNamesAreCheckedAndNotRepeated() throws Exception {
        publishAlbum();
        openAlbum();
        openRow(R.id.album_tracks, "Om Chant");
        newPlaylist("Om Chant", "Morning");
        // The toast comes after the save, so it is awaited.
        waitFor("the playlist made", () -> "Added to playlist: Morning".equals(ShadowToast.getTextOfLatestToast()));
        newPlaylist("Om Chant", "Morning");
        waitFor("the repeat refused", () -> "Playlist already exists.".equals(ShadowToast.getTextOfLatestToast()));
        newPlaylist("Om Chant", "Morning-2");
        // The hyphen breaks the name rule, so this third playlist is refused with this toast.
        assertEquals("Name can only have alphabets and optionally some numbers", ShadowToast.getTextOfLatestToast());
    }

    private void newPlaylist(String track, String name) {
        addToPlaylist(track);
        // From the add-to-playlist dialog, "create new" opens the naming dialog.
        tap(dialog().findViewById(R.id.create_new));
        ((EditText) dialog().findViewById(R.id.ed_playlist_name)).setText(name);
        tap(dialog().findViewById(R.id.save));
    }

    private void addToPlaylist(String track) {
        // The option button of the track's row opens its menu.
        tap(row(text(R.id.album_tracks, track)).findViewById(R.id.option));
        choose("Add to playlist");
    }
}
