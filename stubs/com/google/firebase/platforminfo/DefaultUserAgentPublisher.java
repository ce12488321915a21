/*
 * Stand-in for Firebase's user agent publisher; a() is its component factory (named so by R8 in
 * the calling code).
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.ComponentContainer;

public class DefaultUserAgentPublisher {

    public static DefaultUserAgentPublisher a(ComponentContainer container) {
        return new DefaultUserAgentPublisher();
    }
}
