/*
 * A Room entity for the product_book table that is also parsed from JSON by Gson, so each stored
 * field carries both a column name and a serialized name. The constructor fills the
 * server-supplied fields and leaves bookshelfId and pdfFileName null until their setters assign
 * them. csv_genres is held only in memory, because @Ignore keeps Room from storing it. Two getters
 * derive display values from stored fields: an image URL and a capitalized language label.
 */
package com.ixtetra.amritvarsha.database.product_books;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "product_book")
public class ProductBook {

    @PrimaryKey
    @ColumnInfo(name = "id")
    @SerializedName("id")
    private Integer id;

    @ColumnInfo(name = "digital_book_id")
    @SerializedName("digital_book_id")
    private Integer digital_book_id;

    @ColumnInfo(name = "is_published")
    @SerializedName("is_published")
    private Integer is_published;

    @ColumnInfo(name = "no_of_track_pages")
    @SerializedName("no_of_track_pages")
    private Integer no_of_track_pages;

    @ColumnInfo(name = "image_name")
    @SerializedName("image_name")
    private String image_name;

    @ColumnInfo(name = "language_slug")
    @SerializedName("language_slug")
    private String language_slug;

    @ColumnInfo(name = "linked_product")
    @SerializedName("linked_product")
    private String linked_product;

    @ColumnInfo(name = "name")
    @SerializedName("name")
    private String name;

    @ColumnInfo(name = "description")
    @SerializedName("description")
    private String description;

    @ColumnInfo(name = "complete_url")
    @SerializedName("complete_url")
    private String complete_url;

    @Ignore
    @ColumnInfo(name = "csv_genres")
    @SerializedName("csv_genres")
    private String csv_genres;

    @ColumnInfo(name = "published_at")
    @SerializedName("published_at")
    private String published_at;

    /**
     * The column name is bookshelfId, but the JSON key is bookshelf_id. Queries such as
     * updateBookShelfId must use the column name.
     */
    @ColumnInfo(name = "bookshelfId")
    @SerializedName("bookshelf_id")
    private Integer bookshelfId;

    /**
     * Matched against a file name by ProductBookDao.getBookFromEbookFile for rows linked to
     * 'E-book'.
     */
    @ColumnInfo(name = "pdfFileName")
    @SerializedName("pdf_file_name")
    private String pdfFileName;

    /**
     * Takes neither bookshelfId, pdfFileName nor csv_genres, so those keep their values until a
     * setter is called.
     */
    public ProductBook(Integer id, Integer digital_book_id, Integer is_published, Integer no_of_track_pages, String image_name, String language_slug, String linked_product, String name, String description, String complete_url, String published_at) {
        this.id = id;
        this.digital_book_id = digital_book_id;
        this.is_published = is_published;
        this.no_of_track_pages = no_of_track_pages;
        this.image_name = image_name;
        this.language_slug = language_slug;
        this.linked_product = linked_product;
        this.name = name;
        this.description = description;
        this.complete_url = complete_url;
        this.published_at = published_at;

        this.bookshelfId = null;
        this.pdfFileName = null;
    }

    public Integer getId() {
        return id;
    }

    public Integer getDigital_book_id() {
        return digital_book_id;
    }

    public Integer getIs_published() {
        return is_published;
    }

    public Integer getNo_of_track_pages() {
        return no_of_track_pages;
    }

    /**
     * Builds the store image address from the image name; for example, image_name "cover" gives
     * .../images/store/cover-1x.jpg.
     */
    public String getImageUrl() {
        return "https://assets.app.ixtetra.com/images/store/"+getImage_name()+"-1x.jpg";
    }

    public String getImage_name() {
        return image_name;
    }

    /**
     * Upper-cases only the first character and leaves the rest unchanged: "hindi" becomes "Hindi"
     * and "ENGLISH" stays "ENGLISH". A null or empty slug returns "" and never reaches substring.
     */
    public String getLanguage() {
        if (TextUtils.isEmpty(language_slug))
            return "";
        return language_slug.substring(0, 1).toUpperCase() + language_slug.substring(1);
    }

    public String getLanguage_slug(){
        return language_slug;
    }

    public String getLinked_product() {
        return linked_product;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getComplete_url() {
        return complete_url;
    }

    public String getCsv_genres() {
        return csv_genres;
    }

    public String getPublished_at() {
        return published_at;
    }

    public Integer getBookshelfId() {
        return bookshelfId;
    }

    public void setBookshelfId(Integer bookshelfId) {
        this.bookshelfId = bookshelfId;
    }

    public String getPdfFileName() {
        return pdfFileName;
    }

    public void setPdfFileName(String pdfFileName) {
        this.pdfFileName = pdfFileName;
    }

    public void setCsv_genres(String csv_genres) {
        this.csv_genres = csv_genres;
    }

    /**
     * Lists every field except csv_genres.
     */
    @NonNull
    @Override
    public String toString() {
        return "ProductBook{" +
                "id=" + id +
                ", digital_book_id=" + digital_book_id +
                ", is_published=" + is_published +
                ", no_of_track_pages=" + no_of_track_pages +
                ", image_name='" + image_name + '\'' +
                ", language_slug='" + language_slug + '\'' +
                ", linked_product='" + linked_product + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", complete_url='" + complete_url + '\'' +
                ", published_at='" + published_at + '\'' +
                ", bookshelfId='" + bookshelfId + '\'' +

                ", pdfFileName='" + pdfFileName + '\'' +
                '}';
    }
}
