/*
 * Common type for list entries, a section header or a result record, each tagged with a category.
 */
package com.ixtetra.amritvarsha.search;

interface SearchResultItem {
    public boolean isHeader();

    public String getCategory();
}
