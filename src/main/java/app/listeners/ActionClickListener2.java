/*
 * Handles a click on a LivePrepareFragment control. It closes the emoji panel, then switches the
 * fragment's private-live panel on or off. Before and after the switch it builds per-user
 * preference keys: f0_2.i returns a StringBuilder for the preferences and user id, and a suffix
 * made by XORing a byte array with a repeating two-byte mask is appended. The first key goes to
 * t_2.a. The second goes to ViewUtils.appendAndCheck, and a false result opens the privilege
 * dialog and builds a third key for t_2.a. Every click ends by refreshing the left panel and
 * reporting to the Sensors analytics helper.
 */
package app.listeners;

import android.view.View;

import app.im.bridge.ViewUtils;
import app.share.LivePrepareFragment;
import app.support2.Preferences;
import app.session.UserManager.AccountManager2;

import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.source.t_2;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ActionClickListener2 implements View.OnClickListener {
    public final LivePrepareFragment owner;

    public ActionClickListener2(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LivePrepareFragment owner = this.owner;
        String TAG = LivePrepareFragment.TAG;
        // Runs before any branch, so the emoji panel is closed whichever way the toggle goes.
        owner.hideEmojiPanel();


        byte[] input32 = {-58};

        byte[] input33 = {-103, -112};


        Preferences pref = Preferences.getInstance(this.owner.getActivity());

        StringBuilder builder = f0_2.i(pref, AccountManager2.getUserId());

        int i1 = 0;
        int ki1 = 0;
        // Each byte is XORed with the mask byte at ki1, and ki1 wraps to 0 after index 1, so the
        // two mask bytes alternate; the loop bound sets how many bytes are processed.
        while (i1 < 1) {
            if (ki1 >= 2){
                ki1= 0;
            }
            int c = input32[i1];
            c = c ^ input33[ki1];
            input32[i1] = (byte) c;
            i1++;
            ki1+= 1;
        }

        builder.append(
                new String(input32, StandardCharsets.UTF_8));

        byte[] input34 = {};

        byte[] input35 = {-97, 68};

        int i2 = 0;
        int ki2 = 0;
        while (i2 < 18) {
            if (ki2 >= 2){
                ki2= 0;
            }
            int c = input34[i2];
            c = c ^ input35[ki2];
            input34[i2] = (byte) c;
            i2++;
            ki2+= 1;
        }


        // The finished key, the second string, the preferences and true are passed to t_2.a
        // together.
        t_2.a(builder, new String(input34, StandardCharsets.UTF_8), pref, true);

        // The button's selected state marks private mode as on. When it is on, the private view is
        // hidden, the content panel is shown and updateStartState(true) is called. When it is off,
        // private mode opens only if the current live info and its privateConfig are both
        // non-null; otherwise nothing changes.
        boolean isPrivate = owner.privateLiveButton.isSelected();
        if (isPrivate) {
            owner.privateLiveView.setVisibility(View.GONE);
            this.owner.privateLiveButton.setSelected(false);
            this.owner.showPanel(this.owner.contentPanel);
            this.owner.updateStartState(true);
        } else if (this.owner.currentLiveInfo() != null && this.owner.currentLiveInfo().privateConfig != null) {
            this.owner.privateLiveView.setPrivateLiveData(this.owner.currentLiveInfo());
            this.owner.privateLiveView.setVisibility(View.VISIBLE);
            this.owner.privateLiveButton.setSelected(true);
            this.owner.updateStartState(false);
        }


        byte[] input37 = {-10};

        byte[] input38 = {-87, 20};


        // This preference instance comes from owner.context, while the first one came from
        // getActivity().
        Preferences pref2 = Preferences.getInstance(this.owner.context);

        StringBuilder builder2 = f0_2.i(pref2, AccountManager2.getUserId());

        int i3 = 0;
        int ki3 = 0;
        while (i3 < 1) {
            if (ki3 >= 2){
                ki3= 0;
            }
            int c = input37[i3];
            c = c ^ input38[ki3];
            input37[i3] = (byte) c;
            i3++;
            ki3+= 1;
        }

        builder2.append(
                new String(input37, StandardCharsets.UTF_8));

        byte[] input39 = {};

        byte[] input40 = {40, -26};

        int i4 = 0;
        int ki4 = 0;
        while (i4 < 24) {
            if (ki4 >= 2){
                ki4= 0;
            }
            int c = input39[i4];
            c = c ^ input40[ki4];
            input39[i4] = (byte) c;
            i4++;
            ki4+= 1;
        }

        // A false result from appendAndCheck opens the privilege dialog and builds a third key for
        // t_2.a; a true result skips both.
        if (!ViewUtils.appendAndCheck(builder2, new String(input39, StandardCharsets.UTF_8), pref2, false)) {
            LivePrepareFragment.showPrivilegeDialog(this.owner);


            byte[] input2 = {91};

            byte[] input3 = {4, -67};

            Preferences pref3 = Preferences.getInstance(this.owner.context);

            StringBuilder builder3 = f0_2.i(pref3, AccountManager2.getUserId());

            int i5 = 0;
            int ki5 = 0;
            while (i5 < 1) {
                if (ki5 >= 2){
                    ki5= 0;
                }
                int c = input2[i5];
                c = c ^ input3[ki5];
                input2[i5] = (byte) c;
                i5++;
                ki5+= 1;
            }

            builder3.append(
                    new String(input2, StandardCharsets.UTF_8));

            byte[] input4 = {};

            byte[] input5 = {-10, 79};

            int i6 = 0;
            int ki6 = 0;
            while (i6 < 24) {
                if (ki6 >= 2){
                    ki6= 0;
                }
                int c = input4[i6];
                c = c ^ input5[ki6];
                input4[i6] = (byte) c;
                i6++;
                ki6+= 1;
            }


            t_2.a(builder3, new String(input4, StandardCharsets.UTF_8), pref3, true);
        }
        // Runs on every click, whichever branches were taken above.
        this.owner.updateLeftPanel();
        // Reported last, after all state changes for this click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
