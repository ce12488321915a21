/*
 * Handles a renewal result on the main thread. On 0x01 with a ShareResult it stores the result's
 * id as the user's level and shows a success toast; on 0x10 it shows a different toast; any other
 * code shows nothing. It then builds a one-field JSON event whose value depends on whether the
 * code was 0x01, reports it under event id 161039 and dismisses the dialog.
 */
package app.aimode.ui;

import com.live.lmaimode.dialog.AIChatRenewDialog;
import com.plusme.live.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.MainHandler;
import app.cos.net.CosClient;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.model10.ShareRequest;
import app.session.UserManager;
import app.util.StatsReporter;
import app.util3.ToastUtils;

public class AIChatRenewListener implements ResultCallback {
    public final AIChatRenewDialog dialog;
    public AIChatRenewListener(AIChatRenewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 0x01) {
                    // A 0x01 result that carries any other type updates nothing and shows no
                    // toast, but it is still reported and the dialog still closes.
                    if (data instanceof ShareRequest.ShareResult) {
                        int returnedLevel = ((ShareRequest.ShareResult) data).id;

                        UserManager.instance.setLevel(returnedLevel);

                        ToastUtils.showToast(null, R.string.equ, 0);
                    }
                } else if (resultCode == 0x10) {
                    ToastUtils.showToast(null, R.string.bes, 0);
                }

                // 上报续费结果
                String event = "";
                // If building the JSON throws, event keeps its initial value and the report is
                // still sent.
                try {
                    JSONObject object = new JSONObject();
                    XorCodec codec = CosClient.codec;
                    // The key and both candidate values come from CosClient's shared codec, and
                    // resultCode == 0x01 picks the value.
                    object.put(codec.decode(new byte[]{}, new byte[]{33, -116}),
                            resultCode == 0x01 ? codec.decode(new byte[]{}, new byte[]{})
                            : codec.decode(new byte[]{}, new byte[]{}));
                    event = object.toString();
                } catch (JSONException e) {}
                StatsReporter.report(161039, event);
                // Dismiss runs last, after the report, for every result code.
                dialog.dismiss();
            }
        });
    }
}
