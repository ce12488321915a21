/*
 * Reads the tapped keyword from the view's tag. If it matches the adapter's cardKey, ignoring
 * case, it shows a toast; otherwise it opens ListDetailActivity for that keyword with the
 * adapter's context and callback.
 */
package app.topic.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.listdetail.ListDetailActivity;
import app.listdetail.DeviceInfo2;
import app.util3.ToastUtils;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class KeywordClickListener implements View.OnClickListener {

    /** 持有 HomeCardAdapter 的引用 */
    public final HomeCardAdapter owner;

    public KeywordClickListener(HomeCardAdapter owner) {
        this.owner = owner;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only name is filled, from the tag. A null or empty name opens nothing.
        DeviceInfo2 info = new DeviceInfo2();
        info.id = "";
        info.name = (String) v.getTag();
        info.index = -1;

        String name = info.name;
        if (!TextUtils.isEmpty(name)) {
            if (owner.cardKey.equalsIgnoreCase(info.name)) {
                ToastUtils.showToast(owner.context, R.string.jqf, Toast.LENGTH_SHORT);
            } else {
                ListDetailActivity.launch(owner.context, info, 6, owner.bnCallback);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
