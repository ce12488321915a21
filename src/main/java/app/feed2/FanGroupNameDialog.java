/*
 * Dialog for editing a fan group's name. onCreate sizes the window, reads the type argument, binds
 * the views, hides everything except the loading view and sends a WrapperRequest whose
 * result comes back through RoomCallback. Each edit in the input posts a DispatchRunnable to
 * mainHandler. formatRemainingHint stores the latest name in inputName and builds the
 * remaining-length hint. The notice and submit buttons copy inputName into groupInfo and open
 * ModifyFanGroupNameAlertDialog in two different modes. onDestroy marks it closed, cancels the timer and drops any
 * pending posts.
 */
package app.feed2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.c0_2;

import app.liveroom.RoomCallback;
import app.share3.AppConstants;
import app.dialog15.DebugFlags;
import app.chat.input2.DispatchRunnable;
import io.WrapperRequest;
import api.model.StatsInfo;
import app.res.ResourceProvider;
import app.util.CountdownTimer;
import app.chat11.CommonHelpers;
import app.session.UserManager;
import app.ui8.WebViewActivity;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fansTag.message.ModifyFanGroupNameAlertDialog;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;

/**
 * groupInfo is null until the detail request returns. The notice and submit buttons, which
 * dereference it, start hidden in onCreate.
 */
public class FanGroupNameDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public static final String TAG = "BMW";
    /**
     * This is computed once when the class loads, and onCreate reads it as a Bundle key.
     */
    public static final String ARG_TYPE_KEY = decode(
            new byte[]{98, -21, 96, -21, 127, -7, 77, -7, 125, -1, 96, -23, 119},
            new byte[]{18, -118});
    public CountdownTimer subscription;
    /**
     * Stays -1 when there are no arguments or the key is missing. A value of 1 selects the branch
     * that hides submit.
     */
    public int groupType = -1;
    public OnGroupNameChangeListener nameChangeListener;

    public View closeButton;
    public ProfileInputView inputView;
    public LMAppCompatTextView titleView;
    public LMAppCompatTextView tipView;
    public View noticeButton;
    public View shareButton;
    public LMAppCompatTextView submitButton;
    public View loadingView;
    public LMAppCompatTextView statusView;
    public View clearView;
    public boolean closed;

    public StatsInfo groupInfo;
    public String inputName;

    /**
     * In onClick this is placed after AppConstants.getPrefix() to build the share page address.
     */
    public String sharePath = decode(
            new byte[]{79, -91, 3, -80, 9, -78, 9, -80, 25, -21, 82, -12, 82, -10, 79, -96, 9, -73, 20, -21, 14, -85, 2,
                    -83, 12, -83, 20, -67, 79, -83, 14, -96, 5, -68, 78, -84, 20, -87, 12, -5, 3, -85, 21, -86, 20, -74, 25,
                    -101, 3, -85, 4, -95, 93, -79, 19, -30, 20, -91, 2, -118, 21, -87, 93, -10, 70, -88, 9, -73, 20, -7, 81},
            new byte[]{96, -60});

    /**
     * Bound to the looper of the thread that constructs the dialog, so it must be constructed on a
     * looper thread.
     */
    public final Handler mainHandler = new Handler(Looper.myLooper());

    public final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            // Handling is deferred to a later pass of the message loop instead of running inside
            // the editor callback.
            mainHandler.post(new DispatchRunnable(FanGroupNameDialog.this, content, 11));
        }
    };

    // XOR-decodes an obfuscated UTF-8 string with a repeating key
    private static String decode(byte[] bytes, byte[] key) {
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * This is static but writes dialog.inputName as a side effect. The limit is 10 characters,
     * counted in UTF-16 units. Example: "abcd" leaves 6, null or empty leaves 10, and twelve
     * characters gives −2.
     */
    public static String formatRemainingHint(FanGroupNameDialog dialog, String name) {
        dialog.inputName = name;
        int possibleInputNum = 10;
        if (!TextUtils.isEmpty(name)) {
            possibleInputNum -= name.length();
        }
        return ResourceProvider.getInstance().getFormattedString(R.string.cmr, possibleInputNum);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.id = decode(
                new byte[]{-38, -74, -46, -120, -46, -74, -47, -78, -29, -91, -39, -95, -43, -92, -43, -72, -46},
                new byte[]{-68, -41});
        builder.setLayoutRes(R.layout.wk);
        builder.setCancelable(true);
        // Back can cancel the dialog, but a touch outside it cannot.
        builder.setCanceledOnTouchOutside(false);
        // A dim amount of 0 leaves the content behind undimmed.
        builder.dimAmount = 0;
        return builder.build();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == noticeButton) {
            // With no total, a toast is shown and the method returns early. v is passed to
            // CommonHelpers.showToastAndTrack, and the trailing trackViewOnClick is skipped.
            if (groupInfo.total <= 0) {
                CommonHelpers.showToastAndTrack(R.string.gax, context, 0, v);
                return;
            }

            // The alert dialog receives the edited name, not the one the server returned. This
            // path uses mode 1.
            groupInfo.imageUrl = inputName;
            ModifyFanGroupNameAlertDialog alertDialog = new ModifyFanGroupNameAlertDialog(groupInfo, 1);
            alertDialog.callback = new RoomCallback(this, 0);
            alertDialog.show2(getFragmentManager(), decode(
                    new byte[]{22, -18, 63, -24, 61, -8, 29, -32, 53, -58, 41, -18, 46, -15, 21, -32, 54, -28, 26, -19, 62,
                            -13, 47, -59, 50, -32, 55, -18, 60},
                    new byte[]{91, -127}));
        } else if (v == submitButton) {
            // Allowed when the user's level is at least groupInfo.status, or when groupInfo.level
            // is 0. Example: user level 5 with status 10 and level 3 goes to onLimitReached. Level
            // 0 passes whatever the status is.
            if (UserManager.instance.getCurrentUser().levelValue >= groupInfo.status || groupInfo.level == 0) {
                groupInfo.imageUrl = inputName;
                ModifyFanGroupNameAlertDialog nameAlertDialog = new ModifyFanGroupNameAlertDialog(groupInfo, 0);
                // Mode 0 is used here, with the callback c0_2 built from this dialog and 9.
                nameAlertDialog.callback = new c0_2(this, 9);
                nameAlertDialog.show2(getFragmentManager(), decode(
                        new byte[]{-50, -40, -25, -34, -27, -50, -59, -42, -19, -16, -15, -40, -10, -57, -51, -42, -18, -46, -62,
                                -37, -26, -59, -9, -13, -22, -42, -17, -40, -28},
                        new byte[]{-125, -73}));
            } else {
                if (nameChangeListener != null) {
                    nameChangeListener.onLimitReached();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        } else if (v == shareButton) {
            // The address is prefix plus sharePath. A decoded suffix is added only when
            // DebugFlags.enabled is set.
            WebViewActivity.startWithFlag(context, AppConstants.getPrefix() + sharePath + (DebugFlags.enabled
                    ? decode(new byte[]{-104, 55, -47, 44, -54, 98, -54, 58, -51, 43}, new byte[]{-66, 95})
                    : ""), true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowHelper windowHelper = (WindowHelper) getWindow2();
        windowHelper.setSize(-1, -1);
        Bundle arg = getArguments();
        if (arg != null) {
            groupType = arg.getInt(ARG_TYPE_KEY, -1);
        }

        closeButton = findViewById2(R.id.bic);
        inputView = (ProfileInputView) findViewById2(R.id.car);
        titleView = (LMAppCompatTextView) findViewById2(R.id.jul);
        tipView = (LMAppCompatTextView) findViewById2(R.id.ksb);
        noticeButton = findViewById2(R.id.lff);
        submitButton = (LMAppCompatTextView) findViewById2(R.id.lfg);
        shareButton = findViewById2(R.id.kuh);
        loadingView = findViewById2(R.id.hvk);
        statusView = (LMAppCompatTextView) findViewById2(R.id.fan_group_status);
        clearView = findViewById2(R.id.fan_group_clear);

        // The chained assignment sets the height to 78dp and reuses the same pixel value for the
        // measure call.
        int editHeight = inputView.getLayoutParams().height = ScreenUtils.dpToPixelsRounded(78);
        inputView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, editHeight);

        closeButton.setOnClickListener(this);
        noticeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        inputView.showEditor(textWatcher);

        if (groupType == 1) {
            submitButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }

        // Every control stays hidden behind the loading view until the request below completes.
        // This also overrides the submit visibility set just above.
        loadingView.setVisibility(View.VISIBLE);
        noticeButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        inputView.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);

        // The response is delivered to RoomCallback with this dialog and code 2, and that callback
        // is where groupInfo would be filled.
        WrapperRequest request = new WrapperRequest(new RoomCallback(this, 2));
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onDestroy() {
        closed = true;
        if (subscription != null) {
            // Setting the field to null makes a second onDestroy skip the cancel.
            subscription.cancel();
            subscription = null;
        }
        if (mainHandler != null) {
            // The null token removes every pending post, so no DispatchRunnable from the text
            // watcher runs after destruction.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * onLimitReached is called from submit when the level check fails. onGroupUpdated receives a
     * StatsInfo.
     */
    public interface OnGroupNameChangeListener {
        void onGroupUpdated(StatsInfo groupInfo);

        void onLimitReached();
    }
}
