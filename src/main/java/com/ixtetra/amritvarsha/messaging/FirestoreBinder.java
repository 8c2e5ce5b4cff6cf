/*
 * Keeps the local bookshelf database and the user's Firestore document in the subsUsers collection
 * in step, with the document addressed by LoginDatabase.getUserId(). accessFireBase starts the
 * work. While a shared-preference flag says the device shelf has not been uploaded, it reads the
 * document once from the server and runs the first-time sync. On every call it also registers a
 * snapshot listener that runs the ongoing sync. Both paths turn the document's "Books" array into
 * JSON and hand it to worker threads: the first-time sync uploads local books missing remotely,
 * the ongoing sync deletes local books missing remotely, and both then add remote books missing
 * locally. Missing remote books are fetched in parallel on a shared pool and saved in one batch
 * insert.
 */
package com.ixtetra.amritvarsha.messaging;

import android.content.Context;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.google.gson.Gson;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookRepository;
import com.ixtetra.amritvarsha.login.LoginDatabase;
import com.ixtetra.amritvarsha.utils.BugsnagExceptions.BookshelfToFirebaseSyncFailedAlert;
import com.ixtetra.amritvarsha.utils.BugsnagExceptions.FirebaseToBookshelfSyncFailedAlert;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirestoreBinder {

    private static final String TAG = "FirestoreBinder";
    /**
     * Holds the single instance; it is volatile so the double-checked read in getInstance never
     * sees a partly built object.
     */
    private static volatile FirestoreBinder mFirestoreBinder;
    /**
     * Stores the uploaded flag that chooses between the first-time and ongoing sync paths; it is
     * read and written from several threads.
     */
    private final SharedPrefs prefs = new SharedPrefs();
    private final Context mApplicationContext;
    private final BookShelfBookRepository mBookShelfBookRepository;
    /**
     * Shared by every insertFireBaseDataIntoBookShelf call to fetch remote books concurrently.
     */
    private final ThreadPoolExecutor mThreadPoolExecutor;
    private final Object mFirstTimeSyncLock = new Object();

    public FirestoreBinder(Context applicationContext) {
        mApplicationContext = applicationContext;
        mBookShelfBookRepository = new BookShelfBookRepository();

        // Create ThreadPool for fetching books in parallel
        mThreadPoolExecutor = new ThreadPoolExecutor(10, 50, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // Because the work queue is unbounded, the pool never grows past its 10 core threads, so
        // at most 10 fetches run at once; core threads may also exit after 1 second idle.
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Returns one shared instance; the context only matters on the first call and later arguments
     * are ignored.
     */
    public static FirestoreBinder getInstance(final Context applicationContext) {
        if (mFirestoreBinder == null) {
            synchronized (FirestoreBinder.class) {
                // The second check, inside the lock, stops two threads that both passed the first
                // check from building two instances.
                if (mFirestoreBinder == null)
                    mFirestoreBinder = new FirestoreBinder(applicationContext);
            }
        }
        return mFirestoreBinder;
    }

    /**
     * The one-shot read runs only while the uploaded flag is false; the listener is registered on
     * every call regardless of the flag.
     */
    public void accessFireBase() {



        if (!prefs.getIsDeviceBookshelfUploadedOnFirebase()) {

            // Source.SERVER skips the local cache, so the first upload compares against the
            // current remote list.
            FirebaseFirestore.getInstance().collection("subsUsers").document(String.valueOf(LoginDatabase.getUserId()))
                    .get(Source.SERVER).addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot firestoreDocumentSnapshot = task.getResult();
                                // A missing document leaves the shelf untouched here; only the
                                // listener path can sync it later.
                                if (firestoreDocumentSnapshot.exists()) {
                                    Log.d(TAG, "User's Initial Firestore DocumentSnapshot: " + firestoreDocumentSnapshot.getData());

                                    Map<String, Object> mapFirebase = firestoreDocumentSnapshot.getData();
                                    Gson gsonFirebase = new Gson();
                                    // Gson turns the field map into JSON text so org.json can read
                                    // Books as a JSONArray; a document without a Books array
                                    // throws JSONException, which is only logged.
                                    String jsonFirebase = gsonFirebase.toJson(mapFirebase);
                                    Log.d(TAG, "Firestore JSON from Server: " + jsonFirebase);
                                    try {
                                        JSONObject joFirebase = new JSONObject(jsonFirebase);
                                        JSONArray bookJsonArray = joFirebase.getJSONArray("Books");
                                        Log.d(TAG, "Books JSON from Server: " + bookJsonArray);
                                        syncFirstTimeBookShelfWithFireBase(bookJsonArray);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "Json exception getting Firestore DocumentSnapshot for the first time: " + e);
                                    }

                                } else {
                                    Log.d(TAG, "Firestore DocumentSnapshot not found for user.");
                                }
                            } else {
                                Log.d(TAG, "get failed with ", task.getException());
                            }
                        }
                    });


        }

        Firestore.getInstance().addSnapshotListener("subsUsers", String.valueOf(LoginDatabase.getUserId()), (snapshot, e) -> {
            // A listener error returns without touching the shelf.
            if (e != null) {
                Log.e(TAG, "Listen failed.", e);
                return;
            }

            if (snapshot != null && snapshot.exists()) {
                Log.d(TAG, "DocumentSnapshot data: " + snapshot.getData());

                Map<String, Object> map = snapshot.getData();
                Gson gson = new Gson();
                String json = gson.toJson(map);
                Log.d(TAG, "Firestore JSON from Server: " + json);
                try {
                    // Same conversion as the one-shot read; a snapshot without a Books array is
                    // logged and skipped.
                    JSONObject jo = new JSONObject(json);

                    JSONArray bookJsonArray = jo.getJSONArray("Books");
                    Log.d(TAG, "logjsonBooks" + bookJsonArray);
                    syncBookShelfWithFireBase(bookJsonArray);

                } catch (JSONException ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "Json exception getting Firestore DocumentSnapshot: " + ex);
                }
            }
        });
    }

    /**
     * The work runs on a new thread so the Firestore callback is not blocked. A successful attempt
     * sets the flag, which ends the loop, and a failed attempt leaves it false so a later call
     * retries. Remote books are merged even after three failures.
     */
    private void syncFirstTimeBookShelfWithFireBase(JSONArray firebaseBookJSONArray) {
        Log.d(TAG, "oncreate Snapshot syncFirstTimeBookShelfWithFireBase: " + firebaseBookJSONArray.toString());
        // one first-time sync at a time, so a later one sees the upload flag and the shelf books
        new Thread(() -> { synchronized (mFirstTimeSyncLock) {
            // up to 3 attempts to upload the local bookshelf to firebase
            for (int i = 0; i < 3 && !prefs.getIsDeviceBookshelfUploadedOnFirebase(); i++) {
                try {
                    insertAdditionalBooksFromLocalDbToFirebase(firebaseBookJSONArray);
                    prefs.setIsDeviceBookshelfUploadedOnFirebase(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Error syncing the bookshelf with firebase for the first time: " + e);
                    Bugsnag.notify(new BookshelfToFirebaseSyncFailedAlert("Error syncing the bookshelf with firebase for the first time. "
                            + "User ID: " + LoginDatabase.getUserId() + " \n" + e));
                }
            }
            // Runs whether or not the upload succeeded.
            updateBookshelfFromFirebase(firebaseBookJSONArray);
        } }).start();
    }

    /**
     * Runs on its own thread. If the flag is false and books exist, it hands off to the first-time
     * sync. If the flag is true, it deletes local books absent remotely, then adds remote ones. If
     * the flag is false and the array is empty, nothing happens, because
     * updateBookshelfFromFirebase returns on empty.
     */
    private void syncBookShelfWithFireBase(JSONArray firebaseBookJSONArray) {
        Log.d(TAG, "oncreate Snapshot syncBookShelfWithFireBase: " + firebaseBookJSONArray.toString());
        new Thread(() -> {
            try {
                if (!prefs.getIsDeviceBookshelfUploadedOnFirebase() && firebaseBookJSONArray.length() > 0) {
                    // The hand-off starts another thread, and the return skips the update below
                    // because the first-time sync runs it itself.
                    syncFirstTimeBookShelfWithFireBase(firebaseBookJSONArray);
                    return;
                }

                if (prefs.getIsDeviceBookshelfUploadedOnFirebase()) {
                    // delete books from the user's bookshelf that are no longer present on firebase
                    deleteBookFromShelf(firebaseBookJSONArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "Error reading book from firebase: " + e);
                Bugsnag.notify(new FirebaseToBookshelfSyncFailedAlert("Error while deleting the books from bookshelf that are not present on firebase. "
                        + "User ID: " + LoginDatabase.getUserId() + " \n" + e));
            }
            // Runs even when the delete failed with a JSON error.
            updateBookshelfFromFirebase(firebaseBookJSONArray);
        }).start();
    }

    // upload local bookshelf books that are missing on firebase
    private void insertAdditionalBooksFromLocalDbToFirebase(JSONArray firebaseBookJSONArray) throws Exception {
        // Null input does nothing. A local book counts as present remotely when its key appears
        // anywhere in the serialized array text, not in one particular field.
        if (Objects.isNull(firebaseBookJSONArray))
            return;

        String firebaseBookStr = firebaseBookJSONArray.toString();
        // need to replace "\/" with "/" because JSONArray escapes every "/" (slash) in the urls which prevents it from matching firebase and bookshelf download url
        firebaseBookStr = firebaseBookStr.replace("\\/", "/");
        List<BookShelfBook> bookshelfBooksFromDatabase = mBookShelfBookRepository.getAllBooks();
        ArrayList<BookShelfBook> newBooksAddedToBookShelfDatabase = new ArrayList<>();
        for (BookShelfBook b : bookshelfBooksFromDatabase) {
            String bookUrl;
            // Type 1 books are matched by file name, all others by download URL.
            if (b.getBookType() == 1) {
                bookUrl = b.getFileName();
            } else {
                bookUrl = b.getDownloadUrl();
            }

            if (!firebaseBookStr.contains(bookUrl)) {
                newBooksAddedToBookShelfDatabase.add(b);
            }
        }
        // The list holds the local books whose key is absent remotely; an empty list is still
        // passed on.
        mBookShelfBookRepository.insertInFireBaseNotInBookshelf(newBooksAddedToBookShelfDatabase);
    }

    /**
     * Uses the same key and substring test as the upload, but selects local books absent remotely
     * for deletion. An empty remote array serializes as [], so every local book with a non-empty
     * key is selected.
     */
    private void deleteBookFromShelf(JSONArray firebaseBookJSONArray) throws JSONException {
        if (Objects.isNull(firebaseBookJSONArray))
            return;

        String firebaseBookStr = firebaseBookJSONArray.toString();
        // need to replace "\/" with "/" because JSONArray escapes every "/" (slash) in the urls which prevents it from matching firebase and bookshelf download url
        firebaseBookStr = firebaseBookStr.replace("\\/", "/");
        List<BookShelfBook> bookshelfBooksFromDatabase = mBookShelfBookRepository.getAllBooks();
        ArrayList<BookShelfBook> booksToBeDeleted = new ArrayList<>();
        for (BookShelfBook b : bookshelfBooksFromDatabase) {
            String bookUrl;
            if (b.getBookType() == 1) {
                bookUrl = b.getFileName();
            } else {
                bookUrl = b.getDownloadUrl();
            }

            if (!firebaseBookStr.contains(bookUrl)) {
                booksToBeDeleted.add(b);
            }
        }
        mBookShelfBookRepository.delete(booksToBeDeleted, true, false);
    }

    private void updateBookshelfFromFirebase(JSONArray firebaseBookJSONArray) {
        // A null or empty array returns early, so nothing is fetched or inserted.
        if (Objects.isNull(firebaseBookJSONArray) || firebaseBookJSONArray.length() == 0)
            return;

        ArrayList<FirebaseBookShelf> arrayListFirebaseBookShelf = new ArrayList<>();
        List<BookShelfBook> shelfBooks = mBookShelfBookRepository.getAllBooks();

        for (int i = 0; i < firebaseBookJSONArray.length(); i++) {
            try {
                JSONObject firebaseJsonBook = firebaseBookJSONArray.getJSONObject(i);
                Log.d(TAG, "booksjsonobject: " + firebaseJsonBook.toString());
                // Each element needs id, name, image and path strings; a missing key throws
                // JSONException, which skips only that element while the loop continues.
                FirebaseBookShelf firebaseBookShelf = new FirebaseBookShelf(
                        firebaseJsonBook.getString("id"),
                        firebaseJsonBook.getString("name"),
                        firebaseJsonBook.getString("image"),
                        false,
                        firebaseJsonBook.getString("path"));
                Log.d(TAG, "firebaseBookShelf : Added > " + firebaseBookShelf.getId());
                // Firebase "id" is compared with each local book's Firebase id, so a book already on
                // the shelf is skipped and repeated snapshots do not insert it twice.
                BookShelfBook bookshelfBook = null;
                for (BookShelfBook b : shelfBooks) {
                    // The scan continues after a match, and the case-insensitive comparison treats
                    // ids differing only in case as the same book.
                    if (firebaseBookShelf.getId().equalsIgnoreCase(b.getFirebaseBookId())) bookshelfBook = b;
                }
                if (bookshelfBook == null) {
                    arrayListFirebaseBookShelf.add(firebaseBookShelf);
                } else {
                    Log.d(TAG, "bookshelf already update with Firebase");
                }
            } catch (JSONException e) {
                Log.e(TAG, "Error reading book from firebase: " + e);
                e.printStackTrace();
            }
        }
        insertFireBaseDataIntoBookShelf(arrayListFirebaseBookShelf);
    }

    private void insertFireBaseDataIntoBookShelf(List<FirebaseBookShelf> firebaserBooks) {
        // Blocks the calling thread until every queued fetch has reported back, then writes all
        // fetched books in one insert.
        if (Objects.isNull(firebaserBooks) || firebaserBooks.size() == 0)
            return;

        // saving books in BookShelfBookRepository
        try {
            ArrayList<BookShelfBook> processedBooks = new ArrayList<>();
            // processedBooks is a plain ArrayList, so every access goes through lock.
            // processedCount counts finished tasks, null results included: for 3 books with one
            // null fetch, the count reaches 3 while the list holds 2.
            AtomicInteger processedCount = new AtomicInteger(0);
            final Object lock = new Object();
            for (FirebaseBookShelf fBook : firebaserBooks) {
                mThreadPoolExecutor.execute(() -> {
                    BookShelfBook b = fBook.fetchBookShelfBook();
                    synchronized (lock) {
                        if (b != null) {
                            // not notify firebase while inserting locally
                            processedBooks.add(b);
                        } else {
                            Log.d(TAG, "Got null BookShelfBook, nothing to be added to bookshelf for firebase book with id = " + fBook.getId());
                        }
                        processedCount.incrementAndGet();
                        // Wakes the waiting caller so it rechecks the count; the waiter cannot
                        // know which task finishes last, so each task wakes it.
                        lock.notifyAll();
                    }
                });
            }

            // wait for parallel book processing to finish
            synchronized (lock) {
                while (processedCount.get() < firebaserBooks.size()) {
                    try {
                        // wait releases lock so tasks can record results. The while loop rechecks
                        // the count after each wake-up, including after an interrupt, which is
                        // logged and otherwise ignored.
                        lock.wait();
                    } catch (InterruptedException e) {
                        Log.e(TAG, "Thread Interrupted: " + e);
                    }
                }
            }

            // Only non-empty batches are written; their order follows task completion, not the
            // order of the Firebase array.
            if (processedBooks.size() > 0) {
                mBookShelfBookRepository.insertOnlyInBookshelfRepository(processedBooks);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error while inserting Firebase books to bookshelf: " + e);
            // Any other failure in queuing or inserting is reported, and none of the fetched books
            // are saved.
            Bugsnag.notify(new FirebaseToBookshelfSyncFailedAlert("Error while inserting Firebase books to bookshelf. "
                    + "User ID: " + LoginDatabase.getUserId() + " \n" + e));
        }
    }
}
