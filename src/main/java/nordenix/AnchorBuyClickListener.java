/*
 * Handles a click on a buy view of the anchor excitation screen. The view's tag must be a
 * TextSpan, and its id is sent with the fragment's anchorId in a SessionRequest through
 * HttpManager. A ViewEnableCallback wraps the clicked view so that the answer can enable it again.
 * Every click is tracked afterwards, whether or not a request was sent.
 */
package nordenix;

import android.view.View;

import httpcallback.CallbackWrapper;
import app.api2.SessionRequest;
import app.model14.TextSpan;

import com.beldetia.common.http.HttpManager;
import com.beldetia.market.fragment.AnchorExcitationFragment;
import com.beldetia.market.fragment.ViewEnableCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 激励Buy点击监听器
 */
public class AnchorBuyClickListener implements View.OnClickListener {
    public final AnchorExcitationFragment fragment;

    public AnchorBuyClickListener(AnchorExcitationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null) {
            // A null view, or a view whose tag is not a TextSpan, sends no request and is not
            // disabled.
            if (v.getTag() != null && v.getTag() instanceof TextSpan) {
                TextSpan tag = (TextSpan) v.getTag();
                if (tag != null) {
                    // the view stays disabled until the request callback re-enables it
                    v.setEnabled(false);
                    ViewEnableCallback callback = new ViewEnableCallback(fragment, v);
                    SessionRequest request = new SessionRequest(fragment.anchorId, tag.text, new CallbackWrapper(callback));
                    HttpManager.getInstance().execute(request);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
