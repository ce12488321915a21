/*
 * Shows a small message dialog whose title is a one-byte prefix followed by the text passed in the
 * dialog arguments. Both the close view and the confirm view dismiss it. The argument key and the
 * dialog id are built by XOR-ing byte arrays with a repeating two-byte key, the key once at class
 * load and the id each time a dialog is created.
 */
package garritia;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class TurntableDialogFragment extends LMDialogFragmentProxy implements View.OnClickListener {

    /**
     * The argument key that initView reads the message under.
     */
    public static final String messageKey;
    public static final String emptyText = "";

    public AppCompatTextView titleView;
    public AppCompatTextView closeView;
    public ShapeImageView confirmView;

    public String messageText;

    static {
        // Built once at class load; the key index wraps back to 0 after two bytes.
        byte[] data = {};
        byte[] key = {13, 51};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        messageKey = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        // The builder gets an id made the same way and the layout that initView later looks up its
        // views in.
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] data = {};
        byte[] key = {80, 102};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        builder.id = new String(data, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.qq);
        return builder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Either of the two views dismisses the dialog; the click is passed to the tracking helper
        // for any view.
        if (v == closeView || v == confirmView) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((WindowHelper) getWindow2()).setSize(-1,-2);
        Bundle args = getDialogArguments();
        // Without arguments, messageText stays null, and StringBuilder.append then writes the text
        // null into the title.
        if (args != null) messageText = args.getString(messageKey);
        // These views come from the layout set in createDialog, so initView depends on that dialog
        // having been built.
        titleView = (AppCompatTextView) findViewById2(R.id.kyb);
        closeView = (AppCompatTextView) findViewById2(R.id.kuc);
        confirmView = (ShapeImageView) findViewById2(R.id.eho);
        confirmView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // A one-byte prefix, XOR-ed with the key's first byte, goes in front of the message.
        byte[] data = {47};
        byte[] key = {119, -39};
        for (int i = 0, k = 0; i < 1; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        titleView.setText(new StringBuilder()
                .append(new String(data, StandardCharsets.UTF_8))
                .append(messageText)
                .toString());
    }

}
