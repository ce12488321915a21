/*
 * A single Consumer routes one accepted value to one of several targets, chosen by the type code
 * fixed at construction. Both the target and the value are cast to whatever that branch expects,
 * so a mismatched pairing throws ClassCastException. Type 0 and the default show or hide a label
 * by comparing a profile's bio. Type 1 copies a JSON field into ContentValues, 2 posts a workspace
 * visibility task, 3 forwards a payment result, 4 resends call settings with a new count, and 5
 * lazily attaches a web-view notification delegate.
 */
package app.live.widget;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Consumer;

import com.beldetia.livesdk.LMWebViewNotificationDelegate;
import com.misatec.fragment.ChatCallWorkSpaceFragment;

import app.ui2.VipBaseActivity;

import app.main.ChatCallSettingActivity;

import app.call.callbacks.WorkSpaceVisibilityTask;

import app.listeners2.LoadFinishWebViewClient;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONObject;

import app.ui13.ChatTipWindow;

import app.billing2.PaymentResult;

import app.dialog6.InfoLoader;

import app.message.db.MessageDao2;

public final class DispatchConsumer implements Consumer
{
    /**
     * type picks the branch in accept; any value outside 0 to 5 falls to the default branch, which
     * expects a ChatTipWindow target.
     */
    public final int type;
    public final Object target;

    public DispatchConsumer(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    @Override public final void accept(Object rawNativeMessage)
    {
        // The default label is written first, but switch matching ignores label order; for
        // example, type 7 runs the ChatTipWindow branch while type 0 still reaches its own case
        // below.
        switch (type) {
            default:
            {
                ChatTipWindow x = (ChatTipWindow) target;
                InfoLoader.InfoData f = (InfoLoader.InfoData) rawNativeMessage;
                // decode the two obfuscated labels with their repeating XOR keys
                byte[] first = {-1, 22, -51, 5, -5, 3};
                byte[] firstKey = {-110, 115};
                for (int i = 0; i < first.length; i++) {
                    first[i] ^= firstKey[i % firstKey.length];
                }
                byte[] second = {-37, 50, -54, 58, -38};
                byte[] secondKey = {-71, 83};
                for (int i = 0; i < second.length; i++) {
                    second[i] ^= secondKey[i % secondKey.length];
                }
                // Objects.equals accepts a null bio, which simply hides the hint. Visibility is
                // set on both paths, so a reused view never keeps the state from an earlier
                // profile.
                if (Objects.equals(f.bio, new String(first, StandardCharsets.UTF_8))
                    || Objects.equals(f.bio, new String(second, StandardCharsets.UTF_8))) {
                    x.hintView.setVisibility(View.VISIBLE);
                } else {
                    x.hintView.setVisibility(View.GONE);
                }
            }
            break;

            case 1:
            {
                ContentValues vals = (ContentValues) target;
                JSONObject json = (JSONObject) rawNativeMessage;
                final String col = MessageDao2.COLUMN_PAYLOAD;
                String raw = json.optString(col);
                // optString returns an empty string for a missing key, so an absent or empty
                // payload leaves the column untouched rather than writing an empty value.
                if (!TextUtils.isEmpty(raw)) {
                    vals.put(col, raw);
                }
            }
            break;

            case 2:
            {
                ChatCallWorkSpaceFragment x = (ChatCallWorkSpaceFragment) target;
                InfoLoader.InfoData f = (InfoLoader.InfoData) rawNativeMessage;
                // The task is posted to mainHandler instead of running here, so it executes later
                // on that handler's thread.
                x.mainHandler.post(new WorkSpaceVisibilityTask(x, f));
            }
            break;

            case 3:
            {
                VipBaseActivity.onVipStatus((VipBaseActivity) target,
                    (PaymentResult) rawNativeMessage);
            }
            break;

            case 4:
            {
                ChatCallSettingActivity x = (ChatCallSettingActivity) target;
                Integer count = (Integer) rawNativeMessage;
                // A null count skips the request; the other setting values are read from the
                // activity's current fields at this moment.
                if (count != null) {
                    x.sendSettingRequest(x.callEnabled, count, x.secondaryValue, x.primaryValue);
                }
            }
            break;

            case 5:
            {
                LoadFinishWebViewClient x = (LoadFinishWebViewClient) target;
                Boolean bool = (Boolean) rawNativeMessage;
                // Unboxing throws if null is passed. The delegate is created only once and
                // registered as a lifecycle observer of the page, so later true values reuse it.
                if (bool) {
                    if (x.page.notificationDelegate == null) {
                        x.page.notificationDelegate =
                            new LMWebViewNotificationDelegate(x.page.webView);
                        x.page.getLifecycle().addObserver(x.page.notificationDelegate);
                    }
                }
            }
            break;

            case 0:
            {
                FollowButtonView x = (FollowButtonView) target;
                InfoLoader.InfoData f = (InfoLoader.InfoData) rawNativeMessage;
                // decode the two obfuscated labels with their repeating XOR keys
                byte[] first = {75, 96, 121, 115, 79, 117};
                byte[] firstKey = {38, 5};
                for (int i = 0; i < first.length; i++) {
                    first[i] ^= firstKey[i % firstKey.length];
                }
                byte[] second = {-27, -121, -12, -113, -28};
                byte[] secondKey = {-121, -26};
                for (int i = 0; i < second.length; i++) {
                    second[i] ^= secondKey[i % secondKey.length];
                }
                // Same two-label bio check as the default branch, but here it toggles anchorText
                // on FollowButtonView.
                if (Objects.equals(f.bio, new String(first, StandardCharsets.UTF_8))
                    || Objects.equals(f.bio, new String(second, StandardCharsets.UTF_8))) {
                    x.anchorText.setVisibility(View.VISIBLE);
                } else {
                    x.anchorText.setVisibility(View.GONE);
                }
            }
            break;
        }
    }
}
