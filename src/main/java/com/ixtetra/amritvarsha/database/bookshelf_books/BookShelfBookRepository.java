/*
 * Keeps the bookshelf in two places: the local bookshelf_books table and a Books array in the
 * signed-in user's Firestore document under subsUsers. Inserts drop books lacking their source id,
 * stamp createdAt and store the rest. They then copy the generated ids back into the objects and
 * link them from the Rishi Amrit or product book rows. The plain insert also adds the books to
 * Firestore, while the insertOnly variants do not. Deletes can hit either store, and the Firestore
 * delete reads the server copy, drops matching entries and writes the whole array back. DAO calls
 * block, so callers must be on a background thread.
 */
package com.ixtetra.amritvarsha.database.bookshelf_books;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.bugsnag.android.Bugsnag;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.google.gson.Gson;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.database.product_books.ProductBookDao;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmritDao;
import com.ixtetra.amritvarsha.login.LoginDatabase;
import com.ixtetra.amritvarsha.messaging.FirebaseBookShelf;
import com.ixtetra.amritvarsha.utils.BugsnagExceptions.SkipBookShelfBookInsertion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookShelfBookRepository {
    private static final String LOG_TAG = "BookShelfBookRepository";
    private BookShelfBookDao bookShelfBookDao;
    private RishiAmritDao rishiAmritDao;
    private ProductBookDao productBookDao;


    public BookShelfBookRepository() {
        // All three DAOs come from the application's static database field, which must already be
        // set when the repository is built.
        this.bookShelfBookDao = AmritVarshaApplication.db.bookShelfBookDao();
        this.rishiAmritDao = AmritVarshaApplication.db.rishiAmritDao();
        this.productBookDao = AmritVarshaApplication.db.productBookDao();
    }

    public BookShelfBook getBookByUniqueKey(final String uniqueKey){
        return bookShelfBookDao.getBookByUniqueKey(uniqueKey);
    }
    /**
     * This methods needs to be called from background thread
     *
     * @param bookShelfBook - to be inserted and added in firebase
     */
    public long insert(final BookShelfBook bookShelfBook) {

        Log.d(LOG_TAG, "insert bookShelfBook : " + bookShelfBook.toString());

        // singletonList is immutable, which is fine because insert(List) only reads it.
        List<BookShelfBook> books = Collections.singletonList(bookShelfBook);
        List<Long> bookIds = insert(books);
        // Firestore gets the list passed in, whether or not the local insert kept the book.
        insertInFireBase(books);
        // An empty id list means the book was skipped for a missing id, which is reported to the
        // caller as -1.
        if (bookIds.size() < 1) {
            return -1;
        } else {
            return bookIds.get(0);
        }
    }

    /**
     * inserts bookShelfBook only in bookshelf repository
     * @param bookShelfBook
     * @return returns id of inserted bookshelf book if successful else -1
     */
    public long insertOnlyInBookshelfRepository(final BookShelfBook bookShelfBook) {

        Log.d(LOG_TAG, "insertOnlyInBookshelfRepository bookShelfBook : " + bookShelfBook.toString());
        List<Long> bookIds = insert(Collections.singletonList(bookShelfBook));
        if (bookIds.size() < 1) {
            return -1;
        } else {
            return bookIds.get(0);
        }
    }

    /**
     * inserts bookShelfBook only in bookshelf repository
     * @param bookShelfBooks
     * @return returns id of inserted bookshelf book if successful else -1
     */
    public long insertOnlyInBookshelfRepository(final List<BookShelfBook> bookShelfBooks) {
        // Returns only the first id; callers that need every id use insert(List).
        Log.d(LOG_TAG, "insertOnlyInBookshelfRepository bookShelfBooks : " + bookShelfBooks);
        List<Long> bookIds = insert(bookShelfBooks);
        if(bookIds.size() < 1 ) {
            return -1;
        } else {
            return bookIds.get(0);
        }
    }

    /**
     * Inserts the books that have a book id and links the new bookshelf ids to their entries.
     * @param bookShelfBooksList
     */
    public List<Long> insert(final List<BookShelfBook> bookShelfBooksList) {
        // Null or empty input returns early, before the DAO is touched, with a fresh mutable empty
        // list.
        if(Objects.isNull(bookShelfBooksList) || bookShelfBooksList.size() == 0) {
            return new ArrayList<>();
        }

        List<BookShelfBook> bookShelfBooks = new ArrayList<>();
        for (int i = 0; i < bookShelfBooksList.size(); i++) {
            BookShelfBook bookShelfBook = bookShelfBooksList.get(i);
            // A Rishi Amrit with no rishiAmritId, or a product book with no bookProductId, is
            // skipped and reported. The getters called here send their own report too, so each
            // skipped book yields two. A zero id passes this check, and courses are never skipped.
            if ((bookShelfBook.getBookType() == BookShelfBook.RISHI_AMRIT && Objects.isNull(bookShelfBook.getRishiAmritId())) ||
                    (bookShelfBook.getBookType() == BookShelfBook.PRODUCT_BOOK && Objects.isNull(bookShelfBook.getBookProductId()))) {
                Log.d(LOG_TAG, "insert: " + "Skipping adding the BookShelfBook with null book id. " + bookShelfBook);
                Bugsnag.notify(new SkipBookShelfBookInsertion("Skipping adding the BookShelfBook with null book id. " + bookShelfBook));
            } else {
                // createdAt is stamped in epoch milliseconds, overwriting any earlier value.
                bookShelfBook.setCreatedAt(System.currentTimeMillis());
                bookShelfBooks.add(bookShelfBook);
            }
        }
        List<Long> insertedBookIds = bookShelfBookDao.insert(bookShelfBooks);
        // A null result from the DAO yields an immutable empty list, unlike the mutable one
        // returned for empty input.
        if(insertedBookIds == null) return Collections.emptyList();
        // These two lists should have same size.
        if (insertedBookIds.size() != bookShelfBooks.size()) {
            // The write-back below pairs ids and books by index, so a length mismatch would attach
            // ids to the wrong books; failing hard here stops that.
            throw new AssertionError("size of returned ids=" + insertedBookIds.size() + " not equal to size of inserted books=" + bookShelfBooks.size() + ". Debug ASAP!");
        }
        // Set the bookshelf book ID in each BookShelfBook..
        // Each id that we have received should map to
        // the corresponding bookshelf book item that we tried to insert.
        for (int i = 0; i < bookShelfBooks.size(); i++) {
            // The filtered list holds the caller's own instances, so each kept book learns its id.
            // Example: input [A, B skipped, C] becomes [A, C], and ids [7, 8] set A to 7 and C to
            // 8.
            bookShelfBooks.get(i).setId(insertedBookIds.get(i).intValue());
            // Update bookshelfId in Rishi Amrit/Product book entries.
            if (insertedBookIds.get(i).intValue() > 0) {
                BookShelfBook bookShelfBook = bookShelfBooks.get(i);
                if (bookShelfBook.getBookType() == BookShelfBook.RISHI_AMRIT) {
                    rishiAmritDao.updateBookShelfId(
                            Objects.requireNonNull(bookShelfBook.getRishiAmritId()),
                            bookShelfBook.getLanguage(),
                            insertedBookIds.get(i).intValue());
                } else if (bookShelfBook.getBookType() == BookShelfBook.PRODUCT_BOOK) {
                    Log.d(LOG_TAG, "insert new book : " + bookShelfBook);
                    productBookDao.updateBookShelfId(
                            Objects.requireNonNull(bookShelfBook.getBookProductId()),
                            insertedBookIds.get(i).intValue());
                }
            }

        }
        // The ids cover only the kept books, so their positions need not match the input list when
        // any book was skipped.
        return insertedBookIds;
    }

    public void update(BookShelfBook bookshelfBook) {
        bookShelfBookDao.update(bookshelfBook);
    }

    /**
     * This is the livedata for UI components to get the bookshelf books
     */
    public LiveData<List<BookShelfBook>> getAllBooksLD() {
        return bookShelfBookDao.getAllBooksLD();
    }

    /**
     * This is not a livedata coming from the database directly.
     */
    public List<BookShelfBook> getAllBooks() {
        return bookShelfBookDao.getAllBooks();
    }

    public void updateDownloadStatus(int bookshelfBookId, int newDownloadStatus) {
        bookShelfBookDao.updateDownloadStatus(bookshelfBookId, newDownloadStatus);
    }

    public void updateDownloadUid(int bookshelfBookId, String downloadUid) {
        bookShelfBookDao.updateDownloadUid(bookshelfBookId, downloadUid);
    }

    public void updateDownloadProgress(int bookshelfBookId, int downloadProgress) {
        bookShelfBookDao.updateDownloadProgress(bookshelfBookId, downloadProgress);
    }

    public Integer getDownloadStatus(String downloadUid) {
        return bookShelfBookDao.getDownloadStatus(downloadUid);
    }

    public void pauseAllInTransit() {
        bookShelfBookDao.pauseAllInTransit();
    }

    public void deleteAll() {
        bookShelfBookDao.deleteAll();
    }

    public BookShelfBook getBookId(String bookId) {
        return bookShelfBookDao.getBookId(bookId);
    }

    public BookShelfBook getBookByFileName(String bookName) {
        return bookShelfBookDao.getBookByFileName(bookName);
    }

    /**
     * Deletes the passed in list of bookshelf books from the database and/or firestore
     */
    public void delete(List<BookShelfBook> bookToBeDeleted, boolean isDeleteFromDb, boolean isDeleteFromFirebase) {
        // The two flags are independent: both false does nothing, and the Firestore removal
        // finishes asynchronously after this returns.
        if(isDeleteFromDb) {
            bookShelfBookDao.delete(bookToBeDeleted);
        }
        if(isDeleteFromFirebase) {
            deleteInFirebase(bookToBeDeleted);
        }

    }

    /**
     * Adds the given bookshelf books to firebase only.
     */
    public void insertInFireBaseNotInBookshelf(List<BookShelfBook> bookShelfBooks){
        insertInFireBase(bookShelfBooks);
    }

    /**
     * Sends one arrayUnion update per book rather than a batch. arrayUnion adds an element only if
     * no equal one is already in Books, and update fails if the user's document does not exist.
     * The returned tasks are not observed here.
     */
    private void insertInFireBase(List<BookShelfBook> bookShelfBooks) {
        Log.i(LOG_TAG, "insertInFireBase Adding BookShelfBook to firebase: " + bookShelfBooks);
        final DocumentReference fbd = getFirebaseDocumentReference();
        for (BookShelfBook bookShelfBook : bookShelfBooks) {
            FirebaseBookShelf bookShelf = new FirebaseBookShelf(bookShelfBook);
            fbd.update("Books", FieldValue.arrayUnion(bookShelf));
        }
    }

    private void deleteInFirebase(List<BookShelfBook> booksToDeleted) {
        Log.i(LOG_TAG, "deleteInFirebase deleting BookShelfBook from firebase: " + booksToDeleted);
        final DocumentReference fbd = getFirebaseDocumentReference();
        // The read is asynchronous and the rewrite happens in the callback, so this method returns
        // before anything is removed.
        fbd.get(Source.SERVER).addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() { // To fetch the new data from server and not from cache
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        Log.i(LOG_TAG, "User's Firestore DocumentSnapshot: " + document.getData());
                        Map<String, Object> data = document.getData();
                        // The Firestore map is turned into JSON with Gson and reparsed with
                        // org.json, so each Books entry can be read as a JSONObject. A document
                        // without Books throws JSONException, and nothing is written.
                        String json = new Gson().toJson(data);
                        Log.d(LOG_TAG, "Firestore JSON from Server: " + json);
                        List<FirebaseBookShelf> firebaseBookShelves = new ArrayList<>();
                        try {
                            JSONObject jsnobject = new JSONObject(json);
                            JSONArray jsonArray = jsnobject.getJSONArray("Books");
                            Log.d(LOG_TAG, "Books JSON from Server: " + jsonArray);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject explrObject = jsonArray.getJSONObject(i);
                                // Each entry is rebuilt from only id, name, image, offlineFlag and
                                // path, and these rebuilt objects are what get written back.
                                FirebaseBookShelf firebaseBookShelf = new FirebaseBookShelf((String) explrObject.get("id"), (String) explrObject.get("name"), (String) explrObject.get("image"), (Boolean) explrObject.get("offlineFlag"), (String) explrObject.get("path"));
                                firebaseBookShelves.add(firebaseBookShelf);
                            }
                            Log.i(LOG_TAG, "firebaseBookShelves length before deletion: " + firebaseBookShelves.size());
                            for (BookShelfBook bookShelfBook : booksToDeleted) {
                                for(int i = 0; i < firebaseBookShelves.size(); i++){
                                    // Matches case-insensitively on the Firebase book id. Stepping
                                    // i back after a removal rechecks the index the next entry
                                    // shifted into, so removing B from [A, B, B] leaves [A] rather
                                    // than [A, B].
                                    if (firebaseBookShelves.get(i).getId().equalsIgnoreCase(bookShelfBook.getFirebaseBookId())) {
                                        firebaseBookShelves.remove(i);
                                        i--;
                                    }
                                }
                            }
                            // Overwrites the whole Books array with the filtered list in a single
                            // update.
                            fbd.update("Books", firebaseBookShelves);
                            Log.i(LOG_TAG, "firebaseBookShelves length after deletion: " + firebaseBookShelves.size());

                        } catch (JSONException err) {
                            err.printStackTrace();
                            Log.e(LOG_TAG, "Json exception getting Firestore DocumentSnapshot: " + err);
                        }
                    } else {
                        Log.d(LOG_TAG, "Firestore DocumentSnapshot not found for user.");
                    }
                } else {
                    Log.d(LOG_TAG, "get failed with ", task.getException());
                }
            }
        });
    }
    /**
     * One document per user, keyed by the user id as text, in the subsUsers collection.
     */
    private DocumentReference getFirebaseDocumentReference(){
        return FirebaseFirestore.getInstance().collection("subsUsers").document(String.valueOf(LoginDatabase.getUserId()));
    }

}
