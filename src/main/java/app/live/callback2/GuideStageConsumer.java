/*
 * Consumer that, for modes 0 and 1, advances the room's bonus filter to FIRST_ANIMATION_END, sends
 * message 1 to the filter's handler and shows the first-animation guide, but only while the filter
 * has not yet reached that stage.
 */
package app.live.callback2;

import android.os.Message;

import androidx.core.util.Consumer;

import com.galvatix.video.chat.guide.GuideStage;

import app.gift.guide.BonusFilter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class GuideStageConsumer implements Consumer {
    public final RoomGuideCallback owner;
    public final int mode;

    @Override
    public final void accept(Object obj) {
        RoomGuideCallback roomCallback = this.owner;
        int mode = this.mode;
        // The accepted object must be a Boolean, or the cast throws ClassCastException.
        Boolean b = (Boolean) obj;
        // Nothing happens when the room has no bonus filter.
        BonusFilter bonusFilter = roomCallback.room.bonusFilter;
        if (bonusFilter != null) {
            byte[] bs = {};
            byte[] bs1 = {-43, -112};
            int i = 0;
            int i1 = 0;
            while (i < 45) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bs, charset);
            // Other modes never enter this block.
            if ((mode == 0 || mode == 1) && !bonusFilter.hasReached(bonusFilter.stage, GuideStage.FIRST_ANIMATION_END)) {
                // The stage is set before the message and guide, so a repeated call already finds
                // it at FIRST_ANIMATION_END.
                bonusFilter.stage = GuideStage.FIRST_ANIMATION_END;
                // Message.obtain takes a message from the shared pool; only what=1 is set before
                // it is sent.
                Message obtain = Message.obtain();
                obtain.what = 1;
                bonusFilter.handler.sendMessage(obtain);
                bonusFilter.showGuide(BonusFilter.GuideAction.FIRST_ANIMATION, mode, -1, null);
            }
        }
    }

    public GuideStageConsumer(RoomGuideCallback roomCallback, int i) {
        this.owner = roomCallback;
        this.mode = i;
    }
}
