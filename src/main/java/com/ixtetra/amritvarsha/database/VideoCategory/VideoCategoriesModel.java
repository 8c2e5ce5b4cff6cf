/*
 * Holds one video category row plus countVideosInCategory, the number of VideoCategoryPivot rows
 * that point at it. Instances are filled from VideoCategoryDao.getAllVideoCategories rather than
 * stored as a table.
 */
package com.ixtetra.amritvarsha.database.VideoCategory;

public class VideoCategoriesModel {

    private Integer id;
    private Integer is_published;
    private String name;
    private String slug;
    private Integer countVideosInCategory;

    /**
     * Package-private, so only code in this package, such as the DAO implementation that maps
     * query rows, can create one.
     */
    VideoCategoriesModel(Integer id, Integer is_published, String name, String slug, Integer countVideosInCategory) {
        this.id = id;
        this.is_published = is_published;
        this.name = name;
        this.slug = slug;
        this.countVideosInCategory = countVideosInCategory;
    }

    public Integer getId() {
        return id;
    }

    public Integer getCountVideosInCategory() {
        return countVideosInCategory;
    }

    public Integer getIsPublished() {
        return is_published;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

}
