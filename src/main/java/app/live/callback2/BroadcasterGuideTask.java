/*
 * A posted task for a live room fragment, with the action chosen by a tag. Tag 0 builds a
 * new-broadcaster guide chat message with an inline icon, sends it into the room and reports a
 * video event. Any other tag dismisses bulletinPresenter3 and clears the field that holds it.
 */
package app.live.callback2;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import app.chat.join.PromoMessages;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.livechat.LiveRoomFragment3;
import app.res.ResourceProvider;
import app.share3.WeakImageSpan;

import com.app.immsg.msg.NewBroadcasterGuideMsgContent;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public final class BroadcasterGuideTask implements Runnable {

    public final int tag;
    public final LiveRoomFragment3 fragment;

    public BroadcasterGuideTask(LiveRoomFragment3 f, int type) {
        tag = type;
        fragment = f;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0: {
                LiveRoomFragment3 liveRoomFragment3 = fragment;
                String tag4 = LiveRoomFragment3.TAG4;

                // XOR with a repeating two-byte key
                byte[] arr = new byte[]{24, 67, 10, 89, 14};
                byte[] key = new byte[]{107, 43};
                int k = 0;
                for (int i = 0; i < arr.length; i++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    arr[i] ^= key[k];
                    k++;
                }
                // The id decoded here is passed as the message id below.
                String guideId = new String(arr, StandardCharsets.UTF_8);

                String tag = PromoMessages.prefixTag;
                String guide = ResourceProvider.getInstance().getString(R.string.ggx);
                SpannableStringBuilder message = new SpannableStringBuilder(guide);
                WeakImageSpan span = new WeakImageSpan(AppManager.application, R.drawable.hhh);
                String foo = PromoMessages.iconTagOne;
                // The icon covers exactly the placeholder text: it starts at the first index of
                // PromoMessages.iconTagOne and runs for its length. For example, a placeholder at
                // index 12 with length 4 spans 12 to 16.
                int start = guide.indexOf(foo);
                // SPAN_INCLUSIVE_EXCLUSIVE grows the span for text inserted at its start but not
                // at its end.
                message.setSpan(span, start, start + foo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                NewBroadcasterGuideMsgContent newBroadcasterGuide = new NewBroadcasterGuideMsgContent(guideId, message);
                liveRoomFragment3.onRongMessageSent(newBroadcasterGuide);
                // Reported with the fragment's video id and the fixed arguments 6, 1 and 1.
                ChatUtils.reportVideoEvent(6, liveRoomFragment3.videoId, 1, 1);
                return;
            }
            default: {
                LiveRoomFragment3 f = fragment;
                if (f.bulletinPresenter3 != null) {
                    f.bulletinPresenter3.dismiss();
                    // Nulling the field makes a repeated run skip the dismiss.
                    f.bulletinPresenter3 = null;
                }
            }
        }
    }
}
