/*
 * Shows RishiAmrit entries as portrait cover tiles, each image coming from a fixed store URL plus
 * the entry's titled image name. Tile size is computed once from the screen width in SharedPrefs.
 * The layout's title and category views are hidden, so only covers show. A tap on any cover opens
 * RishiAmritsFragment through MainActivity with an empty Bundle, the same for every cover.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmrit;
import com.ixtetra.amritvarsha.fragments.RishiAmritsFragment;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.ArrayList;

public class MonthlyMagazineAdapter extends RecyclerView.Adapter<MonthlyMagazineAdapter.BookShelfHolder>{

    Context context;

    SharedPrefs prefs;
    private int width;
    private int height;

    private ArrayList<RishiAmrit> rishiAmritArrayList;

    public MonthlyMagazineAdapter( Context context, ArrayList<RishiAmrit> rishiAmritArrayList) {
        this.context = context;
        this.rishiAmritArrayList = rishiAmritArrayList;
        this.prefs = new SharedPrefs();
        this.width = (int) (prefs.getScreenWidth() * 0.30);
        // Width 30% and height 40% of the screen width give a 3:4 portrait cover; a 1080 px width
        // gives 324 x 432.
        this.height = (int) (prefs.getScreenWidth() * 0.40);
    }
    @NonNull
    @Override
    public BookShelfHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.books_pager_items, parent, false);
        return new BookShelfHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookShelfHolder holder, final int position) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        holder.banner_image.setLayoutParams(layoutParams);

        // The container takes the cover width and wraps its height, so each tile is exactly as
        // wide as its cover.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.item_container.setLayoutParams(params);

        // These views are hidden on every bind, and GONE removes them from layout so they take no
        // space.
        holder.category.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);

        // The entry's titled image name is appended to the store base path, so a name "c.jpg"
        // loads from the store path ending in "/c.jpg".
        String string_url = "https://assets.app.example/images/store/" + rishiAmritArrayList.get(position).getTitledImage();

        // The portrait placeholder and error drawables match the cover's shape, and the image is
        // cached on disk.
        Glide.with(context).load(string_url).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.glide_error_image_portrait)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_potrait))
                .into(holder.banner_image);

        holder.banner_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Bundle carries no arguments, so the opened fragment gets nothing about which
                // cover was tapped.
                Bundle args = new Bundle();

                RishiAmritsFragment fragment = new RishiAmritsFragment();
                fragment.setArguments(args);
                ((MainActivity) context).loadFragment(fragment);

            }
        });

    }

    @Override
    public int getItemCount() {
        return rishiAmritArrayList.size();
    }

    /**
     * item_container is bound to the layout's book_container id, not to an item_container id.
     */
    public static class BookShelfHolder extends RecyclerView.ViewHolder {
        LinearLayout item_container;
        TextView title;
        TextView category;
        ImageView banner_image;
        public BookShelfHolder(@NonNull View itemView) {
            super(itemView);
            item_container = (LinearLayout) itemView.findViewById(R.id.book_container);
            title = (TextView) itemView.findViewById(R.id.title);
            category = (TextView) itemView.findViewById(R.id.category);
            banner_image = (ImageView) itemView.findViewById(R.id.banner_image);
        }
    }
}
