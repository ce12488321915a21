/*
 * Completion listener for a Play services Task<String>. A successful, non-null result is stored as
 * the session token and then sent through ViewUtils.appendAndSendText with a byte-derived key and
 * label. A failed task or a null result leaves the token unchanged and sends nothing.
 */
package app.tracking;

import androidx.annotation.NonNull;

import app.crash.ViewUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public class TokenCompleteListener implements OnCompleteListener<String> {
    public final SessionState session;

    public TokenCompleteListener(SessionState session) {
        this.session = session;
    }

    @Override
    public void onComplete(@NonNull @NotNull Task<String> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            // The token is stored before it is sent, so getToken already returns the new value by
            // the time the send runs.
            session.token = task.getResult();
            byte[] data = {};
            byte[] mask = {-87, 67};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                data[i] ^= mask[k];
            }
            String key = new String(data, StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder();
            byte[] data2 = {};
            byte[] mask2 = {-107, 13};
            for (int i = 0, k = 0; i < data2.length; i++, k++) {
                if (k >= mask2.length) {
                    k = 0;
                }
                data2[i] ^= mask2[k];
            }
            ViewUtils.appendAndSendText(builder.append(new String(data2, StandardCharsets.UTF_8)), session.token, key);
        }
    }
}
