/*
 * Shows the running state of the anniversary cake inside a dialog and starts the take request.
 * onCreate reads an AnniversaryCakeBean from the arguments under a key built by the static
 * initializer. onViewCreated loads the bean's progress and bonus images, then sets the take
 * button's text, drawable and clickability from status, remainCount and takeState. Clicks reach
 * the owning dialog through the callback, which must be an AnniversaryCakeDialog.RunningHandler.
 * The take button sends a TakeAnniversaryCakeTask carrying the view model's cakeDialogData, while
 * close and history act on the dialog directly.
 */
package com.galvatix.video.chat.presenter.anniversarycake.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.util.ChatUtils;
import app.session.ApiClient;
import app.cake.request.TakeAnniversaryCakeTask;
import app.util.StatsReporter;
import app.widget.AnchorView;
import app.widget.RetryImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.galvatix.video.chat.presenter.anniversarycake.AnniversaryCakeDialog;
import com.galvatix.video.chat.presenter.anniversarycake.AnniversaryCakeDialog.RunningHandler;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeBean;
import com.galvatix.video.chat.presenter.anniversarycake.viewmodel.AnniversaryCakeDialogViewModel;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class AnniversaryCakeRunningFragment extends BaseFra implements View.OnClickListener {
    /**
     * - 回调接口，由弹窗监听
     */
    public interface RunningCallback {

    }
    /**
     * Assigned once by the static block below. The caller must store the bean under this same key
     * for onCreate to find it.
     */
    public static final String beanArgKey;

    // XOR-decodes the argument key
    static {
        byte[] data = {};
        byte[] key = {44, -31};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            // j wraps to 0 when it reaches keyLength, so the key repeats over the data. With this
            // two-byte key, even positions are XORed with key[0] and odd positions with key[1].
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        // The XORed bytes are read as UTF-8 to form the key string.
        beanArgKey = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 数据
     */
    public AnniversaryCakeBean cakeBean;

    /**
     * UI
     */
    public AnchorView closeButton;
    public RetryImageView progressView;
    public AnchorView bonusCountView;
    public LMAppCompatTextView takeBonusText;
    public LMAppCompatTextView historyText;

    /**
     * callback
     */
    public RunningCallback callback;

    ///////////////////////////////////////////////////////////////////////////
    // initialization
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments cakeBean stays null, and onViewCreated then only finds the views
            // and attaches listeners.
            cakeBean = bundle.getParcelable(beanArgKey);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = view.findViewById(R.id.iyr);
        bonusCountView = view.findViewById(R.id.eej);

        closeButton = view.findViewById(R.id.eho);
        takeBonusText = view.findViewById(R.id.tv_take_bonus);
        historyText = view.findViewById(R.id.tv_history);

        // These listeners must be set before the setClickable calls below, because
        // setOnClickListener makes a view clickable again. In this order, setClickable(false)
        // keeps the take button from receiving clicks.
        takeBonusText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        historyText.setOnClickListener(this);

        if (cakeBean != null) {
            progressView.loadImage(cakeBean.progressImage, -1);
            bonusCountView.displayImage(cakeBean.bonusImage, -1);

            // The exhausted branch needs status 2 together with a remainCount that is empty, null
            // or parses to 0. For example, status 2 with "0" lands here, while status 2 with "3",
            // or status 1 with any count, goes to the else branch. parseInt is reached only for
            // status 2 with a non-empty count, and a non-numeric count throws
            // NumberFormatException.
            if ((TextUtils.isEmpty(cakeBean.remainCount) && cakeBean.status == 2)
                    || (cakeBean.status == 2 && Integer.parseInt(cakeBean.remainCount) == 0)) {
                com.google.android.gms.measurement.internal.a_2.j(R.drawable.dkq, takeBonusText);
                takeBonusText.setAppText(cakeBean.takeState == 1 ? R.string.yg : R.string.yk);
                takeBonusText.setClickable(false);

                historyText.setVisibility(View.VISIBLE);
            } else {
                // Outside the exhausted case, takeState 1 gives the same disabled button with yg
                // that an exhausted, taken cake shows. Any other takeState leaves the button
                // clickable with yv and the dku drawable.
                if (cakeBean.takeState == 1) {
                    com.google.android.gms.measurement.internal.a_2.j(R.drawable.dkq, takeBonusText);
                    takeBonusText.setAppText(R.string.yg);
                    takeBonusText.setClickable(false);
                } else {
                    com.google.android.gms.measurement.internal.a_2.j(R.drawable.dku, takeBonusText);
                    takeBonusText.setAppText(R.string.yv);
                    takeBonusText.setClickable(true);
                }

                historyText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.akh, container, false);
    }

    ///////////////////////////////////////////////////////////////////////////
    // view
    ///////////////////////////////////////////////////////////////////////////

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both exits call trackViewOnClick, so each instrumented click is recorded once.
        if (callback == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view == takeBonusText) {
            AnniversaryCakeDialog.RunningHandler handler = (AnniversaryCakeDialog.RunningHandler) callback;
            // When no request is pending, the short-circuit skips isRapidClick and the tap
            // proceeds. While one is pending, the tap proceeds only if isRapidClick returns false.
            if (!handler.this$0.pending.get() || !ChatUtils.isRapidClick()) {
                AnniversaryCakeDialog dialog = handler.this$0;
                // Without a view model no request is sent and pending is left unchanged, but the
                // stats report below still runs.
                if (dialog.viewModel != null) {
                    // pending is raised before sending, so later taps go through the rapid-click
                    // check until it is cleared.
                    dialog.pending.set(true);
                    AnniversaryCakeDialogViewModel viewModel = dialog.viewModel;
                    ApiClient.BaseRequest request = new TakeAnniversaryCakeTask(dialog.anchorId, dialog.anchorName);
                    request.liveData = viewModel.cakeDialogData;
                    HttpManager.getInstance().send(request);
                }
                StatsReporter.report(14002, "");
            }
        } else if (view == closeButton) {
            AnniversaryCakeDialog.RunningHandler handler = (AnniversaryCakeDialog.RunningHandler) callback;
            handler.this$0.dismiss();
        } else if (view == historyText) {
            AnniversaryCakeDialog.RunningHandler handler = (AnniversaryCakeDialog.RunningHandler) callback;
            // baseFragment is pointed at the dialog's running fragment before showHistory is
            // called with the dialog.
            handler.this$0.baseFragment = handler.this$0.runningFragment;
            AnniversaryCakeDialog.showHistory(handler.this$0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
