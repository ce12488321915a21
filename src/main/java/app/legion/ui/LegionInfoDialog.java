/*
 * Shows one legion decoration item, with its icon, name, description and remaining time, plus a
 * close button and one action button whose label and effect depend on whether the item is in use.
 * model must be set before the dialog is first shown, because onCreate reads it. listener, when
 * set, must be a ConfirmAction, because onClick casts it. The action asks the listener's
 * LegionWarehouseActivity view model to update the current legion's decoration, with mode 1 for an
 * item in use and mode 2 otherwise, and then closes the dialog.
 */
package app.legion.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.widget.ShapeImageView;

import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.LegionDecorateModel;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog9.SafeDialog;

import app.live.dialog.LegionWarehouseActivity;

import app.chat.util.ChatUtils;

import app.util3.ScreenUtils;

import app.util3.ToastUtils;

import app.res.ResourceProvider;

import app.warehouse.ConfirmAction;

public class LegionInfoDialog extends SafeDialog implements View.OnClickListener {
    public ShapeImageView avatar;
    public AppCompatTextView titleView;
    public AppCompatTextView valueView;
    public AppCompatTextView subtitleView;
    public AppCompatTextView actionView;
    public LegionDecorateModel model;
    /**
     * Set by the caller; it is used only in its ConfirmAction form, for the activity and item that
     * object carries.
     */
    public SelectionListener listener;

    public interface SelectionListener {
    }

    public interface ResultCallback<T> {
        void onResult(T val, long time);
    }

    public LegionInfoDialog(@NonNull Context context) {
        super(context, R.style.zh);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Close button: dismisses only.
        if (id == R.id.egb) {
            dismiss();
        } else if (id == R.id.lgp) {
            // Without a listener, the action button only closes the dialog.
            if (this.listener != null) {
                // An item in use sends mode 1 and an item not in use sends mode 2; apart from
                // that, the two branches are identical.
                if (model.isUsing()) {
                    ConfirmAction action = (ConfirmAction) this.listener;
                    LegionWarehouseActivity ref = action.activity;
                    // The update is sent only when the activity's capacity is 1; any other value
                    // shows the ehi toast instead.
                    if (ref.capacity == 1) {
                        String key = action.item.id;
                        // The flag is set before the legion info check, so it is set even when no
                        // request is sent.
                        ref.isActive = true;
                        LegionGroupManager groupManager = LegionGroupManager.INSTANCE;
                        LegionBasicInfo info = LegionGroupManager.legionInfo;
                        // Without current legion info, the request is skipped without any message.
                        if (info != null) {
                            ref.viewModel.updateDecoration(info.id, key, 1);
                        }
                    } else {
                        ToastUtils.showToast(ref, R.string.ehi, 0);
                    }
                } else {
                    ConfirmAction action2 = (ConfirmAction) this.listener;
                    LegionWarehouseActivity ref2 = action2.activity;
                    if (ref2.capacity == 1) {
                        String key = action2.item.id;
                        ref2.isActive = true;
                        LegionGroupManager groupManager = LegionGroupManager.INSTANCE;
                        LegionBasicInfo info2 = LegionGroupManager.legionInfo;
                        if (info2 != null) {
                            ref2.viewModel.updateDecoration(info2.id, key, 2);
                        }
                    } else {
                        ToastUtils.showToast(ref2, R.string.ehi, 0);
                    }
                }
            }
            // The dialog closes after either action path, whether or not a request was sent.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uw);
        Window window = getWindow();
        // All view lookups and binding sit inside this check, so nothing is bound when there is no
        // window.
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                // 36dp of side padding combined with the MATCH_PARENT width below keeps the
                // content 36dp from each screen edge.
                decorView.setPadding(ScreenUtils.dpToPixelsRounded(36.0f), 0, ScreenUtils.dpToPixelsRounded(36.0f), 0);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, 17 is Gravity.CENTER, and the
                // background colour 0 is transparent.
                params.width = -1;
                params.height = -2;
                params.horizontalMargin = 0.0f;
                params.verticalMargin = 0.0f;
                params.gravity = 17;
                window.setAttributes(params);
                window.getDecorView().setBackgroundColor(0);
            }
            this.avatar = (ShapeImageView) findViewById(R.id.ehf);
            this.titleView = (AppCompatTextView) findViewById(R.id.kgy);
            this.valueView = (AppCompatTextView) findViewById(R.id.kgz);
            this.subtitleView = (AppCompatTextView) findViewById(R.id.kgx);
            ImageView closeButton = (ShapeImageView) findViewById(R.id.egb);
            this.actionView = (AppCompatTextView) findViewById(R.id.lgp);
            closeButton.setOnClickListener(this);
            this.actionView.setOnClickListener(this);
            this.avatar.loadImage(model.iconUrl, -1);
            this.titleView.setText(model.name);
            this.subtitleView.setText(model.desc);
            TextView textView = this.actionView;
            // The label follows the in-use state, matching the mode that onClick sends.
            int textRes = model.isUsing() ? R.string.egq : R.string.ehk;
            textView.setText(ResourceProvider.getInstance().getString(textRes));
            // An expireTime of -1 marks an item with no expiry, shown with the adq string; any
            // other value shows remainTime formatted by ChatUtils.formatDuration. expireTime must
            // be non-null, because it is unboxed here.
            boolean neverExpires = (model.expireTime.longValue() == -1L ? 1 : 0) != 0;
            if (neverExpires) {
                this.valueView.setText(ResourceProvider.getInstance().getString(R.string.adq));
            } else {
                this.valueView.setText(ChatUtils.formatDuration(model.remainTime));
            }
        }
    }
}
