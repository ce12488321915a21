/*
 * On click, checks the live-preparation fragment's sendText and acts only when it holds text.
 * After the user action is signalled, a null text shows one toast and an empty text another, each
 * lasting 2500 ms. Otherwise it stores a long value of 0 in preferences under a key derived from
 * the user's token and the text, then toggles the clicked view's selected state.
 */
package app.listeners;

import android.view.View;

import androidx.media3.common.f0_2;

import app.core3.AppManager;
import app.session.UserManager;
import app.share.LivePrepareFragment;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.util3.ToastUtils;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class SendClickListener2 implements View.OnClickListener {

    public final LivePrepareFragment owner;

    public SendClickListener2(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        LivePrepareFragment fragment = owner;
        fragment.onUserAction();
        String text = owner.sendText;
        // Null and empty text are checked separately so that each case gets its own toast message.
        if (text == null) {
            ToastUtils.showToast(AppManager.application, R.string.gmn, 2500);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else if (text.equals("")) {
            ToastUtils.showToast(AppManager.application, R.string.kdy, 2500);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            LivePrepareFragment fragment2 = owner;
            System.currentTimeMillis();
            Preferences preferences = Preferences.getInstance(AppManager.application);
            String token = UserManager.instance.getToken();
            String text2 = owner.sendText;
            // The key is TextBuilder.appendStrings applied to a part built from the preferences
            // and the token, then Preferences.textKey, then the text itself. The stored value is
            // 0.
            preferences.putLong(TextBuilder.appendStrings(f0_2.i(preferences, token), Preferences.textKey, text2), 0L);
            Objects.requireNonNull(fragment2);
            // The selected state flips on every valid click, so two clicks return the view to its
            // starting state.
            view.setSelected(!view.isSelected());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
