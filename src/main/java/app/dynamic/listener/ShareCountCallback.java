/*
 * Shows a new share count on a MomentActionBar on the UI thread, stores it on the bean and tells
 * the bar's callback that a non-like state change happened. The status code is ignored, and the
 * result object is expected to be an Integer.
 */
package app.dynamic.listener;

import android.app.Activity;

import app.dynamic.LikeStateListener;
import app.media2.ResultCallback;
import app.text.TextBuilder;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;

public class ShareCountCallback implements ResultCallback
{
    public final MomentActionBar owner;

    public ShareCountCallback(MomentActionBar owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult(int statusCode, final Object arg)
    {
        // Casting the context to Activity lets the update go through runOnUiThread whatever thread
        // delivers the result.
        Activity context = (Activity) owner.context;
        context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A null or non-Integer result, or a missing shareCountView, throws inside the
                // try; the catch logs it with the class name, and the bean update and callback
                // below still run.
                try {
                    owner.shareCountView.setAppText(CommonsSDK
                            .formatCount(Long.valueOf(((Integer) arg).intValue()).longValue()));
                } catch (Exception e) {
                    String className = owner.className;
                    StringBuilder builder = new StringBuilder();
                    // the message is stored XOR-encoded
                    byte[] message = {-120, -118, -102, -112, -98, -95, -108, -105, -107, -106, -72, -118, -102, -116, -100,
                            -121, -58};
                    byte[] key = {-5, -30};
                    // Byte i of the message is XORed with key[i % 2] before it is logged.
                    for (int i = 0, j = 0; i < message.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        message[i] ^= key[j];
                    }
                    TextBuilder.logError(builder, new String(message, StandardCharsets.UTF_8), e, className);
                }
                // Only an Integer result is stored, so when the display fails for a bad result the
                // bean keeps its previous share count.
                if (arg instanceof Integer) {
                    owner.bean.setShare_count((Integer) arg);
                }
                ((LikeStateListener) owner.callback).onStateChanged(false);
            }
        });
    }
}
