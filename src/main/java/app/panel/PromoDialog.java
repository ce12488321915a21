/*
 * Shows a promo dialog built from a ConfigResult. createDialog sets up the builder with a layout,
 * centered gravity, outside-touch cancelling and this object as view binder. bindView then fills
 * the views and hooks the clicks: close dismisses, the action button dismisses and opens a
 * config-derived web page, and image clicks go to SwitchClickListener. onShown stores a flag keyed
 * by the user's token and the info status.
 */
package app.panel;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.widget.ImageRequestFactory;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import app.config9.AccountManager2;
import app.async.pool.ParamEncoder;
import app.rendabex.dialog.SwitchClickListener;
import app.session.UserManager;
import app.ui8.WebViewActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import remote.config.ConfigLoader;
import remote.config.ConfigResult;

public class PromoDialog extends LMDialogProxy implements Dialog2.ViewBinder, View.OnClickListener {

    public ShapeImageView closeButton;
    public LMTextView titleView;
    public LMTextView contentView;
    public SafeImageView imageView;
    public ConfigResult info;
    public TextView actionButton;

    /**
     * info must be non-null because bindView reads its fields without checks.
     */
    public PromoDialog(Context context, @NonNull ConfigResult info) {
        super(context);
        this.info = info;

    }

    @Override
    public Dialog2 createDialog(Context ctx) {
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder(ctx);
        byte[] data = {-30, -96, -21, -86, -26, -75, -26, -82, -26, -83, -9, -92, -10, -86, -25, -94, -19, -96, -26};
        byte[] mask = {-125, -61};
        int dataLength = data.length;
        int maskLength = mask.length;
        // i walks the data and j the mask, with j wrapping to 0 so the mask repeats across the
        // array; the array is changed in place.
        int i = 0;
        int j = 0;
        // Decode the obfuscated bytes with a repeating XOR mask
        while (i < dataLength) {
            if (j >= maskLength) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The bytes left after masking are read as UTF-8 text to form the dialog id.
        baseBuilder.id = new String(data, charset);
        baseBuilder.setLayout(R.layout.oo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        baseBuilder.gravity = Gravity.CENTER;
        baseBuilder.viewBinder = this;
        baseBuilder.setCanceledOnTouchOutside(true);
        return baseBuilder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both checks run independently, and the click is reported to the tracker afterwards
        // whichever view was hit.
        if (view == closeButton) {
            dismiss();
        }
        if (view == actionButton) {
            dismiss();
            // The dialog is dismissed before the web page for config URL 3 is launched with an
            // empty subtitle.
            WebViewActivity.startWithSubtitle(context, ConfigLoader.buildConfigUrl(3), "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void bindView(Dialog2 dialog, View view) {
        closeButton = view.findViewById(R.id.egb);
        titleView = view.findViewById(R.id.ldx);
        contentView = view.findViewById(R.id.khf);
        imageView = view.findViewById(R.id.dnh);
        actionButton = view.findViewById(R.id.afe);

        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Fields are placed as the code maps them: title into the title view, url into the content
        // text, and description parsed as the image URI.
        titleView.setText(info.title);
        contentView.setText(info.url);

        imageView.setOnClickListener(new SwitchClickListener(this, 13));

        Uri uri = Uri.parse(info.description);
        // The controller has animation autoplay on, so an animated image starts by itself once
        // loaded.
        ImageRequest imgRequest = ImageRequestFactory.createRequest(uri, null).build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imgRequest).setAutoPlayAnimations(true).build();
        imageView.setController(controller);
    }

    @Override
    public void onShown() {
        super.onShown();
        AccountManager2 accountManager = AccountManager2.getInstance();
        String token = UserManager.instance.getToken();
        int status = info.status;
        Objects.requireNonNull(accountManager);
        // The key joins KEY_PREFIX, the current token and info.status, so the flag is kept apart
        // per user and status; token "ab" with status 2 gives KEY_PREFIX + "ab2".
        ParamEncoder.putBoolean(AccountManager2.KEY_PREFIX + token + status, true);
    }
}
