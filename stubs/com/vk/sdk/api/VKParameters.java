/*
 * Stand-in for the VK SDK's VKParameters (com.vk.sdk, sign-in and sharing through VK): the named
 * parameters of one API request.
 */
package com.vk.sdk.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class VKParameters extends LinkedHashMap<String, Object> {

    public VKParameters(Map<String, Object> from) {
        super(from);
    }
}
