/*
 * Wraps FirebaseFirestore for one-off document reads, for writing the logged-in user's entry in
 * the "subsUsers" collection, and for long-lived snapshot listeners. Listener registrations are
 * kept in a map keyed by collection and document, so this class attaches at most one listener per
 * document until removeListeners detaches them all. Every access goes through
 * getFirebaseFirestore, which applies persistence with an unlimited cache before returning the
 * instance. getData is static; the other members are reached through the lazily created singleton.
 */
package com.ixtetra.amritvarsha.messaging;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Source;
import com.ixtetra.amritvarsha.login.LoginDatabase;
import com.ixtetra.amritvarsha.utils.AccessControl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Firestore {
    private static final String TAG = "Firestore";

    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile Firestore sFirestore;
    /**
     * Holds each active registration so that removeListeners can detach it; the keys come from
     * getCollectionDocumentListenersMapKey.
     */
    private Map<String, ListenerRegistration> mCollectionDocumentListeners = new HashMap<>();

    private Firestore() {
    }

    /**
     * The same settings are applied on every call, before any read, write or listener goes through
     * the returned instance.
     */
    private static FirebaseFirestore getFirebaseFirestore() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings;

        settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
                .build();

        firestore.setFirestoreSettings(settings);
        return firestore;
    }

    /**
     * The listener receives the task whether it succeeds or fails, and must check isSuccessful
     * itself.
     */
    public static void getData(final String collection,
                               final String document,
                               final OnCompleteListener<DocumentSnapshot> listener) {
        getFirebaseFirestore()
                .collection(collection)
                .document(document)
                .get()
                .addOnCompleteListener(listener);
    }


    /**
     * The merge write sets uid and subsStatus without deleting the document's other fields; the
     * document id is the user id as a string.
     */
    public void updateUserIdInFireBase() {
        Map<String, Object> firestore = new HashMap<>();
        firestore.put("uid", String.valueOf(LoginDatabase.getUserId()));
        firestore.put("subsStatus", AccessControl.isSubscriptionActive());
        final DocumentReference userRef = getFirebaseFirestore().collection("subsUsers").document(String.valueOf(LoginDatabase.getUserId()));
        userRef.set(firestore, SetOptions.merge());


        // arrayUnion with no elements leaves an existing array unchanged and sets a missing field
        // to an empty array. update requires the document to exist, which the set above provides
        // once that write is applied.
        userRef.update("Books",  FieldValue.arrayUnion());
        userRef.update("AudioPlaylists",  FieldValue.arrayUnion());
        userRef.update("PlaylistTracks",  FieldValue.arrayUnion());
        userRef.update("WatchItems",  FieldValue.arrayUnion());
        userRef.update("WatchLists",  FieldValue.arrayUnion());


        // Source.SERVER skips the local cache, so the read fails while offline and the failure is
        // only logged.
        getFirebaseFirestore().collection("subsUsers").document(String.valueOf(LoginDatabase.getUserId())).get(Source.SERVER)
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                Log.i(TAG, "User's Initial Firestore DocumentSnapshot: " + document.getData());

                            } else {
                                Log.d(TAG, "Firestore DocumentSnapshot not found for user.");
                            }
                        } else {
                            Log.d(TAG, "get failed with ", task.getException());
                        }
                    }
                });
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static Firestore getInstance() {
        if (sFirestore == null) {
            synchronized (Firestore.class) {
                if (sFirestore == null) {
                    sFirestore = new Firestore();
                }
            }
        }
        return sFirestore;
    }

    /**
     * MetadataChanges.INCLUDE also delivers metadata-only snapshots, such as a local write being
     * confirmed by the server. When the same document is already registered, the new eventListener
     * is dropped and never attached.
     */
    public void addSnapshotListener(final String collection,
                                    final String document,
                                    final EventListener<DocumentSnapshot> eventListener) {
        String collectionDocumentListenersMapKey = getCollectionDocumentListenersMapKey(collection, document);

        if(mCollectionDocumentListeners.containsKey(collectionDocumentListenersMapKey)) {
            Log.w(TAG, "Snapshot listener already registered for collection=" + collection + " and document =" + document + ". Skipping.");
        } else {
            ListenerRegistration listenerRegistration = getFirebaseFirestore()
                    .collection(collection)
                    .document(document)
                    .addSnapshotListener(MetadataChanges.INCLUDE, eventListener);

            mCollectionDocumentListeners.put(collectionDocumentListenersMapKey, listenerRegistration);
            Log.d(TAG, "Added a snapshot listener for collection=" + collection + " and document=" + document);
        }
    }

    /**
     * Detaches every registration, then empties the map, so a later addSnapshotListener for the
     * same document registers a fresh listener.
     */
    public void removeListeners() {
        Iterator<Map.Entry<String, ListenerRegistration>> iterator = mCollectionDocumentListeners.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, ListenerRegistration> entry = iterator.next();
            Log.d(TAG, "Removing listener registration for key=" + entry.getKey());
            entry.getValue().remove();
        }
        mCollectionDocumentListeners.clear();
    }

    private String getCollectionDocumentListenersMapKey(final String collection, final String document) {
        // Example: collection "subsUsers" and document "42" give "subsUsers-@#$%-42".
        return collection + "-@#$%-" + document;
    }



}
