/*
 * Converts between a local bookshelf entry (BookShelfBook) and a flat, immutable record of id,
 * name, image, offline flag and path. The mapping constructor fills these fields differently for
 * each of three book types and asks FirebaseBookUtils for a Rishi Amrit slug on type 0.
 * fetchBookShelfBook goes the other way, asking FirebaseBookUtils to match the record to a stored
 * Rishi Amrit or product book. An unknown type, a null Rishi Amrit id or an empty slug throws
 * InternalError instead of producing a partial record.
 */
package com.ixtetra.amritvarsha.messaging;

import android.text.TextUtils;

import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfUtils;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmrit;

import java.util.Objects;

public class FirebaseBookShelf {

    /**
     * FirebaseBookUtils later looks rows up by this value. It is the slug plus ".pdf" for a
     * non-Gujarati type 0 book, and the stored file name in every other case.
     */
    private final String id;
    private final String name;
    private final String image;
    /**
     * The mapping constructor always sets this to false; the field-by-field constructor accepts
     * any value, including null.
     */
    private final Boolean offlineFlag;
    private final String path;

    public FirebaseBookShelf(String id, String name, String image, Boolean offlineFlag, String path) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.offlineFlag = offlineFlag;
        this.path = path;
    }

    /**
     * Each field is final, so every case that does not throw must assign all five exactly once; a
     * case that skipped one would not compile.
     */
    public FirebaseBookShelf(BookShelfBook bsBook) {
        switch (bsBook.getBookType()) {
            case 0:
                if (bsBook.getRishiAmritId() == null) {
                    throw new InternalError(
                            "Got unexpected null Rishi Amrit id  for bookshelfbook with id = " + bsBook.getId());
                } else {
                    // A null language falls through to the slug branch. Example: language
                    // "GUJARATI" and name "X" give name "Rishi Amrit X(Guj)", and the id is the
                    // file name.
                    if (Objects.nonNull(bsBook.getLanguage()) && "gujarati".equalsIgnoreCase(
                            bsBook.getLanguage())) {
                        id = bsBook.getFileName();
                        name = "Rishi Amrit " + bsBook.getName() + "(Guj)";
                    } else {
                        // Example: slug "abc" gives id "abc.pdf". A null or empty slug, including
                        // one for an id with no stored row, throws below.
                        String slug = FirebaseBookUtils.getSlugForRishiAmrit(bsBook.getRishiAmritId());
                        if (TextUtils.isEmpty(slug)) {
                            throw new InternalError(
                                    "Got unexpected empty slug for Rishi Amrit id = " + bsBook.getRishiAmritId());
                        }
                        id = slug + ".pdf";
                        name = "Rishi Amrit " + bsBook.getName();
                    }
                    image = bsBook.getImage();
                    path = bsBook.getDownloadUrl();
                    offlineFlag = false;
                }
                break;
            case 1:
                id = bsBook.getFileName();
                name = bsBook.getName();
                image = bsBook.getImage();
                // Type 1 keeps the download URL but swaps its trailing id value for the file name.
                path = fetchProductBookPath(bsBook);
                offlineFlag = false;
                break;
            case 2:
                id = bsBook.getFileName();
                name = bsBook.getName();
                image = bsBook.getImage();
                path = bsBook.getDownloadUrl();
                offlineFlag = false;
                break;
            default:
                throw new InternalError(
                        "Unrecognized book type " + bsBook.getBookType() + " for bookshelfbook with id = "
                                + bsBook.getId());
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Boolean getOfflineFlag() {
        return offlineFlag;
    }

    public String getPath() {
        return path;
    }

    /**
     * Tries a Rishi Amrit match first and a product book second. When neither matches, it builds a
     * type 2 book from this record's name, image, id and path, with the remaining arguments fixed
     * at null, null, "unknown" and 0.
     */
    public BookShelfBook fetchBookShelfBook() {
        RishiAmrit rishiAmrit = FirebaseBookUtils.getRishiAmritForBook(this);
        if (rishiAmrit != null) {
            return BookShelfUtils.prepareBookShelfBook(rishiAmrit);
        } else {
            ProductBook productBook = FirebaseBookUtils.getProductBookForBook(this);
            if (productBook != null) {
                return BookShelfUtils.prepareBookShelfBook(productBook, id);
            } else {
                return new BookShelfBook(2,
                                         null,
                                         null,
                                         "unknown",
                                         name,
                                         image,
                                         0,
                                         id,
                                         path);
            }
        }
    }

    /**
     * Cuts the URL just after its last "id=" and appends the file name, which drops anything after
     * that value. Example: "get?x=1&id=7" with file "b.pdf" gives "get?x=1&id=b.pdf". A null URL,
     * or one with "id=" only at position 0, comes back unchanged.
     */
    private String fetchProductBookPath(BookShelfBook bsBook) {
        String path = bsBook.getDownloadUrl();
        if (Objects.nonNull(path) && path.indexOf("id=") > 0) {
            path = path.substring(0, path.lastIndexOf("id=") + 3).concat(bsBook.getFileName());
            return path;
        } else {
            return bsBook.getDownloadUrl();
        }
    }

}
