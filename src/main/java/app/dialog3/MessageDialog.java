/*
 * Builds a centered confirmation dialog whose title, texts, listeners and cancel flag are copied
 * from a Builder when the dialog is constructed. buildDialog supplies the layout and window
 * options. bindViews then looks up the title, two buttons and close icon, fills them from the
 * copied fields and makes this the click listener for all three. onClick sends each press to the
 * matching listener and then dismisses the dialog. bindViews has to run after the layout is
 * inflated, since every view it touches comes from findView.
 */
package app.dialog3;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class MessageDialog extends LMDialogProxy implements View.OnClickListener {
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener positiveListener;

    public CharSequence title;
    public CharSequence message;
    public CharSequence negativeText;
    /** The confirm button's label; the layout shows the message on that button, so it is kept for the layouts that label it apart. */
    public CharSequence positiveText;
    public boolean closeVisible;
    public boolean cancelable = true;

    public ShapeImageView closeButton;
    public TextView titleView;
    public TextView positiveButton;
    public TextView negativeButton;

    /**
     * Copies every Builder value except closeVisible. The Builder has no such field, so it is
     * always set true here and the close button shows on every dialog built this way.
     */
    public MessageDialog(Builder builder, Context context) {
        super(context);
        this.title = builder.title;
        this.message = builder.message;
        this.positiveListener = builder.positiveListener;
        this.negativeText = builder.negativeText;
        this.positiveText = builder.positiveText;
        this.negativeListener = builder.negativeListener;
        this.closeVisible = true;
        this.cancelable = builder.cancelable;
    }

    @Override
    public Dialog2 buildDialog(Context context) {
        Dialog2.BaseBuilder b = new Dialog2.BaseBuilder(context);
        // XOR-decode the key-masked bytes
        byte[] data = {};
        byte[] key = {-104, -126};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // Wraps the key index so the 2-byte key repeats along the data: data bytes 0, 1, 2, 3
            // are masked by key entries 0, 1, 0, 1.
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        b.id = new String(data, charset);
        b.gravity = Gravity.CENTER;
        // Outside taps close the dialog only while cancelable is true, which is the Builder
        // default.
        b.setCanceledOnTouchOutside(cancelable);
        // -1 and -2 are the values of ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
        b.setLayout(R.layout.cbf, -1, -2);

        return b.build();
    }

    @Override
    public void bindViews() {
        this.closeButton = (ShapeImageView) findView(R.id.egb);
        this.titleView = (TextView) findView(R.id.fzd);
        this.positiveButton = (TextView) findView(R.id.fze);
        this.negativeButton = (TextView) findView(R.id.fzc);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        titleView.setText(title);
        positiveButton.setText(message);
        negativeButton.setText(negativeText);
        // closeVisible comes out of the constructor as true, so the close icon is VISIBLE unless a
        // caller changes the public field before bindViews runs.
        closeButton.setVisibility(closeVisible ? View.VISIBLE : View.GONE);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The listener runs before dismiss, so it sees the dialog still showing; a null listener
        // just falls through to dismissing.
        if (view.getId() == R.id.fzc) {
            if (negativeListener != null) {
                negativeListener.onClick(MessageDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
            this.dismiss();
        } else if (view.getId() == R.id.fze) {
            if (positiveListener != null) {
                positiveListener.onClick(MessageDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
            this.dismiss();
        } else if (view.getId() == R.id.egb) {
            if (negativeListener != null) {
                negativeListener.onClick(MessageDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
            this.dismiss();
        }
        // Reached for every click, including a view with none of the three ids, which is only
        // tracked for analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static class Builder {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence negativeText;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener positiveListener;
        /**
         * There are no setters: callers assign these public fields directly before build(), and
         * cancelable stays true unless they change it.
         */
        public boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public MessageDialog build() {
            return new MessageDialog(this, this.context);
        }
    }
}
