/*
 * Holds one record parsed from JSON with Gson, where each field is tied to a JSON key through
 * SerializedName. The constructor sets every field except the bookshelf id, and after that those
 * fields are only read. The bookshelf id starts null and is the only field that has a setter.
 */
package com.ixtetra.amritvarsha.database.rishi_amrits;

import com.google.gson.annotations.SerializedName;

public class RishiAmrit {
    @SerializedName("id")
    private Integer id;

    @SerializedName("is_published")
    private Integer isPublished;

    @SerializedName("slug")
    private String slug;

    @SerializedName("issue_date")
    private String issueDate;

    @SerializedName("language")
    private String language;

    @SerializedName("pdf_file_name")
    private String pdfFileName;

    @SerializedName("month_year")
    private String monthYear;

    @SerializedName("titled_image")
    private String titledImage;

    public RishiAmrit(Integer id, Integer isPublished, String slug,
                      String issueDate, String language,
                      String pdfFileName, String monthYear, String titledImage) {
        this.id = id;
        this.isPublished = isPublished;
        this.slug = slug;
        this.issueDate = issueDate;
        this.language = language;
        this.pdfFileName = pdfFileName;
        this.monthYear = monthYear;
        this.titledImage = titledImage;
        // The bookshelf id is never taken from constructor arguments, so a freshly built object
        // always carries null until setBookshelfId is called.
        bookshelfId = null;
    }

    @SerializedName("bookshelf_id")
    private Integer bookshelfId;

    public Integer getId() {
        return id;
    }

    public Integer getIsPublished() {
        return isPublished;
    }

    public String getSlug() {
        return slug;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getLanguage() {
        return language;
    }

    public String getPdfFileName() {
        return pdfFileName;
    }

    public String getMonthYear() {
        return monthYear;
    }

    public String getTitledImage() {
        return titledImage;
    }

    public Integer getBookshelfId() {
        return bookshelfId;
    }

    /**
     * RishiAmritRepository.upsert uses this to copy a stored row's bookshelf id onto an incoming
     * copy before that copy overwrites the row.
     */
    public void setBookshelfId(Integer bookshelfId) {
        this.bookshelfId = bookshelfId;
    }
}
