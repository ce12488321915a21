/*
 * Builds a prompt dialog that show() displays while recording in Preferences that it was shown for
 * the current user token. onCreate inflates the layout and connects the close image and the button
 * text to one click handler, which dismisses the dialog on either. It also gives the container a
 * white rounded background with a colored 10dp border, lets the dialog be cancelled by back or an
 * outside touch, and sizes the window to 288dp wide with its height following the content.
 */
package app.dialog17;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.dialog9.SafeDialog;
import app.session.UserManager;
import app.support2.Preferences;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RoundedBorderShape;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class PromptDialog extends SafeDialog implements View.OnClickListener {

    public PromptDialog(@NonNull Context context) {
        super(context, R.style.jz);
    }

    // Shows the prompt and keeps the shown flag for the signed-in token, so it is not shown again.
    public static void show(Context context) {
        new PromptDialog(context).show();
        Preferences.getInstance(context).setPromptShown(true, UserManager.instance.getToken());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bid) {
            dismiss();
        } else if (id == R.id.jie) {
            dismiss();
        }
        // Tracking runs after the branches on every click, including ids that match neither
        // branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aam);
        BitmapGuardImageView closeButton = findViewById(R.id.bid);
        closeButton.setOnClickListener(this);
        LMTextView btnTextView = findViewById(R.id.jie);
        btnTextView.setOnClickListener(this);
        View container = findViewById(R.id.bie);
        byte[] colorBytes = {};
        byte[] colorKey = {68, -9};
        // Nine bytes, XOR-ed with a two-byte repeating key, form the string given to
        // Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
        for (int i = 0, k = 0; i < 9; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            colorBytes[i] ^= colorKey[k];
        }
        int borderColor = Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8));
        int borderWidth = ScreenUtils.dpToPixelsRounded(10.0F);
        RoundedBorderShape roundedBorderShape = new RoundedBorderShape(0, Color.WHITE, borderColor, borderWidth);
        container.setBackgroundDrawable(new ShapeDrawable(roundedBorderShape));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.dpToPixelsRounded(288.0F);
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the window's height follows the
        // content while its width stays fixed.
        layoutParams.height = -2;
        window.setAttributes(layoutParams);
    }
}
