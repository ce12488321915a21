/*
 * Runnable that sends a gift through the listener's fragment. It builds the gift from a pair
 * holding a numeric id and a string, and it sends nothing when the string part is empty.
 */
package app.livechat;

import android.text.TextUtils;

import androidx.core.util.Pair;

import app.camera.MemoryStats;
import app.navigation.Version;

import com.beldetia.livesdk.GiftSelectedInfo;

public class GiftSendTask implements Runnable {

    public final AbstractLiveChatFragment.PlaceholderListener gift;
    public final Pair giftPair;

    public GiftSendTask(AbstractLiveChatFragment.PlaceholderListener listener, Pair pair) {
        this.gift = listener;
        this.giftPair = pair;
    }

    @Override
    public void run() {
        // A null or empty second value skips the whole send. When the string is present, the first
        // value is cast to Integer and unboxed, so it must then be a non-null Integer.
        if (!TextUtils.isEmpty((CharSequence) giftPair.second)) {
            MemoryStats fileInfo = new MemoryStats(1);
            fileInfo.sign = 12;
            fileInfo.type = 7;
            Version callbackV2 = new Version(fileInfo);
            // The pair's first value becomes the gift's numeric argument and the second its string
            // argument, always with the GIFT type.
            GiftSelectedInfo giftInfo = new GiftSelectedInfo(
                GiftSelectedInfo.GiftSelectedType.GIFT,
                ((Integer) giftPair.first).intValue(),
                (String) giftPair.second);
            gift.fragment.sendGift(giftInfo, callbackV2);
        }
    }
}
