/*
 * Stand-in for the VK SDK's VKApiPhoto: one photo, named by its attachment string.
 */
package com.vk.sdk.api.model;

public class VKApiPhoto extends VKApiModel {

    public final String attachmentString;

    public VKApiPhoto(String attachmentString) {
        this.attachmentString = attachmentString;
    }

    @Override
    public String toString() {
        return attachmentString;
    }
}
