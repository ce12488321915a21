package actions;

import android.view.View;

import anchor.subscribe.pay.DispatchTask;
import app.media2.ResultCallback;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.presenter.nineroomtype.UpdateRoomTitleDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.dorrenex.KeyValueRequest;

/**
 * Click listener of a dialog's confirm button; the kind tells which dialog the target is.
 */
public class ConfirmClickRouter implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ConfirmClickRouter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (kind) {
            case 9: {
                // sends the edited room title for the room whose id the dialog holds; the reply is
                // handed to DispatchTask kind 6 on the dialog's main-thread handler
                final UpdateRoomTitleDialog dialog = (UpdateRoomTitleDialog) target;
                final String title = dialog.editText.getText() == null ? "" : dialog.editText.getText().toString();
                KeyValueRequest request = new KeyValueRequest(dialog.hint, title, new ResultCallback() {
                    @Override
                    public void onResult(int code, Object data) {
                        dialog.handler.post(new DispatchTask(dialog, code, data, title, 6));
                    }
                });
                HttpManager.getInstance().send(request);
                break;
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
