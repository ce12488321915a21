/*
 * Confirmation dialog with a check box, a close button and an action text. The check box's
 * starting state is read from Preferences when the view is built. The action passes the listener's
 * gift item to its owner's send request and then closes the dialog. Every click is also passed to
 * Sensors Data auto-tracking.
 */
package app.gift;

import android.content.Context;
import android.view.View;

import app.widget.ShapeImageView;

import app.support2.Preferences;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CheckDialog extends LMDialogProxy implements View.OnClickListener {

    public boolean checked = true;
    /**
     * Must be an ItemPurchaseCallback when the action text is clicked, since onClick casts it.
     */
    public final DialogListener listener;
    public LMTextView actionText;
    public ShapeImageView checkBox;
    public ShapeImageView closeButton;

    public interface DialogListener {
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] data = {};
        byte[] key = {-43, 98};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XOR the data with the repeating key
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The id comes from XORing the data bytes with the repeating two-byte key and reading the
        // result as UTF-8.
        builder.id = new String(data, charset);
        // 17 is Gravity.CENTER, so the dialog is centred.
        builder.gravity = 17;
        builder.setLayoutRes(R.layout.bor);
        return builder.build();
    }

    public CheckDialog(Context context, DialogListener checkDialogCallback) {
        super(context);
        this.listener = checkDialogCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == closeButton) {
            dismiss();
        } else if (view == checkBox) {
            ShapeImageView imageView = checkBox;
            // The field flips on each tap, and the view's selected state follows it.
            this.checked = !this.checked;
            imageView.setSelected(this.checked);
            Preferences.getInstance(context).putBoolean(Preferences.KEY_CHECK_DIALOG_CHECKED, true);
        } else if (view == actionText) {
            if (listener != null) {
                // The cast needs the listener to be an ItemPurchaseCallback; a null listener skips
                // the send but still closes.
                ItemPurchaseCallback callback = (ItemPurchaseCallback) listener;
                callback.owner.requestGiftSend(callback.giftItem.item);
            }
            dismiss();
        }
        // Runs for every click, including views none of the branches match.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initView() {
        actionText = (LMTextView) findView(R.id.hle);
        checkBox = (ShapeImageView) findView(R.id.hlc);
        // The box shows unchecked when the preference has never been written.
        checkBox.setSelected(Preferences.getInstance(context).getBoolean(Preferences.KEY_CHECK_DIALOG_CHECKED, false));
        checkBox.setOnClickListener(this);
        actionText.setOnClickListener(this);
        closeButton = (ShapeImageView) findView(R.id.hlb);
        closeButton.setOnClickListener(this);
    }
}
