/*
 * Declares the Room queries over the products table. Most are limited to published rows whose
 * product_type is single and return the newest publishedAt first. Several join product_genre on
 * product_id to filter by genre or to gather genres. Methods returning LiveData are re-run by Room
 * when the tables they read change, while the plain List and object methods run once on the
 * calling thread. Both insert methods replace rows that share an id.
 */
package com.ixtetra.amritvarsha.database.Products;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ixtetra.amritvarsha.database.ProductGenre.ProductGenre;

import java.util.List;

@Dao
public interface ProductsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Products product);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Products> products);

    @Delete
    void delete(Products products);

    @Update
    void update(Products products);

    /**
     * LIKE lets callers pass a pattern with % or _ wildcards, and it matches ASCII letters without
     * regard to case.
     */
    @Query("select *  from products where language_slug LIKE :language and product_type = 'single' and is_published = 1 order by publishedAt desc")
    List<Products> getAllAudio(String language);

    @Query("select *  from products where product_type = 'single' and is_published = 1 order by publishedAt desc limit 10")
    LiveData<List<Products>> getAllLatestAudioLD();

    /**
     * The left join keeps products that have no genre rows, and grouping by p.id gives one row per
     * product. GROUP_CONCAT joins that product's genres with a comma and space, such as chants,
     * meditation, and yields NULL when there are none.
     */
    @Query("select p.*, GROUP_CONCAT(pg.genre,', ') AS csvGenres from products p left join product_genre pg on p.id = pg.product_id where p.product_type = 'single' and p.is_published = 1 group by p.id order by p.publishedAt desc")
    List<Products> getAllAudiosWithGenres();

    /*All Chants Special*/
    @Query("select * from products as p inner join product_genre as g on p.id = g.product_id where p.product_type = 'single' and g.genre = 'chants' and p.is_published = 1 order by publishedAt desc limit 10")
    LiveData<List<Products>> getChantsAudiosGenre();

    @Query("select * from products as p inner join product_genre as g on p.id = g.product_id where p.product_type = 'single' and g.genre = :genre and p.is_published = 1 order by publishedAt desc limit 10")
    List<Products> getAudiosByGenre(int genre);

    @Query("select * from products as p inner join product_genre as g on p.id = g.product_id where p.product_type = 'single' and g.genre = 'meditation' and p.is_published = 1 order by publishedAt desc limit 10")
    LiveData<List<Products>> getMeditationAudiosGenre();

    /**
     * Returns at most two published singles linked to the given album, lowest id first.
     */
    @Query("select * from products where linked_product = :albumProductId and product_type = 'single' and is_published = 1 order by id ASC limit 2")
    LiveData<List<Products>> getRelatedAudios(int albumProductId);

    @Query("select * from products where id = :audio_id limit 1")
    LiveData<Products> getAlbumDetailsByProductId(int audio_id);

    @Query("select * from products where id = :productId limit 1")
    Products getAudioAlbumDetailsByProductId(int productId);

    /**
     * Grouping by genre returns each distinct genre once. The id paired with it comes from one of
     * that genre's rows, with no rule for which one.
     */
    @Query("select all p.id,v.genre from products as p JOIN product_genre as v where v.product_id=p.id group by v.genre")
    List<ProductGenre> getAudiosCategories();

    /**
     * Room expands the list into one placeholder per id. Ids with no matching row are simply
     * absent, and rows come back in no set order.
     */
    @Query("SELECT * FROM products WHERE id IN (:productIds)")
    List<Products> getCertainAudios(List<Integer> productIds);
}
