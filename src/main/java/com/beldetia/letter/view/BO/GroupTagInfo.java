package com.beldetia.letter.view.BO;

import org.json.JSONObject;

/**
 * 群组标签
 */
public class GroupTagInfo {
    public int tagId;
    public String tagName;
    public String tagValue;
    /**
     * 编辑标签时是否选中
     */
    public boolean selected;

    public static GroupTagInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        GroupTagInfo info = new GroupTagInfo();
        info.tagId = json.optInt("tagId");
        info.tagName = json.optString("tagName");
        info.tagValue = json.optString("tagValue");
        return info;
    }
}
