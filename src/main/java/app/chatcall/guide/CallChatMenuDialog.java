/*
 * Shows a centered menu dialog during a chat call, with leave, confirm and close controls. The
 * dialog framework gets the layout and id from buildDialog, then calls initView, which makes this
 * class the click listener for all three views and sends an analytics event for the dialog being
 * shown. onClick branches on the view id. Leave dismisses the dialog and reports, confirm reports
 * and hands control to the owning call fragment before dismissing, and close only dismisses.
 */
package app.chatcall.guide;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import codec.StringDecoder;
import report.EventReport;
import strings.Decoders;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.fragment.CallChatFragment;
import com.misatec.fragment.CallChatFragment$MenuCallback;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CallChatMenuDialog extends LMDialogProxy implements View.OnClickListener {

    public LMTextView leaveView, confirmView;
    public ShapeImageView closeView;
    /**
     * Owner passed in at construction. The confirm branch casts it to
     * CallChatFragment$MenuCallback, so any other Callback2 implementation fails there with a
     * ClassCastException.
     */
    public Callback2 host;

    public CallChatMenuDialog(Context c, Callback2 host) {
        super(c);
        this.host = host;
    }
    @Override
    public Dialog2 buildDialog(Context context) {
        final Dialog2.BaseBuilder b = new Dialog2.BaseBuilder<>(context);
        // Each byte is XORed in place with the key, and the key index wraps to 0 after its last
        // entry, so byte i uses key[i % key.length]. The result is read as UTF-8 to give the
        // dialog id.
        byte[] bytes = {};
        byte[] key = {-69, -45};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        // XOR with the repeating key
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        b.id = new String(bytes, charset);
        b.setLayoutRes(R.layout.qo);
        // Centers the dialog in its window rather than attaching it to an edge.
        b.gravity = Gravity.CENTER;
        return b.build();
    }

    @Override
    public void initView() {
        // These casts rely on R.layout.qo holding views kef, bfv and kog with matching widget
        // types.
        leaveView = (LMTextView) findView(R.id.kef);
        closeView = (ShapeImageView) findView(R.id.bfv);
        confirmView = (LMTextView) findView(R.id.kog);
        closeView.setOnClickListener(this);
        leaveView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        byte[] bytes = {};
        StringDecoder decoder = Decoders.decoder;
        // Reports that the menu was shown. The event name and each of the three key/value pairs
        // are decoded from a byte array and a key, and the event is sent once for each initView
        // call.
        EventReport eventReport = EventReport.create(decoder.decode(bytes, new byte[]{}));
        eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        eventReport.send();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches on the view id, so the ids checked here must match the ones looked up in
        // initView.
        int id = v.getId();
        if (id == R.id.kef) {
            // Leave closes the dialog first and then reports the click.
            dismiss();
            byte[] bytes = {};
            StringDecoder decoder = Decoders.decoder;
            EventReport eventReport = EventReport.create(decoder.decode(bytes, new byte[]{}));
            eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            eventReport.send();
        } else if (id == R.id.kog) {
            byte[] bytes = {};
            StringDecoder decoder = Decoders.decoder;
            EventReport eventReport = EventReport.create(decoder.decode(bytes, new byte[]{}));
            eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{},
                    new byte[]{}));
            eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            eventReport.send();
            // The fragment is reached through the callback's this$0 field. Its onMenuConfirmed
            // runs after the report is sent and before the dialog is dismissed.
            CallChatFragment fragment = ((CallChatFragment$MenuCallback) host).this$0;
            String tag = CallChatFragment.TAG;
            fragment.onMenuConfirmed();
            dismiss();
        } else if (id == R.id.bfv) {
            dismiss();
        }
        // Runs for every click, including ids that match no branch, so each tap is recorded by the
        // analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Empty marker type. The confirm branch expects the concrete CallChatFragment$MenuCallback.
     */
    public interface Callback2 {
    }
}
