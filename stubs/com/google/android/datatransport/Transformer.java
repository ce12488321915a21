/*
 * Stand-in for Google's data transport library (com.google.android.datatransport, which Firebase
 * uses; the code calls members that the served artifacts don't have): turns an event into its
 * payload.
 */
package com.google.android.datatransport;

public interface Transformer<T, U> {

    U apply(T input);
}
