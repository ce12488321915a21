/*
 * Centered dialog with a toggle, an invite button and a cancel button, where the toggle's state
 * lives in checked and starts as true. initViews wires all three buttons to onClick. Cancel only
 * dismisses, and the toggle flips checked along with its selected look. Invite reports the click
 * with the toggle state, sends a ConfigRequest whose result goes to the view model's callStatus
 * live data, and dismisses. dismiss always writes checked to Preferences, so every way of closing
 * records the last toggle state.
 */
package app.chatcall.guide;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.source.t_2;

import app.call.callbacks.ChatActivityWrapper;
import app.net.request7.ConfigRequest;
import app.session.ApiClient;
import app.session.UserManager;
import app.support2.Preferences;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.chat.util.ChatUtils;
import app.banner6.ReportHelper;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.viewmodel.ChatCallListViewModel;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ChatCallInviteDialog extends LMDialogProxy implements View.OnClickListener {

    public interface InviteListener {
    }

    public boolean checked = true;
    public LMTextView inviteButton;
    public ShapeImageView cancelButton;
    public ShapeImageView toggleButton;
    /**
     * May be null; a non-null listener is cast to ChatActivityWrapper.Callback in onClick, so
     * another type would throw ClassCastException.
     */
    public final InviteListener listener;

    public ChatCallInviteDialog(Context context, InviteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Runs before the save, so the dialog closes even if the save step fails.
        super.dismiss();
        Preferences preferences = Preferences.getInstance(AppManager.application);
        String token = UserManager.instance.getToken();
        boolean cancelSendFlag = checked;
        // The key starts from whatever f0_2.i builds out of the preferences and current token,
        // then gets a one-character suffix.
        StringBuilder keyBuilder = f0_2.i(preferences, token);
        byte[] data = {18};
        byte[] mask = {77, 22};
        int index = 0;
        int maskIndex = 0;
        // Runs once, so only mask[0] is applied to the single data byte.
        while (index < 1) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // t_2.a receives the finished key, Preferences.SETTINGS, the preferences and the flag
        // captured before the key was built.
        t_2.a(keyBuilder.append(new String(data, charset)), Preferences.SETTINGS, preferences, cancelSendFlag);
    }

    @Override
    public Dialog2 createDialogConfig(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        byte[] data = {};
        byte[] mask = {51, -96};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        // Each byte is XORed with the mask bytes in turn, and maskIndex wraps back to 0 at the
        // mask length.
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(data, charset);
        builder.gravity = Gravity.CENTER;
        // Layout qz supplies the three views looked up in initViews.
        builder.setLayoutRes(R.layout.qz);
        return builder.build();
    }

    @Override
    public void initViews() {
        inviteButton = (LMTextView) findView(R.id.lmo);
        toggleButton = (ShapeImageView) findView(R.id.emm);
        // The toggle's selected state is synced from checked before listeners are attached, so the
        // view shows the field's current value.
        toggleButton.setSelected(checked);
        toggleButton.setOnClickListener(ChatCallInviteDialog.this);
        inviteButton.setOnClickListener(ChatCallInviteDialog.this);
        cancelButton = (ShapeImageView) findView(R.id.atv);
        cancelButton.setOnClickListener(ChatCallInviteDialog.this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v == cancelButton) {
            dismiss();
        }else if(v == toggleButton) {
            // Flips and reads the flag in one step, so true becomes false and the toggle shows as
            // unselected.
            boolean isSelected = checked = !checked;
            toggleButton.setSelected(isSelected);
        } else if(v == inviteButton) {
            XorCodec codec = ChatUtils.codec;
            // Reported with type 2 and one of two values depending on checked.
            ReportHelper.reportCoded(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}), 2, checked ?
                codec.decode(new byte[]{}, new byte[]{}) :
                codec.decode(new byte[]{}, new byte[]{}));
            final InviteListener listener = this.listener;
            if(listener != null) {
                // Reaches the view model through wrapper.host, and the request's result lands in
                // its callStatus live data.
                ChatCallListViewModel viewModel = ((ChatActivityWrapper.Callback) listener).wrapper.host.viewModel;
                ApiClient.BaseRequest request = new ConfigRequest();
                request.liveData = viewModel.callStatus;
                HttpManager.getInstance().send(request);
            }
            // Dismissed whether or not a listener exists, which also saves checked.
            dismiss();
        }
        // Tracking runs for every click, including views that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
