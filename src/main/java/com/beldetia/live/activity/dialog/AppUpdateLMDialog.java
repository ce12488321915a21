/*
 * Update prompt built from an UpdateInfo: a 303dp-wide dialog with an optional banner, a title, a
 * subtitle, an optional coloured action button and an optional close button. createDialog ties
 * touch-outside cancelling to showClose, and initView fills the views. onClick opens a link or the
 * app market. If closing is allowed, it then stores the version as ignored in preferences and
 * dismisses. showDialog does nothing when updateInfo is null.
 */
package com.beldetia.live.activity.dialog;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog13.UpdateDialogCallback;
import app.media2.MediaUtils;
import app.navigation.GotoNavigator;
import app.core3.AppManager;
import app.support2.AppConstants;
import app.support2.Preferences;
import app.update.UpdateInfo;
import app.util.DrawableFactory;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.SafeImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class AppUpdateLMDialog extends LMDialogProxy implements View.OnClickListener, UpdateDialogCallback {

    /**
     * May be null. Only createDialog, onClick and showDialog test it; initView reads its fields
     * directly.
     */
    public UpdateInfo updateInfo;
    public BitmapGuardImageView closeButton;
    public SafeImageView bannerView;
    public LMTextView titleText;
    public LMTextView subtitleText;
    public TextView actionText;

    public AppUpdateLMDialog(@NonNull Context context, UpdateInfo updateInfo) {
        super(context);
        this.updateInfo = updateInfo;
    }

    // Decodes bytes XOR-ed with a repeating key.
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Dialog2 createDialog(@NonNull Context context) {

        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.id = xorDecode(new byte[]{70, 68, 119, 97, 119, 80, 102, 64, 98}, new byte[]{7, 52});
        // Width is fixed at 303dp converted to pixels; height wraps the content.
        builder.setLayout(R.layout.aba, ScreenUtils.dpToPixelsRounded(303.0F), WindowManager.LayoutParams.WRAP_CONTENT);
        if (updateInfo != null) {
            // A dialog without a close button also cannot be cancelled by tapping outside it.
            builder.setCanceledOnTouchOutside(updateInfo.showClose);
        }
        return builder.build();
    }

    @Override
    public void initView() {
        closeButton = (BitmapGuardImageView) findView(R.id.aud);

        bannerView = (SafeImageView) findView(R.id.dpg);

        titleText = (LMTextView) findView(R.id.jvz);
        subtitleText = (LMTextView) findView(R.id.azj);

        actionText = (TextView) findView(R.id.lqt);

        // setup listeners
        closeButton.setOnClickListener(this);
        actionText.setOnClickListener(this);

        String imageUrl = updateInfo.imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) { // 有镶嵌图
            bannerView.setVisibility(View.VISIBLE);

            float rx = ScreenUtils.dpToPixelsRounded(16.0F);
            bannerView.setCornerRadii(rx, rx, 0, 0);
            bannerView.loadUrlWithFallback(imageUrl, 0);
        } else {
            bannerView.setVisibility(View.GONE);
        }

        // title
        titleText.setAppText(updateInfo.title);

        // subtitle
        subtitleText.setAppText(updateInfo.subtitle);

        // action
        String buttonText = updateInfo.buttonText;
        // With no button text the action view is hidden, so the action path in onClick cannot
        // fire.
        if (!TextUtils.isEmpty(buttonText)) {
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(buttonText);
            String buttonColorValue = updateInfo.buttonColor;
            // A missing colour keeps the layout's own background. A string that Color.parseColor
            // rejects throws IllegalArgumentException, which is caught and printed, and the old
            // background also stays.
            if (!TextUtils.isEmpty(buttonColorValue)) {
                try {
                    int color = Color.parseColor(buttonColorValue);
                    float r = ScreenUtils.dpToPixelsRounded(24.0F);
                    Drawable backgroundDrawable = DrawableFactory.createSolidRounded(r, r, r, r, color);
                    actionText.setBackgroundDrawable(backgroundDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            actionText.setVisibility(View.GONE);
        }

        // close
        if (updateInfo.showClose) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == actionText) {
            // The click is tracked before the early return, so the analytics call runs on every
            // path.
            if (updateInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Type 1 opens actionUrl externally only when it is non-empty, and type 2 opens the
            // market page for this app's package. Any other type does nothing here but still
            // reaches the showClose block.
            if (updateInfo.actionType == 1 && !TextUtils.isEmpty(updateInfo.actionUrl)) {
                GotoNavigator.openExternalUri(AppManager.application, updateInfo.actionUrl);
            } else if (updateInfo.actionType == 2) {
                Application application = AppManager.application;
                String base = AppConstants.base;
                CommonsSDK.openAppMarket(application, MediaUtils.getPackageName2());
            }

            // Only a dismissible update records its version under the ignored-version key and
            // closes. When showClose is false the dialog stays open after the action.
            if (updateInfo.showClose) {
                Preferences preferences = Preferences.getInstance(AppManager.application);
                String value = updateInfo.version;
                preferences.putString(Preferences.KEY_IGNORED_VERSION, value);
                dismiss();
            }
        } else if (v == closeButton) {
            // The close button just dismisses and records no version.
            dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showDialog() {
        if (updateInfo == null) {
            return;
        }
        super.showDialog();
    }
}
