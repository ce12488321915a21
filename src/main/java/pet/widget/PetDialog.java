/*
 * Shows a pet dialog with an action button and a close button. createDialog builds the Dialog2
 * from a layout through ViewUtils. initViews binds both buttons to onClick and paints the title
 * text with a vertical two-colour gradient. onClick either sends an item request for the current
 * live session and dismisses, or only dismisses. The request goes out only if the caller has set
 * listener before the tap, and that listener must be a ViewCallbackAdapter.
 */
package pet.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.listener2.ViewUtils;
import app.live.callback2.ViewCallbackAdapter;
import app.request17.ItemRequest;
import app.session.ApiClient;
import app.util.StatsReporter;
import app.widget.BitmapGuardImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.video.chat.presenter.pet.PetPresenter;
import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;

public class PetDialog extends LMDialogProxy implements View.OnClickListener {

    public BitmapGuardImageView closeView;
    public TextView actionTv;
    /**
     * Set from outside after construction. While it is null, the action button only dismisses the
     * dialog.
     */
    public PetDialogListener listener;

    public PetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        byte[] keyPrefix = new byte[] {};

        byte[] xorKey1 = new byte[]{-32, -26};
        String plainText1;
        int i;
        int keyIndex;
        // XORs each byte with the two-byte key and starts the key again after its last byte. The
        // UTF-8 text that results becomes the builder id.
        for (i = 0, keyIndex = 0; i < keyPrefix.length; ++i) {
            if (keyIndex >= xorKey1.length) {
                keyIndex = 0;
            }

            keyPrefix[i] = (byte) (keyPrefix[i] ^ xorKey1[keyIndex]);
            ++keyIndex;
        }
        plainText1 = new String(keyPrefix, Charset.forName("UTF-8"));
        builder.id = plainText1;
        // The builder, the layout and the false flag go to ViewUtils, which returns the built
        // dialog.
        return ViewUtils.applyDialogConfig(builder, R.layout.ox, false);
    }

    @Override
    public void initViews() {
        closeView = (BitmapGuardImageView) findView(R.id.hid);
        actionTv = (TextView) findView(R.id.kci);
        actionTv.setOnClickListener(this);
        closeView.setOnClickListener(this);
        TextView title = (TextView) findView(R.id.hiy);
        // The title's text size in pixels sets how tall the gradient below is.
        float textSizee = title.getPaint().getTextSize();

        byte[] startColorBytes = new byte[] {};
        byte[] xorKey2 = new byte[]{-78, 56};
        int i;
        int keyIndex;
        // Same cycling XOR as in createDialog, with the key index wrapping after two bytes. The
        // UTF-8 text is then parsed as the start colour.
        for (i = 0, keyIndex = 0; i < 7; ++i) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }

            startColorBytes[i] = (byte) (startColorBytes[i] ^ xorKey2[keyIndex]);
            ++keyIndex;
        }
        int startColor = Color.parseColor(new String(startColorBytes, Charset.forName("UTF-8")));

        byte[] endColorBytes = new byte[] {};
        byte[] xorKey3 = new byte[]{-11, -75};
        int j;
        int keyIndex1;
        // The end colour is decoded the same way, with its own two-byte key.
        for (j = 0, keyIndex1 = 0; j < 7; ++j) {
            if (keyIndex1 >= 2) {
                keyIndex1 = 0;
            }

            endColorBytes[j] = (byte) (endColorBytes[j] ^ xorKey3[keyIndex1]);
            ++keyIndex1;
        }
        int endColor = Color.parseColor(new String(endColorBytes, Charset.forName("UTF-8")));

        // The gradient runs vertically from y=0 to y=textSize. For a 48px title it blends start to
        // end over 0–48px. CLAMP keeps the end colour for anything drawn below 48px.
        Shader mShader =
                new LinearGradient(0, 0, 0, textSizee, startColor, endColor,
                Shader.TileMode.CLAMP);
        title.getPaint().setShader(mShader);
        // Setting a shader on the paint does not redraw the view by itself, so the title is
        // invalidated here.
        title.invalidate();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.kci) {
            PetDialogListener listener = this.listener;
            if (listener != null) {
                // Precondition: the listener must be a ViewCallbackAdapter, or this cast throws a
                // ClassCastException.
                ViewCallbackAdapter callback = (ViewCallbackAdapter) listener;
                StatsReporter.report(165512, "");
                PetPresenter presenter = callback.host.petPresenter;
                // With no presenter or no view model, no request is sent, but the dialog still
                // closes below.
                if (presenter != null) {
                    PetViewModel viewModel = presenter.viewModel;
                    if (viewModel != null) {
                        String liveId = presenter.liveData.id;
                        ApiClient.BaseRequest request = new ItemRequest(liveId);
                        // The request carries the live id and the view model's pet list LiveData.
                        request.liveData = viewModel.petListLiveData;
                        HttpManager.getInstance().send(request);
                    }
                }
            }
            // The dialog closes after the action button in every case, whether or not a request
            // was sent.
            dismiss();
        } else if (id == R.id.hid) {
            dismiss();
        }
        // Each click is passed to the Sensors auto-track helper, whichever view it came from.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface PetDialogListener {
    }
}
