/*
 * Reacts to appeal upload progress on the AppealFragment held by its AppealImageAdapterListener. A
 * code of 1 marks the fragment as uploading and tracks event 6, and a code of 2 tracks event 7.
 * Any other code shows an error text built from the AppConstants prefix and a decoded suffix.
 */
package app.login;

import app.dialog19.AppealImageAdapterListener;
import app.media2.ResultCallback;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StepCallback implements ResultCallback {
    public final AppealImageAdapterListener holder;

    public StepCallback(AppealImageAdapterListener holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(int code, Object result) {
        if (code == 1) {
            holder.host.uploading = true;
            holder.host.trackAppealEvent(6);
        } else if (code == 2) {
            holder.host.trackAppealEvent(7);
        } else if (holder.host.listener != null) {
            StringBuilder builder = new StringBuilder().append(AppConstants.getPrefix());
            // XOR-decode the embedded string
            byte[] data = {-4, 95, -95, 64, -89, 64, -80, 64, -65, 0, -89, 74, -95, 66, -96, 1, -69, 91, -66, 67};
            byte[] key = {-45, 47};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            // The two-byte key is repeated over the 20 data bytes by wrapping k back to 0.
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            holder.host.listener.showError(builder.append(new String(data, charset)).toString());
        }
    }
}
