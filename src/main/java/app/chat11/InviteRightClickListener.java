package app.chat11;

import android.view.View;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.media2.ResultCallback;
import app.request13.TokenRequest;

/** The right button of a group invitation: accepts it; the notice then shows the answer. */
public class InviteRightClickListener implements View.OnClickListener {
    public final GroupNoticeAdapter adapter;
    public final BaseNotificationMsgContent content;

    public InviteRightClickListener(GroupNoticeAdapter adapter, BaseNotificationMsgContent content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, Object payload) {
                GroupNoticeAdapter.postAccept(adapter, code, content);
            }
        };
        HttpManager.b().c(new TokenRequest(content.gid, "", content.uid, true, callback));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
