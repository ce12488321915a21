/*
 * Shows a reward dialog with a title, a remote icon and a content text. Callers set iconUrl,
 * titleText and contentText. initView looks up the views, and onShow copies each non-empty field
 * into its view. createConfig builds the dialog configuration for layout nt. Both close controls
 * dismiss the dialog, and every click is reported to click tracking.
 */
package rewarddialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog.DialogLayouts;
import app.widget.RemoteImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class RewardInfoDialog extends LMDialogProxy
        implements View.OnClickListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    public TextView titleView;
    public RemoteImageView iconView;
    public TextView contentView;
    public String iconUrl;
    public String titleText;
    public String contentText;

    public RewardInfoDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Produces the builder id by running a repeating-key XOR over a byte array in place, then
     * attaches layout nt through DialogLayouts.withLayout with false as the last argument.
     */
    @Override
    public Dialog2 createConfig(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // XOR-decode the obfuscated text
        byte[] bytes = {};
        byte[] key = {-51, -49};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // k goes back to 0 when it reaches the key length. With this two-byte key, bytes 0, 1, 2
        // and 3 are XORed with key[0], key[1], key[0] and key[1].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        // The XORed bytes are read as UTF-8, so the key must be such that the result is valid
        // UTF-8 text.
        builder.id = new String(bytes, StandardCharsets.UTF_8);
        return DialogLayouts.withLayout(builder, R.layout.nt, false);
    }

    /**
     * Caches the three content views for onShow and registers this dialog as the click handler of
     * the two close controls, bdv and bdu.
     */
    @Override // com.lorbenix.lmdialogcomponent.LMDialogProxy
    public void initView() {
        this.titleView = (TextView) findView(R.id.bdx);
        this.iconView = (RemoteImageView) findView(R.id.bdt);
        this.contentView = (TextView) findView(R.id.bdw);
        ((TextView) findView(R.id.bdv)).setOnClickListener(this);
        findView(R.id.bdu).setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both registered controls dismiss the dialog. Tracking below runs for every click,
        // whatever the view id.
        if (view.getId() == R.id.bdu || view.getId() == R.id.bdv) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Forwards the dismissal to the interface that reported it. The null guard covers callbacks
     * that arrive without an interface.
     */
    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }

    /**
     * A null or empty field leaves its view with the layout's own content, and a null view is
     * skipped, so a partly filled dialog still shows.
     */
    @Override // android.content.DialogInterface.OnShowListener
    public void onShow(DialogInterface dialogInterface) {
        if (!TextUtils.isEmpty(titleText)) {
            TextView textView = titleView;
            if (textView != null) {
                textView.setText(titleText);
            }
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            RemoteImageView remoteImageView = iconView;
            if (remoteImageView != null) {
                remoteImageView.loadImage(iconUrl, 0);
            }
        }
        if (!TextUtils.isEmpty(contentText)) {
            TextView textView2 = contentView;
            if (textView2 != null) {
                textView2.setText(contentText);
            }
        }
    }
}
