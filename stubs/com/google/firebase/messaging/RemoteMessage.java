/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: the id and data of one push message.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private String messageId;
    private Map<String, String> data = new HashMap<>();

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }
}
