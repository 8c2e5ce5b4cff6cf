/*
 * Gives screens read and write access to stored notifications by forwarding each call to a
 * NotificationRepository built with the view model. That repository uses the application-wide
 * database. Update and delete only hand the work to the repository's worker thread and return at
 * once. The list comes back as LiveData that refreshes itself.
 */
package com.ixtetra.amritvarsha.database.notification;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class NotificationViewModel extends AndroidViewModel {
    private NotificationRepository notificationRepository;

    public NotificationViewModel(@NonNull Application application) {
        super(application);
        // Created here rather than passed in, so each view model instance holds its own
        // repository.
        notificationRepository = new NotificationRepository();
    }

    /**
     * Blocks the calling thread; null when no notification has this id.
     */
    public Notification getNotification(long id) {
        return notificationRepository.getNotification(id);
    }

    public void update(Notification notification) {
        // Returns before the row is written; a read right after may still see the old values.
        notificationRepository.update(notification);
    }

    public void delete(Notification notification) {
        notificationRepository.delete(notification);
    }

    public LiveData<List<Notification>> getAllNotification() {
        return notificationRepository.getAllNotifications();
    }
}
