package com.beldetia.sdk.loginsdkjar.model;

import org.json.JSONObject;

import java.util.Map;

/**
 * 登录接口的原始返回：结果码ret和数据data
 */
public class GraphRawObject implements GraphObject {
    public final JSONObject json;

    public GraphRawObject(JSONObject json) {
        this.json = json;
    }

    public int getRet() {
        return json.optInt("ret", -1);
    }

    public GraphObject getData() {
        JSONObject data = json.optJSONObject("data");
        return Factory.create(data == null ? new JSONObject() : data);
    }

    @Override
    public JSONObject getInnerJSONObject() {
        return json;
    }

    @Override
    public Map<String, Object> asMap() {
        return Factory.toMap(json);
    }

    @Override
    public <T extends GraphObject> T cast(Class<T> graphObjectClass) {
        return Factory.create(json, graphObjectClass);
    }
}
