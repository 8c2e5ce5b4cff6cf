/*
 * Shows the user's watchlists as rows, each with a name, a landscape image and a video-count
 * label. The list given to the constructor is read on every bind. A tap on a row goes to an
 * optional selection listener. A long press opens a popup whose rename and delete items go to a
 * second optional listener as the int constants RENAME or DELETE. Both listeners are set after
 * construction and read only when an event fires, so a null listener drops the event.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.WatchList.WatchlistTempModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MyWatchListAdapter extends RecyclerView.Adapter<MyWatchListAdapter.WatchlistViewHolder> {
    /**
     * Holds the constructor's list by reference, with no copy, so the caller must notify the
     * adapter after changing it.
     */
    List<WatchlistTempModel> list;
    Context context;

    //Watchlist Selection Interface
    private WatchlistSelection watchlistSelection;

    //Watchlist Long Click Listener
    private WatchListLongClickListener watchListLongClickListener;

    /**
     * These int values are what the long-click listener receives. The IntDef below limits callers
     * to them at lint time.
     */
    public final static int RENAME = 0;
    public final static int DELETE = 1;

    @IntDef({RENAME,
            DELETE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WatchlistLongClickOption {
    }


    private static final String TAG = "WatchListAdapter";

    public MyWatchListAdapter(Context context, ArrayList<WatchlistTempModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public WatchlistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_watchlist_items, parent, false);
        return new WatchlistViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull WatchlistViewHolder holder, final int position) {
        holder.watchListName.setText(list.get(position).getName());

        // Caches both the source and decoded images on disk. The landscape placeholder shows while
        // loading, and the landscape error image replaces it if the load fails.
        Glide.with(context)
                .load(list.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_landscape)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_landscape))
                .into(holder.image);

        // The label is singular only when the count equals 1: 1 gives "1 Video ", while 0 or 4
        // give "0 Videos " and "4 Videos ", each with a trailing space.
        String s = list.get(position).getVideosCount() + (list.get(position).getVideosCount() == 1 ? " Video " : " Videos ");
        holder.videosCount.setText(s);

        //Watchlist Selection Listener
        holder.relativeLayoutWatchlist.setOnClickListener((View view) -> {
            if (watchlistSelection != null) {
                // Reads the position when the tap happens, so it follows the row after items are
                // inserted or removed.
                watchlistSelection.onWatchlistSelected(holder.getAdapterPosition());
            }
        });

        //full layout long click listener
        holder.relativeLayoutWatchlist.setOnLongClickListener((View view) -> {
            // Builds a new popup on each long press, anchored to the row and aligned to its end
            // edge.
            PopupMenu popup = new PopupMenu(context, holder.relativeLayoutWatchlist);
            popup.inflate(R.menu.watchlist_popup_options);
            popup.setGravity(Gravity.END);
            popup.setOnMenuItemClickListener((MenuItem menuItem) -> {
                switch (menuItem.getItemId()) {

                    case R.id.watchlist_option_rename: {
                        if (watchListLongClickListener != null) {
                            // Reports the position captured at bind time, together with the RENAME
                            // constant.
                            watchListLongClickListener.onClickWatchlistListener(position, MyWatchListAdapter.RENAME);
                        }
                        break;
                    }

                    case R.id.watchlist_option_delete:
                        if (watchListLongClickListener != null) {
                            watchListLongClickListener.onClickWatchlistListener(position, MyWatchListAdapter.DELETE);
                        }
                        break;

                    default:
                        // An unknown menu item is left unhandled by returning false.
                        return false;

                }
                return true;
            });
            popup.show();

            // Consuming the long press keeps the tap listener from firing on the same gesture.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's view references at creation so rebinding skips the lookups.
     */
    class WatchlistViewHolder extends RecyclerView.ViewHolder {
        TextView watchListName, videosCount;
        ImageView image;
        private RelativeLayout relativeLayoutWatchlist;

        WatchlistViewHolder(@NonNull View itemView) {
            super(itemView);
            relativeLayoutWatchlist = itemView.findViewById(R.id.watchlist_linear_layout);
            watchListName = itemView.findViewById(R.id.watchlist_name);
            image = itemView.findViewById(R.id.image);
            videosCount = itemView.findViewById(R.id.video_count);
        }
    }

    //Watchlist Selection Interface
    public interface WatchlistSelection {
        /**
         * Receives the row's adapter position from the tap handler, not a value read from the
         * model.
         */
        void onWatchlistSelected(int watchlistID);
    }

    //watchlist long click listener
    public interface WatchListLongClickListener {
        /**
         * The clickOption argument is always RENAME or DELETE, as the IntDef annotation enforces.
         */
        void onClickWatchlistListener(int position, @WatchlistLongClickOption int clickOption);
    }

    public void setOnClickWatchlistListener(WatchlistSelection watchlistSelection) {
        this.watchlistSelection = watchlistSelection;
    }

    public void setOnLongClickWatchlistListener(WatchListLongClickListener watchListLongClickListener) {
        this.watchListLongClickListener = watchListLongClickListener;
    }

}
