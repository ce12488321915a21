/*
 * Reacts to a Boolean result by moving the room's bonus guide to its first animation stage and
 * showing it, then sends a typed HTTP request bound to that guide. The owning RoomGuideCallback
 * supplies the room, and through it the BonusFilter whose stage field this consumer reads and
 * writes. The stage value decides whether the guide is shown at all.
 */
package app.live.callback2;

import androidx.core.util.Consumer;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.guide.GuideStage;

import app.gift.guide.BonusFilter;
import app.gift.guide.TypedRequest;

import java.nio.charset.StandardCharsets;

public class GuideStageConsumer2 implements Consumer {

    public final RoomGuideCallback owner;
    /**
     * Only values 0 and 1 let accept show the guide, and the value is also passed on to showGuide.
     */
    public final int stage;

    public GuideStageConsumer2(RoomGuideCallback owner, int stage) {
        this.owner = owner;
        this.stage = stage;
    }

    @Override
    public void accept(Object o) {
        // The argument must be a Boolean, and it is unboxed below, so a null argument would fail
        // on unboxing.
        Boolean enabled = (Boolean) o;
        BonusFilter guide = owner.room.bonusFilter;
        // With no guide object there is nothing to advance.
        if (guide == null) return;
        boolean isEnabled = enabled;

        // the decoded text is not used
        byte[] unused = {};
        byte[] unusedKey = {111, -53};
        for (int i = 0, j = 0; i < 47; i++, j++) {
            if (j >= 2) j = 0;
            unused[i] ^= unusedKey[j];
        }
        new String(unused, StandardCharsets.UTF_8);

        if (stage == 0 || stage == 1) {
            // Prevents a replay: once the guide has reached FIRST_ANIMATION_START, a later call
            // returns without showing it again.
            if (guide.hasReached(guide.stage, GuideStage.FIRST_ANIMATION_START)) {
                return;
            }
            // The stage is written before showGuide, so any later accept call already sees it as
            // reached.
            guide.stage = GuideStage.FIRST_ANIMATION_START;
            guide.showGuide(BonusFilter.GuideAction.START, stage, -1, isEnabled);

            byte[] request = {};
            byte[] requestKey = {-113, -27};
            for (int i = 0, j = 0; i < 12; i++, j++) {
                if (j >= 2) j = 0;
                request[i] ^= requestKey[j];
            }
            String decoded = new String(request, StandardCharsets.UTF_8);
            HttpManager.getInstance().send(
                    new TypedRequest(decoded, new androidx.core.view.inputmethod.a_2(guide, 15)));
        }
    }
}
