/*
 * Stand-in for the VK SDK's VKAttachments: the attachments of a post; g() gives them as the
 * comma-separated attachment string that a request parameter takes.
 */
package com.vk.sdk.api.model;

import java.util.ArrayList;

public class VKAttachments extends ArrayList<VKApiModel> {

    public String g() {
        StringBuilder joined = new StringBuilder();
        for (VKApiModel attachment : this) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(attachment);
        }
        return joined.toString();
    }
}
