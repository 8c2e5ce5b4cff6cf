/*
 * Shows the user's book shelf as a live list and drives each book's download and reading. Each
 * time the stored rows change, the list is filtered, any rows missing their required id are
 * deleted, and the rest are diffed into the adapter. When the order of book ids changes, per-book
 * access flags are recomputed on a background thread. Tapping a book acts on its download status:
 * it starts, resumes or retries the download through DownloadManager, or opens the file. EPUB
 * files open in FolioReader with the saved position restored from shared preferences, and PDF
 * files open in PdfReadFragment. A "bookshelf_id" argument makes the first list update after the
 * view is created handle that book once.
 */
package com.ixtetra.amritvarsha.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.folioreader.Config;
import com.folioreader.FolioReader;
import com.folioreader.model.locators.ReadLocator;
import com.folioreader.util.ReadLocatorListener;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.BookShelfAdapter;
import com.ixtetra.amritvarsha.database.Database;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookRepository;
import com.ixtetra.amritvarsha.diff.DiffBookShelfBookCallback;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadableInfo;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.migration.MigrationBN2AV;
import com.ixtetra.amritvarsha.migration.MigrationStatus;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.AppThreads;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Registered as FolioReader's ReadLocatorListener in readBook, so saveReadLocator receives the
 * EPUB reading positions.
 */
public class BookShelfFragment extends Fragment implements ReadLocatorListener{
    private static final String TAG = "BookShelfFragment";
    private RecyclerView bookShelfRVLayout;
    private BookShelfAdapter bookShelfAdapter;
    private BookShelfBookRepository bookShelfBookRepository;
    /**
     * The adapter holds this same list instance, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private List<BookShelfBook> booksArrayList = new ArrayList<>();


    /**
     * These are the values of the BookType annotation below, and getBookType returns one of them.
     */
    private static final int TYPE_PDF = 1;
    private static final int TYPE_EPUB = 0;
    private static final int TYPE_NONE = 2;
    /**
     * Directory under the app's files dir that holds downloaded books; set in onViewCreated and
     * used to open both EPUB and PDF files.
     */
    private String mBaseFilePath;
    /**
     * Preference key for saveReadLocator; holds the file name of the last EPUB opened and stays
     * empty until one is opened.
     */
    private String mBookNameBeingRead = "";
    /**
     * Holds one access flag per book, indexed like booksArrayList. It is recomputed on a background
     * thread and replaced on the UI thread, so the two lists can differ in size for a while.
     */
    private List<Boolean> mAccessesBooksArrayList = new ArrayList<>();
    /**
     * The observer in initViews fires on every database change, and this flag limits the
     * bookshelf_id handling to the first emission.
     */
    private boolean handledSelectedBook = false;
    private DownloadManager mDownloadManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_shelf, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // -1 means no book was requested, and initViews skips selection for it.
        int bookShelfBookId = getArguments() != null ? getArguments().getInt("bookshelf_id", -1) : -1;
        mBaseFilePath = new File(Objects.requireNonNull(getContext()).getFilesDir(), DownloadableInfo.getFolder(3)).getAbsolutePath();
        mDownloadManager = DownloadManager.getInstance(getContext().getApplicationContext());
        bookShelfBookRepository = new BookShelfBookRepository();
        bookShelfRVLayout = view.findViewById(R.id.book_shelf_list);
        bookShelfAdapter = new BookShelfAdapter(getContext(), booksArrayList);
        bookShelfRVLayout.setAdapter(bookShelfAdapter);
        // While the two lists differ in size, for example right after the book list changed and
        // before new flags arrive, every book reports no access.
        bookShelfAdapter.setAccessController(position -> {
            if (booksArrayList.size() != mAccessesBooksArrayList.size()) {
                return false;
            }
            return mAccessesBooksArrayList.get(position);
        });
        bookShelfAdapter.setOnOptionClicked(new BookShelfAdapter.OnOptionClickListener() {
            @Override
            public void onDeleteClicked(BookShelfBook book) {
                // Download manager and repository calls run on a plain thread, off the UI thread.
                new Thread(() -> {
                    // Statuses for which the download task itself is deleted, not just the file
                    List<Integer> statusesToDeleteTaskAndFile = Arrays.asList(0, 1, 6, 2);
                    // A book with no download uid never had a download task, so only its row is
                    // deleted.
                    if (!TextUtils.isEmpty(book.getDownloadUid())) {
                        if (statusesToDeleteTaskAndFile.contains(book.getDownloadStatus())) {
                            // The task's UI updater is replaced with null before the task itself
                            // is updated.
                            mDownloadManager.updateTaskUIUpdater(book.getDownloadUid(), null, book.getDownloadStatus());
                            mDownloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(book, book.getDownloadUid(), bookShelfBookRepository), 1);
                        } else {
                            // Otherwise only the file is removed, from the same folder 3 that
                            // mBaseFilePath is built from.
                            mDownloadManager.deleteDownloadedFile(Objects.requireNonNull(getContext()).getApplicationContext(), 3, book.getFileName());
                        }
                    }
                    // Deleting the row comes last; the LiveData observer then delivers the shorter
                    // list.
                    bookShelfBookRepository.delete(Collections.singletonList(book), true, true);
                }).start();
            }

            @Override
            public void onReadClicked(int position) {
                // Opens by file name directly, without the download-status check that
                // onDownLoadClicked goes through.
                readBook(booksArrayList.get(position).getFileName());
            }

            @Override
            public void onDownLoadClicked(int position) {
                Log.d(TAG, "downloadClicked called for position = " + position);
                handleSelectedBook(position);
            }

        });
        // The field lives as long as the fragment instance, so it is reset here and each new view
        // acts on the argument again.
        handledSelectedBook = false;
        initViews(bookShelfBookId);
        // The migration runs only while the status map has no "migration_bookshelf" entry.
        if (MigrationStatus.getStatus(getContext().getApplicationContext()).get("migration_bookshelf") == null)
            new Thread(() -> MigrationBN2AV.run(Objects.requireNonNull(getContext()).getApplicationContext(), Database.getInstance(getContext().getApplicationContext()))).start();
    }

    /**
     * This method comapres two lists of BookShelfBooks and returns true if they are equal
     * otherwise returns false.
     *
     * @param list1 BookShelfBook List.
     * @param list2 Another BookShelfBook List.
     * @return Returns true is they are equal otherwise returns false.
     */
    private boolean areBookShelfBooksListsSame(List<BookShelfBook> list1, List<BookShelfBook> list2) {
        if (list1 == null || list2 == null)
            return false;
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            // Compares ids position by position only: the same books in another order count as
            // different, while a change to another field, such as the download status, still
            // counts as the same.
            if (list1.get(i).getId().intValue() != list2.get(i).getId().intValue()) {
                return false;
            }
        }
        return true;
    }

    private void initViews(final Integer bookId) {
        // The observer is bound to the view's lifecycle and fires with the current rows, then
        // again after each change.
        bookShelfBookRepository.getAllBooksLD().observe(getViewLifecycleOwner(), bookshelfbooks -> {
            List<BookShelfBook> necessaryBooks = new ArrayList<>();
            List<BookShelfBook> obsoleteCrashingBooks = new ArrayList<>();
            for (int i = 0; i < bookshelfbooks.size(); i++) {
                BookShelfBook tempBook = bookshelfbooks.get(i);
                // A book of type 0 needs a rishi amrit id and one of type 1 needs a book product
                // id; rows missing it are hidden now and deleted in the background, and books of
                // other types are always kept.
                if ((tempBook.getBookType() == 0 && Objects.isNull(tempBook.getRishiAmritId())) || (tempBook.getBookType() == 1 && Objects.isNull(tempBook.getBookProductId())))
                    obsoleteCrashingBooks.add(tempBook);
                else
                    necessaryBooks.add(tempBook);
            }
            if (obsoleteCrashingBooks.size() > 0)
                new Thread(() -> bookShelfBookRepository.delete(obsoleteCrashingBooks, true, true)).start();
            bookshelfbooks = necessaryBooks;
            // Flags are recomputed only when the id sequence changes, so an update that only moves
            // download progress keeps the current flags.
            if (!areBookShelfBooksListsSame(bookshelfbooks, booksArrayList)) {
                // The empty list makes the access controller deny every book until the new flags
                // are assigned.
                mAccessesBooksArrayList = new ArrayList<>();
                AppThreads.getInstance().execute(() -> {
                    // Inside the lambda, this is the fragment, so overlapping recomputations on
                    // this instance run one at a time.
                    synchronized (this) {
                        // Uses the captured necessaryBooks, not booksArrayList, so the flags match
                        // the list of this emission.
                        final List<Boolean> accesses = AccessControl.isOpenBookShelfBooks(necessaryBooks);
                        if (accesses.size() != necessaryBooks.size()) {
                            throw new AssertionError("Sizes of access list and bookshelfbooks list are unequal - " + accesses.size() + " and " + necessaryBooks.size() + ". Debug ASAP!");
                        }
                        // When the fragment is detached there is no activity to post to, so the
                        // flags are stored without notifying the adapter.
                        if (getActivity() != null)
                            getActivity().runOnUiThread(() -> {
                                mAccessesBooksArrayList.clear();
                                mAccessesBooksArrayList = accesses;
                                bookShelfAdapter.notifyDataSetChanged();
                            });
                        else
                            mAccessesBooksArrayList = accesses;
                    }
                });
            }
            // The diff must be computed against the old contents before they are cleared; clearing
            // first would diff against an empty list. The true argument enables move detection.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffBookShelfBookCallback(booksArrayList, necessaryBooks), true);
            booksArrayList.clear();
            booksArrayList.addAll(necessaryBooks);
            diffResult.dispatchUpdatesTo(bookShelfAdapter);
            if (!handledSelectedBook && bookId != -1) {
                // The flag is set before searching, so a missing id shows the toast once and a
                // later emission containing that book does not select it.
                handledSelectedBook = true;
                for (int i = 0; i < BookShelfFragment.this.booksArrayList.size(); i++) {
                    if (BookShelfFragment.this.booksArrayList.get(i).getId().intValue() == bookId.intValue()) {
                        handleSelectedBook(i);
                        // Returning leaves the observer, which skips the not-found toast.
                        return;
                    }
                }
                Toast.makeText(getContext(), "Could not add/find book in shelf. Please retry.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void handleSelectedBook(final int positionInBooksArray) {
        Log.d(TAG, "Handling book at position=" + positionInBooksArray);
        Log.d(TAG, "Book data = " + booksArrayList.get(positionInBooksArray).toString());
        Log.d(TAG, "Book data url= " + booksArrayList.get(positionInBooksArray).getDownloadUrl().toString());
        Log.d(TAG, "getDownloadStatus = " + booksArrayList.get(positionInBooksArray).getDownloadStatus());
        // Brings the chosen row into view before acting on it.
        bookShelfRVLayout.scrollToPosition(positionInBooksArray);
        // Statuses 0, 4, 5 and 6 start or resume a download, 1 and 2 only report progress, and 3
        // opens the file; any other value does nothing.
        switch (booksArrayList.get(positionInBooksArray).getDownloadStatus()) {
            case 0: {
                Toast.makeText(getContext(), "Downloading book.", Toast.LENGTH_LONG).show();
                startDownload(positionInBooksArray);
                break;
            }
            case 1:
            case 2: {
                Toast.makeText(getContext(), "Download is in progress for book.", Toast.LENGTH_LONG).show();
                break;
            }
            case 3: {
                readBook(booksArrayList.get(positionInBooksArray).getFileName());
                break;
            }
            case 4: {
                Toast.makeText(getContext(), "Download for book had failed. Retrying.", Toast.LENGTH_LONG).show();
                startDownload(positionInBooksArray);
                break;
            }
            case 5: {
                Toast.makeText(getContext(), "Download for book was canceled. Restarting.", Toast.LENGTH_LONG).show();
                startDownload(positionInBooksArray);
                break;
            }
            case 6: {
                Toast.makeText(getContext(), "Download for book was paused. Resuming.", Toast.LENGTH_LONG).show();
                startDownload(positionInBooksArray);
                break;
            }
        }
    }

    private void startDownload(final int position) {
        BookShelfBook book = booksArrayList.get(position);
        // A paused book (status 6) reuses its existing task uid, with update action 2, instead of
        // starting a new task.
        if (book.getDownloadStatus().intValue() == 6) {
            Log.d(TAG, "Resuming paused download for book " + book.getName());
            mDownloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(book, book.getDownloadUid(), bookShelfBookRepository), 2);
            return;
        }
        // Passing a null uid makes a fresh DownloadableInfo, and its UID is stored on the book so
        // later deletes and resumes can find the task.
        DownloadableInfo downloadableInfo = UtilitiesAudioVideoBook.getDownloadableInfo(book, null, bookShelfBookRepository);
        book.setDownloadUid(downloadableInfo.getUID());
        book.setDownloadProgress(0);
        // The row is saved in the background, and the download starts without waiting for it.
        new Thread(() -> bookShelfBookRepository.update(book)).start();
        DownloadableUIUpdater downloadableUIUpdater = null;
        // A view holder exists only if the row is currently laid out; otherwise the download
        // starts with a null updater.
        RecyclerView.ViewHolder viewHolder = bookShelfRVLayout.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            downloadableUIUpdater = bookShelfAdapter.getUiUpdater(viewHolder);
        } else {
            Log.d(TAG, "holder is still null, did not set view to start, but adapter will take care of setting up UIUpdater.");
        }
        mDownloadManager.newDownload(downloadableInfo, downloadableUIUpdater);
    }

    private void readBook(String filename) {
        switch (getBookType(filename)) {
            case TYPE_EPUB:
                // Configures FolioReader with horizontal-only paging, the app's dark primary theme
                // colour and text-to-speech shown.
                FolioReader folioReader = FolioReader.get()
                        .setReadLocatorListener(this)
                        .setConfig(new Config().setAllowedDirection(Config.AllowedDirection.ONLY_HORIZONTAL).setDirection(Config.Direction.HORIZONTAL).setThemeColorInt(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.colorPrimaryDark)).setShowTts(true), true);
                // Set before opening, so positions reported while this book is open are saved
                // under its file name.
                mBookNameBeingRead = filename;
                File fileToRead = new File(mBaseFilePath, filename);
                String pageReadLocatorString = retreiveData(filename);
                // A null string means no position was ever saved, and the book opens from its
                // start.
                if (pageReadLocatorString != null) {
                    ReadLocator pageReadLocator = ReadLocator.fromJson(pageReadLocatorString);
                    folioReader.setReadLocator(pageReadLocator);
                }
                folioReader.openBook(fileToRead.getAbsolutePath());
                break;
            case TYPE_PDF:
                Bundle bundle = new Bundle();
                bundle.putString("base_path", mBaseFilePath);
                bundle.putString("filename", filename);
                PdfReadFragment pdfReadFragment = new PdfReadFragment();
                pdfReadFragment.setArguments(bundle);
                ((MainActivity) Objects.requireNonNull(getActivity())).loadFragment(pdfReadFragment);
                break;
            case TYPE_NONE:
                Toast.makeText(getContext(), "Could not open book to read, sorry.", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * This method will save the ePub book read position, which can be retreived when user wants to resume later.
     *
     * @param bookName        File name of the book, used as the preference key.
     * @param pageReadLocator Read position to store.
     */
    private void saveSharedPref(final String bookName, final ReadLocator pageReadLocator) {
        // The "book_last_read_page" preferences hold one entry per file name, and each save
        // overwrites that book's previous position.
        String pageReadLocatorString = pageReadLocator.toJson();
        // Uses the application context, so saving still works once the fragment is detached.
        SharedPreferences sharedPreferences = AmritVarshaApplication.getContext().getSharedPreferences("book_last_read_page", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(bookName, pageReadLocatorString);
        editor.apply();
    }

    private String retreiveData(final String bookName) {
        SharedPreferences sharedPreferences = AmritVarshaApplication.getContext().getSharedPreferences("book_last_read_page", Context.MODE_PRIVATE);
        String pageReadLocatorString = sharedPreferences.getString(bookName, null);
        Log.d(TAG, "shared pref found for book name: " + bookName + "\t pageReadLocatorString : " + pageReadLocatorString);
        return pageReadLocatorString;
    }

    @Override
    public void saveReadLocator(ReadLocator readLocator) {
        // Skips saving when no EPUB has been opened through readBook, since there is no key to
        // save under.
        if (TextUtils.isEmpty(mBookNameBeingRead)) {
            Log.e(TAG, "Call to save readlocator but current book name is empty. Debug ASAP!");
            return;
        }
        Log.d(TAG, "-> saveReadLocator -> " + readLocator.toJson());
        saveSharedPref(mBookNameBeingRead, readLocator);
    }

    // Substitute for an enum of book file types
    @IntDef({TYPE_EPUB, TYPE_PDF, TYPE_NONE})
    @Retention(RetentionPolicy.SOURCE)
    @interface BookType {
    }

    private @BookType
    int getBookType(String bookFileName) {
        // Uses the last dot, so "a.b.epub" gives ".epub", and lowercases, so "Book.PDF" gives
        // TYPE_PDF; "book" has no dot and "notes.txt" is unsupported, and both give TYPE_NONE.
        int extLocStart = bookFileName.lastIndexOf(".");
        if (extLocStart == -1)
            return TYPE_NONE; // file has no extension
        String bookFileExt = bookFileName.substring(extLocStart).toLowerCase();
        switch (bookFileExt) {
            case ".pdf":
                return TYPE_PDF;
            case ".epub":
                return TYPE_EPUB;
            default:
                Log.e(TAG, "book extension not supported: " + bookFileName + " ext:" + bookFileExt);
                return TYPE_NONE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the FolioReader instance that readBook set up with this fragment as its listener.
        FolioReader.clear();
    }
}
