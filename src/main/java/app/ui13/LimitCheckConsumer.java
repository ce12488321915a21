/*
 * Consumer for the result of sending a letter through SendMessageTask. It acts only when the
 * result is true, the task's mode is 83 and the navigator has a limit presenter. It then checks
 * the account detail: if the account is not enabled and the user's limit flag is not 1, a counter
 * of zero or less opens the limit dialog, and the counter is increased. After that it reports the
 * token and the presenter's message through a send-only metrics reporter, whether or not the
 * dialog was shown.
 */
package app.ui13;

import android.app.Activity;

import androidx.core.util.Consumer;

import app.codec.Codecs;
import app.crypto.XorCodec;
import app.live.ui2.UiUtils;
import app.session.ShopStatus;
import app.session.UserManager;
import app.stream.MetricsReporter;

import com.beldetia.letter.view.presenter.LimitMsgPresenter;

import java.nio.charset.StandardCharsets;

public class LimitCheckConsumer implements Consumer {

    @Override
    public void accept(Object object) {
        // Unboxing assumes a non-null Boolean; a null value would throw a NullPointerException.
        boolean limited = (boolean) object;
        if (!limited || outer.mode != 83) {
            return;
        }
        LimitMsgPresenter limitPresenter = outer.outer.limitPresenter;
        if (null == limitPresenter) {
            return;
        }
        ShopStatus status = UserManager.instance.getAccountDetail();
        if (null != status && !status.isEnabled() && UserManager.instance.getCurrentUser().limitFlag != 1) {
            int localLimit = status.flags;
            // The dialog shows only while the counter is below 1. With flags at 0 it shows once,
            // and the increment below lifts it to 1 for later sends.
            if (localLimit < 1) {
                Activity activity = limitPresenter.activity;
                byte[] KEYS = {};
                byte[] KEY_BYTES = new byte[]{(byte) 15, (byte) 110};
                for (int i = 0, j = 0; i < 14; i++, j++) {
                    if (j >= KEY_BYTES.length) j = 0;
                    KEYS[i] ^= KEY_BYTES[j];
                }
                String ACTION = new String(KEYS, StandardCharsets.UTF_8);
                LimitMsgPresenter.showLimitDialog(activity, ACTION);
            }
            if (UserManager.instance.getCurrentUser().limitFlag != 1) {
                status.flags++;
            }

        }
        {
            byte[] KEYS = {};
            XorCodec codec = Codecs.codec;
            MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(KEYS, new byte[]{}));

            String ACTION3 = codec.decode(new byte[]{}, new byte[]{});
            String token = UserManager.instance.getToken();
            // A null token and a null message are both reported as empty strings.
            token = token == null ? "" : token;
            reporter.put(ACTION3, token);

            String ACTION4 = codec.decode(new byte[]{}, new byte[]{});
            String msg = limitPresenter.message;
            msg = msg == null ? "" : msg;
            reporter.put(ACTION4, msg);

            String VALUE = codec.decode(new byte[]{}, new byte[]{});
            UiUtils.report(codec, new byte[]{-54}, new byte[]{-3, 48}, reporter, VALUE);
        }
    }

    public final SendMessageTask outer;

    public LimitCheckConsumer(SendMessageTask by) {
        this.outer = by;
    }
}
