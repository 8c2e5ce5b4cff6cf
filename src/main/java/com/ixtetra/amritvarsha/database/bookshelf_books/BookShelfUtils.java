package com.ixtetra.amritvarsha.database.bookshelf_books;

import com.bugsnag.android.Bugsnag;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmrit;
import com.ixtetra.amritvarsha.network.ApisHandler;
import com.ixtetra.amritvarsha.utils.BugsnagExceptions.DigitalBookIdUnavailableAlert;

/**
 * Builds BookShelfBook models from catalogue rows, or returns null when the needed id is missing.
 */
public class BookShelfUtils {

    /**
     * A null id is reported and gives null, so callers must check before inserting.
     */
    public static BookShelfBook prepareBookShelfBook(RishiAmrit ra) {
        if (ra.getId() == null) {
            String errorMessage = "Rishi Amrit ID is null for RISHI_AMRIT ProductBook: " + ra;
            Bugsnag.notify(new DigitalBookIdUnavailableAlert(errorMessage));
            return null;
        }

        // Prepare a downloadable book model...
        return new BookShelfBook(
                BookShelfBook.RISHI_AMRIT,
                ra.getId(),
                null, // no productBookId for Rishi Amrits
                ra.getLanguage(),
                ra.getMonthYear(),
                // Store image base URL
                "https://assets.bookstore.example/images/store/" + ra.getTitledImage(),
                0,
                ra.getPdfFileName(),
                ApisHandler.getRishiAmritDownloadSignedUrl(ra.getId(), ra.getLanguage())
        );
    }

    /**
     * Prepares BookShelf for ProductBooks.
     * @param pb
     * @return null if the ProductBooks Digital Book ID is null else pre book shelf
     */
    public static BookShelfBook prepareBookShelfBook(final ProductBook pb, final String file_name) {
        // A null digital book id is reported and gives null instead of a book with no id.
        if (pb.getDigital_book_id() == null) {
            String errorMessage = "Digital book ID is null for PRODUCT_BOOK ProductBook: " + pb;
            Bugsnag.notify(new DigitalBookIdUnavailableAlert(errorMessage));
            return null;
        }

        // Prepare a downloadable book model...
        return new BookShelfBook(
                BookShelfBook.PRODUCT_BOOK,
                null, // no rishiId for book products
                pb.getDigital_book_id(),
                pb.getLanguage(),
                pb.getName(),
                pb.getImageUrl(),
                0,
                file_name,
                ApisHandler.getBookDownloadSignedUrl(pb.getDigital_book_id())
        );
    }


}
