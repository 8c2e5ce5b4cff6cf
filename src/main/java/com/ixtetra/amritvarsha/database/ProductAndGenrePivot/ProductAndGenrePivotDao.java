/*
 * Declares the storage operations for genre–product link rows: single and batch insert, delete,
 * update, a full listing and a row count, which ProductAndGenrePivotDao_Impl carries out.
 */
package com.ixtetra.amritvarsha.database.ProductAndGenrePivot;

import java.util.List;

public interface ProductAndGenrePivotDao {

    void insert(ProductAndGenrePivot productAndGenrePivot);

    void insert(List<ProductAndGenrePivot> productAndGenrePivotList);

    void delete (ProductAndGenrePivot productAndGenrePivot);

    void update (ProductAndGenrePivot productAndGenrePivot);

    List<ProductAndGenrePivot> getAllProductAndGenrePivot();

    int getCountOfAllProductAndGenrePivot();


}
