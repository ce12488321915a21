/*
 * Describes one gift animation request: its two info records, its state and a gift data source.
 * Built requests get fixed flags and high priority. The getters below return usable values when
 * info records or state are missing.
 */
package animation.overlay;

import app.animation.player.AnimationData;
import app.animation.player.AnimationInfo;
import app.gift.data.GiftData;
import app.model13.ResultData;
import app.runnable.GiftInfo;

import com.beldetia.animation.AnimationPriority;

public class AnimationRequest extends AnimationData {

    public static class Builder extends AnimationData.AnimationDataBuilder<Builder> {
        public GiftInfo dataSource;
    }

    public GiftInfo dataSource;

    public AnimationRequest() {
    }

    public AnimationRequest(Builder builder) {
        super(builder);
        // Every request built through the builder gets flags 3 and the High priority value, stored
        // in the field named height, whatever the builder held.
        this.flags = 3;
        this.height = AnimationPriority.High.getPriority();
        this.dataSource = builder.dataSource;
    }

    @Override
    public ResultData getState() {
        ResultData resultData;
        // A non-gift or null state gives a new empty GiftData on each call; it is not stored back,
        // so changes to it are lost.
        if (this.state instanceof GiftData) {
            resultData = this.state;
        } else {
            resultData = new GiftData();
        }
        return (GiftData) resultData;
    }

    @Override
    public String getInfoName() {
        AnimationInfo animationInfo = this.info;
        // A missing info record gives an empty name rather than null; getExtraName does the same
        // for extra.
        return animationInfo == null ? "" : animationInfo.name;
    }

    @Override
    public String getExtraName() {
        AnimationInfo animationInfo = this.extra;
        return animationInfo == null ? "" : animationInfo.name;
    }
}
