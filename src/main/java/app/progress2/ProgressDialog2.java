/*
 * Drives a progress dialog that compares a current count against a target. ViewBinder fills the
 * view fields and calls updateViews to render counts, image, bar and texts. The action view then
 * either sends a StatusRequest when the target is reached, or closes the dialog and notifies the
 * gift controller's close listener. ProgressCallback applies the request result by subtracting
 * target from current and rendering again. DialogDismissListener clears dialog on cancel. All of
 * these share this object's public fields, which must be bound before updateViews runs.
 */
package app.progress2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import app.data.WrappedItem;
import app.format.TextFormatter;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.widget.RemoteImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.gift.GiftController;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ProgressDialog2 implements View.OnClickListener {
    public ProgressBar progressBar;
    public RemoteImageView balanceView;
    public LMTextView titleView;
    public LMTextView statusView;
    public LMTextView hintView;
    public LMTextView actionView;
    public View closeView;
    /**
     * The dialog is assigned from outside and set to null by DialogDismissListener when it is
     * cancelled.
     */
    public Dialog2 dialog;
    public Context context;
    public String name;
    public String unit;
    public String endpoint;
    /**
     * target and current stay 0 when the item is missing. That makes 0 >= 0, so the dialog starts
     * in the reached state.
     */
    public int target;
    public int current;
    public Handler handler;
    /**
     * reached is recomputed only by updateViews, and onClick chooses its branch from it.
     */
    public boolean reached;
    public Host host;

    public ProgressDialog2(Context context, WrappedItem paramWrappedItem, Handler handler, Host host) {
        this.context = context;
        this.host = host;
        this.handler = handler;
        if (paramWrappedItem != null) {
            this.current = paramWrappedItem.mode;
        }
        // Item fields are copied only when both the wrapper and its item exist. unit is later
        // loaded as the image, and endpoint becomes the StatusRequest value.
        if ((paramWrappedItem != null) && (paramWrappedItem.item != null)) {
            this.target = paramWrappedItem.item.sellerCount;
            this.unit = paramWrappedItem.item.slug;
            this.name = paramWrappedItem.item.title;
            this.endpoint = paramWrappedItem.item.productId;
        }
    }

    /**
     * Requires every view field to be bound. The image is fully opaque only when reached,
     * otherwise half transparent.
     */
    public static void updateViews(ProgressDialog2 progressDialog) {
        progressDialog.reached = (progressDialog.current >= progressDialog.target);
        progressDialog.balanceView.loadImage(progressDialog.unit, 0);
        progressDialog.balanceView.setAlpha((progressDialog.current >= progressDialog.target) ? 1.0F : 0.5F);
        progressDialog.statusView.setAppText(progressDialog.name);
        LMTextView titleView = progressDialog.titleView;
        StringBuilder builder = new StringBuilder();
        int current = progressDialog.current;
        String s;
        // Counts from 1000 upward are shortened to whole thousands by integer division, so 2500 is
        // shown from 2, followed by a two-byte suffix.
        if (current < 1000) {
            s = androidx.appcompat.view.menu.a_2.h(current, "");
        } else {
            StringBuilder builder1 = androidx.media3.exoplayer.drm.a_2.a(current / 1000);
            // XOR-decoded text
            byte[] bs = {102, -93};
            byte[] bs1 = {70, -24};
            int i = 0;
            int i1 = 0;
            // Each byte is XORed with the key byte at the same position, and i1 wraps to 0 after
            // the key's last byte so the key repeats.
            while (i < 2) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            s = builder1.append(new String(bs, charset)).toString();
        }
        StringBuilder builder1 = builder.append(s);
        // XOR-decoded text
        byte[] bs = {7};
        byte[] bs1 = {40, 17};
        int i = 0;
        int i1 = 0;
        while (i < 1) {
            if (i1 >= 2) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The title reads the formatted current count, a one-byte separator, then target, which
        // TextFormatter.appendAndSet appends and writes to titleView.
        TextFormatter.appendAndSet(builder1.append(new String(bs, charset)), progressDialog.target, titleView);
        // The bar's maximum is target, so progress at or above target draws full.
        progressDialog.progressBar.setMax(progressDialog.target);
        progressDialog.progressBar.setProgress(progressDialog.current);
        // The label and hint switch on reached. The not-reached hint is formatted with current,
        // name, target and name again.
        progressDialog.actionView.setAppText(progressDialog.reached ? R.string.cvs : R.string.cvu);
        if (progressDialog.reached) {
            progressDialog.hintView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.cvv, progressDialog.name));
        } else {
            progressDialog.hintView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.cvw, TextBuilder.appendIntAndString(new StringBuilder(), progressDialog.current, ""), progressDialog.name, TextBuilder.appendIntAndString(new StringBuilder(), progressDialog.target, ""), progressDialog.name));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View paramView) {
        int i = paramView.getId();
        // The action view's behaviour depends on reached: when reached it shows a pending label
        // and sends the request, whose callback later spends the target.
        if (i == R.id.ljo) {
            if (this.reached) {
                this.actionView.setAppText(R.string.cvt);
                StatusRequest localStatusRequest = new StatusRequest(this.endpoint, new ProgressCallback(this));
                HttpManager.getInstance().sendRequest(localStatusRequest);
            } else {
                this.dialog.dismiss();
                // host must be of this cast type and hold a GiftController in d, or the casts
                // throw ClassCastException. The close listener is optional.
                androidx.core.view.inputmethod.a_2 listener = (androidx.core.view.inputmethod.a_2) host;
                GiftController giftController = (GiftController) listener.d;
                GiftController.PanelCloseListener closeListener = giftController.closeListener;
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        } else if (i == R.id.dpn) {
            // The close view only dismisses the dialog, and reached does not change.
            this.dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
    }

    public interface Host {
    }
}
