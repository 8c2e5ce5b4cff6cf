/*
 * Shows the stored notifications in a list fed by the shared NotificationViewModel's LiveData.
 * onViewCreated builds the RecyclerView and adapter, then notificationsList registers an observer.
 * The observer filters the data, refills the fragment's list, and updates the empty-state header
 * and the count header. A swipe either way deletes the swiped entry through the view model, and
 * any redraw comes through the observer. Tapping an entry reopens MainActivity with that
 * notification's id.
 */
package com.ixtetra.amritvarsha.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.NotificationsAdapter;
import com.ixtetra.amritvarsha.database.notification.Notification;
import com.ixtetra.amritvarsha.database.notification.NotificationViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NotificationsFragment extends Fragment implements NotificationsAdapter.OnItemClickListener {
    private Context mApplicationContext;
    /**
     * The observer clears and refills this list in place rather than reassigning it, so it stays
     * the same object that was passed to the adapter and swipe positions index into it.
     */
    private List<Notification> mNotificationArrayList = new ArrayList<>();
    private TextView mNoNotificationHeader;
    private TextView mCountNotifications;
    private NotificationViewModel mNotificationViewModel;
    private NotificationsAdapter mNotificationsAdapter;

    public NotificationsFragment() {
        // Used for the delete toast; it is taken from the application class at construction rather
        // than from an attached activity.
        mApplicationContext = AmritVarshaApplication.getContext();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_recycler, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so fragments of the same activity that ask for
        // NotificationViewModel share one instance.
        mNotificationViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(NotificationViewModel.class);
        mNoNotificationHeader = view.findViewById(R.id.notification_header);

        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view_notification);
        mCountNotifications = view.findViewById(R.id.count_notifications);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout combined with stack-from-end draws later list entries above earlier ones.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mNotificationsAdapter = new NotificationsAdapter(getContext(), mNotificationArrayList, this));

        // Must run after the adapter is set, because the observer calls notifyDataSetChanged on
        // mNotificationsAdapter.
        notificationsList();

        // Swipe to delete notification
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                // The adapter position indexes mNotificationArrayList. Only the database entry is
                // deleted here; the row changes when the observer next receives data.
                mNotificationViewModel.delete(mNotificationArrayList.get(viewHolder.getAdapterPosition()));
                Toast.makeText(mApplicationContext, "Notification Deleted", Toast.LENGTH_SHORT).show();
            }
        }).attachToRecyclerView(mRecyclerView);
    }

    private void notificationsList() {
        // Observing with the view lifecycle owner ties the subscription to this view, so a
        // recreated view registers a fresh observer and the old one is dropped with its view.
        mNotificationViewModel.getAllNotification().observe(getViewLifecycleOwner(), livedata -> {
            // If there are more than 1 LIVE Notifications, only keep the last one in the list.
            boolean isRecentFound = false;
            // Walks backwards so the live notification with the highest index is kept. Removing
            // the element at i shifts only elements already visited. Example: live entries at 1, 4
            // and 6 keep 6 and drop 4 and 1.
            for (int i = livedata.size() - 1; i >= 0; i--) {
                Notification notification = livedata.get(i);
                if (notification.isForLiveEvent()) {
                    if (isRecentFound) {
                        livedata.remove(notification);
                    } else {
                        isRecentFound = true;
                    }
                }
            }

            mNotificationArrayList.clear();
            mNotificationArrayList.addAll(livedata);

            mNotificationsAdapter.notifyDataSetChanged();

            // Empty data shows the 'no notifications' header and hides the count. Otherwise the
            // count reads, for example, '1 Notification ' or '3 Notifications '.
            if (livedata.size() < 1) {
                mNoNotificationHeader.setVisibility(View.VISIBLE);
                mCountNotifications.setVisibility(View.GONE);
            } else {
                mNoNotificationHeader.setVisibility(View.GONE);
                mCountNotifications.setVisibility(View.VISIBLE);
                String countNotifications = livedata.size() + ((livedata.size() != 1) ? " Notifications " : " Notification ");
                mCountNotifications.setText(countNotifications);
            }
        });
    }

    @Override
    public void onItemClick(long id) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("notification_id_to_start", id);
        startActivity(intent);
    }
}
