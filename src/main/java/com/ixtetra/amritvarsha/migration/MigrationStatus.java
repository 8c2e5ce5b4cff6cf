package com.ixtetra.amritvarsha.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixtetra.amritvarsha.database.Database;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manage migration status, effectively if a part of the migration of the old databases
 * into {@link Database} was successful or not.
 *
 * Potential keys used:
 * 1. Migration keys (prefix "migration_"), marked as {@code Boolean true} if that part was successfully migrated.
 * Most of these depend on API calls as well, so further key-value pairs may exist.
 *
 * 2. API calls, marked as {@code Boolean true}, if they were executed successfully.
 * Their keys start with "api_" prefix.
 *
 * 3. Failed attempt counters for migrations, with "attempt_" prefix.
 */
public class MigrationStatus {
    private static final String TAG = "MigrationStatus";

    public static final String API_GET_PRODUCTBOOKS = "api_getproductbooks";
    public static final String API_GET_VIDEOS = "api_getvideos";
    public static final String API_GET_EBOOKS = "api_getebooks";
    public static final String API_GET_RISHIAMRITS = "api_getrishiamrits";
    public static final String API_GET_RECORDINGSESSIONS = "api_getrecordingsessions";
    public static final String API_GET_PRODUCTTRACKS = "api_getproducttracks";

    public static final String MIGRATION_PLAYLIST = "migration_playlist";
    public static final String MIGRATION_WATCHLIST = "migration_watchlist";
    public static final String MIGRATION_BOOKSHELF = "migration_bookshelf";
    public static final String MIGRATION_DOWNLOADEDSONGS = "migration_downloadedsongs";
    public static final String MIGRATION_NOTIFICATION = "migration_notifications";

    // Map of key to its dependencies when in migration phase.
    private static final Map<String, List<String>> sMigrationDependenciesOnAPIs = new HashMap<String, List<String>>() {{
        // Each migration runs only once every API listed for it is marked done. Any key passed to
        // areMigrationDependenciesDone must appear here, or it throws.
        put(MIGRATION_PLAYLIST, new ArrayList<String>() {{
            add(API_GET_PRODUCTTRACKS); add(API_GET_VIDEOS); add(API_GET_RECORDINGSESSIONS);
        }});
        put(MIGRATION_DOWNLOADEDSONGS, new ArrayList<String>() {{
            add(API_GET_PRODUCTTRACKS); add(API_GET_VIDEOS); add(API_GET_RECORDINGSESSIONS);
        }});
        put(MIGRATION_WATCHLIST, new ArrayList<String>() {{
            add(API_GET_VIDEOS); add(API_GET_RECORDINGSESSIONS);
        }});
        put(MIGRATION_BOOKSHELF, new ArrayList<String>() {{
            add(API_GET_PRODUCTBOOKS); add(API_GET_EBOOKS); add(API_GET_RISHIAMRITS);
        }});
        // An empty list makes areMigrationDependenciesDone return true at once.
        put(MIGRATION_NOTIFICATION, Collections.emptyList()); // No dependencies.
    }};

    // Map from API key to migrationKeys for which it triggers migration.
    private static final Map<String, List<String>> sAPItoDependentMigrations = new HashMap<String, List<String>>() {{
        // This is the reverse of the dependency map above, and both must be edited together.
        // Otherwise an API completion will not trigger a migration that waits on it.
        put(API_GET_PRODUCTBOOKS, new ArrayList<String>(){{add(MIGRATION_BOOKSHELF);}});
        put(API_GET_PRODUCTTRACKS, new ArrayList<String>(){{add(MIGRATION_PLAYLIST); add(MIGRATION_DOWNLOADEDSONGS);}});
        put(API_GET_EBOOKS, new ArrayList<String>(){{add(MIGRATION_BOOKSHELF);}});
        put(API_GET_RISHIAMRITS, new ArrayList<String>(){{add(MIGRATION_BOOKSHELF);}});
        put(API_GET_VIDEOS, new ArrayList<String>(){{add(MIGRATION_WATCHLIST); add(MIGRATION_PLAYLIST); add(MIGRATION_DOWNLOADEDSONGS);}});
        put(API_GET_RECORDINGSESSIONS, new ArrayList<String>(){{add(MIGRATION_WATCHLIST); add(MIGRATION_PLAYLIST); add(MIGRATION_DOWNLOADEDSONGS);}});
    }};

    private static final String SHARED_PREF_NAME = "migration_status";

    private static String getAttemptKeyForMigration(String key) {
        return "attempt_" + key;
    }

    /**
     * Returns a snapshot of every stored key, including api_ and attempt_ entries. Callers test
     * for presence, not the stored value.
     */
    public static Map<String, ?> getStatus(Context context) {
        return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getAll();
    }

    public static void markMigrationDone(Context appContext, String key) {
        SharedPreferences.Editor editor =
                appContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit();
        // Only migration_ keys are written. Any other key is logged and nothing is stored, though
        // apply() still runs on the empty edit.
        switch (key) {
            case MIGRATION_PLAYLIST:
            case MIGRATION_WATCHLIST:
            case MIGRATION_BOOKSHELF:
            case MIGRATION_DOWNLOADEDSONGS:
            case MIGRATION_NOTIFICATION:
                editor.putBoolean(key, true);
                break;
            default:
                Log.e(TAG, "Unidentified key passed to set, fix ASAP! It was " + key);
                break;
        }
        editor.apply();
    }

    /**
     * Mark all migrations as done, so no migration is run.
     */
    public static void markAllMigrationsDone(Context appContext) {
        SharedPreferences.Editor editor =
                appContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(MIGRATION_PLAYLIST, true);
        editor.putBoolean(MIGRATION_WATCHLIST, true);
        editor.putBoolean(MIGRATION_BOOKSHELF, true);
        editor.putBoolean(MIGRATION_DOWNLOADEDSONGS, true);
        editor.putBoolean(MIGRATION_NOTIFICATION, true);
        editor.apply();
    }

    /**
     * Marks API call given by {@code key} as done, and runs the migrations if the dependencies
     * of a migration depending on it are now met.
     * @param key
     * @param appContext
     */
    public static void markAPIDone(Context appContext, String key) {
        SharedPreferences sharedPreferences =
                appContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Log.d(TAG, "Marking status of " + key + " as done.");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // An unknown key is not stored. It then has no entry in sAPItoDependentMigrations, so the
        // method returns early.
        switch (key) {
            case API_GET_PRODUCTBOOKS:
            case API_GET_PRODUCTTRACKS:
            case API_GET_EBOOKS:
            case API_GET_RISHIAMRITS:
            case API_GET_VIDEOS:
            case API_GET_RECORDINGSESSIONS:
                editor.putBoolean(key, true);
                break;
            default:
                Log.e(TAG, "Unidentified key passed to set, fix ASAP! It was " + key);
                break;
        }
        editor.apply();

        List<String> dependentMigrationKeys = sAPItoDependentMigrations.get(key);
        if (dependentMigrationKeys == null) {
            Log.e(TAG, "No migration entries for API key? Something wrong, debug ASAP!");
            return;
        }

        // For any migration entry, if its dependencies are done, then we run the migrations once.
        for (String migrationKey : dependentMigrationKeys) {
            if (areMigrationDependenciesDone(appContext, migrationKey)) {
                Log.d(TAG, "Migration dependencies were done for migration " + migrationKey + ". Running migration.");
                // run() covers every old database, not only this migration, so one call is enough.
                // The loop stops after the first migration whose dependencies are met. The call
                // runs synchronously on the calling thread.
                MigrationBN2AV.run(appContext, Database.getInstance(appContext));
                break;
            }
        }
    }

    /**
     * Checks whether all dependencies were done for migration. Throws an exception in case
     * {@code migrationKey} was invalid.
     * @param context
     * @param migrationKey
     * @return
     */
    static boolean areMigrationDependenciesDone(Context context, String migrationKey) {
        List<String> dependentApis = sMigrationDependenciesOnAPIs.get(migrationKey);
        if (dependentApis == null) {
            Log.e(TAG, "Invalid migration key passed in - " + migrationKey);
            throw new InvalidParameterException("Invalid migration key passed in - " + migrationKey);
        }

        for (String dependentApi : dependentApis) {
            Map<String, ?> status = getStatus(context);
            if (status.get(dependentApi) == null) {
                Log.d(TAG, "Dependency " + dependentApi + " has not completed for migration " + migrationKey + ".");
                return false;
            }
        }
        return true;
    }

    private static final int MAX_FAILED_ATTEMPTS_FOR_MARKING_MIGRATION_SUCCESSFUL = 50;

    /**
     * Marks a migration failure attempt for key given by {@link #getAttemptKeyForMigration(String)}.
     * In case value of the key reaches a certain limit, the migration is marked as done instead.
     */
    public static void markMigrationFailedAttemptAndMaybeMarkDone(Context appContext, String migrationKey) {
        String attemptKey = getAttemptKeyForMigration(migrationKey);
        SharedPreferences sharedPreferences =
                appContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // The counter defaults to -1, so the first failure stores 0. For example, after 51
        // failures the stored value is 50, and the 52nd call marks the migration done instead of
        // counting.
        int value = sharedPreferences.getInt(attemptKey, -1);
        if (value >= MAX_FAILED_ATTEMPTS_FOR_MARKING_MIGRATION_SUCCESSFUL) {
            Log.d(TAG, "Failures crossed threshold=" + MAX_FAILED_ATTEMPTS_FOR_MARKING_MIGRATION_SUCCESSFUL
                    + ", marking migration succesful for " + migrationKey);
            // Marking done here leaves the attempt counter as it is, and stores nothing unless the
            // key is a migration_ key.
            markMigrationDone(appContext, migrationKey);
            return;
        }

        ++value;
        Log.d(TAG, "Failure attempts completed for migrationKey=" + migrationKey + " are " + value);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(attemptKey, value);
        editor.apply();
    }

    public static void deleteStatusPrefs(Context context) {
        // Unlike the apply() used elsewhere, commit() writes synchronously. clear() also drops
        // api_ and attempt_ entries, so every dependency must be reported again.
        context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
