/*
 * Builds the About screen: a title bar, a version line, an optional unread red dot, a memory line
 * and a list of rows that open notice pages or an outside link. onCreate binds the views and
 * decides row visibility from preferences, the account country code and CommonsSDK flags. It sends
 * the list rows to this activity's onClick and gives other taps to dedicated listeners. onClick
 * maps each row id to a NoticeActivity page number, or for the link row builds and resolves an
 * Intent before starting it. It then reports the click to Sensors Data tracking. Several labels
 * are produced at runtime by XORing byte arrays against a short repeating mask.
 */
package app.home2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.widget.BitmapGuardImageView;

import app.session.UserManager;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;
import app.live.room.NoticeActivity;

import app.letter.service.DeviceInfo2;
import app.media2.MediaUtils;
import app.core3.AppManager;
import app.share3.AppConstants;
import app.share3.ErrorReporter;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.support2.Preferences;
import ui.statusbar.StatusBarHelper;

import app.ui.listeners2.TrackClickListener;
import app.ui.listeners2.DoubleClickListener;
import app.ui.listeners2.FinishOnClickListener2;
import app.ui.listeners2.OpenActivityClickListener;
import app.ui.listeners2.RapidClickCounter;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned 0 in the static initializer rather than at its declaration, so it is not a
     * compile-time constant.
     */
    public static final int DEFAULT_CODE;
    public long launchTime;
    public int pendingCount = 0;
    public int visibleCount = 0;
    public long resumeTime;
    public Preferences userConfig;
    public View redDotView;

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv);

        int statusBarColor = -1;

        StatusBarHelper.setStatusBarColor(this, statusBarColor);

        View statusSpacer = findViewById(R.id.jur);
        View backButton = findViewById(R.id.fjm);
        // Back handling is delegated to a FinishOnClickListener2 built around this activity.
        backButton.setOnClickListener(new FinishOnClickListener2(this));

        // 标题
        LMTextView titleView = findViewById(R.id.jvn);
        int titleResId = R.string.ea;
        titleView.setText(titleResId);
        titleView.setVisibility(View.VISIBLE);

        // The second title view is hidden so only the resource title set above is shown.
        LMTextView hiddenTitle = findViewById(R.id.jvy);
        hiddenTitle.setVisibility(View.GONE);

        LMTextView clickSpace = findViewById(R.id.jvu);
        clickSpace.setVisibility(View.VISIBLE);
        // Eight spaces keep this view visible and sized while showing nothing, so it works as a
        // blank tap target for DoubleClickListener.
        clickSpace.setAppText("        ");
        clickSpace.setOnClickListener(new DoubleClickListener(this));

        // 版本号展示
        LMTextView versionTextView = findViewById(R.id.dna);
        // versionName is reused below: it first holds the display name and is later overwritten
        // with the version code as text, giving name, prefix, code, suffix in that order.
        String versionName = MediaUtils.getVersionName();
        StringBuilder sb = new StringBuilder().append(versionName);

        byte[] key1 = { 0xffffFFB0 };
        byte[] mask1 = { 0xffffFF98, 0xffffFF96 };
        int pos = 0;
        int length = key1.length;
        int maskLength = mask1.length;

        // Each byte is XORed with the mask byte at pos, and pos wraps to 0 at the mask length so
        // the mask repeats; with a one-byte key only mask1[0] is applied.
        for (int i = 0; i < length; i++, pos++) {
            if (pos >= maskLength) {
                pos = 0;
            }
            int value = key1[i] ^ mask1[pos];
            key1[i] = (byte) value;
        }

        String versionPrefix = new String(key1, StandardCharsets.UTF_8);
        sb.append(versionPrefix);

        // 获取 versionCode，带缓存逻辑
        try {
            // A cachedVersionCode of -1 marks the cache as empty. The first call reads PackageInfo
            // for this app's own package and fills both the cached code and name, so later reads
            // skip the PackageManager lookup.
            if (MediaUtils.cachedVersionCode == -1) {
                PackageInfo pInfo = AppManager.application
                        .getPackageManager()
                        .getPackageInfo(AppManager.application.getPackageName(), 0);
                MediaUtils.cachedVersionCode = pInfo.versionCode;
                MediaUtils.cachedVersionName = pInfo.versionName;
            }
            versionName = String.valueOf(MediaUtils.cachedVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the code part of the line reads -1.
            versionName = "-1";
        }
        sb.append(versionName);

        byte[] key2 = { 0xffffFF8B };
        byte[] mask2 = { 0xffffFFA2, 0x26 };
        pos = 0;
        int counter = 0;
        int kLen = key2.length;
        int m21Len = mask2.length;

        // Same repeating-mask XOR as above in while form: counter wraps to 0 while pos walks the
        // key.
        while (pos < kLen) {
            if (counter >= m21Len) {
                counter = 0;
            }
            int encoded = key2[pos] ^ mask2[counter];
            key2[pos] = (byte) encoded;
            pos++;
            counter++;
        }
        String suffix = new String(key2, StandardCharsets.UTF_8);
        sb.append(suffix);

        versionTextView.setText(sb.toString());



        redDotView = findViewById(R.id.jqf);
        userConfig = Preferences.getInstance(this);

        // A null Preferences instance counts as no unread state. The dot is only switched on here
        // and never hidden, so its layout default decides the off state.
        boolean hasUnreadLetters = userConfig != null && userConfig.getBoolean(Preferences.KEY_RED_DOT, false);
        if (hasUnreadLetters && redDotView.getVisibility() != View.VISIBLE) {
            redDotView.setVisibility(View.VISIBLE);
        }
        // Taps on the dot go to OpenActivityClickListener, not to onClick.
        redDotView.setOnClickListener(new OpenActivityClickListener(this));

        // These rows share onClick, which switches on the view id.
        findViewById(R.id.jpy).setOnClickListener(this);
        findViewById(R.id.bvr).setOnClickListener(this);
        findViewById(R.id.hth).setOnClickListener(this);

        View linkEntry = findViewById(R.id.hbw);
        linkEntry.setOnClickListener(this);

        View feedback = findViewById(R.id.azn);
        feedback.setVisibility(View.VISIBLE);
        feedback.setOnClickListener(this);

        View eula = findViewById(R.id.fuq);
        eula.setOnClickListener(this);

        // The filing row is shown and wired only when the account countryCode passes
        // DeviceInfo2.isDefaultCountry and CommonsSDK.s() is true. Otherwise it gets no listener,
        // so its onClick case is not reached.
        boolean isChinese = DeviceInfo2.isDefaultCountry(UserManager.AccountManager2.getInstance().countryCode);
        if (isChinese && CommonsSDK.s()) {
            View icp = findViewById(R.id.mel);
            icp.setVisibility(View.VISIBLE);
            icp.setOnClickListener(this);
        }

        BitmapGuardImageView logoView = findViewById(R.id.ggw);
        logoView.setOnClickListener(new TrackClickListener(this));
        View privacy = findViewById(R.id.awy);
        privacy.setVisibility(View.VISIBLE);
        privacy.setOnClickListener(this);

        View privacySettings = findViewById(R.id.dzt);
        privacySettings.setVisibility(View.VISIBLE);
        privacySettings.setOnClickListener(this);

        View writeoff = findViewById(R.id.dza);
        writeoff.setOnClickListener(this);

        View partnerService = findViewById(R.id.eaq);
        partnerService.setOnClickListener(this);

        // The partner service row is hidden only when CommonsSDK.t() is false and CommonsSDK.x()
        // is true; every other combination shows it.
        if (CommonsSDK.t() || !CommonsSDK.x()) {
            partnerService.setVisibility(View.VISIBLE);
        } else {
            partnerService.setVisibility(View.GONE);
        }

        View debugBtn = findViewById(R.id.bff);
        // Taps on this view are counted by RapidClickCounter rather than handled in onClick.
        debugBtn.setOnClickListener(new RapidClickCounter(this));

        LMTextView debugText = findViewById(R.id.kru);
        StringBuilder mem = new StringBuilder();

        byte[] memKey = {};
        byte[] memMask = { 0xffffFFC3, 0xffffFFCD };
        pos = 0;
        int memIdx = 0;
        int memMaskLen = memMask.length;

        while (pos < 10) {
            if (memIdx >= memMaskLen) {
                memIdx = 0;
            }
            int t = memKey[pos] ^ memMask[memIdx];
            memKey[pos] = (byte) t;
            pos++;
            memIdx++;
        }
        String memPrefix = new String(memKey, StandardCharsets.UTF_8);
        mem.append(memPrefix);

        // Integer division by 1,048,576 (1024 × 1024) truncates; for example 3,221,225,472 becomes
        // 3072 and 3,300,000,000 becomes 3147.
        long totalMemMB = ErrorReporter.getTotalMemory() / (1024L * 1024L);
        mem.append(totalMemMB);

        // A two-byte key against a two-byte mask, so each key byte meets the mask byte at the same
        // index and the wrap never triggers.
        byte[] memSuffixKey = { 0xffffFF90, 0xffffFF81 };
        byte[] memSuffixMask = { 0xffffFFDD, 0xffffFFC3 };
        pos = 0;
        memIdx = 0;
        int memSuffixKeyLen = memSuffixKey.length;
        int memSuffixMaskLen = memSuffixMask.length;

        while (pos < memSuffixKeyLen) {
            if (memIdx >= memSuffixMaskLen) {
                memIdx = 0;
            }
            int v = memSuffixKey[pos] ^ memSuffixMask[memIdx];
            memSuffixKey[pos] = (byte) v;
            pos++;
            memIdx++;
        }
        String memSuffix = new String(memSuffixKey, StandardCharsets.UTF_8);
        mem.append(memSuffix);

        debugText.setText(mem.toString());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Ten rows each open NoticeActivity from the application context with their own page
        // number from 1 to 10; the link row is handled separately. A new row needs its own case,
        // and ids with no case only reach the tracking call.
        switch (view.getId()) {
            case R.id.jpy:
                NoticeActivity.start(AppManager.application, 1, 0x00);
                break;
            case R.id.bvr:
                NoticeActivity.start(AppManager.application, 2, 0x00);
                break;
            case R.id.hth:
                NoticeActivity.start(AppManager.application, 3, 0x00);
                break;
            case R.id.awy:
                NoticeActivity.start(AppManager.application, 4, 0x00);
                break;
            case R.id.azn:
                NoticeActivity.start(AppManager.application, 5, 0x00);
                break;
            case R.id.mel:
                NoticeActivity.start(AppManager.application, 6, 0x00);
                break;
            case R.id.hbw:
                // The link URL is AppConstants.getPrefix() followed by a path built at runtime.
                StringBuilder urlBuilder = new StringBuilder().append(AppConstants.getPrefix());
                byte[] pathBytes = {};
                byte[] pathMask = { 70, 0xffffFF8B };
                int pathPos = 0;
                int pathMaskPos = 0;
                while (pathPos < 11) {
                    if (pathMaskPos >= pathMask.length) {
                        pathMaskPos = 0;
                    }
                    int decoded = pathBytes[pathPos] ^ pathMask[pathMaskPos];
                    pathBytes[pathPos] = (byte) decoded;
                    pathPos++;
                    pathMaskPos++;
                }
                String urlStr = urlBuilder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
                Uri uri = Uri.parse(urlStr);

                byte[] prefixBytes1 = { };
                XorCodec XorCodec = ChatUtils.decoderE;
                String knownPrefix1 = XorCodec.decode(prefixBytes1, new byte[] {});
                // If the URL starts with neither known prefix, a default prefix is put in front
                // and the Uri is parsed again, so the Intent carries the adjusted string.
                if (!urlStr.startsWith(knownPrefix1)) {
                    byte[] prefixBytes2 = { };
                    String knownPrefix2 = XorCodec.decode(prefixBytes2, new byte[] {});
                    if (!urlStr.startsWith(knownPrefix2)) {
                        String defaultPrefix = ChatUtils.decoderE.decode(new byte[] {}, new byte[] {});
                        urlStr = defaultPrefix + urlStr;
                        uri = Uri.parse(urlStr);
                    }
                }
                byte[] byetes = { };
                String intentAction = XorCodec.decode(byetes, new byte[] {});
                // The action string is also built at runtime; FLAG_ACTIVITY_NEW_TASK lets the
                // target start in its own task.
                Intent intent = new Intent(intentAction, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // The Intent is first resolved with MATCH_DEFAULT_ONLY. It is started only
                    // when a matching activity exists and is exported; otherwise the tap does
                    // nothing. An ActivityNotFoundException is printed and swallowed.
                    ActivityInfo info = intent.resolveActivityInfo(getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);

                    if (info != null && info.exported) {
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.dzt:
                NoticeActivity.start(AppManager.application, 7, 0x00);
                break;
            case R.id.dza:
                NoticeActivity.start(AppManager.application, 8, 0x00);
                break;
            case R.id.eaq:
                NoticeActivity.start(AppManager.application, 9, 0x00);
                break;
            case R.id.fuq:
                NoticeActivity.start(AppManager.application, 10, 0x00);
                break;
        }
        // Reached after every click whether or not a case matched, so Sensors Data records each
        // tap that routes here.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        return;
    }
}
