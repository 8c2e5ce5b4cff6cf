package com.ixtetra.amritvarsha.migration.database.book;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.ixtetra.amritvarsha.migration.database.DownloadStatus;

/**
 * A book on the old bookshelf. file is the name of the downloaded file in the files dir, and
 * request the URL it was downloaded from.
 */
@Entity(tableName = "book_table")
public class Book {
    @PrimaryKey
    private int id;

    private String name;

    private String file;

    private String image;

    private String request;

    /**
     * Stored as its integer code through DownloadStatusConverter.
     */
    private DownloadStatus downloadStatus;

    public Book(int id, String name, String file, String image, String request,
                DownloadStatus downloadStatus) {
        this.id = id;
        this.name = name;
        this.file = file;
        this.image = image;
        this.request = request;
        this.downloadStatus = downloadStatus;
    }

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }

    public String getImage() {
        return image;
    }

    public String getRequest() {
        return request;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }
}
