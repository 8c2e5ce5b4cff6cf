/*
 * Holds one home-screen tab as an immutable record that Room stores as a row of the HomeTab table
 * and Gson fills from JSON. All values are set once through the constructor and read through
 * getters. Only name and tabId carry explicit JSON keys; Gson matches the other fields by their
 * Java names, while Room uses the ColumnInfo names.
 */
package com.ixtetra.amritvarsha.database.home_tabs;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "HomeTab")
public class HomeTab {
    @SerializedName("name")
    private String name;

    /**
     * tabId is the primary key, so the DAO's REPLACE inserts overwrite a row with the same id, and
     * update and delete locate rows by it.
     */
    @PrimaryKey
    @SerializedName("tab_id")
    private Integer tabId;

    @ColumnInfo(name = "page_sub_category")
    private String pageSubCategory;

    @ColumnInfo(name = "page_type")
    private String pageType;

    @ColumnInfo(name = "url")
    private String url;

    /**
     * Three-valued: null, true or false, stored as NULL, 1 or 0.
     */
    @Nullable
    @ColumnInfo(name = "page_content")
    private Boolean pageContent;

    /**
     * A primitive, so it is never null; the active-tab query sorts ascending on it, quoting the
     * column name in backticks.
     */
    @ColumnInfo(name = "order")
    private int order;

    /**
     * The parameter order differs from the field order, so callers must pass arguments in this
     * order. tabId arrives as an int and is boxed into the Integer field.
     */
    public HomeTab(
            String name,
            int order,
            @Nullable Boolean pageContent,
            String url,
            String pageType,
            String pageSubCategory,
            int tabId) {
        this.name = name;
        this.tabId = tabId;
        this.pageSubCategory = pageSubCategory;
        this.pageType = pageType;
        this.url = url;
        this.pageContent = pageContent;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public Integer getTabId() {
        return tabId;
    }

    public String getPageSubCategory() {
        return pageSubCategory;
    }

    public String getPageType() {
        return pageType;
    }

    public String getUrl() {
        return url;
    }

    @Nullable
    public Boolean getPageContent() {
        return pageContent;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public String toString() {
        return "HomeTab{" +
                "name='" + name + '\'' +
                ", tabId=" + tabId +
                ", pageSubCategory='" + pageSubCategory + '\'' +
                ", pageType='" + pageType + '\'' +
                ", url='" + url + '\'' +
                ", pageContent=" + pageContent +
                ", order=" + order +
                '}';
    }
}
