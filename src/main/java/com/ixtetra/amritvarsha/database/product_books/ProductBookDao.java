/*
 * A Room DAO for product books; Room generates its implementation. Methods that return LiveData
 * are re-run and re-emitted whenever the tables they read change. Methods with plain return types
 * run synchronously on the calling thread. Several queries read other tables or views
 * (digital_mediums, mediums, genres, v_product_book, product_category), not only product_book. The
 * list insert returns one row id per book, which ProductBookRepository.upsert uses to find books
 * that already exist.
 */
package com.ixtetra.amritvarsha.database.product_books;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ixtetra.amritvarsha.database.ProductGenre.ProductGenre;

import java.util.List;

@Dao
public interface ProductBookDao {


    /**
     * Returns only published books (is_published = 1), newest published_at first. The extra
     * subquery column, the digital medium's name, has no matching field in ProductBook.
     */
    @Query("SELECT *, " +
            "(SELECT digital_mediums.name FROM digital_mediums WHERE digital_mediums.id = product_book.digital_book_id) " +
            "FROM product_book WHERE is_published = 1 ORDER BY published_at DESC")
    LiveData<List<ProductBook>> getAllLatestBooksLD();


    // Conflicting rows are ignored and reported as -1.
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insert(List<ProductBook> ProductBooks);

    /**
     * Matches rows by the primary key id; books whose id is not stored change nothing.
     */
    @Update
    void update(List<ProductBook> ProductBooks);

    /**
     * Changes only the bookshelfId column of one row and leaves all server-supplied fields as they
     * are.
     */
    @Query("UPDATE product_book SET bookshelfId = :bookshelfId WHERE id = :bookId")
    void updateBookShelfId(int bookId, int bookshelfId);

    /**
     * Keeps books whose linked_product equals the name of the medium with this id, because the
     * WHERE on mediums.id drops unmatched rows. Published books (1) sort before unpublished ones
     * (0).
     */
    @Query("SELECT product_book.*, '' as csv_genres FROM product_book LEFT JOIN mediums on mediums.name = product_book.linked_product WHERE mediums.id = :bookshelfId ORDER BY is_published DESC")
    List<ProductBook> getAllBooks(String bookshelfId);

    @Query("SELECT group_concat(genres.id) as id, " +
            "group_concat(genres.name) as genre, " +
            "GROUP_CONCAT (s1.bookshelfId) as bookshelfId," +
            " s1.* FROM product_book as s1 " +
            " group by s1.kindle_id"
    )
    List<ProductBook> getAllBooksWithGenres();


    /**
     * A synchronous lookup that returns null when no row has this id; getBookById below runs the
     * same query as LiveData.
     */
    @Query("SELECT product_book.* FROM product_book WHERE id = :book_id")
    ProductBook getBookByBookId(int book_id);

    @Query("SELECT product_book.* FROM product_book WHERE id = :book_id")
    LiveData<ProductBook> getBookById(int book_id);


    @Query("SELECT id, name AS genre FROM genres ORDER BY id ASC")
    List<ProductGenre> getBooksGenres();


    /**
     * Finds the row for the given id in v_product_book, then pairs it with every other row there
     * (<> excludes the book itself) that shares its genre_id or its author_id. Rows come back in
     * random order, so each emission can differ.
     */
    @Query("SELECT v_product_book.* " +
            "FROM (" +
            "SELECT sub.* " +
            "FROM v_product_book AS sub " +
            "WHERE sub.id = :kindle_id " +
            ") AS v INNER JOIN v_product_book " +
            "ON v_product_book.id <> v.id " +
            "WHERE " +
            "    v_product_book.genre_id = v.genre_id " +
            "    OR v_product_book.author_id = v.author_id " +
            "ORDER BY RANDOM()")
    LiveData<List<ProductBook>> getRelatedBooks(int kindle_id);

    @Query("SELECT DISTINCT * FROM v_product_book where genre_id = :genre_id")
    public List<ProductBook> getBooksByGenre(int genre_id);

    /**
     * Returns one book, or null if no 'E-book' row has this file name.
     */
    @Query("SELECT * FROM product_book WHERE pdfFileName = :name AND linked_product = 'E-book'")
    ProductBook getBookFromEbookFile(String name);

    @Query("SELECT * FROM product_book WHERE name = :name AND linked_product = 'E-book'")
    ProductBook getBookFromEbookName(String name);

    @Query("SELECT * from product_category WHERE genre_id = :genreId")
    LiveData<ProductGenre> getProductCategory(int genreId);

    @Query("SELECT pdfFileName FROM product_book WHERE name IN (:ebookNames) AND linked_product = 'E-book'")
    List<ProductBook> getBooksByNameWithFileNames(List<String> ebookNames);

    @Delete
    void delete(final ProductBook eBook);

    /**
     * Counts the same rows that getAllLatestBooksLD returns.
     */
    @Query("SELECT COUNT(*) FROM product_book WHERE is_published = 1")
    int getCountOfAllLatestBooks();

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(ProductBook book);
}
