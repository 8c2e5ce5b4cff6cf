/*
 * Shows a horizontal page of video cards, each with a thumbnail and title. Tapping a card opens a
 * VideoDetailsFragment for that video through the hosting MainActivity. Clicks read the holder's
 * current position, so a card opens the video it shows at the time of the tap.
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
import com.ixtetra.amritvarsha.database.videos.Video;
import com.ixtetra.amritvarsha.fragments.VideoDetailsFragment;

import java.util.ArrayList;

public class VideosPagerAdapter extends RecyclerView.Adapter<VideosPagerAdapter.PagerViewHolder> {
    private static final String TAG = "VideosPagerAdapter";
    Context context;
    private ArrayList<Video> videos;

    public VideosPagerAdapter(Context context, ArrayList<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    @NonNull
    @Override
    public PagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View Itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.guided_meditation_item, parent, false);
        return new PagerViewHolder(Itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull PagerViewHolder holder, final int position) {
        // Clicks are handled on the whole card layout, not only on the image.
        holder.meditation_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved at tap time and skipped when the holder has no position, such as during
                // removal.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                Bundle bundle = new Bundle();
                // The details fragment receives only the id, under the key video_id.
                bundle.putInt("video_id", videos.get(pos).getId());

                VideoDetailsFragment videoDetailFragment = new VideoDetailsFragment();
                videoDetailFragment.setArguments(bundle);
                ((MainActivity) context).loadFragment(videoDetailFragment);
            }
        });

        // The landscape placeholder shows while loading and the error drawable shows if the load
        // fails; ALL caches both the source and the resized image on disk.
        Glide.with(context)
                .load(videos.get(position).getThumbCompleteUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_landscape)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_landscape))
                .into(holder.banner_image);
        holder.title.setText(videos.get(position).getTitle());

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class PagerViewHolder extends RecyclerView.ViewHolder {
        ImageView banner_image;
        TextView title;
        LinearLayout meditation_layout;

        PagerViewHolder(@NonNull View itemView) {
            super(itemView);
            meditation_layout = itemView.findViewById(R.id.meditation_layout);
            title = itemView.findViewById(R.id.title);
            banner_image = itemView.findViewById(R.id.banner_image);
        }

    }
}
