/*
 * Handles the taskFinish bridge call from a WebBridgeNamedFragment page by updating check-in state
 * in CheckInManager.
 */
package app.ui4;

import app.checkin.task.CheckInManager;

import app.follow.WebBridgeNamedFragment;

import com.beldetia.livesdk.JsInterfaceBase;

public class JsEventHandler extends JsInterfaceBase.Callback2 {

    public final WebBridgeNamedFragment fragment;

    public JsEventHandler(WebBridgeNamedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void taskFinish(String source, String reward) {
        // The date is recorded only when source equals the fragment's bridgeName; source must be
        // non-null.
        if (source.equals(this.fragment.bridgeName)) {
            CheckInManager.Holder.INSTANCE.recordCheckInDate();
        }
        try {
            // This check runs regardless of the source check. A reward of "1" commits, other
            // numbers do nothing, and non-numeric text such as "abc" is logged.
            if (Integer.parseInt(reward) == 1) {
                CheckInManager.commitCheckIn(true);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
