/*
 * On click, it hands the chosen group member back to the search screen and closes that screen. It
 * reaches the screen through the host's listener.
 */
package app.chat11;

import android.view.View;

import app.chat8.GroupMemberSearchActivity;

import androidx.core.view.inputmethod.a_2;

import com.beldetia.letter.data.UserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserSelectListener implements View.OnClickListener {
    public final GroupMemberAdapter host;
    public final UserInfo user;

    public UserSelectListener(GroupMemberAdapter host, UserInfo user) {
        this.host = host;
        this.user = user;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // host.listener must be an a_2 whose d field holds a GroupMemberSearchActivity, or these
        // casts throw.
        GroupMemberSearchActivity activity = (GroupMemberSearchActivity) ((a_2) host.listener).d;
        activity.selectedUser = user;
        // selectedUser is set before finish so the value is in place when the screen closes.
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
