/*
 * Wraps a slot's animation listener. Each finish or error is logged with the entry key and the
 * manager's pending count, passed to the wrapped callback, and then passed to the manager's
 * animation helper when one is set. On error it can also show the gift as a plain item, so a
 * failed animation still shows the gift.
 */
package app.runnable;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.PlayResult;
import app.session.ApiClient;
import app.crypto.XorCodec;
import app.error.ErrorCodes;
import app.log3.LogHelper;
import app.slot.SlotAnimationListener;

import com.beldetia.live.utils.CommonsSDK;
import com.tellevio.animation.slot.GiftSlotManager;

public class GiftSlotCallback implements SlotAnimationListener {
    public final GiftSlotManager manager;
    public final SlotEntry entry;
    public final SlotAnimationListener callback;

    public GiftSlotCallback(
            GiftSlotManager manager,
            SlotEntry entry,
            SlotAnimationListener callback
    ) {
        this.manager = manager;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public void onFinish(AnimationData animInfo, PlayResult result) {
        XorCodec codec = ApiClient.codec;
        // The shared codec produces the log tag and text pieces, and the entry key and pending
        // count are appended between them.
        LogHelper.writeLog(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + entry.getKey()
                + codec.decode(new byte[]{}, new byte[]{}) + manager.pendingCount.get(), false);
        // The wrapped callback is notified before the manager's helper.
        callback.onFinish(animInfo, result);
        if (manager.animationHelper != null) {
            manager.animationHelper.onFinish(animInfo, result);
        }
    }

    @Override
    public void onError(@NonNull AnimationData animInfo, @NonNull PlayResult result) {
        XorCodec codec = ApiClient.codec;
        LogHelper.writeLog(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + entry.getKey()
                + codec.decode(new byte[]{}, new byte[]{}) + manager.pendingCount.get(), false);
        callback.onError(animInfo, result);
        GiftInfo gift = entry.data;
        // Fallback display applies only when the gift's type equals ErrorCodes.defaultCode.
        // Non-VCALL gifts are always shown. VCALL gifts are shown only when their info name equals
        // the manager's room tag.
        if (gift != null && gift.type == ErrorCodes.defaultCode) {
            if (gift.getGiftType() != CommonsSDK.GiftType.VCALL) {
                manager.showGiftItem(gift);
            } else if (TextUtils.equals(manager.roomTag, gift.getInfoName())) {
                manager.showGiftItem(gift);
            }
        }
        if (manager.animationHelper != null) {
            manager.animationHelper.onError(animInfo, result);
        }
    }
}
