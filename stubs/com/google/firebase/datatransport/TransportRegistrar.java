/*
 * Stand-in for Firebase's transport registrar; a() is its component factory (named so by R8 in
 * the calling code), which binds the transport to the app's context.
 */
package com.google.firebase.datatransport;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;

public class TransportRegistrar {

    public final Context context;

    public TransportRegistrar(Context context) {
        this.context = context;
    }

    public static TransportRegistrar a(ComponentContainer container) {
        return new TransportRegistrar(container.get(Context.class));
    }
}
