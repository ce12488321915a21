package app.turnplate;

import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.presenter.GarriTia.GarriTiaPresenter;

/**
 * What the lucky turnplate page reports back to when it finishes: the presenter that opened it, the
 * turnplate's id and the user the gifts go to.
 */
public class LuckyTurnCallback {
    public final GarriTiaPresenter host;
    public final String first;
    public final SendGiftTargetInfo second;

    public LuckyTurnCallback(GarriTiaPresenter host, String turnplateId, SendGiftTargetInfo targetInfo) {
        this.host = host;
        this.first = turnplateId;
        this.second = targetInfo;
    }
}
