/*
 * A Result2 that can carry two typed lists alongside the inherited payload.
 */
package app.ad.slot;

import app.renew.GuardFansInfo;

import com.galvatix.video.chat.request.result.IconListResult;

import java.util.ArrayList;

public class MixedResult extends Result2 {
    public ArrayList<IconListResult.Data> listB;
    public ArrayList<GuardFansInfo> listA;

    /**
     * True only when payload holds an AdSlotConfig; instanceof already rejects null.
     */
    public boolean hasPayload() {
        return this.payload != null && this.payload instanceof AdSlotConfig;
    }
}
