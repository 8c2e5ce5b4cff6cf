/*
 * Lists notifications with an image, an unread marker, a title and a description. A tap on a row
 * reports that notification's id to the listener passed to the constructor. Unlike the other
 * adapters, this listener has no setter, and the click handler calls it without a null check, so
 * it must be supplied. The read-status flag of each item decides how the marker is drawn on every
 * bind.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.notification.Notification;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationHolder> {
    /**
     * Kept by reference from the constructor; taps look items up in it by their current position.
     */
    private List<Notification> mNotificationArrayList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private static final String TAG = "NotificationAdapter";

    public NotificationsAdapter(Context context, List<Notification> notificationArrayList, OnItemClickListener onItemClickListener) {
        mContext = context;
        this.onItemClickListener = onItemClickListener;
        mNotificationArrayList = notificationArrayList;
    }

    @NonNull
    @Override
    public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_adapter, parent, false);
        return new NotificationHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
        // Loads the notification image with full disk caching. The portrait placeholder shows
        // first, and the portrait error drawable appears if the load fails.
        Glide.with(mContext)
                .load(mNotificationArrayList.get(position).getNotificationImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_portrait)
                .thumbnail(Glide.with(mContext).load(R.drawable.placeholder_potrait))
                .into(holder.notification_image);

        //Check for read status of notification
        if (mNotificationArrayList.get(position).getReadStatus()) {
            // Read notifications get the notification_read colour multiplied over the marker,
            // which tints it rather than hiding it.
            holder.notification_unread.setColorFilter(ContextCompat.getColor(mContext, R.color.notification_read), PorterDuff.Mode.MULTIPLY);
        } else {
            // Holders are recycled, so clearing the filter removes a tint left from a read item
            // bound earlier. The marker is also made visible in case it was hidden.
            holder.notification_unread.clearColorFilter();
            holder.notification_unread.setVisibility(View.VISIBLE);
        }
        holder.notification_title.setText(mNotificationArrayList.get(position).getTitle());
        holder.notification_description.setText(mNotificationArrayList.get(position).getNotificationDescription());

        holder.notification_layout.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) while the row is being removed or while
            // an adapter update is waiting for layout. Returning early avoids calling get(-1),
            // which would throw.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Passes the item's id rather than its position, so the receiver does not depend on
            // list order.
            onItemClickListener.onItemClick(mNotificationArrayList.get(pos).getId());
        });
    }

    @Override
    public int getItemCount() {
        return mNotificationArrayList.size();
    }


    /**
     * Finds each child view once at creation, and rebinding reuses the references.
     */
    class NotificationHolder extends RecyclerView.ViewHolder {
        ImageView notification_image, notification_unread;
        RelativeLayout notification_layout;
        private TextView notification_title, notification_description;


        NotificationHolder(@NonNull View itemView) {
            super(itemView);
            notification_image = itemView.findViewById(R.id.notification_image);
            notification_unread = itemView.findViewById(R.id.notification_unread);
            notification_title = itemView.findViewById(R.id.notification_title);
            notification_description = itemView.findViewById(R.id.notification_description1);
            notification_layout = itemView.findViewById(R.id.notification_layout);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the long id from the tapped Notification.
         */
        void onItemClick(long id);
    }
}
