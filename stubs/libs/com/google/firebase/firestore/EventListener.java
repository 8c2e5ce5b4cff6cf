// Stand-in for the Cloud Firestore library (com.google.firebase.firestore), written for this app.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

public interface EventListener<T> {
    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
