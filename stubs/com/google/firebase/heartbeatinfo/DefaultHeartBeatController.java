/*
 * Stand-in for Firebase's heartbeat controller; b() is its component factory (named so by R8 in
 * the calling code), which binds it to the app's context.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;

public class DefaultHeartBeatController {

    public final Context context;

    public DefaultHeartBeatController(Context context) {
        this.context = context;
    }

    public static DefaultHeartBeatController b(ComponentContainer container) {
        return new DefaultHeartBeatController(container.get(Context.class));
    }
}
