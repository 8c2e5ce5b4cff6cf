/*
 * Moves books from the old Book table into the new bookshelf table and records whether that
 * migration passed. Each old row is sorted as a Rishi Amrit (by its file and name prefixes) or a
 * product book, then matched against the new RishiAmrit and ProductBook tables; product names with
 * no match become web-view bookshelf entries. For each old book marked Finished, its file is moved
 * into the books folder and the new entry gets a completed download state. Entries already on the
 * shelf are dropped, the rest inserted, and the share of old rows accounted for decides success
 * against a 75 percent bar.
 */
package com.ixtetra.amritvarsha.migration.book;

import android.content.Context;
import android.util.Log;

import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookRepository;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfUtils;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.product_books.ProductBookDao;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmrit;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmritDao;
import com.ixtetra.amritvarsha.download.DownloadableInfo;
import com.ixtetra.amritvarsha.migration.MigrationStatus;
import com.ixtetra.amritvarsha.migration.Utils;
import com.ixtetra.amritvarsha.migration.database.DownloadStatus;
import com.ixtetra.amritvarsha.migration.database.book.Book;
import com.ixtetra.amritvarsha.migration.database.book.BookDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MigrateBooks {
    private static final String TAG = "MigrateBooks";
    /**
     * Minimum percent of old rows that must end up on the shelf, pre-existing duplicates included,
     * for the run to count as successful; exactly 75 passes because the check is >=.
     */
    private static final int SUCCESS_CRITERION_PERCENTAGE_BOOKS_MIGRATED = 75;

    /**
     * Every normal return goes through exactly one setMigrationResult call: early on a missing
     * folder or an empty old table, or at the end after the insert.
     */
    public static void run(Context context, BookDao bookDao, RishiAmritDao rishiAmritDao, ProductBookDao productBookDao, BookShelfBookRepository bookShelfBookRepository) {
        Log.d(TAG, "Running migration for Books.");
        // The folder is made before anything is read because every rename below moves files into
        // it; null means it could not be created, and the run is marked failed without touching
        // the database.
        File folderBooks = Utils.createFolder(context, DownloadableInfo.getFolder(3));

        if (folderBooks == null) {
            Log.d(TAG, "Failure to create intermediate folder.");
            setMigrationResult(context, false);
            return;
        }

        List<Book> oldBooks = bookDao.getAllBooksList();
        Log.d(TAG, "number of books read from old Book table=" + oldBooks.size());
        // An empty old table counts as a complete migration, so it is marked successful at once.
        if (oldBooks.size() == 0) {
            Log.d(TAG, "No books to migrate.");
            setMigrationResult(context, true);
            return;
        }

        List<String> rishiAmritNamesFileNames = new ArrayList<>();
        List<String> productBookNames = new ArrayList<>();
        //<name/file, oldBook>
        HashMap<String, Book> oldBookMap = new HashMap<>();
        int nOldDownloadedBooks = 0;
        // Keys differ by kind: Rishi Amrits are keyed by file, product books by name. A later row
        // with the same key replaces the earlier one in the map, while both stay in their name
        // lists.
        for (Book book : oldBooks) {
            // example names for Rishi amrit in old table: "Rishi Amrit 231", "ra-231-57s2xu4qd5.pdf"
            // example name for product book in old table: "ISHWAR SAMANYUA"
            if (book.getFile().length() > 3 && book.getFile().substring(0, 3).equals("ra-") && book.getName().length() > "Rishi Amrit ".length() && book.getName().substring(0, "Rishi Amrit ".length()).equals("Rishi Amrit ")) {
                // Reached only when the file starts with "ra-" and the name starts with "Rishi
                // Amrit ", each with text after the prefix; a row passing just one of these tests
                // is treated as a product book.
                rishiAmritNamesFileNames.add(book.getFile());
                oldBookMap.put(book.getFile(), book);
            } else {
                productBookNames.add(book.getName());
                oldBookMap.put(book.getName(), book);
            }
            // Finished rows form the denominator of the downloaded-files ratio logged near the
            // end.
            if (book.getDownloadStatus() == DownloadStatus.Finished) {
                nOldDownloadedBooks++;
            }
        }

        // Each new table is queried in one call using the keys gathered above.
        List<RishiAmrit> rishiAmrits = rishiAmritDao.getRishiAmritsFromPdfFileNames(rishiAmritNamesFileNames);
        List<ProductBook> productBooks = productBookDao.getBooksByNameWithFileNames(productBookNames);

        List<BookShelfBook> webViewBooks = new ArrayList<>(); //not in new DB. Web View.
        int successfulMigration = 0;
        // The labeled continue jumps to the next old name as soon as any fetched ProductBook has
        // the same name, so only names with no match fall through; cost grows as names times
        // products.
        doubleforloop:
        for (String oldBookName : productBookNames) {
            for (ProductBook productBook : productBooks) {
                if (productBook.getName().equals(oldBookName)) {
                    continue doubleforloop;
                }
            }
            //at this point we know that this book cannot be found in the new product books table. Therefore, it must be a web view book.
            Book oldBook = oldBookMap.get(oldBookName);
            if (oldBook == null) {
                Log.e(TAG, "ProductBook with name " + oldBookName + " was not in map. Debug ASAP!");
                continue;
            }
            // Web-view entries are built straight from the old row's name, image, file and
            // request, with a fixed 2, 0 and "unknown" in the other positions.
            BookShelfBook book = new BookShelfBook(2, null, null, "unknown", oldBookName, oldBook.getImage(), 0, oldBook.getFile(), oldBook.getRequest());
            webViewBooks.add(book);

            // The entry is already in webViewBooks; the helper changes this same object, so a
            // successful rename still reaches the insert.
            if (renameFileAndSetSuccessfulDownload(context, folderBooks, oldBook.getName(), book, oldBook)) {
                successfulMigration++;
            }
        }


        Log.d(TAG, "New rishi amrits fetched=" + rishiAmrits.size() + ", new product books fetched=" + productBooks.size() + " and web-view course books fetched=" + webViewBooks.size() + ", total=" + (rishiAmrits.size() + productBooks.size() + webViewBooks.size()) + ", and old books were=" + oldBooks.size());

        // Starts with the web-view entries and then gets Rishi Amrit and product entries appended;
        // all renames finish before the insert so the download fields set on success are saved.
        List<BookShelfBook> migratedBookShelfBooks = new ArrayList<>(webViewBooks);
        for (RishiAmrit rishiAmrit : rishiAmrits) {
            BookShelfBook book = BookShelfUtils.prepareBookShelfBook(rishiAmrit);
            // example names for Rishi amrit in old table: "Rishi Amrit 231", "ra-231-57s2xu4qd5.pdf"

            Book oldBook = oldBookMap.get(rishiAmrit.getPdfFileName());
            // Looked up by pdf file name because Rishi Amrit rows were keyed by file above.
            if (oldBook == null) {
                Log.e(TAG, "How is oldBook non-existent for rishi amrit id " + rishiAmrit.getId() + "? Something is wrong. Fix ASAP!");
                continue;
            }

            if (renameFileAndSetSuccessfulDownload(context, folderBooks, rishiAmrit.getSlug(), book, oldBook)) {
                successfulMigration++;
            }
            // Added whether or not the rename worked; a skipped or failed rename leaves the entry
            // without the completed download fields.
            migratedBookShelfBooks.add(book);
        }
        for (ProductBook productBook : productBooks) {
            // Product books without a digital book id are neither inserted nor counted.
            if (productBook.getDigital_book_id() == null) {
                Log.e(TAG, "digital_book_id for product book with id=" + productBook.getId() + " was null. How? Fix ASAP!");
                continue;
            }

            //example names for product books in old table: "ISHWAR SAMANYUA"
            Book oldBook = oldBookMap.get(productBook.getName());
            // Looked up by name, matching how product rows went into the map.
            if (oldBook == null) {
                Log.e(TAG, "How is oldBook non-existent for product book digital id " + productBook.getDescription() + "? Something is wrong. Fix ASAP!");
                continue;
            }

            BookShelfBook book = BookShelfUtils.prepareBookShelfBook(productBook, productBook.getPdfFileName());

            if (renameFileAndSetSuccessfulDownload(context, folderBooks, productBook.getName(), book, oldBook)) {
                successfulMigration++;
            }
            migratedBookShelfBooks.add(book);
        }

        // Each existing shelf entry removes at most one migrated entry, the first with the same
        // unique key, and counts it as a duplicate; duplicates still count toward the total since
        // the book is already on the shelf.
        int nDuplicateEntries = 0;
        for (BookShelfBook bookShelfBook : bookShelfBookRepository.getAllBooks()) {
            int index = -1;
            // Re-read on each outer pass because a removal shrinks the list.
            int bsbSize = migratedBookShelfBooks.size();
            for (int i = 0; i < bsbSize; i++) {
                if (bookShelfBook.getUniqueKey().equals(migratedBookShelfBooks.get(i).getUniqueKey())) {
                    nDuplicateEntries++;
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                Log.d(TAG, "Removing already present book with name " + migratedBookShelfBooks.get(index).getName());
                migratedBookShelfBooks.remove(index);
            }
        }

        Log.d(TAG, "Inserting " + migratedBookShelfBooks.size() + " BookShelfBooks in the database.");
        List<Long> results = bookShelfBookRepository.insert(migratedBookShelfBooks);

        // Each returned value of zero or below is counted as a failed insert.
        int nFailedInserts = 0;
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i) <= 0) {
                nFailedInserts++;
            }
        }
        Log.d(TAG, "Number of successful new inserts=" + (migratedBookShelfBooks.size() - nFailedInserts));
        // Example: 8 old rows, 2 duplicates, 5 entries inserted with 1 failure give 2 + 5 - 1 = 6,
        // i.e. 75 percent, which meets the bar.
        int total = nDuplicateEntries + migratedBookShelfBooks.size() - nFailedInserts;

        float percentageMigrated;
        if (oldBooks.size() == 0) {
            percentageMigrated = 100.0f; // i.e. without any element, all have been successfully migrated.
        } else {
            percentageMigrated = ((float) total / (float) oldBooks.size()) * 100.0f;
        }
        Log.d(TAG, "Ratio of books successfully migrated to new bookshelf = " + total + "/" + oldBooks.size() + " = " + percentageMigrated + "%.");

        // Only logged; the decision below uses percentageMigrated alone. E.g. 3 of 4 Finished
        // books renamed gives 75. With no Finished books this float division gives NaN rather than
        // an exception, and the next lines replace it with 100.
        float fraction = 100.0f * ((float) successfulMigration / (float) nOldDownloadedBooks);
        if (nOldDownloadedBooks == 0) {
            // i.e. no old books were downloaded.
            // in this case all successful downloads have surely been successful.
            fraction = 100.0f;
        }
        Log.d(TAG, "Ratio of downloaded books successfully migrated to new bookshelf = " + successfulMigration + "/" + nOldDownloadedBooks + " = " + fraction + "%.");

        if (percentageMigrated >= SUCCESS_CRITERION_PERCENTAGE_BOOKS_MIGRATED) {
            Log.d(TAG, "Percentage migrated is greater than success criterion. Migration  is therefore successful.");
            setMigrationResult(context, true);
        } else {
            Log.d(TAG, "Percentage migrated is less than success criterion. Migration is therefore not successful.");
            setMigrationResult(context, false);
        }
    }

    /**
     * Acts only on a Finished old row: its file is moved into folderBook by the retry helper, and
     * on success the entry gets a fresh random download uid, progress 100 and status 3, and true
     * is returned. Any other status or a failed rename leaves the entry untouched and returns
     * false. oldBookName appears only in log text.
     */
    private static boolean renameFileAndSetSuccessfulDownload(Context context, File folderBook, String oldBookName, BookShelfBook book, Book oldBook) {
        if (oldBook.getDownloadStatus() == DownloadStatus.Finished) {
            Log.d(TAG, "Product book " + oldBookName + " was downloaded. Attempting to change file path.");
            boolean renamed = Utils.renameFileMultipleAttempts(context, folderBook, oldBook.getFile());
            if (renamed) {
                Log.d(TAG, "File rename was successful. Setting successful download status for book " + oldBookName);
                book.setDownloadUid(UUID.randomUUID().toString());
                book.setDownloadProgress(100);
                book.setDownloadStatus(3);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Success marks the "migration_bookshelf" key done; failure records a failed attempt for the
     * same key through MigrationStatus.
     */
    private static void setMigrationResult(Context context, boolean isSuccessful) {
        if (isSuccessful) {
            Log.d(TAG, "Migration for Books successful.");
            MigrationStatus.markMigrationDone(context, "migration_bookshelf");
        } else {
            Log.d(TAG, "Migration for Books failed.");
            MigrationStatus.markMigrationFailedAttemptAndMaybeMarkDone(context, "migration_bookshelf");
        }
    }
}
