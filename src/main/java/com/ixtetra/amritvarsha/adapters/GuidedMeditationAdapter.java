/*
 * Shows guided-meditation products as image tiles and opens an audio details screen for the tapped
 * product. Each bind loads the product image through Glide and sets a click on the tile's layout.
 * The click passes the product id as albumProductId to AudioDetailsFragment, which opens through
 * MainActivity.loadFragment, so the context must be that activity.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.Products.Products;
import com.ixtetra.amritvarsha.fragments.AudioDetailsFragment;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.ArrayList;

public class GuidedMeditationAdapter extends RecyclerView.Adapter<GuidedMeditationAdapter.PagerViewHolder> {
    private static final String TAG = "GuidedMeditationAdapter";
    Context context;
    /**
     * Read both at bind time and at tap time, so its indices must stay in step with what the
     * RecyclerView was last told.
     */
    private ArrayList<Products> meditationArrayList;
    SharedPrefs prefs;

    public GuidedMeditationAdapter(Context context, ArrayList<Products> meditationArrayList) {
        this.context = context;
        this.meditationArrayList = meditationArrayList;
        prefs = new SharedPrefs();
    }

    @NonNull
    @Override
    public PagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View item = inflater.inflate(R.layout.guided_meditation_item, parent, false);
        return new PagerViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull PagerViewHolder holder, final int position) {
        // Caches source and resized images on disk, shows the square placeholder while loading and
        // the square error image on failure.
        Glide.with(context).load(meditationArrayList.get(position).getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_square)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_square)).into(holder.bannerImage);
        // The listener is on the whole tile layout, not just the image, and each bind replaces the
        // one a recycled holder carried.
        holder.meditationLayout.setOnClickListener(view ->{
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or is not yet laid out, so the tap does
            // nothing.
            if (pos == RecyclerView.NO_POSITION) return;
            AudioDetailsFragment audioDetailsFragment = new AudioDetailsFragment();
            Bundle bundle = new Bundle();
            // The product id goes under albumProductId, the same key DashboardPagerAdapter uses
            // for AudioDetail banners, so both paths give the details screen the same argument.
            bundle.putInt("albumProductId", meditationArrayList.get(pos).getId());
            audioDetailsFragment.setArguments(bundle);
            ((MainActivity)context).loadFragment(audioDetailsFragment);
        });
    }

    @Override
    public int getItemCount() {
        return meditationArrayList.size();
    }

    /**
     * Looks up the tile layout and image once per inflated view, so binds reuse them without new
     * lookups.
     */
    static class PagerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout meditationLayout;
        ImageView bannerImage;

        PagerViewHolder(View itemView) {
            super(itemView);
            meditationLayout = itemView.findViewById(R.id.meditation_layout);
            bannerImage = itemView.findViewById(R.id.banner_image);
        }
    }
}
