/*
 * Holds one e-book file record, filled from JSON by Gson and stored as a Room row that links a
 * file and its type to a physical book id; values are set only through the constructor.
 */
package com.ixtetra.amritvarsha.database.ebooks;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity
public class Ebook {

    /**
     * Primary key; it is the column that matches rows for replace on insert, update and delete.
     */
    @SerializedName("id")
    @PrimaryKey
    @NonNull
    private Integer id;

    @SerializedName("physical_book_id")
    private Integer physicalBookId;

    @SerializedName("file")
    private String file;

    @SerializedName("file_type")
    private String fileType;

    /**
     * EbookDao_Impl builds instances through this constructor when it maps cursor rows.
     */
    public Ebook(Integer id, Integer physicalBookId, String file, String fileType){
        this.id = id;
        this.physicalBookId = physicalBookId;
        this.file = file;
        this.fileType = fileType;
    }

    public Integer getId() {
        return id;
    }

    public Integer getPhysicalBookId() {
        return physicalBookId;
    }

    public String getFile() {
        return file;
    }

    public String getFileType() {
        return fileType;
    }
}
