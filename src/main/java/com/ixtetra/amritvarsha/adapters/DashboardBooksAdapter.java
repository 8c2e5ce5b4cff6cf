/*
 * Shows books as fixed-size cards, each with a Glide-loaded cover, the book's name and its
 * language. Card width and cover size are derived from the screen width stored in SharedPrefs.
 * Tapping a cover opens a BookDetailFragment for that book through the hosting MainActivity.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.fragments.BookDetailFragment;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.List;

public class DashboardBooksAdapter extends RecyclerView.Adapter<DashboardBooksAdapter.BookShelfHolder> {

    Context context;
    SharedPrefs prefs;
    private int width, height;
    private List<ProductBook> booksArrayList;

    public DashboardBooksAdapter(Context context, List<ProductBook> bookInfoList) {
        this.context = context;
        booksArrayList = bookInfoList;
        prefs = new SharedPrefs();
        // The sizes are computed once and truncated to ints. On a screen 1080 px wide, a card is
        // 324 px wide and its cover is 324 by 486, a 2:3 shape.
        width = (int) (prefs.getScreenWidth() * 0.3);
        height = (int) (prefs.getScreenWidth() * 0.45);
    }

    @Override
    public BookShelfHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.books_pager_items, parent, false);
        return new BookShelfHolder(view);
    }

    @Override
    public void onBindViewHolder(final BookShelfHolder holder,  int position) {

        // New params are set on every bind, so each card gets the same size whatever the inflated
        // layout says. The container wraps its height to fit the text under the cover.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        holder.banner_image.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.item_container.setLayoutParams(params1);

        // The portrait placeholder shows while the cover loads, and the portrait error image shows
        // if the load fails. Full disk caching lets covers reload from disk when the list scrolls
        // back.
        Glide.with(context)
                .load(booksArrayList.get(position).getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_portrait)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_potrait))
                .into(holder.banner_image);

        holder.title.setText(booksArrayList.get(position).getName());
        holder.category.setText(booksArrayList.get(position).getLanguage());

        holder.banner_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time. A card that has already been removed reports
                // NO_POSITION, and the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                Bundle bundle = new Bundle();
                // The detail fragment receives the book's id under the key "book_id".
                bundle.putInt("book_id", booksArrayList.get(pos).getId());
                BookDetailFragment fragment = new BookDetailFragment();
                fragment.setArguments(bundle);
                ((MainActivity) context).loadFragment(fragment);
            }
        });

    }

    @Override
    public int getItemCount() {
        return booksArrayList.size();
    }

    static class BookShelfHolder extends RecyclerView.ViewHolder {

        TextView title, category;
        ImageView banner_image;
        LinearLayout item_container;

        BookShelfHolder(View itemView) {
            super(itemView);

            item_container = itemView.findViewById(R.id.book_container);
            title = itemView.findViewById(R.id.title);
            category = itemView.findViewById(R.id.category);
            banner_image = itemView.findViewById(R.id.banner_image);
        }
    }
}
