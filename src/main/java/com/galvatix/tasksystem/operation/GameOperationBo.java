package com.galvatix.tasksystem.operation;

import com.galvatix.tasksystem.banner.BannerItemData;

import org.json.JSONObject;

/**
 * An operation card of the home list: its title and the banner it opens (with the place in the
 * list it goes to).
 */
public class GameOperationBo {
    public String operationTitle;
    public BannerItemData bannerItemData;

    public static GameOperationBo fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        GameOperationBo operation = new GameOperationBo();
        operation.operationTitle = object.optString("operationTitle");
        operation.bannerItemData = BannerItemData.fromJson(object.optJSONObject("bannerItemData"));
        return operation;
    }
}
