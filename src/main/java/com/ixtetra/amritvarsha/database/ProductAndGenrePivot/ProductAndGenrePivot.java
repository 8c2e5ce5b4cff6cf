/*
 * Holds one link row that pairs a genre id with a product id under its own id; Gson fills the
 * fields from the snake_case JSON keys, and the getters only read them.
 */
package com.ixtetra.amritvarsha.database.ProductAndGenrePivot;

import com.google.gson.annotations.SerializedName;

public class ProductAndGenrePivot {

    @SerializedName("id")
    private Integer id;

    public Integer getId() { return id; }

    @SerializedName("genre_id")
    private Integer genreId;

    public Integer getGenreId() { return genreId; }

    @SerializedName("product_id")
    private Integer productId;

    public Integer getProductId() { return productId; }

    /**
     * Any argument may be null; the DAO binds a null field as SQL NULL and reads NULL back as
     * null.
     */
    public ProductAndGenrePivot (Integer id, Integer genreId, Integer productId){
        this.id = id;
        this.genreId = genreId;
        this.productId = productId;
    }

}
