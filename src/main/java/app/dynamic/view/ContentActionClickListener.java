/*
 * Routes a tap on a moment's content card to one of three destinations. A non-empty app URL is
 * parsed as a JSON object, and its open type picks either a legion details screen (type 1) or a
 * live room (type 2). Otherwise, if the moment's user id equals the session token, a recharge
 * screen opens. Failing both, the content's H5 path opens in a web view. Each path that returns
 * normally ends with the analytics click report.
 */
package app.dynamic.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.dynamic.listener.MomentActionBar;
import app.live.chat.RechargeActivity;
import app.live.dialog.LegionDetailsActivity;
import app.main.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.payment.PaymentUtils;
import app.session.UserManager;
import app.share3.AppConstants;
import app.share3.ParsedUrl;
import app.ui8.WebViewActivity;
import app.util.AppUtils;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.DynamicContentBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentActionClickListener implements View.OnClickListener {
    public final MomentActionBar host;
    public final DynamicContentBean content;
    public final DynamicBean bean;

    public ContentActionClickListener(MomentActionBar host, DynamicContentBean content, DynamicBean bean) {
        this.host = host;
        this.content = content;
        this.bean = bean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (!TextUtils.isEmpty(content.getAppUrl())) {
            try {
                final String urlString = content.getAppUrl();
                // Throws JSONException when the app URL is not a JSON object. It is caught below,
                // so a malformed value opens nothing but still reaches the tracking call.
                final JSONObject jsonObject = new JSONObject(urlString);
                int openType = jsonObject.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{ 120, -53 }));
                // The key used to read the id depends on openType. An openType other than 1 or 2,
                // or an empty id, leaves the tap without any navigation.
                String id;
                if (openType == 2) {
                    id = jsonObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    id = jsonObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (openType == 1 && !TextUtils.isEmpty(id)) {
                    LegionDetailsActivity.startWithTab(host.context, id, 5);
                } else if (openType == 2 && !TextUtils.isEmpty(id)) {
                    // The GameItem starts empty and gets the id as its video id and 0 as its
                    // programme id through jsonHolder. reload runs after both are set and before
                    // the item goes into buildLiveIntent.
                    GameItem gameItem = new GameItem("");
                    gameItem.jsonHolder.access_vid(id, 2);
                    gameItem.jsonHolder.access_programme_id(0, 2);
                    gameItem.reload();
                    Intent intent = LiveRoomFragment.buildLiveIntent(host.context, new Intent(host.context, LiveRoomActivity.class), gameItem, null, 0);
                    // These two extras, a byte 12 and an int 41, are put after buildLiveIntent
                    // returns, so they replace any same-named extras it set.
                    intent.putExtra(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), (byte) 12);
                    intent.putExtra(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), 41);
                    host.context.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(bean.getUser_id()) && bean.getUser_id().equals(UserManager.instance.getToken()) && host.context != null) {
            RechargeActivity.start((Activity) host.context, -1, 16, 302, null);
        } else {
            // The H5 path is appended to the app prefix, and the platform type value is attached
            // through ParsedUrl.withParam before the web view opens with type 16.
            String url = AppConstants.getPrefix() + content.getH5_url();
            WebViewActivity.startWithType(host.context, ParsedUrl.withParam(url, DynamicViewHelper.xorDecode(new byte[]{}, new byte[]{-107, -55}), PaymentUtils.getPlatformType().getValue() + ""),
                    16, true);
        }
        // Runs after every branch, including an unmatched open type or a caught JSONException, but
        // not when any other exception escapes.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
