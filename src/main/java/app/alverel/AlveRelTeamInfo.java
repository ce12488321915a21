package app.alverel;

import org.json.JSONObject;

/**
 * A team guide of the rank config: the guide's id and how many times it may be shown.
 */
public class AlveRelTeamInfo {

    public String guideId = "";
    public int maxCount;

    public AlveRelTeamInfo(JSONObject json) {
        if (json != null) {
            guideId = json.optString("guideId");
            maxCount = json.optInt("maxCount");
        }
    }

    /** A guide can be shown only with an id and a non-zero count. */
    public boolean isValid() {
        return guideId != null && !guideId.isEmpty() && maxCount != 0;
    }
}
