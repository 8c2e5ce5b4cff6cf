/*
 * Shows video subcategories as tappable boxes and highlights the one at selected_position, which
 * starts at 0. A tap reports the subcategory id to the listener, stores the new position and
 * rebinds every row, so the old highlight clears. Box size comes from the screen width kept in
 * SharedPrefs, and each name is shown with its words capitalised.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.VideoSubCategory.VideosSubCategory;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.ArrayList;

public class VideoCategoriesAdapter extends RecyclerView.Adapter<VideoCategoriesAdapter.CategoryViewHolder> {

    /**
     * An index into categoriesModels, not an id. If the list changes, the highlight stays on
     * whatever item is now at this index.
     */
    int selected_position = 0;
    Context context;
    VideoSubCategoryListener videoSubCategoryListener;
    SharedPrefs prefs;
    ArrayList<VideosSubCategory> categoriesModels;

    public VideoCategoriesAdapter(Context context,  ArrayList<VideosSubCategory> filterList) {
        this.context = context;
        this.prefs = new SharedPrefs();
        this.categoriesModels = filterList;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.category_selection_item, viewGroup,  false);
        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(view);

        return categoryViewHolder;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {

        String subCatName = categoriesModels.get(position).getName();

        // convert first letter into capital
        String []catName = subCatName.split(" ");
        // Splitting on single spaces yields empty pieces for repeated spaces, and these are
        // skipped. Each word keeps a trailing space, so "live  kirtan" becomes "Live Kirtan ".
        StringBuilder subCategoryName = new StringBuilder();
        for(String s: catName) {
            if (s.isEmpty()) {
                continue;
            }
            String name = s.substring(0, 1).toUpperCase() + s.substring(1);
            subCategoryName.append(name).append(" ");
        }

        holder.title.setText(subCategoryName.toString());

        // Both branches set the background and colour, so a recycled box never keeps a stale
        // highlight.
        if (selected_position == position) {
            holder.box.setBackground(context.getResources().getDrawable(R.drawable.box_selected));
            holder.title.setTextColor(context.getResources().getColor(R.color.colorViewAll));
        } else {
            holder.box.setBackground(context.getResources().getDrawable(R.drawable.box_unselected));
            holder.title.setTextColor(context.getResources().getColor(R.color.box_unselected_color));
        }

        // The width is 24% and the height 12.9% of the screen width. At 1080 px, for example, this
        // gives 259 by 139 after truncation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (prefs.getScreenWidth() * 0.24), (int) (prefs.getScreenWidth() * 0.129));
        holder.box.setLayoutParams(params);

        holder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and the click is ignored if the holder is no
                // longer in the list.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if( videoSubCategoryListener != null){
                    videoSubCategoryListener.selectedVideoCategory(categoriesModels.get(pos).getId());
                }
                selected_position = pos;
                // A full rebind is needed so the previously selected box redraws as unselected.
                notifyDataSetChanged();
            }
        });

        // Taps on the title forward to the box, so both go through one handler.
        holder.title.setOnClickListener(view ->{
            holder.box.performClick();
        });
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout box;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            box = (LinearLayout) itemView.findViewById(R.id.box);
        }
    }

    @Override
    public int getItemCount() {
        return categoriesModels.size();
    }

    /**
     * Receives the subcategory id, not its position.
     */
    public interface VideoSubCategoryListener {
        void selectedVideoCategory(int id);
    }

    public void setOnSubCategorySelectionListener(VideoSubCategoryListener videoSubCategoryListener){
        this.videoSubCategoryListener = videoSubCategoryListener;
    }

}
