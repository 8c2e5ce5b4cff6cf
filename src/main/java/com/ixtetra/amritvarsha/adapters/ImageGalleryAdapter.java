/*
 * Binds each Gallery entry to an image tile loaded with Glide and, on a tap, opens
 * FullScreenViewFragment on the tapped image. The list given to the constructor is read by
 * position when binding. It is also passed whole, with the tapped position, to the fragment
 * through a Bundle, and MainActivity then shows that fragment.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.gallery.Gallery;
import com.ixtetra.amritvarsha.fragments.FullScreenViewFragment;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.io.Serializable;
import java.util.List;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.GalleryViewHolder> {

    private static final String LOG_TAG = "GalleryAdapter";
    private List<Gallery> listImages;
    Context context;
    SharedPrefs prefs;

    public ImageGalleryAdapter(Context context, List<Gallery> listImages) {
        this.context = context;
        prefs = new SharedPrefs();
        this.listImages = listImages;
    }

    @NonNull
    @Override
    public GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_gallery_item, parent, false);
        GalleryViewHolder galleryViewHolder = new GalleryViewHolder(view);
        return galleryViewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull final GalleryViewHolder holder, final int position) {
        // The entry's image name is appended to a fixed base URL, so an entry whose getImage()
        // returns "a.jpg" loads from the gallery path ending in "/a.jpg".
        String string_url = "https://assets.app.example/gallery/"+listImages.get(position).getImage();
        // The image is cached on disk, the square placeholder shows as a thumbnail while the full
        // image loads, and the square error drawable is used if loading fails.
        Glide.with(context).load(string_url).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.glide_error_image_square)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_square))
                .into(holder.banner_image);

        holder.banner_image.setOnClickListener((View.OnClickListener) v -> {
            Bundle args = new Bundle();
            // The position is read at click time, not captured at bind, so it follows any moves
            // made since binding.
            args.putInt("position", holder.getAdapterPosition());
            // The cast means the list handed to the constructor must be Serializable, and the
            // context must be a MainActivity for the loadFragment call below.
            args.putSerializable("object", (Serializable) listImages);
            FullScreenViewFragment fragment = new FullScreenViewFragment();
            fragment.setArguments(args);
            ((MainActivity) context).loadFragment(fragment);
        });
    }

    @Override
    public int getItemCount() {
        return listImages.size();
    }

    class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView banner_image;

        GalleryViewHolder(View itemView) {
            super(itemView);
            banner_image = (ImageView) itemView.findViewById(R.id.banner_image);

        }
    }
}
