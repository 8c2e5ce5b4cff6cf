/*
 * Lists gallery tiles, each with a rounded image and a capitalised title, and opens the next
 * gallery screen when a tile's image is tapped. The subEvents flag, fixed at construction, chooses
 * both the title source and the tap target. In sub-event mode titles come from event names and a
 * tap opens that event's images. Otherwise titles come from sections: an "event" section opens an
 * event category list, and any other section opens its own images. Navigation goes through
 * MainActivity.loadFragment, so the context must be that activity.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.gallery.Gallery;
import com.ixtetra.amritvarsha.fragments.GalleryCategoryFragment;
import com.ixtetra.amritvarsha.fragments.ImageGalleryFragment;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.List;

public class GalleryCategoryAdapter extends RecyclerView.Adapter<GalleryCategoryAdapter.GalleryCategoryHolder> {

    List<Gallery> list;
    Context context;
    SharedPrefs prefs;
    /**
     * Fixed for the adapter's lifetime; it decides which field of Gallery feeds both the title and
     * the tap target.
     */
    private boolean mSubEvents;

    public GalleryCategoryAdapter(Context context, List<Gallery> list, boolean subEvents) {
        this.context = context;
        this.prefs = new SharedPrefs();
        this.list = list;
        mSubEvents = subEvents;
    }

    @Override
    public GalleryCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View item = inflater.inflate(R.layout.image_category_list_item, parent, false);
        return new GalleryCategoryHolder(item);
    }

    @Override
    public void onBindViewHolder(final GalleryCategoryHolder holder, final int position) {

        holder.banner_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read again at tap time; NO_POSITION means the row is being
                // removed or is not laid out yet, so the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (mSubEvents) {
                    ImageGalleryFragment galleryFragment = new ImageGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("sub_event", true);
                    bundle.putString("name", list.get(pos).getEventName());
                    galleryFragment.setArguments(bundle);
                    ((MainActivity) context).loadFragment(galleryFragment);
                    return;
                }
                // equalsIgnoreCase lets "Event" or "EVENT" match as well.
                if (list.get(pos).getSection().equalsIgnoreCase("event")) {
                    GalleryCategoryFragment galleryCategoryFragment = new GalleryCategoryFragment();
                    Bundle bundle = new Bundle();
                    // Only the show_event flag is passed; nothing about the tapped tile goes to
                    // the new category screen.
                    bundle.putBoolean("show_event", true);
                    galleryCategoryFragment.setArguments(bundle);
                    ((MainActivity) context).loadFragment(galleryCategoryFragment);
                } else {
                    ImageGalleryFragment imageGalleryFragment = new ImageGalleryFragment();
                    Bundle bundle = new Bundle();
                    // The section name goes under name without the sub_event flag, unlike the
                    // sub-event branch above.
                    bundle.putString("name", list.get(pos).getSection());
                    imageGalleryFragment.setArguments(bundle);
                    ((MainActivity) context).loadFragment(imageGalleryFragment);
                }
            }
        });

        // The image name is appended to a fixed gallery base path, the same one
        // FullScreenImageAdapter uses.
        Glide.with(context).load("https://assets.gallery-host.example/gallery/" + list.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_square)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_square)).into(holder.banner_image);
        String temp_str;
        if (mSubEvents) {
            // Uppercases only the first character and keeps the rest, so "puja" becomes "Puja";
            // the name is expected to be non-empty.
            temp_str = list.get(position).getEventName().substring(0, 1).toUpperCase() + list.get(position).getEventName().substring(1);
        } else {
            temp_str = list.get(position).getSection().substring(0, 1).toUpperCase() + list.get(position).getSection().substring(1);
        }
        holder.title.setText(temp_str);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class GalleryCategoryHolder extends RecyclerView.ViewHolder {
        RoundedImageView banner_image;
        TextView title;

        GalleryCategoryHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            banner_image = itemView.findViewById(R.id.banner_image);
        }
    }
}
