/*
 * Opens the URL carried by an H5 notice message in WebViewActivity, packaged as a Runnable so that
 * the caller picks the thread. The URL is logged with a decoded prefix, then an intent built from
 * the application context is started. Any failure, such as content that is not H5NoticeMsgContent,
 * is logged and not rethrown.
 */
package app.util;

import android.content.Intent;

import com.app.immsg.msg.H5NoticeMsgContent;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.ui8.WebViewActivity;

import io.rong.imlib.model.Message;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class NoticeOpenTask implements Runnable {

    public final Message message;

    /**
     * The service argument is not stored; only the message is kept.
     */
    public NoticeOpenTask(AppServiceImpl service, Message message) {
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // The cast throws ClassCastException for any other content type, which the catch below
            // turns into a log line.
            String url = ((H5NoticeMsgContent) message.getContent()).getUrl();
            // XOR-decodes the log prefix
            byte[] data = {};
            byte[] key = {42, -108};
            int dataLength = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < dataLength) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            AppUtils.logInfo(new String(data, charset) + url);
            Intent intent = WebViewActivity.newIntent(AppManager.getAppContext(), url, false);
            // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the
            // application context rather than on an Activity; without it Android throws instead of
            // starting the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppManager.getAppContext().startActivity(intent);
        } catch (Exception e) {
            byte[] data = {};
            byte[] key = {-21, 27};
            int dataLength = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < dataLength) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The decoded prefix is followed by the exception's toString, which includes its class
            // name.
            AppUtils.logInfo(new String(data, charset) + e.toString());
        }
    }
}
