/*
 * Shows an edit dialog for one text field of a RoomMeta: mode 1 edits url, and mode 2 edits name.
 * e builds a dialog that does not cancel on outside touch and hides the keyboard on each touch
 * down. l binds the views, adds a length watcher, and prefills the input and a counter capped at
 * 300. The random row fills the input with one of requestData's imageUrls. Submit sends an
 * AuthRequest with the trimmed text, guarded by the submitting flag. SubmitResultTask clears that
 * flag and writes the text back through choiceCallback.
 */
package app.chatcall.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import app.banner6.ReportHelper;
import app.chatcall.listeners.TextLengthWatcher;
import app.chatcall.model.RoomMeta;
import app.live.ui2.UiUtils;
import app.net.request7.AuthRequest;
import app.session.ApiClient;
import app.text3.ViewUtils;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.res.ResourceProvider;

import java.nio.charset.StandardCharsets;
import java.util.Random;

public class FeedbackDialog2 extends LMDialogProxy implements View.OnClickListener {


    /**
     * May be null. l then skips prefilling, and the random row click does nothing.
     */
    public RoomMeta requestData;
    /**
     * Set when a request is sent and cleared only by SubmitResultTask, so a second submit is
     * ignored while a request is in flight.
     */
    public boolean submitting = false;
    /**
     * In l, 1 picks url and 2 picks name; any other value leaves the input empty and the title and
     * hint unchanged. On submit, any value other than 1 puts the text in the third request slot.
     */
    public int mode;

    public LMEditText inputView;
    public LMTextView countView;

    //标题
    public LMTextView titleView;

    //提交按钮
    public LMTextView submitButton;

    public LMTextView cancelButton;
    /**
     * Bound to the main looper, so posted result tasks can safely touch views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public LinearLayout randomRow;
    public ShapeImageView confirmButton;
    /**
     * SubmitResultTask casts this to CallInfoDialog$EditCallback, so it must be of that type when
     * a result arrives.
     */
    public ChoiceCallback choiceCallback;

    public FeedbackDialog2(Context context, int mode, RoomMeta requestData) {
        super(context);
        this.mode = mode;
        this.requestData = requestData;
    }

    @Override
    public Dialog2 e(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // XOR-decode the encoded dialog id bytes
        byte[] idData = {};
        byte[] idKey = {-126, -91};
        for (int i = 0, k = 0; i < idData.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idData[i] ^= idKey[k];
        }
        builder.id = new String(idData, StandardCharsets.UTF_8);
        builder.type = 7;
        builder.setLayoutRes(R.layout.qx);
        // Outside touches do not close the dialog. Only the confirm and cancel buttons dismiss it
        // directly.
        builder.setCanceledOnTouchOutside(false);
        // On each ACTION_DOWN the handler hides the soft keyboard for the input's window.
        builder.animation = new Dialog2.Animation2() {
            @Override
            public boolean onTouch(Dialog2 dialog, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    FeedbackDialog2 owner = FeedbackDialog2.this;
                    Context ownerContext = owner.context;
                    // XOR-decode the encoded service name over a fixed byte count
                    byte[] serviceData = {};
                    byte[] serviceKey = {-60, 27};
                    for (int i = 0, k = 0; i < 12; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        serviceData[i] ^= serviceKey[k];
                    }
                    ((InputMethodManager) ownerContext.getSystemService(new String(serviceData, StandardCharsets.UTF_8)))
                            .hideSoftInputFromWindow(owner.inputView.getWindowToken(), 0);
                }
                // Returning false leaves the touch unconsumed, so normal dialog handling still
                // runs.
                return false;
            }
        };
        return builder.build();
    }

    @Override
    public void l() {

        confirmButton = (ShapeImageView) f(R.id.atv);
        titleView = (LMTextView) f(R.id.jur);
        inputView = (LMEditText) f(R.id.bpq);
        countView = (LMTextView) f(R.id.bpr);
        cancelButton = (LMTextView) f(R.id.ahm);
        submitButton = (LMTextView) f(R.id.hbz);
        randomRow = (LinearLayout) f(R.id.hxg);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        randomRow.setOnClickListener(this);

        // The watcher receives the dialog so it can reach its views as the text changes.
        inputView.addTextChangedListener(new TextLengthWatcher(this));
        if (requestData != null) {
            int mode = this.mode;
            String text = "";
            if (mode == 1) {
                text = requestData.url;
                inputView.setAppHint(ResourceProvider.getInstance().getString(R.string.fdf));
                ViewUtils.setTextWithID(R.string.fdg, titleView);
                // Random fill is never offered in mode 1.
                randomRow.setVisibility(View.GONE);
            } else if (mode == 2) {
                text = requestData.name;
                String[] imageUrls = requestData.imageUrls;
                inputView.setAppHint(ResourceProvider.getInstance().getString(R.string.fdd));
                ViewUtils.setTextWithID(R.string.fde, titleView);
                // The row shows only when there is at least one URL to choose from.
                if (imageUrls != null && imageUrls.length > 0) {
                    randomRow.setVisibility(View.VISIBLE);
                } else {
                    randomRow.setVisibility(View.GONE);
                }
            }

            inputView.setAppText(text);
            int length = text.length();
            // The counter is capped at 300. For example, a 350-character prefill shows 300.
            if (length > 300) {
                length = 300;
            }

            StringBuilder countBuilder = androidx.media3.exoplayer.drm.a_2.a(length);
            // XOR-decode the encoded separator bytes
            byte[] suffixData = {-106};
            byte[] suffixKey = {-71, 50};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                suffixData[i] ^= suffixKey[k];
            }
            // The helper receives the count builder, the decoded separator, the limit of 300 and
            // countView, and fills the counter.
            androidx.media3.common.f0_2.s(countBuilder, new String(suffixData, StandardCharsets.UTF_8), 300, countView);
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Confirm and cancel both close the dialog without submitting.
        if (v == confirmButton || v == cancelButton) {
            dismiss();
        } else if (v == randomRow) {
            if (requestData == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String[] imageUrls = requestData.imageUrls;
            if (imageUrls == null || imageUrls.length == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            byte[] eventData = {};
            byte[] eventKey = {-20, -52};
            for (int i = 0, k = 0; i < 9; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                eventData[i] ^= eventKey[k];
            }
            String __91 = new String(eventData, StandardCharsets.UTF_8);
            byte[] valueData = {};
            byte[] valueKey = {24, -50};
            for (int i = 0, k = 0; i < 6; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                valueData[i] ^= valueKey[k];
            }
            String __92 = new String(valueData, StandardCharsets.UTF_8);
            // The report is sent only after both guards pass, so clicks with nothing to choose are
            // not reported.
            ReportHelper.reportCoded(__91, __92, 2, "");
            Random random = new Random();
            // nextInt(length) gives an index from 0 to length - 1. With three URLs it picks index
            // 0, 1 or 2. This only fills the input; nothing is sent until the user submits.
            String tempImageUrl = imageUrls[random.nextInt(imageUrls.length)];
            inputView.setAppText(tempImageUrl);
        } else if (v == submitButton) {
            //提交

            if (submitting) {
                // A click while a request is in flight is only tracked.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            LMEditText inputView = this.inputView;
            if (inputView == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The flag is set before the request is built, and it stays set until the result task
            // runs on the main thread.
            submitting = true;

            String content = UiUtils.getTrimmedText(inputView);


            ApiClient.BaseRequest req = null;
            if (mode == 1) {
                // Mode 1 puts the text in the second constructor slot. Every other mode uses the
                // third slot.
                req = new AuthRequest(null, content, null, null);
            } else {
                req = new AuthRequest(null, null, content, null);
            }

            // The callback keeps this exact trimmed text, so the result task writes back what was
            // sent.
            req.callback = new FeedbackDialog2$SubmitCallback(this, content);

            HttpManager.getInstance().send(req);

        }

        // Tracks every click except those that already returned early after tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



    /**
     * Marker interface with no methods. The result task casts it to CallInfoDialog$EditCallback.
     */
    public interface ChoiceCallback {

    }
}
