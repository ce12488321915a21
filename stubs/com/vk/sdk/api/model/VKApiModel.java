/*
 * Stand-in for the VK SDK's VKApiModel: a model of an API answer, filled from its JSON object.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiModel {

    public JSONObject fields;

    public VKApiModel parse(JSONObject response) {
        this.fields = response;
        return this;
    }
}
