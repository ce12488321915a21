package com.beldetia.follow.message;

/** The API paths of the post lists, appended to the base URL by the list request. */
public enum DynamicConstant {
    HOT_DYNAMIC_URL("HOT_DYNAMIC_URL"),
    VIDEO_DYNAMIC_URL("VIDEO_DYNAMIC_URL"),
    DYNAMIC_TOPIC_URL("DYNAMIC_TOPIC_URL"),
    MY_DYNAMIC_URL("MY_DYNAMIC_URL"),
    LEGION_DYNAMIC_URL("LEGION_DYNAMIC_URL");

    private final String val;

    DynamicConstant(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
