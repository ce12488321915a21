/*
 * Shows or hides the dialog's share button from a subscription VIP lookup, running on the main
 * thread through the dialog's handler.
 */
package app.anchor;

import android.view.View;

import app.media2.ResultCallback;

import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.plusme.live.R;

public class SyviTixCallback implements ResultCallback {
    public final UserCardDialog room;

    public SyviTixCallback(UserCardDialog room) {
        this.room = room;
    }

    @Override
    public void onResult(final int type, final Object obj) {
        room.handler.post(new Runnable() {
            @Override
            public void run() {
                // A failed result, another object type or a missing button leaves the button
                // untouched.
                if (type != 1 || !(obj instanceof AnchorSubVipInfo) || room.shareButton == null) {
                    return;
                }
                AnchorSubVipInfo info = (AnchorSubVipInfo) obj;
                // vipType 1 or 2 shows the button with a badge chosen by trial; any other vipType
                // hides it.
                if (info.vipType == 1 || info.vipType == 2) {
                    room.shareButton.setVisibility(View.VISIBLE);
                    room.shareButton.setImageResource(info.trial ? R.drawable.kx : R.drawable.kv);
                    return;
                }
                room.shareButton.setVisibility(View.GONE);
            }
        });
    }

}
