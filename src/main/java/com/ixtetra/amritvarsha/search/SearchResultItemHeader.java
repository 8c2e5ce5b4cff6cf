package com.ixtetra.amritvarsha.search;

/**
 * A section header row. section is the name the results came under; category is the display
 * name shown as the title and matched by the filter, so a header stays with its records.
 */
public class SearchResultItemHeader implements SearchResultItem {
    public final String section;
    public final String category;

    public SearchResultItemHeader(String section, String category) {
        this.section = section;
        this.category = category;
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    @Override
    public String getCategory() {
        return category;
    }
}
