/*
 * Lists bookshelf books with a cover, a title and a download control whose look follows each
 * book's download status. Taps go to a listener to read, download or delete. When a book with a
 * download uid is bound in status 0, 1 or 2, a DownloadableUIUpdater is registered for it with the
 * shared DownloadManager. Later status and progress callbacks then write to that book, and redraw
 * the row only while the holder still shows it. A tap on a finished book (status 3) reads it, and
 * a tap in any other status starts a download. A long press opens a popup menu, and an optional
 * AccessController enables or disables each row's layout by position.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadStatus;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.utils.AccessControl;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class BookShelfAdapter  extends RecyclerView.Adapter<BookShelfAdapter.BookShelfHolder> {

    private List<BookShelfBook> booksArrayList;
    /**
     * The manager is fetched with the application context, so this singleton is not handed the
     * adapter's activity context.
     */
    private final DownloadManager mDownloadManager;
    private Context context;
    private final static String TAG = "BookShelfAdapter";

    /**
     * While this is null, the adapter never changes a row's enabled state.
     */
    private AccessController mAccessController;

    public BookShelfAdapter(Context context, List<BookShelfBook> booksArrayList)
    {
        this.context = context;
        this.booksArrayList = booksArrayList;
        mDownloadManager = DownloadManager.getInstance(context.getApplicationContext());
    }

    @Override
    public BookShelfHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookshelf_list_item, parent, false);
        BookShelfHolder vh = new BookShelfHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final BookShelfHolder holder, final int position) {
        BookShelfBook temp = booksArrayList.get(position);
        // The holder records which book it currently shows. Updaters compare against it so that
        // callbacks for a book whose holder was recycled onto another row leave that row alone.
        holder.boundBook = temp;

        // A book with no product id and type 0 gets an error image chosen by language: "bilingual"
        // picks one drawable, and every other language picks the other.
        if (Objects.isNull(temp.getBookProductId()) && ((BookShelfBook)temp).getBookType() == 0) {
            Glide.with(context).load(temp.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).error(((BookShelfBook)temp).getLanguage().equals("bilingual") ? R.drawable.glide_error_image_portrait_ra : R.drawable.glide_error_image_portrait_ra_guj).thumbnail(Glide.with(context).load(R.drawable.placeholder_potrait)).fitCenter().into(holder.banner_image);

        } else {
            Glide.with(context).load(temp.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.glide_error_image_portrait).thumbnail(Glide.with(context).load(R.drawable.placeholder_potrait)).fitCenter().into(holder.banner_image);
        }

        holder.title.setText(temp.getName());
        if (mAccessController != null) {
            holder.setEnabled(mAccessController.isBookShelfBookOpen(position));
        }

        // Statuses 1 and 2 are the pending and downloading states named in the logs, 3 is finished
        // and 0 is the none state. Each branch sets the button or progress view, and some attach
        // an updater so the row follows the running task.
        switch (temp.getDownloadStatus()) {
            case 0: {
                setDownloadHalt(holder, R.mipmap.download_book);
                // Even an idle book re-attaches an updater when it still has a task uid, and it
                // passes status 0 to the manager.
                if (!TextUtils.isEmpty(temp.getDownloadUid())) {
                    DownloadableUIUpdater uiUpdater = getUiUpdater(holder);
                    mDownloadManager.updateTaskUIUpdater(temp.getDownloadUid(), uiUpdater, 0);
                }
                break;
            }
            case 1: {

                // The progress view is shown before the uid check. A pending book without a uid
                // therefore shows 0% but never gets updates.
                setDownloadStart(holder);
                DownloadableUIUpdater uiUpdater = getUiUpdater(holder);
                if (TextUtils.isEmpty(temp.getDownloadUid())) {
                    Log.e(TAG, "status of book was PENDING but downloadableUid was null, debug ASAP!");
                    break;
                }
                mDownloadManager.updateTaskUIUpdater(temp.getDownloadUid(), uiUpdater, 1);
                break;
            }
            case 2: {
                if (TextUtils.isEmpty(temp.getDownloadUid())) {
                    Log.e(TAG, "status of book was DOWNLOADING but downloadableUid was null.");
                    setDownloadHalt(holder, R.mipmap.download_book);
                    break;
                }
                int progress = temp.getDownloadProgress();
                // A progress of -1 means no progress is recorded, so the row falls back to the
                // download button instead of showing a bar.
                if (progress == -1) {
                    Log.e(TAG, "task with downloading status but non-existent progress");
                    setDownloadHalt(holder, R.mipmap.download_book);
                    break;
                }
                setDownloadStart(holder);
                // This must follow setDownloadStart, which resets the bar to 0. For example, a
                // progress of 42 sets the bar to 42 and the text to "42%".
                setDownloadProgress(holder, progress);
                DownloadableUIUpdater uiUpdater = getUiUpdater(holder);
                if (TextUtils.isEmpty(temp.getDownloadUid())) {
                    Log.e(TAG, "status of book was DOWNLOADING but downloadableUid was null, debug ASAP!");
                    break;
                }
                mDownloadManager.updateTaskUIUpdater(temp.getDownloadUid(), uiUpdater, 2);
                break;
            }
            case 3: {
                setDownloadHalt(holder, R.mipmap.downloaded_item);
                break;
            }

            // These statuses show the plain download icon, the same as status 0.
            case 4:
            case 5:
            case 6:
                setDownloadHalt(holder, R.mipmap.download_book);
                break;
        }

        // The lambdas capture temp, the book bound now. Each bind replaces the listeners, so a
        // recycled holder never acts on its old book.
        holder.download_btn.setOnClickListener(view -> {
            Log.d(TAG, "download btn clicked for position=" + holder.getAdapterPosition());
            // if the current status is finished, simulate a click on the progress layout and return.
            if (temp.getDownloadStatus() == 3) {
                holder.progressLayout.performClick();
                return;
            }

            if (onOptionClicked != null) {
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION means the item was removed or the layout is pending, so the tap is
                // dropped.
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                onOptionClicked.onDownLoadClicked(currentPosition);
            }
        });
        // a long click on the download button is forwarded to the progress layout
        holder.download_btn.setOnLongClickListener(view -> holder.progressLayout.performLongClick());

        holder.progressLayout.setOnClickListener(view -> {
            Log.d(TAG, "click called for bookLayout");
            // Together with the download button's status-3 redirect, this makes the row and the
            // button act the same. When the status is 3 both lead to onReadClicked, and otherwise
            // both lead to onDownLoadClicked. Each redirect goes only one way for a given status,
            // so the two listeners cannot call each other back and forth.
            if (temp.getDownloadStatus() != 3) {
                holder.download_btn.performClick();
                return;
            }

            if (onOptionClicked != null) {
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                onOptionClicked.onReadClicked(currentPosition);
            }
        });

        holder.progressLayout.setOnLongClickListener(view -> {

            if (onOptionClicked == null) {
                Log.e(TAG, "Long click registered but listener was not set.");
                // Returning false leaves the long click unconsumed, so no popup appears.
                return false;
            }

            PopupMenu popup = new PopupMenu(context, holder.progressLayout);
            popup.inflate(R.menu.book_popup_options);
            Menu menuItems = popup.getMenu();
            // Read and download are hidden, so only the menu's other entries can be picked from
            // this popup. The read and download cases below fire only if those items become
            // visible.
            menuItems.findItem(R.id.book_option_read).setVisible(false);
            menuItems.findItem(R.id.book_option_download).setVisible(false);

            popup.setOnMenuItemClickListener(item -> {
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return false;
                }
                switch (item.getItemId()) {
                    case R.id.book_option_read:
                        onOptionClicked.onReadClicked(currentPosition);
                        break;
                    case R.id.book_option_delete:
                        // Delete passes the book object itself, looked up by the position at the
                        // moment of the tap.
                        onOptionClicked.onDeleteClicked(booksArrayList.get(currentPosition));
                        break;
                    case R.id.book_option_download:
                        onOptionClicked.onDownLoadClicked(currentPosition);
                        break;
                    default:
                        return false;
                }
                return true;
            });
            popup.show();
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return booksArrayList.size();
    }

    public void setOnOptionClicked(OnOptionClickListener onOptionClicked) {
        this.onOptionClicked = onOptionClicked;
    }


    /**
     * This resets the bar and text to 0. A caller that already knows the progress must set it
     * afterwards, as the status-2 bind does.
     */
    private static void setDownloadStart(RecyclerView.ViewHolder viewHolder) {
        BookShelfHolder holder = (BookShelfHolder)viewHolder;
        holder.horizontalProgressBar.setVisibility(View.VISIBLE);
        holder.progress.setVisibility(View.VISIBLE);
        holder.download_btn.setVisibility(View.GONE);
        setDownloadProgress(viewHolder, 0);
    }

    /**
     * The icon chosen by the caller tells the states apart: downloaded_item for a finished book,
     * and download_book for every other halted state.
     */
    private static void setDownloadHalt(RecyclerView.ViewHolder viewHolder, int downloadBtnResId) {
        BookShelfHolder holder = (BookShelfHolder)viewHolder;
        holder.horizontalProgressBar.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
        holder.download_btn.setVisibility(View.VISIBLE);
        holder.download_btn.setImageResource(downloadBtnResId);
    }

    private static void setDownloadProgress(RecyclerView.ViewHolder viewHolder, int progress) {
        BookShelfHolder holder = (BookShelfHolder)viewHolder;
        holder.horizontalProgressBar.setProgress(progress);
        // Locale.ENGLISH keeps Western digits whatever the device locale, and %% prints a literal
        // percent sign, so 42 becomes "42%".
        holder.progress.setText(String.format(Locale.ENGLISH, "%d%%", progress));
    }

    public interface AccessController {
        boolean isBookShelfBookOpen(int position);
    }

    public void setAccessController(AccessController controller) {
        mAccessController = controller;
    }

    public interface OnOptionClickListener {
        void onDeleteClicked(BookShelfBook book);

        void onReadClicked(int position);

        void onDownLoadClicked(int position);
    }

    static class BookShelfHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView banner_image;
        ProgressBar horizontalProgressBar;
        TextView progress;
        ImageView download_btn;
        RelativeLayout progressLayout;
        /**
         * This is not set in the constructor; onBindViewHolder sets it on every bind.
         */
        BookShelfBook boundBook;

        BookShelfHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            banner_image = v.findViewById(R.id.banner_image);
            horizontalProgressBar = v.findViewById(R.id.horizontalProgressbar);
            progress = v.findViewById(R.id.progress);
            download_btn = v.findViewById(R.id.download_btn);
            progressLayout = v.findViewById(R.id.progress_layout);
        }

        void setEnabled(boolean enabled) {
            AccessControl.setAccessForViewWithNestedChildren(progressLayout, enabled);
        }
    }
    private OnOptionClickListener onOptionClicked;


    /**
     * The adapter position and book are captured when the updater is made. If the holder has no
     * position at that moment, boundBook is null: status changes are then written to no book, and
     * the row updates only while the holder's own boundBook is also null.
     */
    public DownloadableUIUpdater getUiUpdater(final RecyclerView.ViewHolder holder) {
        final int boundPosition = holder.getAdapterPosition();
        final BookShelfBook boundBook = boundPosition == RecyclerView.NO_POSITION ? null : booksArrayList.get(boundPosition);
        return new DownloadableUIUpdater() {
            @Override
            public void onStatusChange(int newStatus) {
                Log.d(TAG, "new status=" + DownloadStatus.getStatusName(newStatus));

                if (boundBook != null) {
                    // The status is written to the book before the view check. A row rebound later
                    // for this book then shows the new status even after this holder has moved on.
                    boundBook.setDownloadStatus(newStatus);
                }
                // The holder was rebound to another book, so its views now belong to that book and
                // must not change.
                if (((BookShelfHolder)holder).boundBook != boundBook) {
                    return;
                }
                switch (newStatus) {
                    case 3:
                        setDownloadHalt(holder, R.mipmap.downloaded_item);
                        break;

                    case 4:
                    case 5:
                        setDownloadHalt(holder, R.mipmap.download_book);
                        break;

                    case 2:
                    case 1:
                        // if pending, a new download had just been started. By default it will have progress 0.
                        setDownloadStart(holder);
                        break;

                    case 0:
                        // this should not happen.
                        Log.e(TAG, "How did it reach NONE status? Debug ASAP!");
                        break;

                    case 6:
                        Log.e(TAG, "Not supported. How reached?");
                        break;
                }
            }

            @Override
            public void onProgressUpdated(int progress) {
                if (((BookShelfHolder)holder).boundBook != boundBook) {
                    return;
                }
                // The same identity check as for status changes keeps progress for a recycled
                // holder's old book from appearing on its new row.
                setDownloadProgress(holder, progress);
            }
        };
    }
}
