/*
 * Carries one genre record: Gson fills it from the snake_case JSON keys, and ProductGenreDao_Impl
 * rebuilds it from database rows through the constructor. The fields are set only in the
 * constructor and are read through the getters.
 */
package com.ixtetra.amritvarsha.database.ProductGenre;

import com.google.gson.annotations.SerializedName;

public class ProductGenre {

    /**
     * Parameter order is id, published flag, name, slug, product type id; the DAO passes row
     * values in exactly this order, so reordering the parameters means changing that call too.
     */
    public ProductGenre(Integer id, Integer is_published, String name, String slug, Integer productTypeId) {
        this.id = id;
        this.isPublished = is_published;
        this.name = name;
        this.slug = slug;
        this.productTypeId = productTypeId;
    }

    @SerializedName("id")
    private Integer id;

    public Integer getId() {
        return id;
    }

    @SerializedName ("is_published")
    private Integer isPublished;

    public Integer getIsPublished() {
        return isPublished;
    }

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    @SerializedName("slug")
    private String slug;

    public String getSlug() {
        return slug;
    }

    @SerializedName ("product_type_id")
    private Integer productTypeId;

    public Integer getProductTypeId() {
        return productTypeId;
    }

}
