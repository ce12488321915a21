/*
 * Reacts to a tap on a group notice's join control. For gtype 2 it shows a non-cancelable dialog
 * whose negative button wraps a callback built from this listener and the notice. Any other gtype
 * builds a TokenRequest straight away, and its result is posted to the adapter's handler as an
 * ApplyMuteTask2 with the result code and the notice. confirmJoin builds an ActionRequest for a
 * notice, whose result goes to a JoinResultCallback. The click is reported to
 * SensorsDataAutoTrackHelper on both branches.
 */
package app.chat11;

import android.view.View;

import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.request13.ActionRequest;
import app.request13.TokenRequest;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.security.util.AlertDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class GroupJoinClickListener implements View.OnClickListener {
    public final GroupNoticeAdapter host;
    public final BaseNotificationMsgContent content;

    public GroupJoinClickListener(GroupNoticeAdapter host, BaseNotificationMsgContent content) {
        this.host = host;
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (content.getGtype() == 2) {
            GroupNoticeAdapter host = this.host;
            BaseNotificationMsgContent content = this.content;
            androidx.media3.exoplayer.analytics.r_2 callback = new androidx.media3.exoplayer.analytics.r_2(this, content, 10);
            BaseActivity context = host.context;

            // The title is rebuilt at run time by XORing each byte of b0 with b1, cycling through
            // b1 as j wraps to 0, and reading the result as UTF-8.
            String title;
            {
                byte[] b0 = {126, 39, 83, 37, 71, 39, 118, 39, 81, 46, 91, 44, 87};
                byte[] b1 = {50, 66};
                int i = 0, j = 0;
                while (i < b0.length) {
                    if (j >= b1.length) j = 0;
                    b0[i] = (byte) (b0[i] ^ b1[j]);
                    i++; j++;
                }
                title = new String(b0, StandardCharsets.UTF_8);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    context, title);

            builder.setMessage(R.string.egb);

            // The negative button gets the callback wrapped in a DialogClickListener with argument
            // 0. The positive button gets the shared DISMISS_LOG listener.
            builder.setNegativeButton(R.string.ega, new DialogClickListener(callback, 0));

            builder.setPositiveButton(R.string.efz, DialogDismissListener.DISMISS_LOG);

            // The flag is set on the builder before create(), so the dialog that is built is
            // non-cancelable.
            builder.cancelable = false;

            builder.create().show();
        } else {
            BaseNotificationMsgContent content = this.content;
            String gid = content.gid;
            String inviterUid = content.uid;

            // The result is not handled here. It is posted to the adapter's handler, so
            // ApplyMuteTask2 runs on that handler's thread with the raw code and the original
            // notice, whatever the code is.
            ResultCallback resultCallback = new ResultCallback() {

                @Override
                public void onResult(int code, Object payload) {
                    GroupJoinClickListener listener = GroupJoinClickListener.this;
                    GroupNoticeAdapter adapter = listener.host;
                    BaseNotificationMsgContent msg = listener.content;
                    adapter.handler.post(new ApplyMuteTask2(adapter, code, msg));
                }
            };

            TokenRequest request =
                    new TokenRequest(gid, "", inviterUid, false, resultCallback);
            HttpManager.b().c(request);
        }
        // Reached on both branches, so the click is tracked whether a dialog was shown or a
        // request was built.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // The join of a gtype 2 notice, sent once its dialog is answered.
    public void confirmJoin(BaseNotificationMsgContent content) {
        ActionRequest request = new ActionRequest(content.gid, "", content.uid, false, new JoinResultCallback(this, content));
        HttpManager.b().c(request);
    }
}
