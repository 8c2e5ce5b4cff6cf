/*
 * Matches a FirebaseBookShelf record back to local database rows. getRishiAmritForBook narrows the
 * candidates by a slug or file name taken from the id, then requires the path's query string to
 * carry an id and a language that match one candidate. getProductBookForBook looks up by ebook
 * file and then by name, and getSlugForRishiAmrit serves the FirebaseBookShelf constructor. Each
 * lookup builds a fresh repository and returns null when nothing matches.
 */
package com.ixtetra.amritvarsha.messaging;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.util.CollectionUtils;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.product_books.ProductBookRepository;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmrit;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmritRepository;

import java.util.List;
import java.util.Objects;

public class FirebaseBookUtils {

    public static RishiAmrit getRishiAmritForBook(FirebaseBookShelf fbBook) {
        if (TextUtils.isEmpty(fbBook.getId())) {
            return null;
        } else if (!fbBook.getId()
                          .endsWith(".pdf")) {
            return null;
        } else {
            // Strips the last extension to get the slug. Example: "abc.pdf" gives "abc" and
            // "a.b.pdf" gives "a.b".
            String fileName = fbBook.getId();
            String slug = fileName;
            if (Objects.nonNull(fileName) && fileName.indexOf(".") > 0) {
                slug = fileName.substring(0, fileName.lastIndexOf("."));
            }
            // The slug lookup comes first; when it finds nothing, the full id is tried as a file
            // name.
            List<RishiAmrit> rishiAmrits = new RishiAmritRepository().getRishiAmritsFromSlug(slug);
            if (CollectionUtils.isEmpty(rishiAmrits)) {
                rishiAmrits = new RishiAmritRepository().getRishiAmritsFromFileName(fbBook.getId());
                if (CollectionUtils.isEmpty(rishiAmrits)) {
                    return null;
                }
            }
            // The path must contain "?" after its first character. Splitting with limit -1 keeps a
            // trailing empty part, so "x?" yields an empty query and returns null.
            if (fbBook.getPath()
                      .indexOf("?") <= 0) {
                return null;
            }
            String query = fbBook.getPath()
                                 .split("\\?", -1)[1];
            if (TextUtils.isEmpty(query)) {
                return null;
            }
            String params[] = query.split("&");
            if (params.length <= 0) {
                return null;
            }
            // The value -1 marks an id that is missing or unparsable; a parse failure is logged
            // and leaves -1, so nothing matches. A repeated parameter keeps its last value.
            // Example: "?id=5&language=hindi" gives id 5 and language "hindi".
            int id = -1;
            String language = "";
            for (String param : params) {
                if (param.startsWith("id=")) {
                    try {
                        id = Integer.parseInt(param.substring(3));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Log.e(FirebaseBookUtils.class.getSimpleName(), "Exception occurred: ", e);
                    }
                } else if (param.startsWith("language=")) {
                    language = param.substring(9);
                }
            }
            if (id != -1 && !TextUtils.isEmpty(language)) {
                for (RishiAmrit rishiAmrit : rishiAmrits) {
                    // The id must be equal and the language is compared ignoring case; the first
                    // candidate that passes both tests is returned.
                    if (rishiAmrit.getId() == id && rishiAmrit.getLanguage()
                                                              .equalsIgnoreCase(language)) {
                        return rishiAmrit;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Only ".pdf" and ".epub" ids are tried. A lookup by ebook file comes first, and the record's
     * name is tried only when that returns null.
     */
    public static ProductBook getProductBookForBook(FirebaseBookShelf fbBook) {
        if (TextUtils.isEmpty(fbBook.getId())) {
            return null;
        } else if (!fbBook.getId()
                          .endsWith(".pdf") && !fbBook.getId()
                                                      .endsWith(".epub")) {
            return null;
        } else {
            ProductBook book = new ProductBookRepository().getBookFromEbookFile(fbBook.getId());
            if (Objects.isNull(book)) {
                book = new ProductBookRepository().getBookFromEbookName(fbBook.getName());
            }
            return book;
        }
    }

    /**
     * Returns null when no row has this id; the FirebaseBookShelf constructor treats that as an
     * error.
     */
    public static String getSlugForRishiAmrit(int rishiAmritId) {
        RishiAmrit rishiAmrit = new RishiAmritRepository().getRishiAmrit(rishiAmritId);
        if (rishiAmrit != null) {
            return rishiAmrit.getSlug();
        } else {
            return null;
        }
    }

}
