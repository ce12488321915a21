/*
 * Carries everything needed to send one gift: the list item being sent, the send options read from
 * giftConfig, and the upgrade details. isBasicType() is true only when the item's status equals 1.
 */
package app.model22;

import androidx.annotation.NonNull;

import app.data.CopyableState;
import app.remote2.GiftListRequest;

import com.galvatix.video.gift.LMUpGradeGiftMsgContentInfo;

public abstract class GiftSendContext {
    @NonNull
    public GiftListRequest.GiftItem giftInfo;
    public CopyableState giftConfig;
    public LMUpGradeGiftMsgContentInfo upGradeGiftInfo;
    public boolean isWearSendGiftHideCard;

    public boolean isBasicType() {
        return this.giftInfo.status == 1;
    }
}
