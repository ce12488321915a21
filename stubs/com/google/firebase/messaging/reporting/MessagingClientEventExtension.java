/*
 * Stand-in for FCM's reporting event extension: an encoded client event.
 */
package com.google.firebase.messaging.reporting;

public final class MessagingClientEventExtension {

    private final byte[] encoded;

    public MessagingClientEventExtension(byte[] encoded) {
        this.encoded = encoded.clone();
    }

    public byte[] toByteArray() {
        return encoded.clone();
    }
}
