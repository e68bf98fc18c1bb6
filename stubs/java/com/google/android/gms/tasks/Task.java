/*
 * Stand-in for the Google Play services Tasks class of the same name, as returned by the Firebase
 * Messaging stand-in (whose token is made on the device). Only the members the app calls.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    /** The listener runs on the main thread once the task is complete. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract boolean isSuccessful();

    public abstract TResult getResult();
}
