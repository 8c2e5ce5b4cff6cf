/*
 * Displays the videos of one watchlist with a thumbnail, a name and an options button. An optional
 * AccessController gives each position an AccessControl.Accessibility, which is applied to the
 * whole row on bind. Taps on the image or name report the video id, the recording session id and
 * the image to OnWatchlistVideoOptionListener. Taps on the options button report the position and
 * the tapped view so the host can anchor a menu to it.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchListVideo;
import com.ixtetra.amritvarsha.utils.AccessControl;

import java.util.ArrayList;
import java.util.List;

public class WatchListVideosAdapter extends RecyclerView.Adapter<WatchListVideosAdapter.WatchlistViewHolder> {
    Context context;
    List<WatchListVideo> list;
    private AccessController mAccessController;
    private OnWatchlistVideoOptionListener onWatchlistVideoOptionListener;


    public WatchListVideosAdapter(Context context, ArrayList<WatchListVideo> list) {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public WatchListVideosAdapter.WatchlistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View Itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.watchlist_video_items, parent, false);
        return new WatchListVideosAdapter.WatchlistViewHolder(Itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull WatchListVideosAdapter.WatchlistViewHolder holder, final int position) {
        // Without a controller the row keeps its previous access state, which may come from a
        // recycled holder.
        if (mAccessController != null) {
            holder.setEnabled(mAccessController.getVideoAccessibility(position));
        }

        holder.video_name.setText(list.get(position).getName());
        // Loads from the item's own image value, with the landscape placeholder while loading and
        // the error drawable if the load fails.
        Glide.with(context)
                .load(list.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_landscape)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_landscape))
                .into(holder.image);

        // Forwards image taps to the name, so both views go through one selection path.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.video_name.performClick();
            }
        });

        holder.video_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                // Resolving the position at tap time and checking NO_POSITION keeps a row being
                // removed from reporting another item.
                if (onWatchlistVideoOptionListener != null && pos != RecyclerView.NO_POSITION) {
                    // Passes ids, not the position, so the receiver does not depend on the list's
                    // order.
                    onWatchlistVideoOptionListener.onWatchlistVideoSelected(
                            list.get(pos).getVideoId(),
                            list.get(pos).getRecordingSessionId(),
                            list.get(pos).getImage());

                }

            }
        });
        holder.option.setOnClickListener(view -> {
            if (onWatchlistVideoOptionListener != null) {
                // The tapped view is passed as the anchor for whatever the host shows next to the
                // button.
                onWatchlistVideoOptionListener.onOptionSelected(holder.getAdapterPosition(), view);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnWatchlistVideoOptionListener {
        /**
         * Gets the adapter position and the options view that was tapped.
         */
        void onOptionSelected(int position, View anchor);

        /**
         * Gets the video id, the recording session id and the image of the selected entry.
         */
        void onWatchlistVideoSelected(Integer videoId, Integer recordingId, String image);
    }

    /**
     * Registers the listener for both callbacks; a later call replaces the earlier one.
     */
    public void onWatchlistVideoSelected(OnWatchlistVideoOptionListener onWatchlistVideoOptionListener) {
        this.onWatchlistVideoOptionListener = onWatchlistVideoOptionListener;
    }

    static class WatchlistViewHolder extends RecyclerView.ViewHolder {
        TextView video_name;
        ImageView option, image;
        LinearLayout total_layout;
        RelativeLayout video_layout;

        WatchlistViewHolder(@NonNull View itemView) {
            super(itemView);
            total_layout = itemView.findViewById(R.id.watchlist_video_item_total_layout);
            video_layout = itemView.findViewById(R.id.video_layout);
            video_name = itemView.findViewById(R.id.video_name);
            image = itemView.findViewById(R.id.video_image);
            option = itemView.findViewById(R.id.option);

        }

        /**
         * One Accessibility value covers the whole row layout and all of its nested children,
         * including the options button.
         */
        void setEnabled(AccessControl.Accessibility videoAccessibility) {
            AccessControl.setAccessForViewWithNestedChildren(total_layout, videoAccessibility);
        }
    }

    /**
     * Asked on every bind for the access state of the video at that position.
     */
    public interface AccessController {
        public AccessControl.Accessibility getVideoAccessibility(int position);
    }

    public void setAccessController(AccessController accessController) {
        this.mAccessController = accessController;
    }

}
