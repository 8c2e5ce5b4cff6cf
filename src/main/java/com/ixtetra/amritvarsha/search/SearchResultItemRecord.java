/*
 * Result row shown under a header, holding final fields for id, title, thumbnail, redirect URL and
 * display category.
 */
package com.ixtetra.amritvarsha.search;

public class SearchResultItemRecord implements SearchResultItem {
    /**
     * id is 0 for rows parsed from JSON; redirectUrl is empty for rows from local repositories.
     */
    public final Integer id;
    public final String name;
    public final String thumbnail;
    public final String redirectUrl;
    public final String category;

    public SearchResultItemRecord(Integer id, String name, String thumbnail, String redirectUrl, String category) {
        this.name = name;
        this.thumbnail = thumbnail;
        this.redirectUrl = redirectUrl;
        this.category = category;
        this.id = id;
    }


    /**
     * Always false, distinguishing records from header entries.
     */
    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public String getCategory() {
        return category;
    }
}
