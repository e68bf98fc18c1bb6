/*
 * Stand-in for the Google Play services Tasks class of the same name, as returned by the Firebase
 * Messaging stand-in (whose token is made on the device). Only the members the app calls.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
