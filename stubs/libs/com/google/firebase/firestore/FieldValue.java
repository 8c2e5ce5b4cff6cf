// Stand-in for the Cloud Firestore library (com.google.firebase.firestore), written for this app.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

/** A change applied to a field by DocumentReference.update. */
public class FieldValue {
    private final List<Object> elements = new ArrayList<>();

    private FieldValue() {
    }

    /** Adds each element not already in the array; a field that is no array becomes one. */
    public static FieldValue arrayUnion(Object... elements) {
        FieldValue fieldValue = new FieldValue();
        for (Object element : elements) {
            fieldValue.elements.add(CustomClassMapper.convert(element));
        }
        return fieldValue;
    }

    Object applyTo(Object current) {
        List<Object> array = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
        for (Object element : elements) {
            if (!array.contains(element)) {
                array.add(element);
            }
        }
        return array;
    }
}
