/*
 * Room entity for one book on the user's bookshelf, covering three kinds told apart by bookType: a
 * Rishi Amrit issue, a product book or a web-view course. It holds download state that repository
 * and DAO calls change in place (status, download uid, progress), plus a uniqueKey built from
 * type, language and name that lookups use to find an existing entry. The id is assigned by the
 * database on insert and createdAt by the repository. Missing source ids are reported to Bugsnag
 * but never stop construction.
 */
package com.ixtetra.amritvarsha.database.bookshelf_books;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.bugsnag.android.Bugsnag;
import com.ixtetra.amritvarsha.messaging.FirebaseBookUtils;
import com.ixtetra.amritvarsha.utils.BugsnagExceptions.DigitalBookIdUnavailableAlert;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

@Entity(tableName = "bookshelf_books")
public class BookShelfBook {
    private static final String TAG = "BookShelfBook";

    /**
     * Source-retention IntDef, so lint flags ints other than RISHI_AMRIT, PRODUCT_BOOK and
     * WEBVIEW_COURSES where bookType is annotated; at runtime it is a plain int.
     */
    @IntDef({RISHI_AMRIT, PRODUCT_BOOK, WEBVIEW_COURSES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BookType { }

    public static final int RISHI_AMRIT = 0;
    public static final int PRODUCT_BOOK = 1;
    public static final int WEBVIEW_COURSES = 2;

    /**
     * Null until Room inserts the row and the repository copies the generated id back with setId.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;

    /**
     * BookShelfUtils sets only the id that matches bookType and passes null for the other.
     */
    private Integer rishiAmritId;

    private Integer bookProductId;

    private String language;

    private String name;

    private String image;

    private Integer downloadStatus;

    private String downloadUid;

    private Integer downloadProgress = 0;

    private Long createdAt;

    private String fileName;

    private String downloadUrl;

    @BookType
    private int bookType;

    private String uniqueKey;

    /**
     * Null or zero ids for the matching type are only reported, not rejected, so the object is
     * still built; downloadUid always starts null and downloadProgress at 0.
     */
    public BookShelfBook(@BookType int bookType, Integer rishiAmritId, Integer bookProductId, String language, String name, String image, int downloadStatus, String fileName, String downloadUrl) {
        Log.d(TAG, "BookType : " + bookType);
        Log.d(TAG, "bookProductId : " + bookProductId);
        Log.d(TAG, "name : " + name);
        Log.d(TAG, "downloadStatus : " + downloadStatus);
        String errorMessage;
        if ((rishiAmritId == null || rishiAmritId == 0) && bookType == RISHI_AMRIT) {
            errorMessage = "Rishi Amrit ID is null for RISHI_AMRIT name: " + name + " fileName: " + fileName;
            Bugsnag.notify(new DigitalBookIdUnavailableAlert(errorMessage));
        }
        if ((bookProductId == null || bookProductId == 0) && bookType == PRODUCT_BOOK) {
            errorMessage = "Digital book ID is null for PRODUCT_BOOK name: " + name + " fileName: " + fileName;
            Bugsnag.notify(new DigitalBookIdUnavailableAlert(errorMessage));
        }
        this.bookType = bookType;
        this.rishiAmritId = rishiAmritId;
        this.bookProductId = bookProductId;
        this.language = language;
        this.image = image;
        this.name = name;
        this.downloadStatus = downloadStatus;
        this.downloadUid = null;
        this.fileName = fileName;
        this.downloadUrl = downloadUrl;

        // create a unique key of bookType, language and book name
        this.uniqueKey = generateUniqueKey(bookType, language, name);
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Decides from whether rishiAmritId is non-null, not from bookType.
     */
    @Ignore
    public boolean isRishiAmrit() {
        return this.rishiAmritId != null;
    }

    /**
     * Checks only for null, not zero, and returns the value even after reporting it, so callers
     * must still handle null; each call on such a row sends another report.
     */
    public Integer getRishiAmritId() {
        if(getBookType() == RISHI_AMRIT && Objects.isNull(rishiAmritId)) {
            String errorMessage = "Rishi Amrit ID is null for RISHI_AMRIT name: " + name + " fileName: " + fileName;
            Bugsnag.notify(new DigitalBookIdUnavailableAlert(errorMessage));
        }
        return rishiAmritId;
    }
    /**
     * Gives the id of this book's entry in the Firestore Books array, which Firestore deletion
     * matches against. A Rishi Amrit book uses its file name when the language is Gujarati in any
     * letter case, and otherwise the slug for its id plus .pdf, so slug abc gives abc.pdf. Product
     * books and courses use the file name. A null Rishi Amrit id, an empty slug or an unknown type
     * throws InternalError.
     */
    @Ignore
    public String getFirebaseBookId() {
        switch (getBookType()){
            case RISHI_AMRIT:
                if (getRishiAmritId() == null) {
                    throw new InternalError("Got unexpected null Rishi Amrit id  for bookshelfbook with id = " + getId());
                }
                if(Objects.nonNull(getLanguage()) && "gujarati".equalsIgnoreCase(getLanguage())) {
                    return  getFileName();
                }
                String slug = FirebaseBookUtils.getSlugForRishiAmrit(getRishiAmritId());
                if (TextUtils.isEmpty(slug)) {
                    throw new InternalError("Got unexpected empty slug for Rishi Amrit id = " + getRishiAmritId());
                }
                return slug + ".pdf";
            case PRODUCT_BOOK:
                return getFileName();
            case WEBVIEW_COURSES:
                return getFileName();
            default:
                throw new InternalError("Unrecognized book type " + getBookType() + " for bookshelfbook with id = " + getId());
        }
    }
    /**
     * Same pattern as getRishiAmritId: null, not zero, is reported and the value is returned
     * anyway.
     */
    public Integer getBookProductId() {
        if(getBookType() == PRODUCT_BOOK && Objects.isNull(bookProductId)) {
            String errorMessage = "Digital book ID is null for PRODUCT_BOOK name: " + name + " fileName: " + fileName;
            Bugsnag.notify(new DigitalBookIdUnavailableAlert(errorMessage));
        }
        return bookProductId;
    }

    public String getLanguage() {
        return language;
    }

    public void setDownloadStatus(Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getDownloadUid() {
        return downloadUid;
    }

    public void setDownloadUid(String downloadUid) {
        this.downloadUid = downloadUid;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(Integer downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getBookType() {
        return bookType;
    }

    /**
     * Overwrites the derived key; nothing re-derives it from type, language and name afterwards.
     */
    public void setUniqueKey(String uniqueKey){
        this.uniqueKey = uniqueKey;
    }

    public String getUniqueKey(){
        return uniqueKey;
    }
    /**
     * A helper method to generate a unique bookshelf book key
     * @param bookType bookType (Rishi_amrit, product book etc)
     * @param language language of book
     * @param name name of book
     * @return combined string
     */
    private String generateUniqueKey(int bookType, String language, String name){
        // Joins the parts with dots, so type 1, language hindi and name Gita give 1.hindi.Gita; a
        // null language or name is written as the text null.
        return "" + bookType + "." + language + "." + name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String toString() {
        return "BookShelfBook{" +
                "id=" + id +
                ", rishiAmritId=" + rishiAmritId +
                ", bookProductId=" + bookProductId +
                ", language='" + language + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", downloadUid='" + downloadUid + '\'' +
                ", downloadProgress=" + downloadProgress +
                ", createdAt=" + createdAt +
                ", fileName='" + fileName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", bookType=" + bookType +
                ", uniqueKey='" + uniqueKey + '\'' +
                '}';
    }
}
