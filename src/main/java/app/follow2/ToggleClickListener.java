/*
 * Handles taps on the online-status switch. Unless both vipUser and onlineStatusOn are set, it
 * flips onlineStatusOn, saves it, and sends one of two requests chosen by the new state. A reply
 * with code 1 may redraw the switch from the field.
 */
package app.follow2;

import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listeners2.RequestHelper;
import app.live.ui2.ForwardingCallback;
import app.live.ui2.ForwardingCallbackAlt;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.support2.Preferences;
import app.util3.ToastUtils;

import java.nio.charset.StandardCharsets;

public class ToggleClickListener implements View.OnClickListener {

    public final PrivacySettingsActivity room;

    public ToggleClickListener(PrivacySettingsActivity room2) {
        this.room = room2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Turning the status off is refused for a VIP user. A toast is shown and neither the field
        // nor Preferences changes.
        if (PrivacySettingsActivity.isVipUser(this.room) && this.room.onlineStatusOn) {
            ToastUtils.showToastText(room,
                    ResourceProvider.getInstance().getString(R.string.gwj),
                    0
            );
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The field is flipped and saved before any request is sent, so it holds the new state
        // while the request is in flight.
        room.onlineStatusOn = !this.room.onlineStatusOn;
        Preferences.of(room)
                .putBoolean(Preferences.ONLINE_STATUS_KEY, room.onlineStatusOn);
        // statusOff is true when the new state is off.
        boolean statusOff = !room.onlineStatusOn;
        ResultCallback resultCallback = new ResultCallback() {

            @Override
            public void onResult(
                    int code,
                    Object payload
            ) {
                // Only code 1 is acted on. A String payload equal to the decoded reply leaves the
                // switch alone. Any other String, or a payload of another type, redraws the switch
                // from onlineStatusOn, which already holds the flipped value.
                if (code == 1) {
                    if (payload instanceof String) {
                        // XOR-decodes the expected reply with a repeating key
                        byte[] expected = {86};
                        byte[] key = {100, -48};
                        for (int i = 0; i < expected.length; i++) {
                            expected[i] ^= key[i % key.length];
                        }
                        if (!new String(expected, StandardCharsets.UTF_8).equals(payload)) {
                            room.setSwitchState(
                                    room.onlineStatusSwitch,
                                    room.onlineStatusOn
                            );
                        }
                    } else {
                        room.setSwitchState(
                                room.onlineStatusSwitch,
                                room.onlineStatusOn
                        );
                    }
                }
            }
        };
        // A new state of on sends sendSimpleTypedRequest with type 4. A new state of off sends
        // sendScheduleRequest with type 4 and two zero arguments. Each request wraps the same
        // callback in a forwarding wrapper bound to the activity.
        if (!statusOff) {
            RequestHelper.sendSimpleTypedRequest(
                    UserManager.instance.getToken(),
                    4,
                    null,
                    new ForwardingCallback(
                            room,
                            resultCallback
                    )
            );
        } else {
            RequestHelper.sendScheduleRequest(
                    UserManager.instance.getToken(),
                    4,
                    null,
                    0,
                    0,
                    new ForwardingCallbackAlt(
                            room,
                            resultCallback
                    )
            );
        }
        // The tap is tracked on both exit paths, here and before the early return.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
