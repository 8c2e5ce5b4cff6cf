/*
 * Passes product type lists to the DAO from the application database, where a type already stored
 * with the same key is replaced.
 */
package com.ixtetra.amritvarsha.database.product_types;

import com.ixtetra.amritvarsha.AmritVarshaApplication;

import java.util.List;

public class ProductTypeRepository {

    private ProductTypeDao productTypeDao;

    public ProductTypeRepository() {
        productTypeDao = AmritVarshaApplication.db.productTypeDao();
    }

    public void insert(final List<ProductType> productTypes) {
        productTypeDao.insert(productTypes);
    }


}
