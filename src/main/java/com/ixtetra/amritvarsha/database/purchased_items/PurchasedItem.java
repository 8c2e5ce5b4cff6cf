package com.ixtetra.amritvarsha.database.purchased_items;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One item the signed-in user has bought. itemId is the id of the bought audio, book or recording.
 */
@Entity(tableName = "PurchasedItem")
public class PurchasedItem {

    @PrimaryKey
    private int id;

    private Integer itemId;

    private String name;

    private String type;

    public PurchasedItem(int id, Integer itemId, String name, String type) {
        this.id = id;
        this.itemId = itemId;
        this.name = name;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public Integer getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
