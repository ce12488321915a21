/*
 * Full-screen dialog with an optional image and two clickable views. Callers set content,
 * imageUrl, tag, extra and actionType before onCreate. The action button reports the banner and
 * dismisses. The fkw view is wired only when content is non-empty; it opens content as a web page
 * or opens the bag screen, depending on actionType.
 */
package com.beldetia.letter.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.bag.BagActivity;
import app.dialog22.LetterImageListener;
import app.dialog22.TaskRunnable;
import app.banner6.BannerReporter;
import app.session.UserManager;
import upload.ParsedUrl;
import app.ui8.WebViewActivity;
import app.util.StatsReporter;
import app.widget.SafeImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class LetterDialog extends LMDialogProxy implements View.OnClickListener {
    public String tag = "";
    public String imageUrl = "";
    public String content = "";
    public String extra = "";
    /**
     * 0 opens content in WebViewActivity, 1 launches BagActivity, and 2 launches it with tab 26.
     * Other values only report and dismiss.
     */
    public int actionType = 0;

    public SafeImageView imageView;
    public View progressView;
    public View actionButton;
    public View bioView;
    public View copyButton;

    public LetterDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        // The id is XOR-decoded with the repeating two-byte key, and the dialog can be cancelled.
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] key = new byte[]{-26, 107};
        byte[] data = new byte[]{-94, 38, -71, 27, -119, 27, -109, 27};

        for (int i = 0; i < data.length; ++i) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        String dialogId = new String(data, StandardCharsets.UTF_8);

        builder.id = dialogId;
        builder.setLayout(R.layout.uc, -1, -1);
        builder.gravity = 7;
        builder.setCancelable(true);
        return builder.build();
    }

    @Override
    public void onCreate() {
        actionButton = findViewById(R.id.fla);
        actionButton.setOnClickListener(this);

        progressView = findViewById(R.id.progress);
        bioView = findViewById(R.id.bio);

        copyButton = findViewById(R.id.fkw);
        // Left unwired when content is empty, because its branch treats content as a URL.
        if (!TextUtils.isEmpty(content)) {
            copyButton.setOnClickListener(this);
        }

        // The runnable is posted to the action button with code 0, so it runs after onCreate
        // returns.
        actionButton.post(new TaskRunnable(this, 0));

        // The image view is looked up only when there is a URL; apb is the placeholder, and
        // LetterImageListener receives the load result.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView = (SafeImageView) findViewById(R.id.fkz);
            imageView.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            imageView.loadUrlWithListener(imageUrl, R.drawable.apb, new LetterImageListener(this), true);
        }
    }

    @Override
    public void onDestroy() {
        imageView = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();

        // Clicks on any view other than fla and fkw fall through to tracking only. A click on fkw
        // does nothing when context is null.
        if (viewId != R.id.fkw) {
            if (viewId == R.id.fla) {
                BannerReporter.reportTyped(this.content, "", "", this.imageUrl, 1024, this.tag, 6, this.extra);
                dismiss();
            }
        } else if (context != null) {
            // Any exception is swallowed. Because reporting and dismiss come after the launch, a
            // failed URL parse or launch leaves the dialog open and unreported.
            try {
                if (actionType == 0) {
                    WebViewActivity.startWithFlag(
                            this.context,
                            new ParsedUrl(this.content).toString(),
                            false
                    );
                    BannerReporter.reportTyped(content, "", "", imageUrl, 1024, tag, 4, extra);
                } else if (actionType == 1) {
                    UserManager.instance.getToken();
                    BagActivity.launch(context);
                } else if (actionType == 2) {
                    UserManager.instance.getToken();
                    BagActivity.launchWithTab(context, 26);
                }
                StatsReporter.report(4041, "");
                dismiss();
            } catch (Exception ignored) {
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
