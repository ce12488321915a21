package theme;

import org.json.JSONObject;

/**
 * The look of a PK that the profile request brings: the frames, icons and name frames of the
 * two sides, the colours of their bars as "from,to" gradients, and the style type (1 is the
 * themed PK style; anything else keeps the panel's default look).
 */
public class PkRecordSource {
    public final int styleType;
    public final String leftColors;
    public final String rightColors;
    public final String leftIconUrl;
    public final String rightIconUrl;
    public final String bottomBackgroundUrl;
    public final String leftFrameUrl;
    public final String rightFrameUrl;
    public final String leadIconUrl;
    public final String trailIconUrl;
    public final String leftStreakIconUrl;
    public final String rightStreakIconUrl;
    public final String leftNameFrameUrl;
    public final String leftSecondNameFrameUrl;
    public final String rightNameFrameUrl;
    public final String rightSecondNameFrameUrl;
    public final String bitmapUrl;

    public PkRecordSource(JSONObject json) {
        JSONObject data = json == null ? new JSONObject() : json;
        styleType = data.optInt("styleType");
        leftColors = data.optString("leftColors");
        rightColors = data.optString("rightColors");
        leftIconUrl = data.optString("leftIconUrl");
        rightIconUrl = data.optString("rightIconUrl");
        bottomBackgroundUrl = data.optString("bottomBackgroundUrl");
        leftFrameUrl = data.optString("leftFrameUrl");
        rightFrameUrl = data.optString("rightFrameUrl");
        leadIconUrl = data.optString("leadIconUrl");
        trailIconUrl = data.optString("trailIconUrl");
        leftStreakIconUrl = data.optString("leftStreakIconUrl");
        rightStreakIconUrl = data.optString("rightStreakIconUrl");
        leftNameFrameUrl = data.optString("leftNameFrameUrl");
        leftSecondNameFrameUrl = data.optString("leftSecondNameFrameUrl");
        rightNameFrameUrl = data.optString("rightNameFrameUrl");
        rightSecondNameFrameUrl = data.optString("rightSecondNameFrameUrl");
        bitmapUrl = data.optString("bitmapUrl");
    }

    public String getLeftColors() {
        return leftColors;
    }

    public String getRightColors() {
        return rightColors;
    }

    public String getLeftIconUrl() {
        return leftIconUrl;
    }

    public String getRightIconUrl() {
        return rightIconUrl;
    }

    public String getBottomBackgroundUrl() {
        return bottomBackgroundUrl;
    }
}
