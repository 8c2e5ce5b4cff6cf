/*
 * Forwards calls to the ProductBookDao taken from AmritVarshaApplication.db, so that database must
 * exist before a repository is built. Every call runs on the caller's thread, so the methods that
 * return no LiveData must be called off the main thread. upsert is the only method with its own
 * logic. It merges a server list into product_book and keeps the bookshelf assigned locally to
 * books that are already stored.
 */
package com.ixtetra.amritvarsha.database.product_books;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.database.ProductGenre.ProductGenre;

import java.util.ArrayList;
import java.util.List;

public class ProductBookRepository {

    private final static String LOG_TAG = "ProductBookRepository";

    private ProductBookDao productBookDao;

    public LiveData<List<ProductBook>> getAllLatestBooksLiveData() {
        return productBookDao.getAllLatestBooksLD();
    }

    public ProductBookRepository() {
        Log.d(LOG_TAG, " created");
        productBookDao = AmritVarshaApplication.db.productBookDao();
    }

    public void insert(final List<ProductBook> allProducts) {
        Log.d(LOG_TAG, "Inserting product-books in the database.");
        productBookDao.insert(allProducts);
    }

    /**
     * Inserts with IGNORE first; each -1 in the result marks a book whose id is already stored.
     * Only those books are updated, after copying any non-null bookshelfId from the stored row.
     * For example, with [A new, B stored with bookshelfId 5] the insert returns [rowId, -1], and B
     * is updated with bookshelfId 5 even if the incoming value was null. If the stored value is
     * null, the incoming value is kept.
     */
    public void upsert(final List<ProductBook> booksList) {
        Log.d(LOG_TAG, "upserting ProductBooks in database. Num=" + booksList.size());

        List<Long> insertedRows = productBookDao.insert(booksList);

        final List<ProductBook> booksToBeUpdated = new ArrayList<>();
        // The insert result has one entry per input book, in the same order, so index i refers to
        // the same book in both lists.
        for (int i = 0; i < insertedRows.size(); i++) {
            if (insertedRows.get(i) == -1) {
                ProductBook productBook = booksList.get(i);

                // Keep the locally assigned bookshelf of the existing row.
                ProductBook existingBook = productBookDao.getBookByBookId(productBook.getId());
                if (existingBook != null && existingBook.getBookshelfId() != null)
                    productBook.setBookshelfId(existingBook.getBookshelfId());

                booksToBeUpdated.add(productBook);
            }
        }
        Log.d(LOG_TAG, "ProductBooks in database that were preexisting=" + booksToBeUpdated.size() + ". Updating them.");
        // Runs even when the list is empty, which changes no rows.
        productBookDao.update(booksToBeUpdated);
    }


    public List<ProductBook> getAllBooks(String bookshelfId) {
        return productBookDao.getAllBooks(bookshelfId);
    }

    public LiveData<List<ProductBook>> getAllLatestBooks() {
        return productBookDao.getAllLatestBooksLD();
    }

    public LiveData<List<ProductBook>> getRelatedBooks(int book_id) {
        return productBookDao.getRelatedBooks(book_id);
    }

    public LiveData<ProductBook> getBookById(int book_id) {
        return productBookDao.getBookById(book_id);
    }

    public List<ProductGenre> getBooksGenres() {
        return productBookDao.getBooksGenres();
    }

    public List<ProductBook> getBooksByGenre(int genreId) {
        return productBookDao.getBooksByGenre(genreId);
    }

    public ProductBook getBookByBookId(int book_id) {
        return productBookDao.getBookByBookId(book_id);
    }

    /**
     * Unlike getAllBooks(String), this overload calls getAllBooksWithGenres.
     */
    public List<ProductBook> getAllBooks() {
        return productBookDao.getAllBooksWithGenres();
    }

    public ProductBook getBookFromEbookFile(String fileName) {
        Log.d(LOG_TAG, "getBookFromEbookFile " + fileName);
        return productBookDao.getBookFromEbookFile(fileName);
    }

    public ProductBook getBookFromEbookName(String eBookName) {
        Log.d(LOG_TAG, "getBookFromEbookName " + eBookName);
        return productBookDao.getBookFromEbookName(eBookName);
    }

}
