/*
 * Handles a second button on FollowButtonView that either opens a chat screen or shows a centred
 * confirmation dialog, depending on the AnchorProfileActivity's layoutType. Layout 17 goes through
 * ChatNavigator, using the host variant with fallback report fields when the source type is 30.
 * Other layouts build a SafeDialog whose text includes a device code and, for layout 19, the
 * nickname. Click code 4015 and auto-tracking are reported every time.
 */
package app.live.widget;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.beldetia.letter.data.UserInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.AnchorProfileActivity;

import app.util.StatsReporter;
import app.util.DeviceChecks;

import app.ui13.ChatNavigator;

import app.dialog20.ActivityClickListener;
import app.dialog20.DialogCancelClickListener;
import app.dialog20.DialogDismissClickListenerB;

import app.dialog9.SafeDialog;

import app.res.ResourceProvider;

import app.util3.ScreenUtils;

public class ShowDialogClickListener implements View.OnClickListener
{
    public final FollowButtonView owner;

    public ShowDialogClickListener(FollowButtonView owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        FollowButtonView.AnchorBottomListener listener = owner.anchorListener;
        if (listener != null) {
            AnchorProfileActivity ui = (AnchorProfileActivity) listener;
            if (ui.layoutMode == 17) {
                if (ui.sourceType != 30) {
                    // Both chat-launch paths use request code 101, so the activity's result
                    // handling sees the same code either way.
                    ChatNavigator.startForResult(ui, 101, UserInfo.fromProfile(ui.profile), 3);
                } else {
                    final UserInfo fu = UserInfo.fromProfile(ui.profile);
                    // Rank 1 is set only on the user info built for the host path.
                    fu.rank = 1;
                    ChatNavigator.startForHostResult(ui, 101, fu, 12, ui.fallbackTitle, ui.fallbackPayload, ui.fallbackExtra);
                }
            } else {
                String name = ui.profile.nickname;
                SafeDialog d = null;
                // No dialog is built for a finishing activity; d then stays null and show is
                // skipped, so no window is opened for an activity that is going away.
                if (!ui.isFinishing()) {
                    String score = String.valueOf(DeviceChecks.getCode());
                    d = new SafeDialog(ui, R.style.no);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.wg);
                    Window window = d.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    window.setGravity(Gravity.CENTER);
                    // Zeroed offsets leave positioning to the centre gravity; width is fixed at
                    // 288dp converted to pixels, and height wraps the content.
                    lp.x = 0;
                    lp.y = 0;
                    lp.width = ScreenUtils.dpToPixelsRounded(288.0F);
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    View leftView = d.findViewById(R.id.bjf);
                    View rightView = d.findViewById(R.id.dpv);
                    View centerView = d.findViewById(R.id.bje);
                    LMTextView tipV = d.findViewById(R.id.jrz);
                    // Layout 19 formats both the nickname and the code into the tip; every other
                    // layout uses only the code.
                    if (ui.layoutMode == 19) {
                        tipV.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.gur, name, score));
                    } else {
                        tipV.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.eow, score));
                    }
                    // The centre button hands control back to the activity with code 1, while the
                    // two side buttons only close the dialog.
                    centerView.setOnClickListener(new ActivityClickListener(1, ui));
                    leftView.setOnClickListener(new DialogCancelClickListener(d));
                    rightView.setOnClickListener(new DialogDismissClickListenerB(d));
                }
                if (d != null) {
                    d.show();
                }
            }
        }
        StatsReporter.reportClick(4015, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
