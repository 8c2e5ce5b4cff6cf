package com.ixtetra.amritvarsha.database.product_types;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A product type such as "Books"; product genres point at it through product_type_id.
 */
@Entity(tableName = "ProductType")
public class ProductType {

    @PrimaryKey
    private int id;

    private String name;

    public ProductType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
