/*
 * Audio holds one audio or video row, keeping Track's base fields plus product, sample, publishing
 * and link details. The constructor passes five of its arguments and a fixed 0 to Track and stores
 * the rest here. The class declares no setters of its own, so these fields are read through the
 * getters only. The download fields that AudioRepository.upsert copies between rows come from
 * Track.
 */
package com.ixtetra.amritvarsha.database.audio;

import com.ixtetra.amritvarsha.database.track.Track;

/** An object of Audio stores the details of an audio/video element available in Amritvarsha.
 * It is an extension of Track object, storing additional details about the track from the database.
 */
public class Audio extends Track {
    /**
     * Position of the track within its product; AudioDao orders one product's tracks by this
     * value.
     */
    private Integer childSequence;
    /**
     * Groups tracks by product; the DAO filters by it and uses it as the first sort key of its
     * lists.
     */
    private Integer productId;
    private String duration;
    private String sampleDuration;
    private String sampleFileId;
    private String videoFile;
    private Integer isPublished;
    private Integer singles;
    private String languageSlug;
    private String linkedProduct;
    private String publishedAt;
    private String description;
    private String completeUrl;
    private String productType;

    public Audio(Integer id, Integer childSequence, Integer productId, String trackFileName, String duration,
                 String name, String sampleDuration, String sampleFileId, String videoFile, Integer isPublished,
                 Integer singles, String imageName, String languageSlug, String linkedProduct, String productName,
                 String publishedDate, String description, String completeUrl, String productType) {

        // The sixth Track argument is always 0 for an Audio built here, whatever the row held, so
        // any stored value for it must be set afterwards through Track.
        super(id, name, imageName, productName, trackFileName, 0);
        this.childSequence = childSequence;
        this.productId = productId;
        this.duration = duration;
        this.sampleDuration = sampleDuration;
        this.sampleFileId = sampleFileId;
        this.videoFile = videoFile;
        this.isPublished = isPublished;
        this.singles = singles;
        this.languageSlug = languageSlug;
        this.linkedProduct = linkedProduct;
        // The publishedDate parameter is stored as publishedAt, which the DAO uses after productId
        // to order full lists, so its text form decides that order.
        this.publishedAt = publishedDate;
        this.description = description;
        this.completeUrl = completeUrl;
        this.productType = productType;
    }

    public Integer getChildSequence() {
        return childSequence;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getDuration() {
        return duration;
    }

    public String getSampleDuration() {
        return sampleDuration;
    }

    public String getSampleFileId() {
        return sampleFileId;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public Integer getIsPublished() {
        return isPublished;
    }

    public Integer getSingles() {
        return singles;
    }

    public String getLanguageSlug() {
        return languageSlug;
    }

    public String getLinkedProduct() {
        return linkedProduct;
    }

    public String getDescription() {
        return description;
    }

    public String getCompleteUrl() {
        return completeUrl;
    }

    public String getProductType() {
        return productType;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    @Override
    public String toString() {
        // Track's fields come first through super.toString(), followed by this class's fields;
        // publishedAt is not printed.
        return "Audio{" +
                super.toString() +
                ", childSequence=" + childSequence +
                ", productId=" + productId +
                ", duration='" + duration + '\'' +
                ", sampleDuration='" + sampleDuration + '\'' +
                ", sampleFileId='" + sampleFileId + '\'' +
                ", videoFile='" + videoFile + '\'' +
                ", isPublished=" + isPublished +
                ", singles=" + singles +
                ", languageSlug='" + languageSlug + '\'' +
                ", linkedProduct='" + linkedProduct + '\'' +
                ", description='" + description + '\'' +
                ", completeUrl='" + completeUrl + '\'' +
                ", productType='" + productType + '\'' +
                '}';
    }
}
