/*
 * Shows a centred dialog with no dimming that touching outside cannot cancel. Its single button
 * finishes the host activity. The button reaches the activity through the dismissListener field,
 * which DialogLauncher fills with a HostDismissListener holding the launcher and through it the
 * host. While the field is null, a click is only tracked.
 */
package app.media.thumb;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FinishDialogFragment extends LMDialogFragmentProxy {
    public static final int MODE_DEFAULT;
    public DismissListener dismissListener = null;

    static {
        MODE_DEFAULT = 0;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // Decode the obfuscated string with a repeating XOR key
        byte[] data = {};
        byte[] key = {-113, 68};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.name = new String(data, charset);
        builder.setLayoutRes(R.layout.zm);
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        builder.dimAmount = 0.0f;
        // 17 is Gravity.CENTER, the vertical and horizontal centre flags combined.
        builder.gravity = 17;
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findView(R.id.ihz).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DismissListener listener = FinishDialogFragment.this.dismissListener;
                // The cast requires the listener to be a HostDismissListener. Any other
                // implementation would raise ClassCastException here.
                if (listener != null) {
                    ((HostDismissListener) listener).launcher.host.finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Declares no methods, so the click handler casts to HostDismissListener to reach the host.
     */
    public interface DismissListener {
    }
}
