/*
 * Routes a Summary to an action chosen by its count field. dispatch first passes it to
 * tryHandleLocal, which opens pages, web views or system screens on top of the activity that
 * ActivityWatcher reports. Only when tryHandleLocal returns false does dispatch apply view-level
 * changes to the given LiveRoomView, such as panels, levels, top bar visibility or a confirm
 * dialog. Counts that carry a JSON payload read it from the Summary's name field. Count 3 starts a
 * ReportRequest, and ChatListener handles its reply.
 */
package app.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.beldetia.apollo.watcher.ActivityInfo;
import com.beldetia.apollo.watcher.ActivityWatcher;
import com.beldetia.common.http.HttpManager;

import app.main.LiveRoomActivity;

import app.payload.Summary;

import app.share3.AppConstants;

import app.env.EnvConfig;

import app.live.room.BaseActivity;

import app.request9.ReportRequest;

import app.navigation.GotoNavigator;
import app.navigation.SessionManager;

import app.util.ActivityLauncher;
import app.util.DeviceChecks;

import app.ui8.WebViewActivity;

import app.live.chat.RechargeActivity;

import app.core3.AppManager;

import app.dialog6.AppServiceImpl;

import app.live.view2.LiveRoomView;

import app.async.MainHandler;

import app.media2.MediaUtils;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches actions by their type. Actions that open pages are handled locally first.
 */
public class ActionDispatcher {

    /**
     * Null content is ignored. Every switch case uses view without a null check, so view must be
     * non-null whenever the count can reach the switch. Counts that have no case do nothing.
     */
    public static void dispatch(Summary content, LiveRoomView view) {
        if (content == null) return;
        // A true result means the count was consumed locally, even when no page could be opened,
        // so the switch below is skipped.
        if (tryHandleLocal(content)) return;
        switch (content.count) {
            case 7:
                view.showPanel(1, null);
                break;
            case 8:
                view.setLevel(1);
                break;
            case 9:
                view.setLevel(5);
                break;
            case 10:
                // The top bar is hidden 200 ms later through MainHandler rather than at once. The
                // Runnable captures view, so it acts on the view in whatever state it is in after
                // the delay.
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.hideTopBar();
                    }
                }, 200L);
                break;
            case 12:
                view.showTopBar();
                break;
            case 13:
                view.dismissDialogs();
                break;
            case 14:
                view.clearChatHistory();
                break;
            case 33:
            case 11:
                try {
                    // name must hold a JSON object, and the string stored under the key built
                    // below becomes the confirm text. A malformed payload or a missing key throws
                    // JSONException, which is printed and leaves the view unchanged.
                    JSONObject jsonObject = new JSONObject(content.name);
                    byte[] keyBytes = {};
                    byte[] keyMask = {-19, 85};
                    // Each key byte is XORed with the mask byte at the same index modulo the mask
                    // length, so the mask repeats across the key.
                    for (int i = 0; i < keyBytes.length; ++i) {
                        keyBytes[i] ^= keyMask[i % keyMask.length];
                    }
                    view.showConfirm(jsonObject.getString(new String(keyBytes, StandardCharsets.UTF_8)), true, false, false, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Reports whether dispatch should stop. Every destination needs the current activity from
     * ActivityWatcher and is skipped when there is none or it is finishing, yet most branches
     * still return true in that case. Counts 15 and 16 return false when DeviceChecks is disabled.
     * They also return false after opening their page, because they fall through to the final
     * return, and dispatch's switch has no case for them. Any count not tested here returns false.
     */
    public static boolean tryHandleLocal(Summary content) {
        if (content == null) {
            return false;
        }
        int count = content.count;
        ActivityInfo ref = ActivityWatcher.getCurrent();
        if (count == 1) {
            if (ref != null && !ref.isFinishing()) {
                LiveRoomActivity.start(ref.getActivity(), null, 1);
            }
            return true;
        }
        if (count == 2) {
            if (ref != null && !ref.isFinishing()) {
                AppManager.service.launchPage(ref.getActivity(), 3, -1);
            }
            return true;
        }
        if (count == 3) {
            BaseActivity page;
            // Only a BaseActivity can show the loading state and own the listener. For any other
            // activity type nothing is requested, but the count is still consumed.
            if (ref != null && !ref.isFinishing() && (ref.getActivity() instanceof BaseActivity)) {
                page = (BaseActivity) ref.getActivity();
                page.showLoading();
                ChatListener listener = new ChatListener(page);
                // The listener keeps the page that showed the loading, so handling the reply is
                // tied to that page.
                ReportRequest reportRequest = new ReportRequest(8041, 1, 30, listener);
                HttpManager.getInstance().enqueue(reportRequest);
            }
            return true;
        }
        if (count == 4 || count == 33) {
            if (ref != null && !ref.isFinishing()) {
                try {
                    // The string read from this JSON is the URL opened in the web view. A
                    // JSONException is printed and nothing opens, but true is still returned.
                    JSONObject jsonObject = new JSONObject(content.name);
                    byte[] keyBytes = {};
                    byte[] keyMask = {7, 29};
                    for (int i = 0; i < keyBytes.length; ++i) {
                        keyBytes[i] ^= keyMask[i % keyMask.length];
                    }
                    String eventType = jsonObject.getString(new String(keyBytes, StandardCharsets.UTF_8));
                    Activity activity = ref.getActivity();
                    // This throws NullPointerException when the session is null and
                    // ClassCastException when it is not an ActivityLauncher. The page therefore
                    // opens only when an ActivityLauncher session is in place.
                    Objects.requireNonNull((ActivityLauncher) SessionManager.getInstance().session);
                    WebViewActivity.startWithFlag(activity, eventType, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        if (count == 5) {
            if (ref != null && !ref.isFinishing()) {
                Activity activity = ref.getActivity();
                Objects.requireNonNull((ActivityLauncher) SessionManager.getInstance().session);
                RechargeActivity.start(activity, -1, -1, 1, null);
            }
            return true;
        }
        if (count == 6) {
            if (ref != null && !ref.isFinishing()) {
                AppManager.service.launchPage(ref.getActivity(), 1, -1);
            }
            return true;
        }
        if (count == 15) {
            // Unlike the other counts, a disabled DeviceChecks sends the count back to dispatch as
            // unhandled.
            if (!DeviceChecks.isEnabled()) return false;
            if (ref != null && !ref.isFinishing()) {
                ((ActivityLauncher) SessionManager.getInstance().session).openFilterPage(ref.getActivity(), -1, -1, null);
            }
        } else if (count == 16) {
            if (!DeviceChecks.isEnabled()) return false;
            if (ref != null && !ref.isFinishing()) {
                ((ActivityLauncher) SessionManager.getInstance().session).openPanel(ref.getActivity(), -1);
            }
        } else if (count == 17) {
            // AppManager.service must be an AppServiceImpl here and in the next two branches, or
            // the cast throws.
            if (ref != null && !ref.isFinishing()) {
                ((AppServiceImpl) AppManager.service).openUserInfo(ref.getActivity(), -1, -1);
            }
            return true;
        } else if (count == 18) {
            if (ref != null && !ref.isFinishing()) {
                ((AppServiceImpl) AppManager.service).showLegionDetail(ref.getActivity());
            }
            return true;
        } else if (count == 19) {
            if (ref != null && !ref.isFinishing()) {
                ((AppServiceImpl) AppManager.service).showLegionInfo(ref.getActivity());
            }
            return true;
        } else if (count == 20) {
            if (ref != null && !ref.isFinishing()) {
                try {
                    JSONObject jSONObject = new JSONObject(content.name);
                    byte[] keyBytes = {};
                    byte[] keyMask = {-15, -114};
                    for (int i = 0; i < keyBytes.length; ++i) {
                        keyBytes[i] ^= keyMask[i % keyMask.length];
                    }
                    // The value read from the JSON goes to GotoNavigator as an external URI with
                    // no further checks in this method.
                    String externalUri = jSONObject.getString(new String(keyBytes, StandardCharsets.UTF_8));
                    GotoNavigator.openExternalUri(ref.getActivity(), externalUri);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;

        } else if (count == 21) {
            if (ref != null && !ref.isFinishing()) {
                Intent intent = new Intent();
                // With FLAG_ACTIVITY_NEW_TASK the started screen can go into a separate task
                // instead of the caller's back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                byte[] actionBytes = {};
                byte[] actionMask = {-18, 33};
                for (int i = 0; i < actionBytes.length; ++i) {
                    actionBytes[i] ^= actionMask[i % actionMask.length];
                }
                intent.setAction(new String(actionBytes, StandardCharsets.UTF_8));
                byte[] schemeBytes = {};
                byte[] schemeMask = {38, -89};
                for (int i = 0; i < schemeBytes.length; ++i) {
                    schemeBytes[i] ^= schemeMask[i % schemeMask.length];
                }
                String scheme = new String(schemeBytes, StandardCharsets.UTF_8);
                String base = EnvConfig.base;
                // The data URI combines the decoded scheme with this app's package name and no
                // fragment, so the target screen refers to this package.
                intent.setData(Uri.fromParts(scheme, MediaUtils.getPackageName2(), null));
                ref.getActivity().startActivity(intent);
            }
            return true;
        } else if (count == 30) {
            if (ref != null && !ref.isFinishing()) {
                Activity activity = ref.getActivity();
                // The page URL is the AppConstants prefix followed by the decoded path, opened in
                // the web view with the flag false.
                StringBuilder builder = new StringBuilder().append(AppConstants.getPrefix());
                byte[] pathBytes = {};
                byte[] pathMask = {2, -85};
                for (int i = 0; i < pathBytes.length; ++i) {
                    pathBytes[i] ^= pathMask[i % pathMask.length];
                }
                WebViewActivity.startWithFlag(activity, builder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString(), false);
            }
            return true;
        }
        return false;
    }
}
