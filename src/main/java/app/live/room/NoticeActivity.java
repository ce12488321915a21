/*
 * Shows a web page chosen by an integer type from the launching intent, along with a matching
 * title string. start puts the type and an id under the two static extra keys and launches the
 * activity. onCreate reads the type back, builds an address from AppConstants.getPrefix plus a
 * tail for that type, and loads it into the round web view. Types outside 1 to 12 load nothing.
 * onPause and onResume each call a method on the web view that is looked up by reflection, and
 * they ignore any failure.
 */
package app.live.room;

import app.live.chat2.CloseClickListener;
import app.chat.util.ChatUtils;
import app.codec.CodecProvider;
import app.crypto.XorCodec;
import app.service.provider.ProviderFacade;
import app.share3.AppConstants;
import app.share3.ErrorReporter;
import app.text.TextBuilder;
import app.util.DeviceChecks;
import app.webview.RoundWebView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import ui.statusbar.StatusBarHelper;

import java.nio.charset.StandardCharsets;

public class NoticeActivity extends BaseActivity {

    /**
     * Key under which start stores the page type and onCreate reads it back, so both sides must
     * use this same constant.
     */
    public static final String EXTRA_TYPE;

    /**
     * Key for the id that start stores; onCreate never reads it.
     */
    public static final String EXTRA_ID;

    // Intent extra keys, XOR-decoded
    static {
        byte[] typeBytes = {};
        byte[] typeKey = {-1, -2};
        // Each byte is XORed with the key byte at the same position modulo the key length: byte 0
        // with -1, byte 1 with -2, byte 2 with -1 again. k resets to 0 when it reaches the key
        // length.
        for (int i = 0, k = 0; i < typeBytes.length; i++, k++) {
            if (k >= typeKey.length) {
                k = 0;
            }
            typeBytes[i] ^= typeKey[k];
        }
        // Runs once at class load, so both keys are fixed before start or onCreate can use them.
        EXTRA_TYPE = new String(typeBytes, StandardCharsets.UTF_8);
        // Uses the same cycling two-byte key scheme, with its own key.
        byte[] idBytes = {};
        byte[] idKey = {103, -17};
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
        }
        EXTRA_ID = new String(idBytes, StandardCharsets.UTF_8);
    }

    /**
     * Assigned in onCreate, then used again by onPause and onResume.
     */
    public RoundWebView webView;

    /**
     * Made visible in onCreate and then given one string resource per case.
     */
    public LMTextView appTextView;

    /**
     * type selects the page in onCreate, where 1 to 12 are handled and any other value shows
     * nothing; id is stored alongside it.
     */
    public static void start(Context context, int type, int id) {
        Intent intent = new Intent(context, NoticeActivity.class);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. The platform needs it when an activity is
        // started from a context that is not an Activity, such as an application or service
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity by default. overridePendingTransition must
        // follow that finish to replace the exit animation with these two.
        super.onBackPressed();
        overridePendingTransition(R.anim.du, R.anim.ea);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout has to be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.bfv);
        // As an ARGB int, -1 has every bit set, which is opaque white.
        StatusBarHelper.setStatusBarColor(this, -1);
        this.webView = findViewById(R.id.mjj);
        // The close button's listener receives this activity.
        findViewById(R.id.fjm).setOnClickListener(new CloseClickListener(this));
        this.appTextView = findViewById(R.id.jvn);
        this.appTextView.setVisibility(View.VISIBLE);
        // Two other views from the shared layout are hidden so that only the title text view
        // shows.
        findViewById(R.id.jvy).setVisibility(View.GONE);
        findViewById(R.id.jvu).setVisibility(View.GONE);
        // A missing extra yields -1, which reaches the default branch and loads nothing.
        int intExtra = getIntent().getIntExtra(EXTRA_TYPE, -1);
        // Each numbered case builds an address from the shared prefix plus a tail of its own,
        // passes it with the web view to ChatUtils.loadBaseUrl, sets the title resource and
        // returns. No case falls through.
        switch (intExtra) {
            case 1:
                RoundWebView safeWebView = this.webView;
                XorCodec codec = CodecProvider.xorCodec;
                // decoded is not appended here. It is passed below to TextBuilder.appendXorText
                // together with the builder.
                String decoded = codec.decode(
                        new byte[] { },
                        new byte[] { }
                );
                boolean sdkEnabled = CommonsSDK.enabled;
                // An extra segment goes right after the prefix only when
                // ProviderFacade.getTypeCode returns 16. For any other code the suffix is the
                // empty string, so the address skips straight to the later parts.
                String typeSuffix = ProviderFacade.getTypeCode() == 16 ? codec.decode(
                        new byte[] { },
                        new byte[] { }
                ) : "";
                // Append order sets the address: prefix, then the optional suffix, then whatever
                // appendXorText adds, then the last decoded piece.
                StringBuilder sb = new StringBuilder();
                sb.append(AppConstants.getPrefix());
                sb.append(typeSuffix);
                // The codec, two byte arrays, the builder and decoded all go to appendXorText, and
                // what it appends is decided inside it.
                TextBuilder.appendXorText(codec, new byte[] { }, new byte[] { }, sb, decoded);
                sb.append(codec.decode(
                        new byte[] { },
                        new byte[] { }
                ));
                String tag = ErrorReporter.TAG;
                // The same web view fills both view arguments of loadBaseUrl.
                ChatUtils.loadBaseUrl(
                        sb,
                        safeWebView,
                        safeWebView
                );
                // Each case pairs its page with its own title resource.
                this.appTextView.setAppText(R.string.hra);
                return;
            // Cases 2, 4 to 9, 11 and 12 share one shape: the prefix, then one tail decoded inline
            // with a two-byte key, with no type-code check.
            case 2:
                RoundWebView safeWebView2 = this.webView;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(AppConstants.getPrefix());
                byte[] bytes2 = {};
                byte[] key2 = {-50, 81};
                // i walks the bytes while k cycles 0, 1, 0, 1, so even positions are XORed with
                // -50 and odd positions with 81.
                for (int i = 0, k = 0; i < 20; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes2[i] ^= key2[k];
                }
                // The XOR is done in place on bytes2, and the result is read as UTF-8 before it is
                // appended.
                sb2.append(new String(bytes2, StandardCharsets.UTF_8));
                String tag2 = ErrorReporter.TAG;
                ChatUtils.loadBaseUrl(
                        sb2,
                        safeWebView2,
                        safeWebView2
                );
                this.appTextView.setAppText(R.string.jva);
                return;
            // Built the same way as case 1, including the type-code 16 suffix, but with its own
            // arrays and title.
            case 3:
                RoundWebView safeWebView3 = this.webView;
                XorCodec codec3 = CodecProvider.xorCodec;
                String decoded3 = codec3.decode(
                        new byte[] { },
                        new byte[] { }
                );
                boolean sdkEnabled3 = CommonsSDK.enabled;
                String typeSuffix3 = ProviderFacade.getTypeCode() == 16 ? codec3.decode(
                        new byte[] { },
                        new byte[] { }
                ) : "";
                StringBuilder sb3 = new StringBuilder();
                sb3.append(AppConstants.getPrefix());
                sb3.append(typeSuffix3);
                TextBuilder.appendXorText(codec3, new byte[] { }, new byte[] { }, sb3, decoded3);
                sb3.append(codec3.decode(
                        new byte[] { },
                        new byte[] { }
                ));
                String tag3 = ErrorReporter.TAG;
                ChatUtils.loadBaseUrl(
                        sb3,
                        safeWebView3,
                        safeWebView3
                );
                this.appTextView.setAppText(R.string.jvi);
                return;
            case 4:
                RoundWebView safeWebView4 = this.webView;
                StringBuilder sb4 = new StringBuilder();
                sb4.append(AppConstants.getPrefix());
                byte[] bytes4 = {};
                byte[] key4 = {-26, -48};
                // Same in-place XOR, with even positions using -26 and odd positions -48.
                for (int i = 0, k = 0; i < 40; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes4[i] ^= key4[k];
                }
                sb4.append(new String(bytes4, StandardCharsets.UTF_8));
                String tag4 = ErrorReporter.TAG;
                ChatUtils.loadBaseUrl(
                        sb4,
                        safeWebView4,
                        safeWebView4
                );
                this.appTextView.setAppText(R.string.bnb);
                return;
            case 5:
                RoundWebView safeWebView5 = this.webView;
                StringBuilder sb5 = new StringBuilder();
                sb5.append(AppConstants.getPrefix());
                byte[] bytes5 = {};
                byte[] key5 = {9, 100};
                // Here the key alternates 9 and 100.
                for (int i = 0, k = 0; i < 37; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes5[i] ^= key5[k];
                }
                sb5.append(new String(bytes5, StandardCharsets.UTF_8));
                String tag5 = ErrorReporter.TAG;
                ChatUtils.loadBaseUrl(
                        sb5,
                        safeWebView5,
                        safeWebView5
                );
                this.appTextView.setAppText(R.string.cyn);
                return;
            case 6:
                RoundWebView safeWebView6 = this.webView;
                StringBuilder sb6 = new StringBuilder();
                sb6.append(AppConstants.getPrefix());
                byte[] bytes6 = {};
                byte[] key6 = {-13, 87};
                // Here the key alternates -13 and 87.
                for (int i = 0, k = 0; i < 31; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes6[i] ^= key6[k];
                }
                sb6.append(new String(bytes6, StandardCharsets.UTF_8));
                String tag6 = ErrorReporter.TAG;
                ChatUtils.loadBaseUrl(
                        sb6,
                        safeWebView6,
                        safeWebView6
                );
                this.appTextView.setAppText(R.string.axv);
                return;
            case 7:
                RoundWebView safeWebView7 = this.webView;
                StringBuilder sb7 = new StringBuilder();
                sb7.append(AppConstants.getPrefix());
                byte[] bytes7 = {};
                byte[] key7 = {-74, 123};
                // Here the key alternates -74 and 123.
                for (int i = 0, k = 0; i < 26; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes7[i] ^= key7[k];
                }
                sb7.append(new String(bytes7, StandardCharsets.UTF_8));
                String tag7 = ErrorReporter.TAG;
                ChatUtils.loadBaseUrl(
                        sb7,
                        safeWebView7,
                        safeWebView7
                );
                this.appTextView.setAppText(R.string.ec);
                return;
            case 8:
                RoundWebView safeWebView8 = this.webView;
                StringBuilder sb8 = new StringBuilder();
                sb8.append(AppConstants.getPrefix());
                byte[] bytes8 = {};
                byte[] key8 = {8, 97};
                // Here the key alternates 8 and 97.
                for (int i = 0, k = 0; i < 39; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes8[i] ^= key8[k];
                }
                sb8.append(new String(bytes8, StandardCharsets.UTF_8));
                String tag8 = ErrorReporter.TAG;
                ChatUtils.loadBaseUrl(
                        sb8,
                        safeWebView8,
                        safeWebView8
                );
                this.appTextView.setAppText(R.string.eb);
                return;
            case 9:
                RoundWebView safeWebView9 = this.webView;
                StringBuilder sb9 = new StringBuilder();
                sb9.append(AppConstants.getPrefix());
                byte[] bytes9 = {};
                byte[] key9 = {-78, -26};
                // Here the key alternates -78 and -26.
                for (int i = 0, k = 0; i < 28; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes9[i] ^= key9[k];
                }
                sb9.append(new String(bytes9, StandardCharsets.UTF_8));
                String tag9 = ErrorReporter.TAG;
                ChatUtils.loadBaseUrl(
                        sb9,
                        safeWebView9,
                        safeWebView9
                );
                this.appTextView.setAppText(R.string.ed);
                return;
            case 10:
                // Unlike every other case, the whole address comes from DeviceChecks.getSettingUrl
                // with no prefix. It is loaded directly rather than through ChatUtils.loadBaseUrl.
                String settingUrl = DeviceChecks.getSettingUrl();
                this.webView.loadUrl(settingUrl);
                // The same address then goes to JSHookAop.loadUrl together with the web view.
                JSHookAop.loadUrl(this.webView, settingUrl);
                this.appTextView.setAppText(R.string.han);
                return;
            case 11:
                RoundWebView safeWebView10 = this.webView;
                StringBuilder sb10 = new StringBuilder();
                sb10.append(AppConstants.getPrefix());
                byte[] bytes10 = {};
                byte[] key10 = {29, 41};
                // Here the key alternates 29 and 41.
                for (int i = 0, k = 0; i < 48; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes10[i] ^= key10[k];
                }
                sb10.append(new String(bytes10, StandardCharsets.UTF_8));
                String tag10 = ErrorReporter.TAG;
                ChatUtils.loadBaseUrl(
                        sb10,
                        safeWebView10,
                        safeWebView10
                );
                this.appTextView.setAppText(R.string.gzf);
                return;
            case 12:
                RoundWebView safeWebView11 = this.webView;
                StringBuilder sb11 = new StringBuilder();
                sb11.append(AppConstants.getPrefix());
                byte[] bytes11 = {};
                byte[] key11 = {88, 105};
                // Here the key alternates 88 and 105.
                for (int i = 0, k = 0; i < 43; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes11[i] ^= key11[k];
                }
                sb11.append(new String(bytes11, StandardCharsets.UTF_8));
                String tag11 = ErrorReporter.TAG;
                ChatUtils.loadBaseUrl(
                        sb11,
                        safeWebView11,
                        safeWebView11
                );
                this.appTextView.setAppText(R.string.fxn);
                return;
            // Unknown types, including the -1 returned for a missing extra, leave the page blank
            // and the title as the layout defines it.
            default:
                return;
        }
    }

    @Override
    public void onPause() {
        // super.onPause runs first. Because Throwable is caught, a missing method, a failed invoke
        // or an error thrown by the method is discarded, and pausing still completes.
        super.onPause();
        try {
            // Invokes a no-arg method of the web view looked up by reflection
            Class<?> webViewClass = this.webView.getClass();
            byte[] nameBytes = {};
            byte[] nameKey = {17, -43};
            // Same cycling-key scheme, with key bytes 17 and -43.
            for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
                if (k >= nameKey.length) {
                    k = 0;
                }
                nameBytes[i] ^= nameKey[k];
            }
            // getMethod finds only public methods, inherited ones included. The method must take
            // no arguments, which the empty Object array matches.
            webViewClass.getMethod(new String(nameBytes, StandardCharsets.UTF_8)).invoke(this.webView, new Object[0]);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void onResume() {
        // super.onResume runs before the reflective call, and any failure is swallowed just as in
        // onPause.
        super.onResume();
        try {
            // Invokes a no-arg method of the web view looked up by reflection
            Class<?> webViewClass = this.webView.getClass();
            byte[] nameBytes = {};
            byte[] nameKey = {-91, 93};
            for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
                if (k >= nameKey.length) {
                    k = 0;
                }
                nameBytes[i] ^= nameKey[k];
            }
            // Same lookup as in onPause but with a different key, so a different name may be
            // invoked.
            webViewClass.getMethod(new String(nameBytes, StandardCharsets.UTF_8)).invoke(this.webView, new Object[0]);
        } catch (Throwable unused) {
        }
    }
}
