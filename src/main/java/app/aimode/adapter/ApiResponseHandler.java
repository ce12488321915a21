/*
 * Runs on behalf of the custom-style fragment to turn a server reply into a balance update, a
 * callback and a toast. A successful detail reply has what 1 and carries a DetailResult. Any other
 * reply is read as a JSON string, and its status code picks which error toast is shown.
 */
package app.aimode.adapter;

import android.text.TextUtils;
import android.widget.Toast;

import app.aimode.model.DetailFetchRequest;
import app.session.UserManager;
import app.util3.ToastUtils;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ApiResponseHandler implements Runnable {
    public final AIModeCustomStyleFragment owner;
    public final int what;
    public final Object obj;

    public ApiResponseHandler(AIModeCustomStyleFragment fragment, int i, Object obj) {
        owner = fragment;
        what = i;
        this.obj = obj;
    }

    @Override
    public void run() {
        // A what of 1 whose object is not a DetailResult is not treated as success; it falls
        // through to the error handling below.
        if (what == 1) {
            if (obj instanceof DetailFetchRequest.DetailResult) {
                DetailFetchRequest.DetailResult detailResult = (DetailFetchRequest.DetailResult) obj;
                // The local balance is replaced with the server total, not adjusted by a
                // difference.
                UserManager.INSTANCE.getCurrentUser().balance = detailResult.total;
                if (owner.callback != null) {
                    owner.callback.onStyleSelected(detailResult.detail);
                }
                ToastUtils.showToast(owner.getContext(), com.plusme.live.R.string.jw, Toast.LENGTH_LONG);
                return;
            }
        }
        try {
            if (obj instanceof String) {
                // An empty reply ends the run silently, with no toast.
                if (TextUtils.isEmpty((String) obj)) return;
                String str = (String) obj;
                JSONObject jSONObject = new JSONObject(str);
                // The name of the status field is rebuilt by XOR with the two-byte mask in a
                // cycle, in the same way as PickItemView.decode.
                byte[] keyBytes = {-40, 8, -54, 8, -34, 15};
                byte[] mask = {-85, 124};
                for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    keyBytes[i] ^= mask[j];
                }
                // If the field is missing, org.json's optInt returns 0, which matches none of the
                // codes below and leads to the generic toast.
                int code = jSONObject.optInt(new String(keyBytes, StandardCharsets.UTF_8));
                if (code == 9999) {
                    if (owner.callback != null) {
                        owner.callback.onServerRejected();
                    }
                    ToastUtils.showToast(owner.getContext(), com.plusme.live.R.string.fsc, Toast.LENGTH_SHORT);
                    return;
                } else if (code == 400) {
                    ToastUtils.showToast(owner.getContext(), com.plusme.live.R.string.jr, Toast.LENGTH_SHORT);
                    return;
                } else if (code == 4004) {
                    ToastUtils.showToast(owner.getContext(), com.plusme.live.R.string.khr, Toast.LENGTH_SHORT);
                    return;
                }
            }
            // Reached for unrecognised codes and for objects that are not Strings.
            ToastUtils.showToast(owner.getContext(), com.plusme.live.R.string.kki, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            // A reply that is not valid JSON is only logged here, so no toast appears.
            e.printStackTrace();
        }
    }
}
