/*
 * Shows product genres as a row of selectable boxes with exactly one selected, starting with
 * position 0. Each bind title-cases the genre name, styles the box by whether it is the selected
 * one and sizes it from the stored screen width. Tapping a different box reports that genre's id
 * to the listener, then moves the selection and redraws both the old and the new rows.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.ProductGenre.ProductGenre;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.ArrayList;

public class ProductGenreAdapter extends RecyclerView.Adapter<ProductGenreAdapter.CategoryViewHolder> {

    Context context;
    SharedPrefs prefs;
    private ArrayList<ProductGenre> mGenresList;
    /**
     * This is a row position, not a genre id. Row 0 starts out selected without the listener being
     * told.
     */
    private int mSelectedPosition = 0;
    private ProductGenreListener mProductGenreListener;

    public interface ProductGenreListener {
        void onGenreSelected(int id);
    }

    public ProductGenreAdapter(Context context, ArrayList<ProductGenre> genreList) {
        this.context = context;
        prefs = new SharedPrefs();
        this.mGenresList = genreList;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_selection_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {
        // Words are split on single spaces and each non-empty word gets its first letter
        // upper-cased. For example, "devotional  songs" becomes "Devotional Songs " with a
        // trailing space, and the empty piece between the two spaces is skipped.
        String input = mGenresList.get(position).getName();
        String[] singleWords = input.split(" ");
        StringBuilder output = new StringBuilder();

        for (String word : singleWords) {
            if (word.isEmpty())
                continue;
            output.append(word.substring(0, 1).
                    toUpperCase() + word.substring(1)).append(" ");
        }
        holder.title.setText(output.toString());
        if (mSelectedPosition == position) {
            holder.box.setBackground(context.getResources().getDrawable(R.drawable.box_selected));
            holder.title.setTextColor(context.getResources().getColor(R.color.colorViewAll));
        } else {
            holder.box.setBackground(context.getResources().getDrawable(R.drawable.box_unselected));
            holder.title.setTextColor(context.getResources().getColor(R.color.box_unselected_color));
        }

        // Sized from the stored screen width with the fraction truncated; a width of 1080 gives a
        // box 259 wide by 139 high.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams((int) (prefs.getScreenWidth() * 0.24),
                        (int) (prefs.getScreenWidth() * 0.129));
        holder.box.setLayoutParams(params);

        holder.box.setOnClickListener(view -> holder.title.performClick());

        holder.title.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            // A tap on the already selected box does nothing, so the listener is not called twice
            // for the same genre.
            if (mSelectedPosition == pos)
                return;
            if (mProductGenreListener != null)
                mProductGenreListener.onGenreSelected(mGenresList.get(pos).getId());
            // The listener is told before the selection moves. Both the new and the previous
            // positions are then redrawn so that exactly one box shows as selected.
            int temp = mSelectedPosition;
            mSelectedPosition = pos;
            notifyItemChanged(pos);
            notifyItemChanged(temp);
        });
    }


    public void setProductGenreListener(ProductGenreListener listener) {
        this.mProductGenreListener = listener;
    }


    @Override
    public int getItemCount() {
        return mGenresList.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout box;

        CategoryViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            box = view.findViewById(R.id.box);

        }
    }

}
