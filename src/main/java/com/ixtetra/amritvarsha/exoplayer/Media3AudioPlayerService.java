/*
 * Keeps a playing queue of Track objects in an ExoPlayer inside a Media3 session service, and
 * reports playback state to the rest of the app. Callers inside the app get the service through
 * Media3AudioPlayerBinder and use play, addToQueue, removeFromQueue and playTrackInQueue. These
 * methods keep tracksList and concatenatingMediaSource in step, so position i in one is media item
 * i in the other, and playMediaSource hands the concatenation to the player. PlayerEventListener
 * sets currentSongIndex from the player's item index, posts PlayerStateChanged events on EventBus,
 * and skips past items that fail while the device is online. A PlayerNotificationManager, created
 * on first playback, moves the service into and out of the foreground.
 */
package com.ixtetra.amritvarsha.exoplayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistParserFactory;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.ShuffleOrder;
import androidx.media3.session.CommandButton;
import androidx.media3.session.MediaNotification;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;
import androidx.media3.ui.PlayerNotificationManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.collect.ImmutableList;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.download.DownloadableInfo;
import com.ixtetra.amritvarsha.fragments.AudioPlayerFragment;
import com.ixtetra.amritvarsha.utils.ToastHandler;
import com.ixtetra.amritvarsha.utils.Utilities;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

public class Media3AudioPlayerService extends MediaSessionService {

	private static final String TAG = "Media3AudioPlayerService";

	/**
	 * One id is used by the PlayerNotificationManager notification, the startForeground calls and
	 * CustomNotificationProvider, so each of them replaces the same notification.
	 */
	private static final int NOTIFICATION_ID = 1001;
	/**
	 * Returned by onBind for every intent that is not the media session interface action, so
	 * clients inside the app can call the service directly.
	 */
	private final Media3AudioPlayerBinder binder = new Media3AudioPlayerBinder();
	private PlayerNotificationManager playerNotificationManager;
	private PlayerEventListener playerEventListener;
	/**
	 * Position in tracksList of the selected track, or -1 when nothing is selected; the listener
	 * resets it from the player's current media item index.
	 */
	private int currentSongIndex = -1;
	private ToastHandler mToastHandler;
	/**
	 * Kept parallel to concatenatingMediaSource: a track is added to or removed from both at the
	 * same index, and duplicates are skipped before either is touched.
	 */
	private List<Track> tracksList = new ArrayList<>();
	/**
	 * Positions in tracksList whose playback failed while the device was online. As a set,
	 * repeated failures of one position count once, so its size can be compared with the queue
	 * length. It is cleared whenever positions can shift.
	 */
	private Set<Integer> nonWorkingTrackIndices;
	private ExoPlayer player;
	private MediaSession mediaSession;
	private DefaultDataSourceFactory mediaDataSourceFactory;
	private StreamDataSource.StreamDataSourceFactory streamDataSourceFactory;
	/**
	 * Rebuilt empty by each call to setupExoPlayer; every queue method appends to, removes from or
	 * clears this one object.
	 */
	private ConcatenatingMediaSource concatenatingMediaSource;
	private final Context context;

	{
		// The instance initializer runs when the service object is constructed, so this
		// application context is available before onCreate and in every inner class.
		context = AmritVarshaApplication.getContext();
	}

	/**
	 * Resets the queue state and then builds the player before the session, because
	 * setupMediaSession passes the player to CustomMediaSession.
	 */
	@Override
	public void onCreate() {
	    super.onCreate();
	    mToastHandler = ToastHandler.getInstance();

	    this.tracksList = new ArrayList<>();
	    this.nonWorkingTrackIndices = new TreeSet<>();
	    this.currentSongIndex = -1;

	    setupExoPlayer();
	    setupMediaSession();
	}

	/**
	 * Every connecting controller gets the single session built in setupMediaSession, or null if
	 * none has been built.
	 */
	@Override
	public MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
		return mediaSession;
	}

	ExoPlayer getPlayer() {
		return player;
	}

	/**
	 * An empty queue is reported as null, not as an empty list. A non-empty result is the live
	 * list itself, not a copy.
	 */
	public synchronized List<Track> getCurrentSongsList() {
		return tracksList == null || tracksList.isEmpty() ? null : tracksList;
	}

	/**
	 * Returns null when nothing is selected, the queue is empty, or the index has run past the end
	 * of the list, for example index 3 with only 3 tracks.
	 */
	public synchronized Track getCurrentSong() {
		if (currentSongIndex == -1 || tracksList == null || tracksList.isEmpty()) {
			Log.i(TAG, "currentSongIndex is null or playlist is empty.");
			return null;
		}

		if (currentSongIndex >= tracksList.size()) {
			Log.e(TAG, "Internal error. currentSongIndex=" + currentSongIndex + " and size=" + tracksList.size());
			return null;
		}
		Log.i(TAG, "getCurrentAlbum: currentSongIndex : " + currentSongIndex + " allSongs size : " + tracksList.size());
		return tracksList.get(currentSongIndex);
	}

	/**
	 * Only clears playWhenReady, so the queue, the media source and the position stay as they are,
	 * and resumePlayer can continue from the same point.
	 */
	public void pauseSong() {
		player.setPlayWhenReady(false);
	}

	/**
	 * Updates the existing queue to new queue and starts playing from startPosition.
	 */

	synchronized void play(List<? extends Track> tracks, int startPosition) {
		// The start position must index the list as passed in, duplicates included; otherwise an
		// AssertionError is thrown before any state changes.
		if (tracks == null || startPosition < 0 || startPosition >= tracks.size()) {
			throw new AssertionError("Incorrect startPosition=" + startPosition + " or list passed to play!");
		}

		// The player is null after releasePlayer, so it and the session are rebuilt before the
		// queue is touched.
		if (player == null) {
			setupExoPlayer();
			setupMediaSession();
		}

		Log.i(TAG, "Play: number of tracks received for playback : " + tracks.size());

		// The old queue is dropped from the media source, the track list and the failure set
		// together, which keeps the indices of all three aligned.
		concatenatingMediaSource.clear();
		tracksList.clear();
		nonWorkingTrackIndices.clear();
		// Duplicates are removed while first-occurrence order is kept. For example, tracks [A, B,
		// A, C] with startPosition 2 give uniqueTracks [A, B, C], and tracks.get(2) is A, so
		// uniqueStartPosition is 0.
		List<Track> uniqueTracks = new ArrayList<>();
		for (Track track : tracks) {
			if (!uniqueTracks.contains(track)) {
				uniqueTracks.add(track);
			}
		}
		int uniqueStartPosition = uniqueTracks.indexOf(tracks.get(startPosition));
		currentSongIndex = uniqueStartPosition;
		// Because tracksList was just cleared, no track is skipped as already queued, so
		// uniqueStartPosition is also the index of that track's media item.
		addToQueueAndMaybePlayInternal(uniqueTracks, uniqueStartPosition);
	}

	/**
	 * Start the current playing queue playback.
	 */

	synchronized void playQueue() {
		// Plays the existing concatenation from its first item, whichever track was selected
		// before; an empty or missing queue only logs.
		if (tracksList == null || tracksList.isEmpty() || concatenatingMediaSource == null || concatenatingMediaSource.getSize() == 0) {
			Log.i(TAG, "Nothing to play in queue.");
			return;
		}
		playMediaSource(concatenatingMediaSource, 0, true);
	}

	/**
	 * Add tracks to the existing queue at the end.
	 */

	synchronized boolean addToQueue(final List<? extends Track> tracks) {
		// Passing -1 appends without starting playback, except when every track already in the
		// queue has failed (see below).
		return addToQueueAndMaybePlayInternal(tracks, -1);
	}

	/**
	 * Appends only tracks that are not already in the queue, building a media source for each.
	 * When anything was added it may start playback: at playFromIndex if that is not -1, or,
	 * paused, at the first new item if every earlier track had failed. It returns whether any
	 * track was added.
	 */
	private synchronized boolean addToQueueAndMaybePlayInternal(final List<? extends Track> tracks, final int playFromIndex) {
		if (tracks.size() <= 0) {
			Log.e(TAG, "Why is empty list passed to add to queue. Debug ASAP!");
			return false;
		}

		if (player == null) {
			setupExoPlayer();
			setupMediaSession();
		}

		// Worked out before the new tracks are appended. For example, with 2 queued tracks that
		// both failed, this is true, indexFrom is 2, and the first added track is loaded paused at
		// index 2.
		boolean allNonWorking = nonWorkingTrackIndices.size() == tracksList.size() && !tracksList.isEmpty();
		boolean addedAnyTrack = false;
		final int indexFrom = tracksList.size();
		for (Track track: tracks) {
			// A track that is already queued, as judged by Track.equals, is skipped in both lists,
			// so the source and the list stay the same length.
			if (tracksList.contains(track)) {
				Log.i(TAG, "Song with name=" + track.getName() + " is already in queue, skipping.");
				continue;
			}
			tracksList.add(track);
			MediaSource mediaSource = getMediaSource(track);
			concatenatingMediaSource.addMediaSource(mediaSource);
			addedAnyTrack = true;
		}
		if (addedAnyTrack) {
			// Adding to an empty queue selects the first item without changing what the player is
			// doing.
			if (currentSongIndex == -1) {
				currentSongIndex = 0;
			}
			if (playFromIndex > -1) {
				playMediaSource(concatenatingMediaSource, playFromIndex, true);
			} else if (allNonWorking) {
				playMediaSource(concatenatingMediaSource, indexFrom, false); // play from first newly added index (stays paused)
			}
		}
		return addedAnyTrack;
	}

	/**
	 * Refuses to remove the selected track. Otherwise it removes the item from the media source
	 * and the list at the same index and moves currentSongIndex down when the removed item was
	 * before it. For example, with current 3 and index 1 removed, current becomes 2.
	 */
	synchronized boolean removeFromQueue(final Track track) {
		if (tracksList == null) {
			throw new UnsupportedOperationException("Playing Queue list is not ready");
		}
		final int index = tracksList.indexOf(track);
		if (index == -1) {
			mToastHandler.makeText(AmritVarshaApplication.getContext(), "Song does not exist in playing queue.", Toast.LENGTH_LONG).show();
			return false;
		}
		if (currentSongIndex == index) {
			mToastHandler.makeText(AmritVarshaApplication.getContext(), "Cannot remove song while it is playing.", Toast.LENGTH_LONG).show();
			return false;
		}
		concatenatingMediaSource.removeMediaSource(index);
		if (currentSongIndex > index) {
			--currentSongIndex;
		}
		tracksList.remove(index);
		// Removal shifts every later position by one, so recorded failure positions would point at
		// the wrong tracks; they are dropped.
		nonWorkingTrackIndices.clear();
		mToastHandler.makeText(AmritVarshaApplication.getContext(), "Removed song from playing queue.", Toast.LENGTH_SHORT).show();
		return true;
	}

	/**
	 * Empties the queue state and deselects; the player itself is not stopped here.
	 */
	public synchronized void clearQueue() {
		concatenatingMediaSource.clear();
		tracksList.clear();
		nonWorkingTrackIndices.clear();
		currentSongIndex = -1;
	}

	/**
	 * Play the existing track from playing queue.
	 * @param track is the track object user clicked on.
	 * @param position is the exact index of track clicked in queue.
	 */

	synchronized void playTrackInQueue(final Track track, int position) {
		// Check if the currently selected for playback map is even available in queue.
		if (tracksList == null || tracksList.size()-1 < position) {
			// The position must exist in the queue, and the id of the track at that position must
			// match the id of the clicked track. Ids are compared as int values, not by Integer
			// identity.
			throw new UnsupportedOperationException("Playing Queue list is not ready or cannot handle position=" + position);
		}

		if (tracksList.get(position).getId().intValue() != track.getId().intValue()) {
			throw new InvalidParameterException("Track at position=" + position + " is not " + track.getName());
		}

		Log.i(TAG, "Playing existing track " + track.getName());
		// Reloads the whole concatenation and starts at the given item, instead of only seeking
		// within the loaded source.
		playMediaSource(concatenatingMediaSource, position, true);
	}

	/**
	 * Counts as paused only when the player is READY with playWhenReady false and the selected
	 * track has the same id as the given one; buffering, idle and ended all return false.
	 */
	boolean isPausedOnSong(final Track track) {
		if (player != null &&
				player.getPlaybackState() == Player.STATE_READY &&
				!player.getPlayWhenReady()) {
			Track selectedTrack = getCurrentSong();
			return selectedTrack != null && selectedTrack.getId().intValue() == track.getId().intValue(); // NPE escape

		}
		return false;
	}

	/**
	 * Has no effect while the player is released; a paused player continues from its current
	 * position.
	 */
	void resumePlayer() {
		if (player != null) {
			Log.i(TAG, "Resuming player.");
			player.setPlayWhenReady(true);
		} else {
			Log.i(TAG, "Cannot resume. player is null.");
			return;
		}
	}

	/**
	 * Sets currentSongIndex before the player reports anything, so listener callbacks during
	 * loading see the intended index. Passing true to setMediaSource resets the position, and
	 * seeking to an item with C.TIME_UNSET starts that item at its default position.
	 */
	private void playMediaSource(final MediaSource mediaSource, int startingIndex, boolean playWhenReady) {
		if (mediaSource == null) {
			return;
		}
		Log.i(TAG, "PlayMediaSource called from starting position : " + startingIndex);
		currentSongIndex = startingIndex;
		player.setMediaSource(mediaSource, true);
		player.prepare();
		try {
			// Blocks the calling thread for 200 ms between prepare and seek; if it is interrupted,
			// the seek and the play state still proceed.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Log.e(TAG, "Exception occurred: ", e);
		}
		player.seekTo(startingIndex, C.TIME_UNSET);
		player.setPlayWhenReady(playWhenReady);

		// Posted to the main looper so that the notification manager is built on the main thread
		// whatever thread called this. setupNotification builds it only once.
		new Handler(Looper.getMainLooper()).post(this::setupNotification);
	}

	/**
	 * Prefers a downloaded copy and falls back to an HLS stream. A track whose file is missing, or
	 * whose download status is not 3, is streamed.
	 */
	private MediaSource getMediaSource(final Track track) {
		Log.i(TAG, "Trying get MediaSource for track " + track.getName());
		MediaSource mediaSource = null;
		// A track type outside 0 to 2 still reads from folder 0 here, but if that file is missing
		// the streaming switch below throws.
		if (track.getDownloadStatus() == 3) {
			String localFolder;
			switch (track.getTrackType()) {
				case 0:
					localFolder = DownloadableInfo.getFolder(0);
					break;
				case 1:
					localFolder = DownloadableInfo.getFolder(1);
					break;
				case 2:
					localFolder = DownloadableInfo.getFolder(2);
					break;
				default:
					Log.e(TAG, "Unhandled case of track type, fix ASAP!, got " + track.getTrackType());
					localFolder = DownloadableInfo.getFolder(0);
			}
			// The file is looked up as filesDir/<type folder>/<track file name>; the folder comes
			// from DownloadableInfo for the track type.
			final File downloadedFile = new File(context.getFilesDir(), localFolder + "/" + track.getTrackFileName());
			Log.i(TAG, "Downloaded Audio File: " + downloadedFile + " exists: " + downloadedFile.exists() + " absPath: " + downloadedFile.getAbsolutePath());
			if (downloadedFile.exists()) {
				Log.i(TAG, "File exists. Playing from downloads.");
				mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
						.createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(downloadedFile.getAbsolutePath()))));
			}
		}

		// The streaming URI comes from MediaUtils with a per-type code and the track id. The HLS
		// factory uses the stream data source factory, which wraps the default one.
		if (mediaSource == null) {
			Log.i(TAG, "File does not exist. Streaming over internet.");
			int trackType;
			switch(track.getTrackType()) {
				case 0: {
					trackType = 1;
					break;
				}
				case 1: {
					trackType = 3;
					break;
				}
				case 2: {
					trackType = 4;
					break;
				}
				default:
					throw new UnsupportedOperationException("Unhandled case for track_type=" + track.getTrackType());
			}
			// Create an HLS media source from the stream url of the track.
			mediaSource = new HlsMediaSource.Factory(streamDataSourceFactory)
					.setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory())
					.setExtractorFactory(new DefaultHlsExtractorFactory(
							4,
							true))
					.createMediaSource(MediaItem.fromUri(MediaUtils.getStreamUri(trackType, track.getId().toString())));
		}
		return mediaSource;
	}


	/**
	 * Each call replaces the player reference, adds a new listener, and builds new data source
	 * factories and a new empty concatenation. Shuffle and repeat are switched off, so items play
	 * once in queue order and stop after the last. The concatenation is non-atomic, prepares
	 * children lazily, and starts with a shuffle order of length zero to match its empty list.
	 */
	private void setupExoPlayer() {
		Log.i(TAG, "setupExoPlayer: Setting up exoplayer instance.");
		// Create an instance of the ExoPlayer.
		player = ExoplayerProvider.getExoplayer(AmritVarshaApplication.getContext());
		// Add listener to the exoplayer instance.
		playerEventListener = new PlayerEventListener();
		player.addListener(playerEventListener);
		// The player pauses by itself when audio output becomes noisy, for example when headphones
		// are unplugged.
		player.setHandleAudioBecomingNoisy(true);
		player.setShuffleModeEnabled(false);
		player.setRepeatMode(Player.REPEAT_MODE_OFF);

		// Produces Data Source instances through which media data is loaded.
		mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Amrit Varsha"));
		// Create instance of our sub class of DataSource.Factory
		streamDataSourceFactory = new StreamDataSource.StreamDataSourceFactory(mediaDataSourceFactory);

		// Create an instance of the MediaSource (here ConcatenatingMediaSource).
		concatenatingMediaSource = new ConcatenatingMediaSource(false, true, new ShuffleOrder.DefaultShuffleOrder(0));
	}

	/**
	 * CustomMediaSession is asked for the session of this player; a null result is retried once. A
	 * session that is still null is tolerated by setupNotification.
	 */
	private void setupMediaSession() {
		Log.i(TAG, "setupMediaSession: Setting up Media Session.");
		mediaSession = CustomMediaSession.getInstance(player).getMediaSession();
		if(mediaSession == null) {
			mediaSession = CustomMediaSession.getInstance(player).getMediaSession();
		}
	}

	/**
	 * Passing true lets the player request and give up audio focus itself, using media usage and
	 * music content attributes.
	 */
	protected void setupAudioManager() {
		Log.i(TAG, "SetupAudioManager: Requesting Audio focus for playing audio tracks.");
		AudioAttributes mediaPlayingAttributes = new AudioAttributes.Builder()
				.setUsage(C.USAGE_MEDIA)
				.setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
				.build();
		player.setAudioAttributes(mediaPlayingAttributes, true);
	}

	/**
	 * Builds the notification manager on first playback and keeps it until releaseNotification
	 * clears it; later calls only log. It shows next, previous, fast-forward, rewind and stop
	 * buttons, uses low priority, and is attached to the player so the buttons control playback.
	 */
	private void setupNotification() {
		if (playerNotificationManager == null) {
			Log.i(TAG, "SetupNotification: Setting up notification for the media being played.");
			// Create a new playerNotificationManager.
			// Add callback listener to the playerNotificationManager
			NotificationListener notificationListener = new NotificationListener();
			DescriptionAdapter descriptionAdapter = new DescriptionAdapter();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				playerNotificationManager = new PlayerNotificationManager
						.Builder(
							context,
							NOTIFICATION_ID,
								getResources()
										.getString(R.string.NOTIFICATION_CHANNEL_ID_EXOPLAYER_PLAYBACK)
								)
						.setChannelNameResourceId(R.string.NOTIFICATION_CHANNEL_NAME_EXOPLAYER_PLAYBACK)
						.setChannelDescriptionResourceId(R.string.NOTIFICATION_CHANNEL_DESCRIPTION_EXOPLAYER_PLAYBACK)
						.setMediaDescriptionAdapter(descriptionAdapter)
						.setSmallIconResourceId(R.drawable.gm_logo_blue)
						.setNotificationListener(notificationListener)
						.build();
			} else {
				playerNotificationManager = new PlayerNotificationManager
						.Builder(
							context,
							NOTIFICATION_ID,
								getResources()
										.getString(R.string.NOTIFICATION_CHANNEL_ID_EXOPLAYER_PLAYBACK)
						)
						.setChannelNameResourceId(R.string.NOTIFICATION_CHANNEL_NAME_EXOPLAYER_PLAYBACK)
						.setChannelDescriptionResourceId(R.string.NOTIFICATION_CHANNEL_DESCRIPTION_EXOPLAYER_PLAYBACK)
						.setMediaDescriptionAdapter(descriptionAdapter)
						.setSmallIconResourceId(R.drawable.gm_logo_blue)
						.setNotificationListener(notificationListener)
						.build();
			}
			playerNotificationManager.setUseNextAction(true);
			playerNotificationManager.setUseNextActionInCompactView(true);
			playerNotificationManager.setUsePreviousAction(true);
			playerNotificationManager.setUsePreviousActionInCompactView(true);
			playerNotificationManager.setUseFastForwardAction(true);
			playerNotificationManager.setUseFastForwardActionInCompactView(true);
			playerNotificationManager.setUseRewindAction(true);
			playerNotificationManager.setUseRewindActionInCompactView(true);
			playerNotificationManager.setUseStopAction(true);
			playerNotificationManager.setPriority(NotificationCompat.PRIORITY_LOW);
			// The platform session token is set only when a session exists; without it the
			// notification is still shown.
			if (mediaSession != null) {
				playerNotificationManager.setMediaSessionToken(mediaSession.getPlatformToken());
			}
			// Set the player's instance to receive player commands triggered by buttons in the playerNotificationManager UI.
			playerNotificationManager.setPlayer(player);
		} else {
			Log.i(TAG, "SetupNotification: Notification for the media being played.");
		}
	}

	/**
	 * On Android O and later, puts the service in the foreground with a bare service-category
	 * notification on the playback channel; on older versions it does nothing.
	 */
	private void startForeGroundNotificationService() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForeground(NOTIFICATION_ID,
					new Notification.Builder(
							context,
							getResources()
									.getString(R.string.NOTIFICATION_CHANNEL_ID_EXOPLAYER_PLAYBACK)
					)
							.setCategory(Notification.CATEGORY_SERVICE)
							.build());
		}
	}

	/**
	 * Supplies title, text, tap intent and artwork for PlayerNotificationManager.
	 */
	private class DescriptionAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {

		@Override
		public String getCurrentContentTitle(Player player) {
			if (currentSongIndex == -1) {
				return "";
			}

			// The title follows the player's current item index, not currentSongIndex, and an
			// empty title is shown when that index is past the end of tracksList.
			int currentWindowIndex = player.getCurrentMediaItemIndex();
			if (tracksList.size() <= currentWindowIndex) {
				Log.e(TAG, "trackslist size="+tracksList.size()+" is less than window="+currentWindowIndex);
				return "";
			}
			Log.i(TAG, "getCurrentContentTitle getName > " + tracksList.get(currentWindowIndex).getName());
			return tracksList.get(currentWindowIndex).getName();
		}

		@Override
		public PendingIntent createCurrentContentIntent(Player player) {
			Intent intent = new Intent(context, MainActivity.class);
			// From Android M on, FLAG_IMMUTABLE is added; request code 0 with FLAG_UPDATE_CURRENT
			// reuses one PendingIntent that opens MainActivity.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			} else {
				return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
		}

		@Override
		public String getCurrentContentText(Player player) {
			Track currentSong = getCurrentSong();
			Log.i(TAG, "getCurrentContentText getProductName > " + (currentSong == null ? null : currentSong.getProductName()));
			return currentSong != null ? currentSong.getProductName() : null;
		}

		@Override
		public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
			// With no selected track, no artwork is loaded.
			Track currentSong = getCurrentSong();
			if (currentSong == null) {
				return null;
			}
			// The image is loaded by Glide with full disk caching, and the bitmap goes to the
			// callback when it is ready. The method itself returns null at once, so the first
			// notification is posted without artwork.
			Glide.with(AmritVarshaApplication.getContext())
					.asBitmap()
					.load(currentSong.getImageName())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(new CustomTarget<Bitmap>() {
						@Override
						public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
							callback.onBitmap(resource);
						}

						@Override
						public void onLoadCleared(@Nullable Drawable placeholder) {
						}
					});
			return null;
		}
	}

	public class CustomNotificationProvider implements MediaNotification.Provider {

		/**
		 * Builds a MediaNotification on the playback channel under NOTIFICATION_ID, reading title
		 * and tap intent from the session's player. The artwork request is started before build,
		 * and the bitmap is set on the builder when Glide delivers it.
		 */
		@Override
		public MediaNotification createNotification(MediaSession mediaSession, ImmutableList<CommandButton> customLayout, MediaNotification.ActionFactory actionFactory, Callback onNotificationChangedCallback) {
			Log.i(TAG, "CustomNotificationProvider createNotification called.");
			NotificationCompat.Builder builder =
					new NotificationCompat.Builder(
							/* context= */ context,
							getResources()
									.getString(R.string.NOTIFICATION_CHANNEL_ID_EXOPLAYER_PLAYBACK)
					)
							.setContentTitle(getCurrentContentTitle(mediaSession.getPlayer()))
							.setContentIntent(createCurrentContentIntent(mediaSession.getPlayer()))
							.setContentText(getCurrentContentText(mediaSession.getPlayer()));

			setCurrentLargeIcon(builder);

			return new MediaNotification(NOTIFICATION_ID, builder.build());
		}

		@Override
		public boolean handleCustomCommand(MediaSession session, String action, Bundle extras) {
			// No custom commands are handled; every action reports false.
			return false;
		}

		/**
		 * Same rule as the adapter: the title comes from the player's item index, with an empty
		 * title when nothing is selected or the index is out of range.
		 */
		public String getCurrentContentTitle(Player player) {
			if (currentSongIndex == -1) {
				return "";
			}

			int currentWindowIndex = player.getCurrentMediaItemIndex();
			if (tracksList.size() <= currentWindowIndex) {
				Log.e(TAG, "trackslist size="+tracksList.size()+" is less than window="+currentWindowIndex);
				return "";
			}
			Log.i(TAG, "getCurrentContentTitle getName > " + tracksList.get(currentWindowIndex).getName());
			return tracksList.get(currentWindowIndex).getName();
		}

		/**
		 * FLAG_IMMUTABLE is always added here, with no SDK version check.
		 */
		public PendingIntent createCurrentContentIntent(Player player) {
			Intent openUiIntent = new Intent(context, MainActivity.class);
			return PendingIntent.getActivity(
					context,
					/* requestCode= */ 0,
					openUiIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}

		public String getCurrentContentText(Player player) {
			Track currentSong = getCurrentSong();
			Log.i(TAG, "getCurrentContentText getProductName > " + (currentSong == null ? null : currentSong.getProductName()));
			return currentSong != null ? currentSong.getProductName() : null;
		}

		public void setCurrentLargeIcon(NotificationCompat.Builder builder) {
			Track currentSong = getCurrentSong();
			if (currentSong == null) {
				return;
			}
			// The bitmap is set on the builder from the Glide callback.
			Glide.with(AmritVarshaApplication.getContext())
					.asBitmap()
					.load(currentSong.getImageName())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(new CustomTarget<Bitmap>() {

						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							builder.setLargeIcon(resource);
						}

						@Override
						public void onLoadCleared(@Nullable Drawable placeholder) {
						}
					});
		}
	}

	/**
	 * Ties the foreground state to the notification state reported by PlayerNotificationManager.
	 */
	public class NotificationListener implements PlayerNotificationManager.NotificationListener {

		@Override
		public void onNotificationCancelled(
				int notificationId,
				boolean dismissedByUser) {
			Log.i(TAG, "onNotificationCancelled");
			// Leaves the foreground and removes the notification, then releases the manager before
			// stopping the player.
			stopForeground(true);

			releaseNotification();
			// The first event hides the player UI; the second reports the last selected track with
			// isStopped true and isPlaying false.
			EventBus.getDefault().post(new AudioPlayerFragment.PlayerVisibility(false));
			player.stop();
			EventBus.getDefault().post(new PlayerStateChanged(getCurrentSong(), currentSongIndex, false, false, true));
		}

		@Override
		public void onNotificationPosted(
				int notificationId,
				Notification notification,
				boolean ongoing) {
			Log.i(TAG, "onNotificationPosted: " + ongoing + ", " + notificationId);
			// An ongoing notification means playback is active. From API 33 the foreground start
			// also declares the media playback service type.
			if (ongoing) {
				// Make sure the service will not get destroyed while playing media.
				if(Build.VERSION.SDK_INT < 33) {
					Media3AudioPlayerService.this.startForeground(notificationId, notification);
				} else {
					Media3AudioPlayerService.this.startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
				}
			} else {
				// Leave the foreground state but keep the notification, so the player can be resumed.
				Media3AudioPlayerService.this.stopForeground(false);
			}
		}
	}

	/**
	 * Both state and discontinuity callbacks reset currentSongIndex from the player's item index,
	 * so seeks, automatic advances and notification buttons all update it. State is posted on
	 * EventBus only when that index resolves to a track.
	 */
	private class PlayerEventListener implements Player.Listener {

		@Override
		public void onPlaybackStateChanged(@Player.State int playbackState) {
			// The player is null after releasePlayer; callbacks that still arrive are ignored.
			if (player == null) {
				Log.i(TAG, "ExoPlayer no longer active, skipping playerEventListener onPlayerStateChanged when playbackState=" + playbackState);
				return;
			}

			Log.i(TAG, "Setting currentSongIndex to "+ player.getCurrentMediaItemIndex() + " from " + currentSongIndex);

			currentSongIndex = player.getCurrentMediaItemIndex();
			Track currentSong = getCurrentSong();

			Log.i(TAG, "currentSongIndex > " + currentSongIndex + ", playbackState=" + playbackState);

			// isPlaying is checked first, so a READY player that is actually playing is logged as
			// playing, not paused.
			if (player.isPlaying()) {
				Log.i(TAG, "Player is playing the song");
			} else if (playbackState == Player.STATE_READY) {
				Log.i(TAG, "Player is paused");
			} else if (playbackState == Player.STATE_ENDED) {
				Log.i(TAG, "Song playing has ended");
			} else if (playbackState == Player.STATE_BUFFERING) {
				Log.i(TAG, "Song is buffering");
			} else if (playbackState == Player.STATE_IDLE) {
				Log.i(TAG, "Player is stopped");
			}
			if (currentSong != null) {
				EventBus.getDefault().post(
						new PlayerStateChanged(currentSong,
								currentSongIndex,
								player.isPlaying(),
								playbackState == Player.STATE_BUFFERING,
								false)
				);
			}
		}

		@Override
		public void onPositionDiscontinuity(
				Player.PositionInfo oldPosition,
				Player.PositionInfo newPosition,
				int reason) {
			if (player == null) {
				Log.i(TAG, "ExoPlayer no longer active, skipping playerEventListener onPositionDiscontinuity when reason" + reason);
				return;
			}
			currentSongIndex = player.getCurrentMediaItemIndex();
			Track currentSong = getCurrentSong();

			Log.i(TAG, "onPositionDiscontinuity: currentSongIndex > " + currentSongIndex + ", reason=" + reason);
			if (currentSong != null) {
				EventBus.getDefault().post(
						new PlayerStateChanged(currentSong,
								currentSongIndex,
								player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady(),
								player.getPlaybackState() == Player.STATE_BUFFERING,
								false)
				);
			}
		}

		/**
		 * An offline failure only shows a toast and does not record the position, so the same
		 * track can be tried again. An online failure records the current position and moves on
		 * unless every position has now failed. For example, with 3 tracks, position 0 already
		 * failed and position 1 failing now, 2 of 3 have failed, so playback moves to position 2.
		 */
		@Override
		public void onPlayerError(PlaybackException error) {
			Throwable cause = error.getCause();
			Log.e(TAG, "onPlayerError: " + error.getMessage());
			error.printStackTrace();
			if (cause instanceof HttpDataSource.HttpDataSourceException) {
				HttpDataSource.HttpDataSourceException httpDataSourceException = (HttpDataSource.HttpDataSourceException) cause;
				Log.e(TAG, "onPlayerError: " + httpDataSourceException.getMessage());
			}

			if (!Utilities.isConnectedToInternet()) {
				mToastHandler.makeText(AmritVarshaApplication.getContext(), "Please check internet connection for playing track.", Toast.LENGTH_SHORT).show();
				Log.i(TAG, "onPlayerError due to internet failure. Do not tryMoveToNext.");
			} else {
				nonWorkingTrackIndices.add(currentSongIndex);
				// The failure set can hold positions up to the old queue length; only a size
				// larger than the list throws.
				if(nonWorkingTrackIndices.size() > tracksList.size()) {
					throw new AssertionError("How is size of nonWorkingIndices size=" + nonWorkingTrackIndices.size() + " greater than trackslist size=" + tracksList.size() + ". Debug ASAP!");
				} else if(nonWorkingTrackIndices.size() == tracksList.size()) {
					Log.i(TAG, "All indices are non-working. Not refreshing player or seeking.");
					mToastHandler.makeText(context, "No track in queue is playable. Please add another track and retry.", Toast.LENGTH_LONG).show();
				} else {
					Log.i(TAG, "Not all indices are non-working yet. Trying to move to next playable track.");
					tryMoveToNext();
				}
			}
		}

		/**
		 * Callback left empty.
		 */
		@Override
		public void onTracksChanged(Tracks tracks) {
			/**
			 * Called when the available or selected tracks change.
			 */
		}

		/**
		 * Only logs the transition; currentSongIndex is updated by the state and discontinuity
		 * callbacks.
		 */
		@Override
		public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
			Log.i(TAG, "Player has changed to a new media item in the playlist because of " + reason);
			Player.Listener.super.onMediaItemTransition(mediaItem, reason);
		}

		/**
		 * Callback left empty.
		 */
		@Override
		public void onTimelineChanged(Timeline timeline, int reason) {
			/**
			 * Called when the timeline has been refreshed.
			 *
			 * <p>Note that the current window or period index may change as a result of a timeline change.
			 * If playback can't continue smoothly because of this timeline change, a separate {@link
			 * #onPositionDiscontinuity(PositionInfo, PositionInfo, int)} callback will be triggered.
			 *
			 * @param timeline The latest timeline. Never null, but may be empty.
			 * @param reason The {@link TimelineChangeReason} responsible for this timeline change.
			 */
		}
	}

	/**
	 * Returns the first position not in nonWorkingTrackIndices, searching forward from after
	 * currentSongIndex and then wrapping from 0, never returning currentSongIndex itself; -1 means
	 * every other position has failed. For example, with 4 tracks, current 2 and failures {2, 3}:
	 * 3 is skipped, the search wraps, and 0 is returned.
	 */
	private int getNextNonWorkingIndex() {
		for(int i = currentSongIndex+1; i<tracksList.size(); ++i) {
			if(!nonWorkingTrackIndices.contains(i)) {
				return i;
			}
		}
		for(int i = 0; i<currentSongIndex; ++i) {
			if(!nonWorkingTrackIndices.contains(i)) {
				return i;
			}
		}
		return -1;
	}

	private void tryMoveToNext() {
		// Does nothing beyond logging when currentSongIndex is outside the list, for example -1
		// after clearQueue.
		if(currentSongIndex <= tracksList.size()-1 && currentSongIndex >= 0) {
			int nextNonWorkingIndex = getNextNonWorkingIndex();
			if(nextNonWorkingIndex != -1) {
				Log.i(TAG, "Moving to not non-working index=" + nextNonWorkingIndex);

				// Playback starts only when the next usable track is after the current one. After
				// wrapping to an earlier position, such as 0 from 2 in the example above, that
				// track is loaded paused.
				playMediaSource(concatenatingMediaSource, nextNonWorkingIndex, nextNonWorkingIndex > currentSongIndex);
			} else {
				Log.e(TAG, "All indices are non-working. Why was this method called then. Debug ASAP!");
				mToastHandler.makeText(context, "No track in queue is playable. Please add another track and retry.", Toast.LENGTH_LONG).show();
			}
		} else {
			Log.e(TAG, "Illegal currentSongIndex=" + currentSongIndex + ". Debug ASAP!");
		}
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Log.i(TAG, "onTaskRemoved");
		super.onTaskRemoved(rootIntent);
	}

	/**
	 * Releases the session first, then the notification, then the player. The session is built
	 * from the player, and the notification manager is attached to both.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseMediaSession();
		releaseNotification();
		releasePlayer();
	}

	/**
	 * super.onBind is called for every intent, but only an intent with the session interface
	 * action gets the session binder; all others get the local binder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		IBinder sessionBinder = super.onBind(intent);
		if (intent != null && MediaSessionService.SERVICE_INTERFACE.equals(intent.getAction())) {
			return sessionBinder;
		}
		return binder;
	}

	/**
	 * Builds the player and session again on rebind; the queue fields themselves are not cleared
	 * here.
	 */
	@Override
	public void onRebind(Intent intent) {
		Log.i(TAG, "onRebind called.");
		super.onRebind(intent);
		setupExoPlayer();
		setupMediaSession();
	}

	/**
	 * START_STICKY asks the system to recreate the service after it is killed, without
	 * redelivering the intent.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

	/**
	 * Releases the session and the player (which also releases the notification), then resets the
	 * queue to empty with nothing selected. A later play or addToQueue rebuilds the player and
	 * session because player is null.
	 */
	public void close() {
		Log.i(TAG, "close called.");
		releaseMediaSession();
		releasePlayer();
		this.tracksList.clear();
		this.nonWorkingTrackIndices.clear();
		this.concatenatingMediaSource.clear();
		this.currentSongIndex = -1;
	}

	public void releasePlayer() {
		Log.i(TAG, "releasePlayer called");
		// The notification manager is detached first, so it stops observing the player before the
		// player is stopped.
		releaseNotification();
		if (player != null){
			// A player that is not idle is rewound to the start of the current item, paused and
			// stopped; an idle one is left as it is.
			if(Player.STATE_IDLE != player.getPlaybackState()) {
				player.seekTo(0);
				player.setPlayWhenReady(false);
				player.stop();
			}
			if(playerEventListener != null) {
				player.removeListener(playerEventListener);
			}
			// ExoplayerProvider releases the instance it handed out; the null reference is what
			// later calls check to decide whether to rebuild.
			ExoplayerProvider.releasePlayer();
			player = null;
		}
	}

	public void releaseNotification( ) {
		Log.i(TAG, "releaseNotification called");
		if (playerNotificationManager != null) {
			// invalidate is called before detaching from the player; the field is then cleared so
			// the next playMediaSource builds a new manager.
			playerNotificationManager.invalidate();
			playerNotificationManager.setPlayer(null);
			playerNotificationManager = null;
		}
	}

	/**
	 * Releases the session and clears the field so a second call does nothing.
	 */
	private void releaseMediaSession() {
		Log.i(TAG, "releaseMediaSession called");
		if (mediaSession != null) {
			mediaSession.release();
			mediaSession = null;
		}
	}

	/**
	 * Compares the live queue with the given list through UtilitiesAudioVideoBook.
	 */
	boolean areOnlyTheseTracksInPlayingQueue(List<? extends Track> tracks) {
		return UtilitiesAudioVideoBook.areTracksListsSame(this.tracksList, tracks);
	}

	/**
	 * Lets in-process clients get the service instance.
	 */
	class Media3AudioPlayerBinder extends Binder {
		Media3AudioPlayerService getService() {
			return Media3AudioPlayerService.this;
		}
	}

	/**
	 * Only logs, then leaves foreground handling to MediaSessionService.
	 */
	@Override
	public void onUpdateNotification(@NonNull MediaSession session, boolean startInForegroundRequired) {
		Log.i(TAG, "onUpdateNotification called");
		super.onUpdateNotification(session, startInForegroundRequired);
	}

	/**
	 * Event object posted on EventBus each time the selected track or playback state changes. Its
	 * fields are set once in the constructor and only read afterwards.
	 */
	public static class PlayerStateChanged  {
		private int currentSongIndex;
		private Track song;
		private boolean isPlaying;
		private boolean isBuffering;
		private boolean isStopped;

		public PlayerStateChanged(final Track song, int currentSongIndex, boolean isPlaying, boolean isBuffering, boolean isStopped) {
			this.song = song;
			this.currentSongIndex = currentSongIndex;
			this.isPlaying = isPlaying;
			this.isBuffering = isBuffering;
			this.isStopped = isStopped;
		}

		public boolean isPlaying() {
			return isPlaying;
		}

		public boolean isBuffering() {
			return isBuffering;
		}

		public boolean isStopped() {
			return isStopped;
		}

		public Track getSong() {
			return song;
		}

		/**
		 * Reads the song's name, so it depends on song being set.
		 */
		@Override
		public String toString() {
			return "PlayerStateChanged{" +
					"currentSongIndex=" + currentSongIndex +
					", song=" + song.getName() +
					", isPlaying=" + isPlaying +
					", isBuffering=" + isBuffering +
					", isStopped=" + isStopped +
					'}';
		}
	}
}
