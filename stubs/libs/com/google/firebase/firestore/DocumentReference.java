// Stand-in for the Cloud Firestore library (com.google.firebase.firestore), written for this app.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes one document of the store. Task listeners and snapshot listeners run on the
 * main thread, as with the library's default executor.
 */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            return Tasks.forResult(new DocumentSnapshot(firestore.documents.get(path)));
        }
    }

    /** The store is both cache and server, so every source reads the same data. */
    public Task<DocumentSnapshot> get(Source source) {
        return get();
    }

    public Task<Void> set(Object data) {
        synchronized (firestore) {
            store(CustomClassMapper.convertToMap(data));
        }
        return Tasks.forResult(null);
    }

    /** Merging keeps the fields (also inside nested maps) that data does not name. */
    public Task<Void> set(Object data, SetOptions options) {
        synchronized (firestore) {
            Map<String, Object> old = firestore.documents.get(path);
            Map<String, Object> updated = old == null ? new HashMap<>() : CustomClassMapper.convertToMap(old);
            CustomClassMapper.merge(updated, CustomClassMapper.convertToMap(data));
            store(updated);
        }
        return Tasks.forResult(null);
    }

    /** Fails, like the library, when the document does not exist. */
    public Task<Void> update(String field, Object value) {
        synchronized (firestore) {
            Map<String, Object> old = firestore.documents.get(path);
            if (old == null) {
                return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
            }
            Map<String, Object> updated = CustomClassMapper.convertToMap(old);
            updated.put(field, value instanceof FieldValue ? ((FieldValue) value).applyTo(old.get(field)) : CustomClassMapper.convert(value));
            store(updated);
        }
        return Tasks.forResult(null);
    }

    /**
     * The listener gets the current snapshot at once, then one per change of the data. The store
     * has no cache apart from its server, so there are no metadata-only changes to report.
     */
    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<DocumentSnapshot> listener) {
        Registration registration = new Registration(listener);
        synchronized (firestore) {
            firestore.listenersOf(path).add(registration);
            registration.deliver(new DocumentSnapshot(firestore.documents.get(path)));
        }
        return registration;
    }

    private void store(Map<String, Object> data) {
        Map<String, Object> old = firestore.documents.put(path, data);
        if (!data.equals(old)) {
            for (Registration registration : firestore.listenersOf(path)) {
                registration.deliver(new DocumentSnapshot(data));
            }
        }
    }

    class Registration implements ListenerRegistration {
        private final EventListener<DocumentSnapshot> listener;
        private volatile boolean removed;

        Registration(EventListener<DocumentSnapshot> listener) {
            this.listener = listener;
        }

        void deliver(DocumentSnapshot snapshot) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!removed) {
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (firestore) {
                firestore.listenersOf(path).remove(this);
            }
        }
    }
}
