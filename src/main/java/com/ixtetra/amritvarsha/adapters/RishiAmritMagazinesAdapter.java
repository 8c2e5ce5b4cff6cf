/*
 * Shows each magazine in a list as a cover image, a month-and-year label and a button whose text
 * tells whether the issue is already on the bookshelf. Tapping the button or the item starts a
 * background thread. If the issue has no bookshelf entry, the thread adds it and then opens it;
 * otherwise it opens the existing entry. The threads lock the magazine list while they work, so
 * taps are handled one at a time, and all rows use the same access flag given at construction.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookRepository;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfUtils;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmrit;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;

import java.util.List;
import java.util.Objects;

public class RishiAmritMagazinesAdapter extends RecyclerView.Adapter<RishiAmritMagazinesAdapter.MagazineViewHolder> {
    private final Context context;
    private final List<RishiAmrit> magazineList;
    private final Fragment currentFragment;
    private static final String TAG = "RAMagazinesAdapter";
    /**
     * Applied to every row on bind and fixed for the adapter's lifetime.
     */
    private final boolean mIsAccessOpen;

    public RishiAmritMagazinesAdapter(Context context, List<RishiAmrit> magazineList, Fragment currentFragment, boolean isAccessOpen) {
        this.context = context;
        this.magazineList = magazineList;
        this.currentFragment = currentFragment;
        mIsAccessOpen = isAccessOpen;
    }

    @NonNull
    @Override
    public MagazineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_list_monthly_magazine_item, parent, false);
        return new MagazineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MagazineViewHolder holder, final int position) {
        // Stops binding a position at or past the list's end.
        if (position >= magazineList.size()) {
            throw new AssertionError("Error! magazineList size=" + magazineList.size() + ", position=" + position);
        }
        final String consolidatedImageName = magazineList.get(position).getTitledImage();
        // The cover is fetched from a fixed store address plus the issue's titled image name. The
        // error image is the bilingual one when the language equals "bilingual" and the other one
        // for any other language.
        Glide.with(context).load("https://assets.app.example/images/store/" + consolidatedImageName)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .error(
                        magazineList.get(position).getLanguage().equals("bilingual") ?
                                R.drawable.glide_error_image_portrait_ra :
                                R.drawable.glide_error_image_portrait_ra_guj
                ).thumbnail(
                Glide.with(context)
                        .load(R.drawable.placeholder_potrait))
                .into(holder.imageView);

        final String monthYear = magazineList.get(position).getMonthYear();
        // Rows with an empty or null month-year show an error text, hide the button and return
        // before the button text, access state and click handlers are set.
        if (TextUtils.isEmpty(monthYear)) {
            holder.txtview.setText(context.getString(R.string.rishiAmritErrorToDisplayMsg));
            holder.btnView.setVisibility(View.INVISIBLE);
            return;
        }
        holder.txtview.setText(monthYear);
        holder.btnView.setVisibility(View.VISIBLE);

        // A null bookshelf id means the issue has not been added yet, so the button offers to add
        // it; otherwise it offers to read.
        holder.btnView.setText(
                magazineList.get(position).getBookshelfId() == null ?
                        context.getString(R.string.add_to_bookshelf) :
                        context.getString(R.string.read_now)
        );

        holder.setEnabled(mIsAccessOpen);

        holder.btnView.setOnClickListener(v -> {
            holder.magazineItem.performClick();
        });

        holder.magazineItem.setOnClickListener(v -> {
            // Runs off the main thread because it writes to the database. Locking the list makes
            // two quick taps run in turn, so the second thread sees the id the first one stored
            // and only redirects.
            new Thread(() -> { synchronized (magazineList) {
                // Read inside the thread, so it reflects the row's position when the thread runs.
                final int adapterpos = holder.getAdapterPosition();
                if (magazineList.get(adapterpos).getBookshelfId() == null) {
                    final BookShelfBook book = BookShelfUtils.prepareBookShelfBook(magazineList.get(adapterpos));
                    // Only a positive result from insert counts as success, and only then is the
                    // new id written back to the magazine.
                    boolean success = new BookShelfBookRepository().insert(book) > 0;
                    if(success) {
                        magazineList.get(adapterpos).setBookshelfId(book.getId());
                        // If the fragment has no activity, the id is still stored but no redirect
                        // happens.
                        if (currentFragment.getActivity() == null) {
                            Log.d(TAG, "getActivity was null.");
                            return;
                        }
                        UtilitiesAudioVideoBook.redirectToBookShelf((MainActivity) Objects.requireNonNull(currentFragment.getActivity()), magazineList.get(adapterpos).getBookshelfId());
                    } else {
                        // The toast is posted to the main looper because this code runs on the
                        // background thread.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(() -> {
                            Toast.makeText(context, "Could not add to bookshelf. Please retry after some time.", Toast.LENGTH_LONG).show();
                        });
                    }
                } else {
                    UtilitiesAudioVideoBook.redirectToBookShelf((MainActivity) Objects.requireNonNull(currentFragment.getActivity()), magazineList.get(adapterpos).getBookshelfId());
                }
            } }).start();
        });
    }

    @Override
    public int getItemCount() {
        return magazineList.size();
    }
    static class MagazineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout magazineItem;
        ImageView imageView;
        TextView txtview;
        Button btnView;

        MagazineViewHolder(@NonNull View itemView) {
            super(itemView);
            magazineItem = itemView.findViewById(R.id.idMagazineItem);
            imageView = itemView.findViewById(R.id.idMagazineImage);
            txtview = itemView.findViewById(R.id.idMagazineMonthYear);
            btnView = itemView.findViewById(R.id.idMagazineBtn);
        }
        /**
         * Enables or disables the item layout together with its nested children.
         */
        void setEnabled(boolean accessibility) {
            AccessControl.setAccessForViewWithNestedChildren(magazineItem, accessibility);
        }
    }



}
