/*
 * Binds a list of books into rows with a title, language, genres and a portrait cover whose size
 * is a fixed share of the stored screen width. A tap on a row's details area reports the row's
 * current adapter position to one optional listener. The cover size is computed once, in the
 * constructor, from SharedPrefs. Every bind applies it again, along with the click handler, text
 * and image.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.CategoryViewHolder> {

    private OnOptionClickListener onOptionClicked;

    private List<ProductBook> booksArrayList;
    Context context;
    SharedPrefs prefs;

    /**
     * The cover is 20% of the screen width wide and 30% of it high. For example, a width of 1080
     * gives (int) 216.0 = 216 by (int) 324.0 = 324 pixels. The cast truncates fractions, and a
     * width change after construction is not picked up.
     */
    private int width, height;

    public BookListAdapter(Context context, List<ProductBook> booksArrayList) {
        this.context = context;
        prefs = new SharedPrefs();
        this.booksArrayList = booksArrayList;
        width = (int) (prefs.getScreenWidth() * 0.2);
        height = (int) (prefs.getScreenWidth() * 0.3);
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_item, parent, false);
        CategoryViewHolder vh = new CategoryViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {

        // New layout params are made on each bind so that every recycled row gets the same fixed
        // cover size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        holder.banner_image.setLayoutParams(params);
        holder.show_details.setOnClickListener(view -> {
            if (onOptionClicked != null) {
                // The position is taken when the tap happens, so a row that moved since binding
                // reports where it is now.
                onOptionClicked.onWatchClicked(holder.getAdapterPosition());
            }
        });
        ProductBook temp = booksArrayList.get(position);
        holder.title.setText(temp.getName());
        holder.languages.setText(temp.getLanguage());
        // The genre text may hold the literal string "null". That string, null and the empty
        // string all show a blank category, so a recycled row never keeps old genres.
        if (!TextUtils.isEmpty(temp.getCsv_genres()) && !temp.getCsv_genres().equals("null")) {
            holder.category.setText(temp.getCsv_genres());
        } else {
            holder.category.setText("");
        }

        // The portrait placeholder shows while loading, and the portrait error image appears if
        // the load fails.
        Glide.with(context).load(temp.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.glide_error_image_portrait).thumbnail(Glide.with(context).load(R.drawable.placeholder_potrait)).into(holder.banner_image);

    }


    @Override
    public int getItemCount() {
        return booksArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // This only defers to RecyclerView's default, which gives NO_ID unless stable ids are in
        // use.
        return super.getItemId(position);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView category;
        ImageView banner_image;
        LinearLayout show_details;
        TextView languages;

        CategoryViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            category = v.findViewById(R.id.category);
            banner_image = v.findViewById(R.id.banner_image);
            show_details = v.findViewById(R.id.show_details);
            languages = v.findViewById(R.id.languages);
        }
    }


    public void setOnOptionClicked(OnOptionClickListener onOptionClicked) {
        this.onOptionClicked = onOptionClicked;
    }

    public interface OnOptionClickListener {
        void onWatchClicked(int position);
    }

}
