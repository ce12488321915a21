/*
 * Runs on the main thread with the integer code delivered through ChatResultListener and turns it
 * into UI feedback. Codes 40869 and 40868 each show a different string through a helper. Code 0
 * builds a letter message from the listener's request code and the navigator's chat parameters,
 * saves it as a PureMsg and dispatches it locally.
 */
package app.ui13;

import app.ads.query.ChatListener;
import app.ads.query.MessageUtils;
import app.ads.query.RefreshLayoutHelper;

import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.plusme.live.R;

public class ChatResultTask implements Runnable {

    @Override
    public void run() {
        final int result = ((Integer) value);
        if (result == 40869) {
            int duration = 0;
            androidx.media3.common.f0_2.n(R.string.dwq, outer.outer, duration);
        } else if (result == 40868) {
            int duration = 0;
            androidx.media3.common.f0_2.n(R.string.dwo, outer.outer, duration);
        } else if (0 == result) {
            LetterMsg letterMsg = MessageUtils.buildLetterMsg(outer.requestCode, outer.outer.chatParams);
            // When the navigator has no message handler, code 0 does nothing, not even the save.
            if (null != outer.outer.messageHandler) {
                ChatListener listener = ((ChatListener) RefreshLayoutHelper.getInstance().container);
                PureMsg warp = new PureMsg(letterMsg, 1, 1, 262);
                listener.onPureMessageSaved(warp);
                outer.outer.messageHandler.dispatchLocal(letterMsg);
            }
        }
    }

    public final ChatResultListener outer;

    public final Object value;

    public ChatResultTask(ChatResultListener by, Object value) {
        this.outer = by;
        this.value = value;
    }
}
