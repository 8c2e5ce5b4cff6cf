/*
 * Tells RecyclerView's DiffUtil how a list of bookshelf books changed between two snapshots. Rows
 * are matched by unique key. A matched row counts as unchanged only if its download uid, status
 * and progress are also equal, so any change in download state makes DiffUtil rebind that row.
 */
package com.ixtetra.amritvarsha.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;

import java.util.List;

public class DiffBookShelfBookCallback extends DiffUtil.Callback {

    private List<BookShelfBook> oldBooks;
    private List<BookShelfBook> newBooks;

    public DiffBookShelfBookCallback(final List<BookShelfBook> oldBooks, final List<BookShelfBook> newBooks) {
        this.oldBooks = oldBooks;
        this.newBooks = newBooks;
    }

    @Override
    public int getOldListSize() {
        return oldBooks.size();
    }

    @Override
    public int getNewListSize() {
        return newBooks.size();
    }

    @Override
    public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
        // Identity rests on the unique key alone. Download fields are left to areContentsTheSame,
        // so a progress change rebinds the row instead of removing and inserting it.
        return oldBooks.get(oldItemPosition).getUniqueKey().equals(newBooks.get(newItemPosition).getUniqueKey());
    }

    @Override
    public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
        final BookShelfBook oldBook = oldBooks.get(oldItemPosition);
        final BookShelfBook newBook = newBooks.get(newItemPosition);
        // Two null download uids count as equal. A null new uid against a non-null old uid is
        // unequal because the second clause needs the new uid to be non-null.
        return newBook.getUniqueKey().equals(oldBook.getUniqueKey())
                && ((newBook.getDownloadUid() == null && oldBook.getDownloadUid() == null) ||
                        (newBook.getDownloadUid() != null && newBook.getDownloadUid().equals(oldBook.getDownloadUid())))
                && newBook.getDownloadStatus().equals(oldBook.getDownloadStatus())
                && newBook.getDownloadProgress().equals(oldBook.getDownloadProgress());
    }
}
