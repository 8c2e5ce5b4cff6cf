/*
 * Defines the Room row for the products table. Each instance holds one product's id, publish flag,
 * names, media references, type and publish time, all set once through the constructor and read
 * through getters. Two getters derive display values instead of returning a stored column:
 * getImageUrl builds an image address from imageName, and getLanguage capitalizes languageSlug.
 * csvGenres is kept only in memory and is filled through its setter.
 */
package com.ixtetra.amritvarsha.database.Products;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "products")
public class Products {

    /**
     * Primary key. The DAO's REPLACE inserts overwrite any existing row with the same id rather
     * than adding a second one.
     */
    @PrimaryKey
    @NonNull
    private Integer id;
    /**
     * The DAO's audio listing queries require this to equal 1, so null or any other value hides
     * the row from them. The lookups by id do not check it.
     */
    private Integer is_published;
    private Integer singles;

    @ColumnInfo(name = "image_name")
    private String imageName;

    @ColumnInfo(name = "language_slug")
    private String languageSlug;

    private String linked_product;

    private String name;
    private String description;
    private String video_file;
    private String complete_url;

    @ColumnInfo(name = "product_type")
    private String product_type;

    /**
     * Stored as text, so the DAO's order by publishedAt desc sorts by string comparison, not by
     * date value.
     */
    private String publishedAt;

    public Products(@NonNull Integer id, Integer is_published, Integer singles, String imageName, String languageSlug, String linked_product,
             String name, String description, String video_file, String complete_url, String product_type, String publishedAt) {
        this.id = id;
        this.is_published = is_published;
        this.singles = singles;
        this.imageName = imageName;
        this.languageSlug = languageSlug;
        this.linked_product = linked_product;
        this.name = name;
        this.description = description;
        this.video_file = video_file;
        this.complete_url = complete_url;
        this.product_type = product_type;
        this.publishedAt = publishedAt;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIs_published() {
        return is_published;
    }

    public Integer getSingles() {
        return singles;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Puts imageName between a fixed store-image base and the suffix -1x.jpg. A null imageName
     * becomes the literal text null inside the result.
     */
    public String getImageUrl() {
        return "https://assets.app.example/images/store/" + getImageName() + "-1x.jpg";
    }

    /**
     * Returns an empty string when the slug is null, empty or the word null in any letter case.
     * Otherwise it upper-cases only the first character and keeps the rest as is, so hindi becomes
     * Hindi.
     */
    public String getLanguage() {
        return TextUtils.isEmpty(getLanguageSlug()) || getLanguageSlug().equalsIgnoreCase("null") ? "" : getLanguageSlug().substring(0, 1).toUpperCase() + getLanguageSlug().substring(1);
    }

    public String getLanguageSlug() {
        return languageSlug;
    }

    public String getLinked_product() {
        return linked_product;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo_file() {
        return video_file;
    }

    public String getComplete_url() {
        return complete_url;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getCsvGenres() {
        return csvGenres;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    /**
     * Room skips this field, so it is not a column of the products table and stays null until
     * setCsvGenres is called.
     */
    @Ignore
    private String csvGenres;

    public void setCsvGenres(String csvGenres) {
        this.csvGenres = csvGenres;
    }

    @Override
    public String toString() {
        return "Products{" +
                "id=" + id +
                ", is_published=" + is_published +
                ", singles=" + singles +
                ", image_name='" + imageName + '\'' +
                ", language_slug='" + languageSlug + '\'' +
                ", linked_product='" + linked_product + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", video_file='" + video_file + '\'' +
                ", complete_url='" + complete_url + '\'' +
                ", product_type='" + product_type + '\'' +
                ", publishedAt='" + publishedAt + '\'' +
                '}';
    }
}
