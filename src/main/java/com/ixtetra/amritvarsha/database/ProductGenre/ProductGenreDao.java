/*
 * Declares the operations on genre rows (single and batch insert, delete, update, a full listing
 * and a count), which ProductGenreDao_Impl runs over Room.
 */
package com.ixtetra.amritvarsha.database.ProductGenre;

import java.util.List;

public interface ProductGenreDao {

    void insert (ProductGenre productGenre);

    void insert (List<ProductGenre> allProductGenre);

    void delete (ProductGenre productGenre);

    void update (ProductGenre productGenre);

    List<ProductGenre> getAllProductGenre ();

    int getCountOfAllProductGenre ();


}
