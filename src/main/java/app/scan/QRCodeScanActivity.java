/*
 * Hosts a two-page pager with a QR code image page first and a live camera ScanFragment second,
 * plus a tab strip bound to the pager and a back button that finishes the screen. The activity
 * owns resultCallback and hands it to the scan fragment, so each decoded text comes back here to
 * be routed. The scanEnabled flag lets only one result be handled at a time. It is set again in
 * onResume, and also when a result is rejected, in which case the activity asks the fragment to
 * restart its preview. A result may open a result screen, a chat, a web view, or show the
 * R.string.irn message.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.widget.BitmapGuardImageView;

import app.session.UserManager;

import app.countdown.TabStripView;

import com.beldetia.user.lib_zxing.adapter.QRCodePagerAdapter;
import com.beldetia.user.lib_zxing.view.QRCodeImageFrg;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog6.PermissionHelper;

import app.home2.ChatLauncher;

import app.share3.AppConstants;
import app.share3.ParsedUrl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.live.room.BaseActivity;

import app.ui8.WebViewActivity;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import listeners2.PageChangeTracker;

import app.image.callback.BitmapLoadListener;

import velritia.qr.QrLinkUtils;

import ui.statusbar.StatusBarHelper;

import app.res.ResourceProvider;

import app.core3.AppManager;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

public class QRCodeScanActivity  extends BaseActivity {

    /**
     * Order matters: index 0 is the image page and index 1 the scanner, and QRCodePagerAdapter
     * receives this list as built in onCreate.
     */
    public List<Fragment> fragments = null;
    public boolean isFirst = true;

    public ViewPager viewPager = null;
    public QRCodePagerAdapter pagerAdapter = null;

    /**
     * Kept so resultCallback can restart the camera preview after a rejected result; it is only
     * assigned in onCreate, so the callback depends on onCreate having run.
     */
    public ScanFragment captureFragment = null;

    public TabStripView tabIndicator = null;

    /**
     * One listener is shared by the views it is attached to. Only the back button's id finishes
     * the screen, and the click is tracked for every view, including after the finish.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.hwi) {
                finishWithTransition();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    static {
        byte[] data = {-88, -68};
        byte[] key = {-20, -19};
        int dataLen = data.length;
        int keyLen = key.length;
        int i = 0, j = 0;
        // Each data byte is XORed with the key byte at the same position, and the key index wraps
        // to 0 once it reaches the key length, so a two-byte key repeats across longer data.
        while (i < dataLen) {
            if (j >= keyLen) j = 0;
            data[i] = (byte) (data[i] ^ key[j]);
            i++;
            j++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * A null context is ignored. Otherwise the intent is passed to
     * PermissionHelper.launchWithPermissions together with PermissionHelper.audioPermissions and a
     * null last argument, rather than being started directly.
     */
    public static void start(Context context){
        if (context == null) {
            return;
        }
        Intent it = new Intent(context, QRCodeScanActivity.class);
        PermissionHelper.launchWithPermissions(context, it, PermissionHelper.audioPermissions, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics screenSize = ResourceProvider.getInstance().getDisplayMetrics2();
        if (screenSize != null) {
            ScreenUtils.toDensityPixels(screenSize.widthPixels);
            ScreenUtils.toDensityPixels(screenSize.heightPixels);
        }
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.gh);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);

        fragments = new ArrayList<>();
        QRCodeImageFrg codeFra = new QRCodeImageFrg();
        fragments.add(codeFra);
        // The callback is attached before the fragment goes into the adapter, so results decoded
        // on its first page load already reach this activity.
        captureFragment = new ScanFragment();
        captureFragment.resultCallback = resultCallback;
        fragments.add(captureFragment);

        pagerAdapter = new QRCodePagerAdapter(this.getSupportFragmentManager(), this, fragments);
        viewPager = findViewById(R.id.hwj);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager treats limits below 1 as 1, so one neighbouring page is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(new PageChangeTracker(this));
        tabIndicator = findViewById(R.id.jkz);
        tabIndicator.setLayoutMode(0);
        // Bound after setAdapter so the tab strip can read the pages from the pager.
        tabIndicator.setViewPager(viewPager);

        BitmapGuardImageView ivBack = findViewById(R.id.hwi);
        ivBack.setOnClickListener(onClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A handled result leaves scanEnabled false, for example after a web view is opened.
        // Coming back to this screen is what allows the next scan.
        scanEnabled = true;
    }

    /**
     * Gate for resultCallback: it is false while a result is being routed, and it is set true
     * again on resume or when a result is rejected.
     */
    public boolean scanEnabled = true;
    public BitmapLoadListener resultCallback = new BitmapLoadListener() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, String str) {
            // Results that arrive while one is already being handled are dropped, which blocks
            // repeated decodes of the same frame.
            if (!scanEnabled) {
                return;
            }
            scanEnabled = false;
            // A null text skips routing and goes straight to the message and preview restart at
            // the end.
            if (str != null) {
                try {
                    String url = str.trim();
                    ParsedUrl parsedUrl = new ParsedUrl(url);
                    String schema = parsedUrl.scheme;
                    String host = parsedUrl.host;
                    // An empty host keeps the contains checks below from failing on null.
                    if (host == null) {
                        host = "";
                    }
                    XorCodec codec = CryptoTables.codec;
                    codec.decode(new byte[]{-35, -51}, new byte[]{-103, -100});
                    codec.decode(new byte[]{}, new byte[]{});
                    parsedUrl.toString();
                    codec.decode(new byte[]{}, new byte[]{});
                    codec.decode(new byte[]{}, new byte[]{});

                    // parseQueryParam returns a pair: first is a Boolean match flag and second the
                    // String passed to the result screen. It is parsed once for the test and again
                    // for the value.
                    if ((Boolean) QrLinkUtils.parseQueryParam(str).first) {
                        QrLinkUtils.startResultActivity(QRCodeScanActivity.this, (String) QrLinkUtils.parseQueryParam(str).second);
                        finishWithTransition();
                        return;
                    } else if (TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), schema)
                            || TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), schema)) {
                        // Links containing AppConstants.getPrefix() are checked further; other
                        // links with a matching scheme go to the host check below.
                        if (parsedUrl.toString().contains(AppConstants.getPrefix())) {
                            String query = parsedUrl.query;
                            if (query == null) {
                                query = "";
                            }
                            codec.decode(new byte[]{}, new byte[]{});
                            codec.decode(new byte[]{}, new byte[]{});

                            // All three tests must pass: the link contains AppConstants.uploadUrl,
                            // the parameter is present, and the cleaned query matches the pattern.
                            // If any test fails, the raw scanned text opens in a web view.
                            if (parsedUrl.toString().contains(AppConstants.uploadUrl)
                                    && parsedUrl.getValue(codec.decode(new byte[]{}, new byte[]{})) != null
                                    && query.replace(codec.decode(new byte[]{}, new byte[]{}), "")
                                            .matches(codec.decode(new byte[]{}, new byte[]{}))) {
                                String strUid = parsedUrl.getValue(codec.decode(new byte[]{}, new byte[]{}));
                                codec.decode(new byte[]{}, new byte[]{});
                                codec.decode(new byte[]{}, new byte[]{});

                                // Compares the scanned value with the current user's token. If
                                // they are equal, the screen only closes; otherwise a chat opens
                                // with that value as its id before closing.
                                if (UserManager.instance.getToken().equals(strUid)) {
                                    finishWithTransition();
                                } else {
                                    ChatLauncher.openChat(QRCodeScanActivity.this, strUid, null, 0, true);
                                    finishWithTransition();
                                }
                                return;
                            } else {
                                // Opens the untrimmed scanned text. The activity stays open with
                                // scanEnabled false until it resumes again.
                                WebViewActivity.startWithFlag(QRCodeScanActivity.this, str, false);
                                return;
                            }
                        } else {
                            // A host that contains none of the three values opens in a web view. A
                            // host containing any of them is rejected.
                            if (!host.contains(codec.decode(new byte[]{}, new byte[]{}))
                                    && !host.contains(codec.decode(new byte[]{}, new byte[]{}))
                                    && !host.contains(codec.decode(new byte[]{}, new byte[]{}))) {
                                WebViewActivity.startWithFlag(QRCodeScanActivity.this, str, false);
                                return;
                            } else {
                                // A rejected host restores scanning, asks the fragment to restart
                                // its preview, shows R.string.irn and returns, so the shared
                                // fallback below does not run twice.
                                scanEnabled = true;
                                captureFragment.restartPreviewAfterDelay(1000L);
                                String str2 = ResourceProvider.getInstance().getString(R.string.irn);
                                ToastUtils.showToastText(AppManager.application.getApplicationContext(), str2, 0);
                                return;
                            }
                        }
                    }
                    // Reached when the query-param test fails and the scheme matches neither
                    // value; control then falls through to the fallback after the try.
                    codec.decode(new byte[]{}, new byte[]{});
                    codec.decode(new byte[]{}, new byte[]{});
                } catch (Exception e) {
                    // Any exception during routing ends up here. The stack trace is printed and
                    // control continues to the fallback below.
                    byte[] data = {25, 52};
                    byte[] key = {93, 101};
                    int i = 0, j = 0;
                    while (i < 2) {
                        if (j >= 2) j = 0;
                        data[i] = (byte) (data[i] ^ key[j]);
                        i++;
                        j++;
                    }
                    new String(data, StandardCharsets.UTF_8);

                    byte[] data2 = {};
                    byte[] key2 = {-92, 61};
                    int i2 = 0, j2 = 0;
                    while (i2 < 34) {
                        if (j2 >= 2) j2 = 0;
                        data2[i2] = (byte) (data2[i2] ^ key2[j2]);
                        i2++;
                        j2++;
                    }
                    new String(data2, StandardCharsets.UTF_8);
                    e.printStackTrace();
                }
            }

            // Shared fallback for null text, unmatched schemes and exceptions: R.string.irn is
            // passed with the application context, the same string used for rejected hosts.
            androidx.appcompat.view.menu.a_2.x(R.string.irn,
                    AppManager.application.getApplicationContext(),
                    0);

            scanEnabled = true;
            // The restart only takes effect if the fragment currently holds a ScanHandler.
            captureFragment.restartPreviewAfterDelay(1000L);
        }
    };
}
