/*
 * Shows a dialog configured by three arguments: a text, a target id, and a flag that picks one of
 * two messages. The R.id.wn button submits the target id, the current user's token and the text
 * through RequestManager, passing a callback object built with this fragment. The two other
 * buttons only dismiss. With an empty target id, R.id.wn does nothing beyond analytics tracking.
 */
package app.media.thumb;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.crypto.XorCodec;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import net.RequestManager;

import app.session.UserManager;

import app.util.CryptoTables;

public class OptionDialogFragment extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * Argument keys, each produced once at class load by the shared codec from CryptoTables.
     */
    public static final String KEY_TEXT;
    public static final String KEY_TARGET_ID;
    public static final String KEY_SHOW_ALT;
    public TextView messageView;
    public String text;
    public String targetId;
    public OptionListener listener;

    public interface OptionListener {
        void onCompleted();
    }

    static {
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        KEY_TEXT = codec.decode(data, new byte[]{});
        KEY_TARGET_ID = codec.decode(new byte[]{}, new byte[]{});
        KEY_SHOW_ALT = codec.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(this.context);
        // Decode the obfuscated string with a repeating XOR key
        byte[] data = {};
        byte[] key = {-6, 61};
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
        builder.setLayoutRes(R.layout.qa);
        // 7 is Gravity.FILL_HORIZONTAL, so the dialog stretches across the width.
        builder.gravity = 7;
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wm || id == R.id.wk) {
            dismiss();
        } else if (id == R.id.wn) {
            // The early return still tracks the click, because it skips the shared tracking call
            // at the end.
            if (TextUtils.isEmpty(this.targetId)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The dialog is not dismissed here. Completion is handled by the callback object built
            // with this fragment.
            RequestManager.getInstance().submit(this.targetId, UserManager.instance.getToken(), this.text, new androidx.core.view.inputmethod.a_2(this, 25));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.messageView = (TextView) findView(R.id.wl);
        // Expects a non-null arguments bundle. Missing text or target keys fall back to empty
        // strings.
        this.text = getDialogArguments().getString(KEY_TEXT, "");
        this.targetId = getDialogArguments().getString(KEY_TARGET_ID, "");
        // Defaults to true, so when the flag is missing the R.string.ash message is shown.
        if (getDialogArguments().getBoolean(KEY_SHOW_ALT, true)) {
            androidx.browser.trusted.e_2.a(R.string.ash, this.messageView);
        } else {
            androidx.browser.trusted.e_2.a(R.string.asj, this.messageView);
        }
        findView(R.id.wm).setOnClickListener(this);
        findView(R.id.wk).setOnClickListener(this);
        findView(R.id.wn).setOnClickListener(this);
    }
}
