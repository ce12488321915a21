/*
 * Shows a dialog whose content depends on the public `mode` and `data` fields, which must be set
 * before `setupViews` runs. `buildDialog` configures the window from a layout. `setupViews` then
 * looks up the views, wires click handlers, fills text for mode 0 or mode 1, and reports a status
 * event carrying a randomly chosen hint slot. Tapping the tip view goes through `onClick`, which
 * debounces, notifies the optional `ClickCallback`, reports a second status event and dismisses.
 * Some strings are stored as XOR-masked bytes and unmasked at runtime by `xorDecode`.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.main.GameItem;
import app.content.AnalyticsReporter;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.widget.LevelBadgeView;
import app.live.widget.AvatarView;
import app.dialog15.DialogActionClickListener;
import app.dialog15.DialogSaveClickListener;
import app.dialog15.DialogDismissClickListener;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Random;

public class LevelUpDialog extends LMDialogProxy implements View.OnClickListener {
    /**
     * One of these is picked at random on each setup, and its position plus one is what gets
     * reported to analytics.
     */
    public static final int[] hintTexts = {
            R.string.jvc,
            R.string.jvd,
            R.string.jve
    };

    public GameItem data;
    // UI
    public AvatarView avatarView;
    public View badgeView;
    public View actionView;
    public TextView titleView;
    public LevelBadgeView levelBar;
    public TextView hintView;
    public TextView tipView;


    /**
     * 0 shows the avatar, badge and level from `data`; 1 hides them and uses fixed strings; any
     * other value keeps the layout's defaults but still reports.
     */
    public int mode;
    /**
     * Epoch millis of the last accepted tip click, used by the 200 ms debounce; it starts at 0, so
     * the first click always passes.
     */
    public long lastClickTime;
    public ClickCallback listener;
    public int hintIndex = 0;

    public interface ClickCallback {
        void onClick();
    }

    public LevelUpDialog(Context context){
        super(context);
    }

    // XORs the data with the repeating key and decodes it as UTF-8
    private static String xorDecode(byte[] bytes, byte[] key) {
        // The key index wraps back to 0 past the key's end, so a 2-byte key is applied as
        // k0,k1,k0,k1 and so on; the input array is overwritten in place.
        int k = 0;
        for (int i = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public Dialog2 buildDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.id = xorDecode(new byte[]{-85, 92, -110, 108, -106, 92, -105, 122, -118, 87, -122, 92, -105, 87, -106},
                new byte[]{-27, 57});
        builder.setLayout(R.layout.abn, -1, -1);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.dimAmount = 0F;
        return dialogBuilder.build();
    }

    @Override
    public void setupViews() {
        int maxIndex = hintTexts.length - 1;
        // The Random lives on `CommonsSDK` and is created lazily on first use, so later callers
        // share the same instance.
        if (CommonsSDK.random == null) {
            CommonsSDK.random = new Random();
        }
        // With three hints, `maxIndex` is 2 and `nextInt(3)` yields 0, 1 or 2, always a valid
        // array index.
        hintIndex = CommonsSDK.random.nextInt(maxIndex + 1);
        avatarView = (AvatarView) findViewById(R.id.dew);
        avatarView.setOnClickListener(new DialogActionClickListener(this));
        badgeView = findViewById(R.id.hrc);
        actionView = findViewById(R.id.ui);
        actionView.setOnClickListener(new DialogSaveClickListener(this));
        titleView = (TextView) findViewById(R.id.dey);
        levelBar = (LevelBadgeView) findViewById(R.id.dex);
        hintView = (TextView) findViewById(R.id.deg);
        tipView = (TextView) findViewById(R.id.der);
        tipView.setOnClickListener(this);
        ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.aze);
        TextView close = (TextView) findViewById(R.id.kc);
        View closeLayout = findViewById(R.id.jcw);
        closeLayout.setOnClickListener(new DialogDismissClickListener(LevelUpDialog.this));


        // `data` is dereferenced in this branch, so it must be non-null in mode 0.
        if(mode == 0){
            avatarView.setVisibility(View.VISIBLE);
            badgeView.setVisibility(View.VISIBLE);
            levelBar.setVisibility(View.VISIBLE);
            avatarView.loadImage(data.imageUrl, R.drawable.bzd);
            titleView.setText(data.title);
            hintView.setText(hintTexts[hintIndex]);
            levelBar.setLevel((int) data.level);
            // The unmasked prefix is placed in front of the localized csr string.
            tipView.setText(xorDecode(new byte[]{-83}, new byte[]{-122, -96})
                    + ResourceProvider.getInstance().getString(R.string.csr));
        }
        else if(mode == 1){
            avatarView.setVisibility(View.GONE);
            badgeView.setVisibility(View.GONE);
            levelBar.setVisibility(View.GONE);
            titleView.setText(R.string.gka);
            hintView.setText(R.string.gkc);
            tipView.setText(R.string.gkb);
        }
        // Status 1 is sent on every setup regardless of mode and reads `data.gameId`, so `data`
        // must be set even in mode 1; hint slots are reported as 1 to 3.
        AnalyticsReporter.reportStatus(1, 16,
                data.gameId, UserManager.instance.getToken(), hintIndex + 1);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        if(time - lastClickTime > 200){   // 防止在200毫秒内重复点击
            // A click accepted at t=900 followed by one at t=1000 drops the second entirely: no
            // callback, no report, no dismiss, and `lastClickTime` stays 900.
            lastClickTime = System.currentTimeMillis();
            if(listener != null){
                listener.onClick();
            }
            // Status 2 mirrors the setup report with the same hint slot, then the dialog closes.
            AnalyticsReporter.reportStatus(2, 16,
                    data.gameId, UserManager.instance.getToken(), hintIndex + 1);
            dismiss();
        }
        // Auto-tracking runs for every click, including ones dropped by the debounce.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
