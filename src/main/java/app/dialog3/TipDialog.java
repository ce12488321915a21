/*
 * Builds a dialog from a fixed layout and looks up several of its views, but registers a click
 * handler only on the action text view. onClick applies a fast double-click check to that view and
 * records every click for analytics. buildDialog wraps its base builder in a DialogBuilder before
 * returning the built dialog.
 */
package app.dialog3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TipDialog extends LMDialogProxy implements View.OnClickListener {

    public LMTextView actionView;

    @Override
    public Dialog2 buildDialog(Context context) {
        Dialog2.BaseBuilder b = new Dialog2.BaseBuilder(context);
        // XOR-decode the key-masked bytes
        byte[] data = {};
        byte[] key = {-90, -87};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // Restarts the key at index 0 whenever it runs past the end, so a 2-byte key masks
            // data byte n with key[n % 2].
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        b.id = new String(data, charset);
        b.setLayoutRes(R.layout.sy);

        Dialog2.DialogBuilder db = new Dialog2.DialogBuilder(b, 2);
        return db.build();
    }

    @Override
    public void bindViews() {
        ShapeImageView iconAvatar = (ShapeImageView) findView(R.id.byx);
        LMTextView titleView = (LMTextView) findView(R.id.gyh);
        SafeImageView iconSex = (SafeImageView) findView(R.id.cti);
        TextView txtName = (TextView) findView(R.id.auy);
        TextView txtCity = (TextView) findView(R.id.csj);

        // Only actionView is kept in a field, because onClick compares the clicked view to it by
        // identity.
        this.actionView = (LMTextView) findView(R.id.iwp);
        actionView.setOnClickListener(this);

        this.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A click on actionView that CommonsSDK.isFastDoubleClick flags returns early; both paths
        // record the click for analytics before leaving.
        if (view == this.actionView && CommonsSDK.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    protected TipDialog() {
        super(null);
    }
}
