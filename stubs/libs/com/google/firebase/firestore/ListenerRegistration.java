// Stand-in for the Cloud Firestore library (com.google.firebase.firestore), written for this app.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Stops the events; none is delivered after this call. */
    void remove();
}
