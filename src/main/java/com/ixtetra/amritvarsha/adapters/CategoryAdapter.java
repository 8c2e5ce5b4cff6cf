/*
 * Shows video categories in a RecyclerView. Each row has a banner that Glide loads from the
 * category's slug, the category name and its video count. Rows are bound straight from the list
 * handed to the constructor. A tap on a row is passed as its position to the listener set through
 * setOnCategoryClickedListener, if one is set.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.VideoCategory.VideoCategoriesModel;
import com.ixtetra.amritvarsha.utils.SharedPrefs;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    Context context;
    SharedPrefs prefs;
    /**
     * Only the reference is stored. getItemCount and binding read this list live, so changes to it
     * show up only after a notify call.
     */
    private ArrayList<VideoCategoriesModel> categoriesModels;
    private OnCategoryClicked onCategoryClicked;

    public CategoryAdapter(Context context, ArrayList<VideoCategoriesModel> categoriesModels) {
        this.context = context;
        prefs = new SharedPrefs();
        this.categoriesModels = categoriesModels;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_list_items, parent, false);

        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder,  int position) {
        VideoCategoriesModel model = categoriesModels.get(position);

        // The banner URL comes from the slug. The landscape placeholder loads as a thumbnail while
        // the real image arrives, and the error drawable replaces it if the load fails.
        // DiskCacheStrategy.ALL keeps both the source and the resized result, so recycled rows can
        // reload from disk.
        Glide.with(context)
                .load(Utilities.getVideoCategoryImage(model.getSlug()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_landscape)
                .fitCenter()
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_landscape))
                .into(holder.banner_image);

        // The count is formatted with the device locale, so 12 becomes "12 Videos" in that
        // locale's digits. The word is not pluralised, so a count of 1 reads "1 Videos".
        holder.category.setText(String.format(Locale.getDefault(),"%d Videos", model.getCountVideosInCategory()));
        holder.title.setText(model.getName());

        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not when it is bound, so it follows
                // rows that moved after binding. Taps made before a listener is set are dropped.
                if(onCategoryClicked != null){
                    onCategoryClicked.OnDetailsButtonClicked(holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoriesModels.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView title, category;
        ImageView banner_image;
        LinearLayout totalLayout;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            category = itemView.findViewById(R.id.category);
            banner_image = itemView.findViewById(R.id.banner_image);
            totalLayout = itemView.findViewById(R.id.show_details);
        }
    }

    /**
     * Callback for row taps. The int is the adapter position, an index into the list passed to the
     * constructor.
     */
    public  interface OnCategoryClicked{
        void OnDetailsButtonClicked(int position);
    }

    public void setOnCategoryClickedListener(OnCategoryClicked listener){
        this.onCategoryClicked = listener;
    }
}
