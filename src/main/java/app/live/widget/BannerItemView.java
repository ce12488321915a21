/*
 * Banner entry view that inflates a title and an icon. On click it opens a screen chosen by the
 * bound BannerEntry's type and then reports a stats event. Clicks are ignored while item is null
 * or while they fall inside the fast double-click window measured from lastClickTime. Types 2, 4
 * and 7 build their intent extra key at runtime from a byte array XORed with a two-byte key, and
 * each stores the byte value 1 under that key.
 */
package app.live.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.widget.SafeImageView;

import app.home.ChannelTabActivity;

import app.lanvalin.TalentVideoActivity;
import app.lanvalin.GenderVideoActivity;

import app.home.ui.HomeListActivity;

import app.live.room.BaseActivity;

import app.main.PlaygroundActivity;

import app.home2.FragmentHostActivity;

import app.util.StatsReporter;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.banner.BannerEntry;

import java.nio.charset.StandardCharsets;

public class BannerItemView
        extends LinearLayout
        implements View.OnClickListener {

    public Context context;

    public LMTextView titleView;
    public SafeImageView iconView;
    /**
     * The caller must set this before clicks do anything; onClick returns early while it is null.
     */
    public BannerEntry item;

    public BannerItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.bjt, this);
        iconView = findViewById(R.id.jmo);
        titleView = findViewById(R.id.jmj);
        setOnClickListener(this);
    }

    /**
     * Time in milliseconds of the last accepted click; it stays 0 until the first one.
     */
    public long lastClickTime;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every exit path still calls trackViewOnClick, so the analytics hook sees every tap,
        // including ignored ones.
        if (v == null || item == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (CommonsSDK.isFastDoubleClick(lastClickTime)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Updated only after both checks pass, so rejected taps do not extend the double-click
        // window.
        lastClickTime = System.currentTimeMillis();
        // Types not listed, such as 1 or 8, skip both navigation and reporting.
        switch (item.type) {
            case 2: {
                long startTime = System.currentTimeMillis();
                Intent intent = BaseActivity.createIntent(context, HomeListActivity.class);
                intent.putExtra(HomeListActivity.EXTRA_TIME_KEY, startTime);
                // XOR-decode the extra key
                byte[] encode = new byte[]{58, -68, 9, -89, 63, -76, 33, -114, 37, -91, 55, -93, 34, -114, 38, -80, 49, -76};
                byte[] keyStr = new byte[]{86, -47};
                // j cycles 0, 1, 0, 1, so the bytes alternate between the two key bytes. The array
                // is changed in place and rebuilt on every click.
                for (int i = 0, j = 0; i < encode.length; ++i, ++j) {
                    if (j >= keyStr.length) {
                        j = 0;
                    }
                    encode[i] = (byte) (encode[i] ^ keyStr[j]);
                }
                intent.putExtra(new String(encode, StandardCharsets.UTF_8), (byte) 1);
                context.startActivity(intent);
                // Each type reports its own code: 143, 12, 13, 15, 14 and 147 for types 2 through
                // 7. Type 12 reports nothing.
                StatsReporter.report(143, "");
                break;
            }
            case 3:
                ChannelTabActivity.startWithExtra(context, 5, (byte) 1);
                StatsReporter.report(12, "");
                break;
            case 4: {
                Intent intent = new Intent();
                intent.setClass(context, TalentVideoActivity.class);
                // XOR-decode the extra key
                byte[] encode = new byte[]{-42, -29, -27, -8, -45, -21, -51, -47, -55, -6, -37, -4, -50, -47, -54, -17, -35, -21};
                byte[] keyStr = new byte[]{-70, -114};
                for (int i = 0, j = 0; i < encode.length; ++i, ++j) {
                    if (j >= keyStr.length) {
                        j = 0;
                    }
                    encode[i] = (byte) (encode[i] ^ keyStr[j]);
                }
                intent.putExtra(new String(encode, StandardCharsets.UTF_8), (byte) 1);
                // FLAG_ACTIVITY_NEW_TASK is added only when context is not an Activity, because
                // Android requires it when starting an activity from a non-Activity context.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                StatsReporter.report(13, "");
                break;
            }
            case 5:
                // Types 5 and 6 both open GenderVideoActivity and differ only in the int argument,
                // 25 or 26, and in the report code.
                GenderVideoActivity.launchWithSource(context, 25, (byte) 1);
                StatsReporter.report(15, "");
                break;
            case 6:
                GenderVideoActivity.launchWithSource(context, 26, (byte) 1);
                StatsReporter.report(14, "");
                break;
            case 7: {
                // Types 7 and 12 check context for null, but type 7 reports its stat either way.
                if (context != null) {
                    Intent intent = BaseActivity.createIntentWithFlag(context, PlaygroundActivity.class, (byte) 2);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // XOR-decode the extra key
                    byte[] encode = new byte[]{-109, 0, -96, 27, -106, 8, -120, 50, -116, 25, -98, 31, -117, 50, -113, 12, -104, 8};
                    byte[] keyStr = new byte[]{-1, 109};
                    for (int i = 0, j = 0; i < encode.length; ++i, ++j) {
                        if (j >= keyStr.length) {
                            j = 0;
                        }
                        encode[i] = (byte) (encode[i] ^ keyStr[j]);
                    }
                    intent.putExtra(new String(encode, StandardCharsets.UTF_8), (byte) 1);
                    context.startActivity(intent);
                }
                StatsReporter.report(147, "");
                break;
            }
            case 12:
                if (context != null) {
                    context.startActivity(new Intent(context, FragmentHostActivity.class));
                }
                break;
        }
        // Reached after every handled type and every unknown type.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
