/*
 * Tip dialog whose image, texts and buttons depend on DeviceChecks.getCode(). Codes 1 and 5 share
 * one setup, codes 2 and 3 have their own, and any other code keeps the layout's defaults. mode 1
 * picks an alternative title. Each button click dismisses the dialog. Depending on the button and
 * the code, a click first opens url in a web view, opens the recharge screen, or opens a chat
 * screen.
 */
package app.live.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.core3.AppManager;
import app.dialog.DialogLayouts;
import app.res.ResourceProvider;
import app.ui13.ChatNavigator;
import app.util.DeviceChecks;
import app.ui8.WebViewActivity;
import app.widget.BitmapGuardImageView;
import app.widget.RetryImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.money.RechargeBaseDialogFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class RechargeTipDialog extends LMDialogProxy implements View.OnClickListener {

    public LMTextView cancelView;
    public LMTextView confirmView;
    public LMTextView titleView;
    public LMTextView subtitleView;
    public RetryImageView infoView;
    /**
     * Opened by openLink; null or empty means a link click only dismisses the dialog.
     */
    public String url;
    /**
     * 1 picks the alternative title in each case below; any other value uses the default title.
     */
    public int mode = 0;

    public RechargeTipDialog(@NonNull Context context, int mode,
                             String url) {
        super(context);
        this.mode = mode;
        this.url = url;
    }

    @Override
    public Dialog2 buildDialog(Context pContext) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(pContext);
        // XOR-decode the dialog id
        byte[] data = {};
        byte[] key = {29, -76};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        builder.id = new String(data, StandardCharsets.UTF_8);
        // DialogLayouts applies layout zf to the builder with false as its flag.
        return DialogLayouts.withLayout(builder, R.layout.zf, false);
    }

    @Override
    public void initView() {
        // The cancel and confirm buttons and the close image all share this dialog's onClick,
        // which tells them apart by view id.
        cancelView = (LMTextView) findView(R.id.hce);
        cancelView.setOnClickListener(this);
        confirmView = (LMTextView) findView(R.id.ahn);
        confirmView.setOnClickListener(this);
        ((BitmapGuardImageView) findView(R.id.aud)).setOnClickListener(this);
        infoView = (RetryImageView) findView(R.id.dgy);
        subtitleView = (LMTextView) findView(R.id.jvz);
        titleView = (LMTextView) findView(R.id.azj);
        // Codes without a case leave the texts, the image and the confirm button as the layout
        // defines them.
        switch (DeviceChecks.getCode()){
            case 5:
            case 1: {
                // XOR-decode the image address
                byte[] data = {};
                byte[] key = {30, -110};
                int i = 0;
                int k = 0;
                // The key index wraps every 2 bytes, so even and odd bytes use the two key bytes
                // in turn.
                while (i < 22) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                infoView.load(new String(data, StandardCharsets.UTF_8), 3);
                subtitleView.setAppText(R.string.kuy);
                if (mode == 1) {
                    titleView.setAppText(R.string.kut);
                } else {
                    titleView.setAppText(R.string.kuu);
                }
                cancelView.setAppText(R.string.kuw);
                // Codes 1 and 5 show a single button; the cancel button carries the action.
                confirmView.setVisibility(View.GONE);
                break;
            }
            case 2: {
                byte[] data = {};
                byte[] key = {97, 80};
                int i = 0;
                int k = 0;
                while (i < 22) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                infoView.load(new String(data, StandardCharsets.UTF_8), 3);
                subtitleView.setAppText(R.string.kuz);
                if (mode == 1) {
                    // For mode 1, the title joins the kut and kuv strings with nothing between
                    // them; otherwise it is kuv alone.
                    titleView.setAppText(ResourceProvider.getInstance().getString(R.string.kut) + "" + ResourceProvider.getInstance().getString(R.string.kuv));
                } else {
                    titleView.setAppText(R.string.kuv);
                }
                cancelView.setAppText(R.string.kus);
                // Code 2 also hides the confirm button; here onClick makes the cancel button open
                // the link.
                confirmView.setVisibility(View.GONE);
                break;
            }
            case 3: {
                byte[] data = {};
                byte[] key = {-102, 56};
                int i = 0;
                int k = 0;
                while (i < 22) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                infoView.load(new String(data, StandardCharsets.UTF_8), 3);
                subtitleView.setAppText(R.string.kuy);
                if (mode == 1) {
                    titleView.setAppText(R.string.kut);
                } else {
                    titleView.setAppText(R.string.kuu);
                }
                cancelView.setAppText(R.string.kuw);
                // Only code 3 shows the confirm button, which opens the link.
                confirmView.setVisibility(View.VISIBLE);
                confirmView.setAppText(R.string.kux);
                break;
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.aud) {
            // The close image only dismisses.
            dismiss();

        } else if (i == R.id.hce) {
            // For code 2 the cancel button opens the link. For other codes it opens recharge when
            // the base recharge dialog is enabled and the chat navigator with 8 when it is not,
            // and it skips both once the dialog is destroyed.
            if (DeviceChecks.getCode()==2){
                openLink();
            } else if (!destroyed) {
                if (RechargeBaseDialogFragment.isEnabled()) {
                    AppManager.service.openRecharge(context, 2, false);
                } else {
                    // The context is cast to Activity, so this branch needs an Activity context.
                    ChatNavigator.open((Activity) context, 8);
                }
            }
            // Dismisses after the chosen action, whichever branch ran.
            dismiss();

        } else if (i == R.id.ahn) {
            openLink();
            dismiss();

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void openLink() {
        // TextUtils.isEmpty treats both null and "" as empty, so neither case opens anything.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // The link is not opened once the dialog is destroyed.
        if (!destroyed) {
            WebViewActivity.startWithFlag(context, url, false);
        }
    }
}
