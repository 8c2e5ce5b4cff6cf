/*
 * Room entity for rows of audio_table, also readable by Gson through the serialized names, holding
 * one track's identifiers, file, metadata, request strings and download state. Equality and
 * hashing use uid alone, so the int id plays no part in comparing tracks.
 */
package com.ixtetra.amritvarsha.migration.database.audio;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.ixtetra.amritvarsha.migration.database.DownloadStatus;

@Entity(tableName = "audio_table")
public class Audio {
    /**
     * Set by the caller; Room does not generate it because autoGenerate is not enabled.
     */
    @PrimaryKey
    private int id;
    @SerializedName("uid")
    private String uid;

    @SerializedName("file")
    private String file;

    @SerializedName("title")
    private String title;

    @SerializedName("album")
    private String album;

    @SerializedName("thumb")
    private String thumb;

    /**
     * Boxed so a missing value stays null; rows that predate this column read as null.
     */
    @SerializedName("in_downloads")
    private Boolean in_downloads;

    @SerializedName("signed")
    private String signed;

    @SerializedName("resource")
    private String resource;

    @SerializedName("requestStream")
    private String requestStream;

    @SerializedName("requestDownload")
    private String requestDownload;

    /**
     * Stored through DownloadStatusConverter as its integer code, and may be null because the DAO
     * keeps a NULL column as null.
     */
    @SerializedName("downloadStatus")
    private DownloadStatus downloadStatus;

    /**
     * Takes resource before signed, the reverse of the field order; callers such as the DAO must
     * keep this order, since both are Strings and a swap would still compile.
     */
    public Audio(int id, String uid, String file, String title, String album, String thumb,
                 Boolean in_downloads,
                 String resource, String signed, String requestStream, String requestDownload,
                 DownloadStatus downloadStatus) {
        this.id = id;
        this.uid = uid;
        this.file = file;
        this.title = title;
        this.album = album;
        this.thumb = thumb;
        this.in_downloads = in_downloads;
        this.signed = signed;
        this.resource = resource;
        this.requestStream = requestStream;
        this.requestDownload = requestDownload;
        this.downloadStatus = downloadStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getRequestStream() {
        return requestStream;
    }

    public void setRequestStream(String requestStream) {
        this.requestStream = requestStream;
    }

    public String getRequestDownload() {
        return requestDownload;
    }

    public void setRequestDownload(String requestDownload) {
        this.requestDownload = requestDownload;
    }

    public String getSigned() {
        return signed;
    }

    public void setSigned(String signed) {
        this.signed = signed;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Boolean getIn_downloads() {
        return in_downloads;
    }

    public void setIn_downloads(Boolean in_downloads) {
        this.in_downloads = in_downloads;
    }

    /**
     * Puts each field on its own line for multi-line log output; in_downloads is labelled
     * indownloads.
     */
    @Override
    public String toString() {
        return "Audio {" +
                "\nid=" + id +
                ", \nuid='" + uid + '\'' +
                ", \nfile='" + file + '\'' +
                ", \ntitle='" + title + '\'' +
                ", \nalbum='" + album + '\'' +
                ", \nthumb='" + thumb + '\'' +
                ", \nindownloads='" + in_downloads + '\'' +
                ", \nresource='" + resource + '\'' +
                ", \nsigned='" + signed + '\'' +
                ", \nrequestStream='" + requestStream + '\'' +
                ", \nrequestDownload='" + requestDownload + '\'' +
                ", \ndownloadStatus=" + downloadStatus +
                '}';
    }

    /**
     * Two Audio objects are equal when their uids match, both null included, whatever their other
     * fields; any non-Audio argument, null included, is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Audio) {
            Audio other = (Audio) obj;
            return other.getUid() == null ? this.getUid() == null : other.getUid().equals(this.getUid());
        }
        return false;
    }

    /**
     * Matches equals: a null uid hashes to 0, otherwise the uid's own hash, so Audio behaves
     * correctly as a key in hash sets and maps.
     */
    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
