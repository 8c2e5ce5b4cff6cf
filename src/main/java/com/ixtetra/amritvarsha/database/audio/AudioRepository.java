/*
 * AudioRepository gives one access point to the audio table through the DAO from the Database
 * singleton. Some calls go straight to the DAO on the caller's thread, while deletes and clear run
 * on AsyncTasks and return before the work is done. Single and per-product lookups start a task
 * and then block on get(), returning null on failure. upsert inserts new rows and updates existing
 * ones while keeping their stored download state.
 */
package com.ixtetra.amritvarsha.database.audio;

import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.database.Database;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class AudioRepository {
    private static final String TAG = "AudioRepository";
    private AudioDao audioDao;
    /**
     * Null until the first getAudioPlaylist call; after that the same LiveData is returned to
     * every caller.
     */
    private LiveData<List<Audio>> audioPlaylist = null;

    public AudioRepository() {
        Log.d(TAG, "AudioRepository created");
        Database database = Database.getInstance(AmritVarshaApplication.getContext());
        audioDao = database.audioDao();
    }

    public void insert(Audio... audio) {
        audioDao.insert(audio);
    }

    public void insert(List<Audio> audio) {
        Log.d(TAG, "insert: list having track count : " + audio.size());
        audioDao.insert(audio);
    }

    // Insert audios that are not present in database and update the rest.
    public void upsert(final List<Audio> audios) {
        Log.d(TAG, "upserting Audios in database. Num=" + audios.size());
        // Step 1: Insert audios and get the list of row IDs returned.
        List<Long> insertResultIds = audioDao.insert(audios);
        // Step 2: Create a list of audios already present in database.
        List<Audio> oldAudios = new ArrayList<>();
        for (int i = 0; i < insertResultIds.size(); i++) {
            // The Long is unboxed and compared numerically. For example, with results [5, -1, 7]
            // only audios.get(1) goes on to the update.
            if (insertResultIds.get(i) == -1) {
                Audio newAudio = audios.get(i);
                // Get the audio from the database and check if its download progress, status
                // and id are pre-existing. If yes, then transfer those
                // properties to the newAudio before updating database.
                Audio dbAudio = audioDao.getAudioByAudioId(newAudio.getId());
                if (dbAudio != null) {
                    // A stored progress of 0 leaves the incoming value as it is; only a positive
                    // value is copied.
                    if (dbAudio.getDownloadProgress() > 0) {
                        newAudio.setDownloadProgress(dbAudio.getDownloadProgress());
                    }
                    if (dbAudio.getDownloadStatus() != 0) {
                        newAudio.setDownloadStatus(dbAudio.getDownloadStatus());
                    }
                    if (dbAudio.getDownloadUid() != null) {
                        newAudio.setDownloadUid(dbAudio.getDownloadUid());
                    }
                }
                // Added to the update list even when no stored row is found.
                oldAudios.add(newAudio);
            }
        }
        // Step 3: Update the database with old Audios.
        Log.d(TAG, "Audios in database that were preexisting=" + oldAudios.size() + ". Updating them.");
        // @Update matches rows by primary key, and an empty list changes nothing.
        audioDao.update(oldAudios);
    }

    public void delete(Audio audio) {
        List<Audio> audioList = new ArrayList<>();
        audioList.add(audio);
        // The single item is wrapped in a list because the delete task takes lists; the call
        // returns before the row is gone.
        new DeleteAudiosAsyncTask(audioDao).execute(audioList);
    }

    public void delete(List<Audio> audio) {
        new DeleteAudiosAsyncTask(audioDao).execute(audio);
    }

    public void clear() {
        new ClearAudiosAsyncTask(audioDao).execute();
    }

    public LiveData<List<Audio>> getAudioPlaylist() {
        if (audioPlaylist == null) {
            audioPlaylist = audioDao.getAllAudioTracks();
        }
        return audioPlaylist;
    }

    public Audio getAudioByAudioId(int songId) {
        try {
            // get() blocks the calling thread until doInBackground has run on the AsyncTask
            // executor.
            return new GetAudioByAudioIdAsyncTask(audioDao).execute(songId).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred: ", e);
            return null;
        }
    }

    public List<Audio> getAudioListByProductId(int productId) {
        Log.d(TAG, "getAudioListByProductId: " + productId);
        try {
            // Blocks like getAudioByAudioId; callers get null both on an exception and when the
            // task yields no list.
            return new GetAudioListByProductIdAsyncTask(audioDao).execute(productId).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred: ", e);
            return null;
        }
    }

    /**
     * Returns Room's LiveData directly, which runs the query when it is observed.
     */
    public LiveData<List<Audio>> getAudioListByProductIdBG(int productId) {
        Log.d(TAG, "getAudioListByProductIdBG: " + productId);
        LiveData<List<Audio>> audios = audioDao.getAudioListByProductId(productId);
        return audios;
    }

    public LiveData<List<Audio>> getLatestAudioForBottomNav() {
        Log.d(TAG, "getAudioListByProductIdBG: BottomNav");
        LiveData<List<Audio>> audios = audioDao.getLatestAudioForBottomNavPlayer();
        return audios;
    }

    /**
     * Runs on the caller's thread; an empty ids array yields an empty IN list.
     */
    public List<Audio> getAllAudiosById(int... ids) {
        return audioDao.getAllAudiosById(ids);
    }

    public List<Audio> getAllAudiosByName(String search) {
        // Runs synchronously on the caller's thread.
        return audioDao.getAllAudiosByName(search);
    }

    private void getAudios() {
    }

    private static class InsertAudioAsyncTask extends AsyncTask<List<Audio>, Void, Void> {
        private AudioDao audioDao;

        private InsertAudioAsyncTask(AudioDao tt) {
            audioDao = tt;
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<Audio>... params) {
            // Only the first list passed to execute is inserted.
            audioDao.insert(params[0]);
            return null;
        }
    }

    private static class DeleteAudiosAsyncTask extends AsyncTask<List<Audio>, Void, Void> {
        AudioDao audioDao;

        public DeleteAudiosAsyncTask(AudioDao audioDao) {
            this.audioDao = audioDao;
        }

        @SafeVarargs
        @Override
        final protected Void doInBackground(List<Audio>... audio) {
            // Only the first list passed to execute is deleted.
            audioDao.delete(audio[0]);
            return null;
        }
    }

    private static class ClearAudiosAsyncTask extends AsyncTask<Void, Void, Void> {
        private AudioDao audioDao;

        public ClearAudiosAsyncTask(AudioDao audioDao) {
            this.audioDao = audioDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            audioDao.clear();
            return null;
        }
    }

    public static class GetAudioByAudioIdAsyncTask extends AsyncTask<Integer, Void, Audio> {
        private AudioDao audioDao;

        public GetAudioByAudioIdAsyncTask(AudioDao audioDao) {
            this.audioDao = audioDao;
        }

        @Override
        protected void onPostExecute(Audio audio) {
            super.onPostExecute(audio);
        }

        @Override
        protected Audio doInBackground(Integer... integers) {
            Log.d(TAG, "doInBackground: GetAudioByAudioIdAsyncTask "+ integers[0]);
            // Null when no row has this id.
            Audio audio =  audioDao.getAudioByAudioId(integers[0]);
            return audio;
        }
    }

    public static class GetAudioListByProductIdAsyncTask extends AsyncTask<Integer, Void, List<Audio>> {
        private AudioDao audioDao;

        public GetAudioListByProductIdAsyncTask(AudioDao audioDao) {
            this.audioDao = audioDao;
        }

        @Override
        protected List<Audio> doInBackground(Integer... integers) {
            Log.d(TAG, "doInBackground: GetAudioListByProductIdAsyncTask "+ integers[0]);
            // getValue() reads the LiveData's current value once, without observing it.
            List<Audio> audioListLD = audioDao.getAudioListByProductId(integers[0]).getValue();
            return audioListLD;
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "onPreExecute: GetAudioListByProductIdAsyncTask ");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<Audio> audioList) {
            // The LiveData value may not be loaded yet, so the list can be null
            Log.d(TAG, "onPostExecute: GetAudioListByProductIdAsyncTask "+ (audioList == null ? 0 : audioList.size()));
            super.onPostExecute(audioList);
        }
    }

}
