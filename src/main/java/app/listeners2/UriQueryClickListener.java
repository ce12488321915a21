/*
 * Click handler for the bottom dialog that closes it. When queryUrlEnabled is set, it parses the
 * dialog's url and reads one query parameter whose name is XOR-decoded. Any exception in that step
 * is caught, and a second decoded string and the exception text are built in the handler. The
 * click is tracked in every case.
 */
package app.listeners2;

import android.net.Uri;
import android.view.View;

import app.ui8.BottomDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class UriQueryClickListener implements View.OnClickListener{

    public final BottomDialog owner;

    public UriQueryClickListener(BottomDialog owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //关闭
        owner.closeDialog();
        if(owner.queryUrlEnabled) {
            try {
                // Uri.parse throws on a null url, and getQueryParameter throws
                // UnsupportedOperationException for a non-hierarchical uri; the catch below
                // handles both.
                Uri uri = Uri.parse(owner.url);
                //异或解码参数名
                byte[] data = {};
                byte[] key = {101, 114};
                // This loop runs over data.length, so it covers exactly the bytes present. The key
                // index wraps at key.length, so with a two-byte key positions 0, 1 and 2 use
                // key[0], key[1] and key[0].
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                uri.getQueryParameter(new String(data,StandardCharsets.UTF_8));
            }catch (Exception e) {
                // The catch path decodes its own array the same way, with a different two-byte
                // key.
                byte[] data = {};
                byte[] key = {-94, -113};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                new String(data,StandardCharsets.UTF_8);
                e.toString();
            }
        }
        // Tracking is outside the flag check and the try block, so it runs for every click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
