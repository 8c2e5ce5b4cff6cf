package com.ixtetra.amritvarsha.database.notification;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.utils.AppThreads;

import java.util.List;

/**
 * Writes are handed to AppThreads; getNotification blocks its caller.
 */
public class NotificationRepository {
    private NotificationDao notificationDao;

    public NotificationRepository() {
        notificationDao = AmritVarshaApplication.db.notificationDao();
    }

    /**
     * onInserted receives the new row id, or -1 when the same notification was already stored, on
     * the worker thread.
     */
    public void insert(Notification notification, Consumer<Long> onInserted) {
        AppThreads.getInstance().execute(() -> onInserted.accept(notificationDao.insert(notification)));
    }

    public void update(Notification notification) {
        AppThreads.getInstance().execute(() -> notificationDao.update(notification));
    }

    public void delete(Notification notification) {
        AppThreads.getInstance().execute(() -> notificationDao.delete(notification));
    }

    public Notification getNotification(long id) {
        return notificationDao.getNotification(id);
    }

    public LiveData<List<Notification>> getAllNotifications() {
        return notificationDao.getAllNotifications();
    }
}
