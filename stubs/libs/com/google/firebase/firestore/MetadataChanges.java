// Stand-in for the Cloud Firestore library (com.google.firebase.firestore), written for this app.
package com.google.firebase.firestore;

public enum MetadataChanges {
    INCLUDE
}
