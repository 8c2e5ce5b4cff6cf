/*
 * Models a downloadable track of one of three kinds, AUDIO, VIDEO or RECORDING_SESSION, together
 * with its download bookkeeping: status, uid, progress and start time. equals, hashCode and
 * getHashKey all treat the pair of id and track type as identity, so an audio and a video with the
 * same id stay distinct. TrackRepository uses the type to pick the matching DAO method, and uses
 * the hash key to restore the order of fetched tracks.
 */
package com.ixtetra.amritvarsha.database.track;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Track {

    // A track can be an audio, a video or a recording session.
    // It has an id, name, preview image name and
    // name of the track file.
    protected Integer id;

    protected String name;

    protected String imageName;

    protected String productName;

    protected String trackFileName;

    /**
     * Neither the constructor nor setTrackType checks this against the three constants.
     * TrackRepository logs an error for any other value.
     */
    protected int trackType;


    // Fields needed for download.
    protected Integer downloadStatus = 0;
    protected String downloadUid = null;
    protected Integer downloadProgress = 0;
    protected Long downloadStartedAt;

    // Mandatory constructor.
    protected Track(Integer id, String name, String imageName, String productName, String trackFileName, int trackType) {
        this.id = id;
        this.name = name;
        this.imageName = imageName;
        this.productName = productName;
        this.trackFileName = trackFileName;
        this.trackType = trackType;
    }

    public Integer getId() { return id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public void setImageName(String imageName) { this.imageName = imageName; }

    public void setProductName(String productName) { this.productName = productName; }

    public void setTrackFileName(String trackFileName) {
        this.trackFileName = trackFileName;
    }

    public String getImageName() { return imageName; }

    // utility method. Takes the image name (low-res) and returns the name of the high res image.
    public String getImageName3x() {
        // "cover-1x.jpg" becomes "cover-3x.jpg". A name without "-1x.jpg" comes back unchanged,
        // and every occurrence of the suffix is replaced.
        return getImageName().replace("-1x.jpg", "-3x.jpg");
    }

    public String getProductName() { return productName; }

    public String getTrackFileName() { return trackFileName; }

    // Must be equal to one of the TrackType values.
    public int getTrackType() { return trackType; }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus (Integer downloadStatus) { this.downloadStatus = downloadStatus; }

    public String getDownloadUid() {
        return downloadUid;
    }

    public void setDownloadUid(String downloadUid) {
        this.downloadUid = downloadUid;
    }

    public Integer getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(Integer downloadProgress) { this.downloadProgress = downloadProgress; }

    public void setTrackType(int trackType) { this.trackType = trackType; }

    public Long getDownloadStartedAt() { return downloadStartedAt; }

    public void setDownloadStartedAt(Long downloadStartedAt) { this.downloadStartedAt = downloadStartedAt; }

    @Override
    public String toString() {
        return "Track{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", imageName='" + imageName + '\'' +
                ", productName='" + productName + '\'' +
                ", trackFileName='" + trackFileName + '\'' +
                ", trackType=" + trackType +
                ", downloadStatus='" + downloadStatus + '\'' +
                ", downloadUid='" + downloadUid + '\'' +
                ", downloadProgress='" + downloadProgress + '\'' +
                ", downloadStartedAt='" + downloadStartedAt + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Track)) {
            return false;
        } else {
            Track other = (Track)obj;
            // Compares id values rather than Integer references, together with the type. Instances
            // of any Track subclass pass the instanceof test.
            return this.getId().intValue() == other.getId().intValue()
                    && this.getTrackType() == other.getTrackType();
        }
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal tracks share a hash. For example, id 5 with
        // VIDEO gives 31*5+1 = 156, and a null id counts as 0.
        return 31 * (id == null ? 0 : id.intValue()) + trackType;
    }

    public String getHashKey() {
        // VIDEO id 5 gives "1:5" and AUDIO id 5 gives "0:5". TrackRepository keys its ordering map
        // with this string.
        return getTrackType() + ":" + getId();
    }

    public final static int AUDIO = 0;
    public final static int VIDEO = 1;
    public final static int RECORDING_SESSION = 2;

    /**
     * Source retention means this IntDef only lets Android lint check annotated ints against the
     * three constants; it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AUDIO, VIDEO, RECORDING_SESSION})
    public @interface TrackType {}
}
