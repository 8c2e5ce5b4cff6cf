/*
 * Writes ProductType rows through Room. The constructor builds one insertion adapter tied to the
 * given database, and insert runs it over a whole list inside a single transaction. The statement
 * is INSERT OR REPLACE, so a row whose id is already stored is overwritten instead of raising an
 * error.
 */
package com.ixtetra.amritvarsha.database.product_types;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of ProductTypeDao over the ProductType table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductTypeDao_Impl implements ProductTypeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProductType> __insertionAdapterOfProductType;

  public ProductTypeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductType = new EntityInsertionAdapter<ProductType>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ProductType` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final ProductType value) {
        stmt.bindLong(1, value.getId());
        // A null name is stored as SQL NULL rather than failing the bind.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
  }

  @Override
  public void insert(final List<ProductType> productTypes) {
    __db.assertNotSuspendingTransaction();
    // The list shares one transaction, so if any row throws, endTransaction runs without
    // setTransactionSuccessful and every row from this call is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductType.insert(productTypes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because both columns map directly to int and String.
    return Collections.emptyList();
  }
}
