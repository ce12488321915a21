package app.chat11;

import android.view.View;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.media2.ResultCallback;
import app.request13.TokenRequest;

/** The left button of a group invitation: refuses it; the notice then shows the answer. */
public class InviteLeftClickListener implements View.OnClickListener {
    public final GroupNoticeAdapter adapter;
    public final BaseNotificationMsgContent content;

    public InviteLeftClickListener(GroupNoticeAdapter adapter, BaseNotificationMsgContent content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, Object payload) {
                GroupNoticeAdapter.postRefuse(adapter, code, content);
            }
        };
        HttpManager.b().c(new TokenRequest(content.gid, "", content.uid, false, callback));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
