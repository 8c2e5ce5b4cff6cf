// Stand-in for the Cloud Firestore library (com.google.firebase.firestore), written for this app.
package com.google.firebase.firestore;

import java.util.Map;

/** The data of one document at one moment; null data means the document does not exist. */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : CustomClassMapper.convertToMap(data);
    }

    public Object get(String field) {
        return data == null ? null : CustomClassMapper.convert(data.get(field));
    }
}
