package com.ixtetra.amritvarsha.database.product_types;

import androidx.room.Dao;
import androidx.room.Insert;

import java.util.List;

@Dao
public interface ProductTypeDao {

    /**
     * Uses the default ABORT strategy: a duplicate key throws and the whole list is rolled back.
     */
    @Insert
    void insert(List<ProductType> productTypes);
}
