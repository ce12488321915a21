package app.alverel;

import org.json.JSONArray;
import org.json.JSONObject;

import rank.ObsRankTeamInfo;
import rank.ObsRankTeamItem;

/**
 * A team guide of the rank config: the guide's id and how many times it may be shown, with the
 * pages that ClubLiveGuideDialog shows.
 */
public class AlveRelTeamInfo extends ObsRankTeamInfo {

    public String guideId = "";
    public int maxCount;

    public AlveRelTeamInfo(JSONObject json) {
        if (json != null) {
            guideId = json.optString("guideId");
            maxCount = json.optInt("maxCount");
            roomId = json.optString("roomId");
            source = json.optInt("source");
            teamName = json.optString("teamName");
            tip = json.optString("tip");
            JSONArray pages = json.optJSONArray("items");
            if (pages != null) {
                for (int i = 0; i < pages.length(); i++) {
                    JSONObject page = pages.optJSONObject(i);
                    if (page != null) {
                        ObsRankTeamItem item = new ObsRankTeamItem();
                        item.title = page.optString("title");
                        item.description = page.optString("description");
                        item.imageUrl = page.optString("imageUrl");
                        items.add(item);
                    }
                }
            }
        }
    }

    /** A guide can be shown only with an id, a non-zero count and at least one page. */
    @Override
    public boolean isValid() {
        return guideId != null && !guideId.isEmpty() && maxCount != 0 && super.isValid();
    }
}
