/*
 * Shows products as fixed-size square cover tiles with the product name beneath, and opens
 * AudioDetailsFragment for a tile's product when it is tapped. Tile size is computed once in the
 * constructor from the screen width in SharedPrefs and applied to every bound holder, so all tiles
 * match. The detail screen receives the product id in a Bundle under "albumProductId" and is shown
 * through MainActivity.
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
import com.ixtetra.amritvarsha.database.Products.Products;
import com.ixtetra.amritvarsha.fragments.AudioDetailsFragment;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.ArrayList;

public class LatestAudiosListAdapter extends RecyclerView.Adapter<LatestAudiosListAdapter.LatestViewHolder> {

    private ArrayList<Products> audiosArrayList;
    Context context;
    SharedPrefs prefs;
    private int width;
    private int height;

    public LatestAudiosListAdapter(Context context, ArrayList<Products> audiosArrayList) {
        this.context = context;
        this.audiosArrayList = audiosArrayList;
        this.prefs = new SharedPrefs();
        // Both sides are 35% of the screen width, truncated to int, so the cover is square; a 1080
        // px width gives 378 x 378.
        this.width = (int) (prefs.getScreenWidth() * 0.35);
        this.height = (int) (prefs.getScreenWidth() * 0.35);
    }

    @Override
    public LatestAudiosListAdapter.LatestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_list_items, parent, false);
        return (LatestViewHolder) new LatestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LatestAudiosListAdapter.LatestViewHolder holder, final int position) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        holder.banner_image.setLayoutParams(layoutParams);

        // The container shares the cover width and wraps its height, so the title below is laid
        // out within the tile's width.
        LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.item_container.setLayoutParams(item_params);

        holder.title.setText(audiosArrayList.get(position).getName());

        Glide.with(context).load(audiosArrayList.get(position).getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.glide_error_image_square)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_square))
                .into(holder.banner_image);


        holder.item_container.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // A holder that was removed reports NO_POSITION (-1); returning early keeps that value
            // from being used as a list index.
            if (pos == RecyclerView.NO_POSITION) return;
            // The context given to the constructor must be a MainActivity for the cast that
            // follows.
            AudioDetailsFragment fragment = new AudioDetailsFragment();
            Bundle args = new Bundle();
            args.putInt("albumProductId", audiosArrayList.get(pos).getId());
            fragment.setArguments(args);
            ((MainActivity) context).loadFragment(fragment);
        });
    }

    @Override
    public int getItemCount() {
        return audiosArrayList.size();
    }

    /**
     * As a static nested class, the holder keeps no reference to the adapter; the three views are
     * looked up once per inflated item.
     */
    static class LatestViewHolder extends RecyclerView.ViewHolder {
        ImageView banner_image;
        LinearLayout item_container;
        TextView title;

        LatestViewHolder(View itemView) {
            super(itemView);
            banner_image = (ImageView) itemView.findViewById(R.id.banner_image);
            item_container = (LinearLayout) itemView.findViewById(R.id.item_container);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
