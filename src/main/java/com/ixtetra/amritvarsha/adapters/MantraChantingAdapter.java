/*
 * Binds chant products to rounded cover images in a pager item layout, where each item shows only
 * the image. Tapping an image opens AudioDetailsFragment with the product id under
 * "albumProductId" through MainActivity, so the context passed to the constructor must be a
 * MainActivity.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.Products.Products;
import com.ixtetra.amritvarsha.fragments.AudioDetailsFragment;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.ArrayList;

public class MantraChantingAdapter extends RecyclerView.Adapter<MantraChantingAdapter.PagerViewHolder> {

    private ArrayList<Products> chantsArrayList;
    Context context;
    SharedPrefs prefs;

    public MantraChantingAdapter(Context context, ArrayList<Products> chantsArrayList) {
        this.context = context;
        this.chantsArrayList = chantsArrayList;
        this.prefs = new SharedPrefs();
    }

    @Override
    public PagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pager_item_mantra, parent, false);
        return new PagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PagerViewHolder holder, final int position) {
        // The image is cached on disk, the square placeholder shows while it loads, and the square
        // error drawable is the fallback if loading fails.
        Glide.with(context).load(chantsArrayList.get(position).getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.glide_error_image_square)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_square))
                .into(holder.banner_image);


        holder.banner_image.setOnClickListener((View.OnClickListener) v -> {
                // The position is re-read at tap time; a holder already removed from the adapter
                // reports NO_POSITION, and the tap is then ignored instead of indexing the list
                // with -1.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                AudioDetailsFragment fragment = new AudioDetailsFragment();
                Bundle args = new Bundle();
                args.putInt("albumProductId", chantsArrayList.get(pos).getId());
                fragment.setArguments(args);
                ((MainActivity) context).loadFragment(fragment);
        });
    }

    @Override
    public int getItemCount() {
        return chantsArrayList.size();
    }

    /**
     * Casts the banner view to RoundedImageView, so the layout's banner_image must be of that
     * type.
     */
    static class PagerViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView banner_image;

        PagerViewHolder(View itemView) {
            super(itemView);
            banner_image = (RoundedImageView) itemView.findViewById(R.id.banner_image);
        }
    }
}
