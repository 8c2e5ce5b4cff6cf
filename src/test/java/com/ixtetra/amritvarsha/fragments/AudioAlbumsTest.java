/*
 * Browses the Audio tab to the genre Mantras and its album. It checks that a track not bought is
 * locked, with Play all disabled and a subscribe prompt on tap, and that subscribing unlocks every
 * track. It also checks that a genre whose name begins with a space still lists its album.
 * Catalogue items come from publishAlbum, and navigation from AudioJobTest's helpers.
 */
package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;

import org.junit.Test;

import backend.LocalBackend;

/** Job 16: browse audio albums by genre and open one, with the lock on what the account may not play. */
public class AudioAlbumsTest extends AudioJobTest {

    @Test
    public void genreListsItsAlbumAndTheAlbumLocksTracksNotBought() throws Exception {
        publishAlbum();
        signInMain();
        browseToGenre();
        RecyclerView albums = fragment().getView().findViewById(R.id.audio_list);
        // Exactly one album: genre 14 holds product 103 through genre-product 26.
        waitFor("the genre's albums", () -> albums.getAdapter().getItemCount() == 1);
        tap(text(R.id.audio_list, "Om Chant"));
        openRow(R.id.album_tracks, "Om Chant");
        View notBought = row(text(R.id.album_tracks, "Om Chant Long"));
        assertFalse(notBought.isClickable());
        assertFalse(fragment().getView().findViewById(R.id.play_all).isClickable());

        // The row itself is not clickable, but its title still answers the tap with the subscribe
        // prompt.
        tap(notBought.findViewById(R.id.song_title));
        assertNotNull(find(dialog().getWindow().getDecorView(),
                "Please subscribe to access this content. Do you want to subscribe now?"));
    }

    @Test
    public void subscriptionOpensEveryTrack() throws Exception {
        publishAlbum();
        subscribe(EMAIL);
        openAlbum();
        openRow(R.id.album_tracks, "Om Chant Long");
        assertTrue(fragment().getView().findViewById(R.id.play_all).isClickable());
    }

    @Test
    public void genreNameStartingWithASpaceIsListed() throws Exception {
        publishAlbum();
        // Putting genre 14 again replaces its name. browseToGenre must still find the shown text
        // "Mantras" for the album to be reached.
        LocalBackend.put("product/genres", "{id:14,is_published:1,name:' mantras',slug:'mantras',product_type_id:1}");
        signInMain();
        browseToGenre();
        text(R.id.audio_list, "Om Chant");
    }
}
