/*
 * Shows videos as landscape thumbnail tiles with a title and an optional language label, and opens
 * VideoDetailsFragment with the video id when a tile is tapped. The showLanguage flag, fixed at
 * construction, switches the label and the background for every item. Tile size is derived once
 * from the screen width in SharedPrefs. The detail screen gets the id under "video_id" and is
 * shown through MainActivity, so the context must be a MainActivity.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.graphics.Color;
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
import com.ixtetra.amritvarsha.database.videos.Video;
import com.ixtetra.amritvarsha.fragments.VideoDetailsFragment;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.ArrayList;

public class LatestVideosListAdapter extends RecyclerView.Adapter<LatestVideosListAdapter.LatestViewHolder> {

    private static final String TAG = "LatestVideosListAdapter";
    private ArrayList<Video> arrayList;
    /**
     * When true, every item shows its language label on a tinted background; when false, the label
     * is removed and the background is white.
     */
    private boolean mShowLanguage;

    Context context;

    SharedPrefs prefs;
    private int width;
    private int height;

    public LatestVideosListAdapter(Context context, ArrayList<Video> videoArrayList, boolean showLanguage) {
        this.context = context;
        this.prefs = new SharedPrefs();
        // 41% by 23% of the screen width gives a landscape thumbnail; a 1080 px width gives 442 x
        // 248 after truncation.
        this.width = (int) (prefs.getScreenWidth() * 0.41);
        this.height = (int) (prefs.getScreenWidth() * 0.23);
        this.arrayList = videoArrayList;

        mShowLanguage = showLanguage;
    }


    @Override
    public LatestVideosListAdapter.LatestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_list_items, parent, false);
        return (LatestViewHolder) new LatestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LatestViewHolder holder, final int position) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // The color strings are parsed on each bind, and the tint applies only when the language
        // label is shown.
        holder.masterLayout.setBackgroundColor(mShowLanguage ? Color.parseColor("#F3F3F3") : Color.parseColor("#ffffff"));
        holder.banner_image.setLayoutParams(layoutParams);

        // The container matches the thumbnail width and wraps its height, so the title and
        // language sit under the thumbnail at the same width.
        LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.item_container.setLayoutParams(item_params);

        holder.title.setText(arrayList.get(position).getTitle());

        String language = arrayList.get(position).getLanguage();
        // Capitalises only the first letter, e.g. "hINDI" becomes "Hindi". A null or empty
        // language is left as it is.
        if (language != null && !language.isEmpty()) {
            language = language.substring(0, 1).toUpperCase() + language.substring(1).toLowerCase();
        }
        holder.language.setText(language);
        // GONE, not INVISIBLE, so the hidden label takes no space and the tile shrinks to the
        // title.
        holder.language.setVisibility(mShowLanguage ? View.VISIBLE : View.GONE);

        // The landscape placeholder and error drawables match the thumbnail's shape, and the image
        // is cached on disk.
        Glide.with(context).load(arrayList.get(position).getThumbCompleteUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.glide_error_image_landscape)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_landscape))
                .into(holder.banner_image);


        holder.item_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects a removed holder's -1 position and any position past the end of the
                // list, which can happen if the list shrank after this item was bound; the
                // position is re-read for each use below.
                if(arrayList.size() > holder.getAdapterPosition() && holder.getAdapterPosition() >=0){
                    Bundle args = new Bundle();
                    args.putInt("video_id", arrayList.get(holder.getAdapterPosition()).getId());
                    VideoDetailsFragment fragment = new VideoDetailsFragment();
                    fragment.setArguments(args);
                    ((MainActivity) context).loadFragment(fragment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * masterLayout is the view whose background the bind step sets according to the language flag.
     */
    static class LatestViewHolder extends RecyclerView.ViewHolder {

        LinearLayout masterLayout;
        ImageView banner_image;
        LinearLayout item_container;
        TextView title, language;

        LatestViewHolder(View itemView) {
            super(itemView);
            masterLayout = (LinearLayout) itemView.findViewById(R.id.masterlayout);
            banner_image = (ImageView) itemView.findViewById(R.id.banner_image);
            item_container = (LinearLayout) itemView.findViewById(R.id.item_container);
            title = (TextView) itemView.findViewById(R.id.title);
            language = (TextView) itemView.findViewById(R.id.language);
        }
    }
}
