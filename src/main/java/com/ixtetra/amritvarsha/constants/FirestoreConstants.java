/*
 * Named limits for parallel Firestore work: concurrent book-creation tasks, plus thread-pool core
 * size, maximum size and queue size.
 */
package com.ixtetra.amritvarsha.constants;

public class FirestoreConstants
{
    public static final int MAX_PARALLEL_FIREBASE_BOOKS_CREATION_TASKS = 10;

    public static final int FIRESTORE_CORE_THREAD_POOL_SIZE = 10;
    public static final int FIRESTORE_MAX_THREAD_POOL_SIZE = 50;
    public static final int FIRESTORE_MAX_QUEUE_SIZE = 10;

}
