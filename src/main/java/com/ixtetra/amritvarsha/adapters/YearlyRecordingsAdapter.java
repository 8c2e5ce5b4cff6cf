/*
 * Shows a list of Recording items as rows with a title and a Glide-loaded thumbnail, and opens a
 * RecordingSessionsFragment for the tapped recording. onBindViewHolder fills each row from the
 * list and wires the row, its title and its thumbnail to one shared click path. That path reads
 * the recording id, packs it into the fragment's arguments and hands the fragment to the hosting
 * MainActivity, so the context passed in must be that activity.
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
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.recordings.Recording;
import com.ixtetra.amritvarsha.fragments.RecordingSessionsFragment;

import java.util.ArrayList;

public class YearlyRecordingsAdapter extends RecyclerView.Adapter<YearlyRecordingsAdapter.YearlyListViewHolder>
{
    /**
     * The constructor stores the caller's list object itself, so later changes to it show up only
     * after a notify call on this adapter.
     */
    private ArrayList<Recording> yearlyList;
    /**
     * Cast to MainActivity on every row click, so passing any other Context makes a tap throw
     * ClassCastException.
     */
    Context context;

    public YearlyRecordingsAdapter(Context context, ArrayList<Recording> yearlyList)
    {
        this.yearlyList = yearlyList;
        this.context = context;
    }

    @Override
    public YearlyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yearly_list_adapter, parent, false);
        return new YearlyListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YearlyListViewHolder holder, final int position)
    {
        holder.recentEventsHeadingTV.setText(yearlyList.get(position).getName());

        // The image address is built from the item's image name with a fixed prefix and a
        // "-1x.jpg" suffix. DiskCacheStrategy.ALL caches both the fetched and the resized image,
        // the placeholder shows as a thumbnail while loading, and the error drawable replaces it
        // on failure. Using the application context ties the load to the app's lifecycle rather
        // than to this screen's.
        Glide.with(AmritVarshaApplication.getContext()).load("https://assets.app.example/images/store/"+yearlyList.get(position).getImage()+"-1x.jpg").diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_square)
                .thumbnail(Glide.with(AmritVarshaApplication.getContext()).load(R.drawable.placeholder_square))
                .into(holder.recentEventsThumb);
        // Listeners are set again on every bind, and each replaces the one left by the row's
        // previous item.
        holder.layoutRecordingEntry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the position at tap time instead of the bound position, because rows can
                // move after binding; NO_POSITION means the row is being removed or re-laid out,
                // so the tap is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION)
                {
                    return;
                }
                Bundle bundle = new Bundle();
                // The new fragment receives the recording's id under the key "recording_id".
                bundle.putInt("recording_id",yearlyList.get(adapterPosition).getId());
                RecordingSessionsFragment recordingSessionsFragment = new RecordingSessionsFragment();
                recordingSessionsFragment.setArguments(bundle);
                MainActivity mainActivity = (MainActivity) context;
                mainActivity.loadFragment(recordingSessionsFragment);
            }
        });

        // Forwards to the row's listener so title, thumbnail and row all take the same navigation
        // path.
        holder.recentEventsHeadingTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                holder.layoutRecordingEntry.performClick();
            }
        });

        holder.recentEventsThumb.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                holder.layoutRecordingEntry.performClick();
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Row count follows the stored list's size directly, with no null check.
        return yearlyList.size();
    }


    public class YearlyListViewHolder extends RecyclerView.ViewHolder
    {

        TextView recentEventsHeadingTV;
        ImageView recentEventsThumb;
        LinearLayout layoutRecordingEntry;

        public YearlyListViewHolder(View itemView)
        {
            super(itemView);

            // The three ids must exist in the yearly_list_adapter layout, or these fields are null
            // and binding fails.
            layoutRecordingEntry = itemView.findViewById(R.id.recording_entry);
            recentEventsHeadingTV = itemView.findViewById(R.id.listing_heading);
            recentEventsThumb = itemView.findViewById(R.id.record_listing);
        }
    }
}
