/*
 * Sends a say-hi greeting to one user on click. It hides the row, wraps the captured name, id and
 * face URL in a NewUserInfo, reports a usage event with the session token, and passes the greeting
 * id and user info to SayhiRequester.
 */
package app.sayhi.adapter;

import android.view.View;

import app.session.UserManager;
import app.sayhi2.SayhiCallback;
import app.sayhi2.SayhiRequester;
import app.chat.util.ChatUtils;

import com.beldetia.live.activity.sayhi.bean.NewUserInfo;
import com.beldetia.live.activity.sayhi.bean.SayhiTypeInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public  class SayhiSendClickListener implements View.OnClickListener {

    public final SayhiItemView itemView;
    public final String userName;
    public final String userId;
    public final String faceUrl;
    public final String sayhiId;

    /**
     * All values are captured when the listener is created, so the click sends what the row held
     * at that time.
     */
    public SayhiSendClickListener(SayhiItemView itemView, String userName, String userId, String faceUrl, String sayhiId) {
        this.itemView = itemView;
        this.userName = userName;
        this.userId = userId;
        this.faceUrl = faceUrl;
        this.sayhiId = sayhiId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Hidden before the request is made. The callback below ignores the result, so the row
        // stays hidden whether or not the send succeeds.
        itemView.setVisibility(View.GONE);
        NewUserInfo newUserInfo = new NewUserInfo();
        newUserInfo.setUname(userName);
        newUserInfo.setUid(userId);
        newUserInfo.setFace(faceUrl);
        ChatUtils.reportAppUsage((byte)2, (byte)2, (byte)5, userId,sayhiId, UserManager.instance.getToken(), 2);
        SayhiRequester.getInstance().sendSayhi(sayhiId,newUserInfo, new SayhiCallback() {
            @Override
            public void onResult(SayhiTypeInfo info, boolean success) {
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
