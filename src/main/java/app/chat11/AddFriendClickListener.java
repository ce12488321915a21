/*
 * Builds a UserInfo whose userId is decoded from bytes and whose account is the R.string.ok text.
 * It stores that object as selectedUser on the GroupMemberSearchActivity reached through
 * host.listener, then finishes that activity.
 */
package app.chat11;

import android.view.View;

import com.beldetia.letter.data.UserInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.chat8.GroupMemberSearchActivity;
import app.res.ResourceProvider;

public class AddFriendClickListener implements View.OnClickListener {

    public final GroupMemberAdapter host;

    public AddFriendClickListener(GroupMemberAdapter adapter) {
        this.host = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        UserInfo placeholder = new UserInfo();
        byte[] a = {2, 62};
        byte[] b = {47, 15};
        // XORs each byte of a with b, wrapping the key index with i % b.length. With both arrays
        // two bytes long, each byte meets its own key byte.
        for (int i = 0; i < a.length; i++) {
            a[i] = (byte) (a[i] ^ b[i % b.length]);
        }
        placeholder.userId = new String(a, StandardCharsets.UTF_8);
        placeholder.account = ResourceProvider
                .getInstance().getString(R.string.ok);
        // host.listener must be an androidx.core.view.inputmethod.a_2 whose d field holds a
        // GroupMemberSearchActivity, or this cast chain throws ClassCastException.
        GroupMemberSearchActivity searchActivity = (GroupMemberSearchActivity) ((androidx.core.view.inputmethod.a_2) host.listener).d;
        searchActivity.selectedUser = placeholder;
        // selectedUser is assigned before finish() is called.
        searchActivity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
