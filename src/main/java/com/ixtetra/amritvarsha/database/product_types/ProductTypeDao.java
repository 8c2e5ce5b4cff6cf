package com.ixtetra.amritvarsha.database.product_types;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import java.util.List;

@Dao
public interface ProductTypeDao {

    /**
     * A type that is stored already is replaced, so a sync can send it again when it changed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ProductType> productTypes);
}
