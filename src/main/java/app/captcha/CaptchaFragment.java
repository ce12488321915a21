/*
 * Renders the captcha page inside the dialog and reports analytics events about it. onCreate takes
 * CaptchaInfo from the arguments. onCreateView inflates the layout, lets initViews set up the
 * subtitle, close button and captcha web view, then reports a show event (1020) and a behaviour
 * event with result code 1. Closing goes through notifyClosed to closeListener, which
 * CaptchaDialog sets to dismiss itself. captchaInfo must be set in onCreate before onCreateView,
 * because reportEvent reads it without a null check.
 */
package app.captcha;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.f0_2;

import com.beldetia.common.captcha.CaptchaInfo;
import com.beldetia.user.fra.BaseFra;
import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.lorbenix.captcha.reqeust.CaptchaViewModel;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.cos.net.CosClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.stream.MetricsReporter;

import captcha.CaptchaLogger;
import captcha.CaptchaProgressListener;

/**
 * Every configuration string and analytics name here comes from CosClient decoding of byte arrays,
 * so changing a key means changing the bytes passed in.
 */
public class CaptchaFragment extends BaseFra {
    /**
     * Log tag for captcha errors, set in the static initializer by the repeating two-byte XOR
     * decode.
     */
    public static final String TAG;
    /**
     * Argument key that CaptchaDialog.onCreate writes and onCreate here reads back; both sides use
     * this same constant.
     */
    public static final String ARG_CAPTCHA_INFO;
    public SmCaptchaWebView webView;
    public CaptchaViewModel viewModel;
    /**
     * Set by CaptchaDialog after the fragment is created. If it is unset, notifyClosed does
     * nothing.
     */
    public CaptchaProgressListener closeListener;
    public CaptchaInfo captchaInfo;
    static {byte[] TAGbytes = {};byte[] TAGbyteskey = {-93, -23};int TAGbytesLen = TAGbytes.length;int TAGbyteskeyLen = TAGbyteskey.length;for (int i = 0, j = 0; i < TAGbytesLen; i++, j++) {if (j >= TAGbyteskeyLen) {j = 0;}TAGbytes[i] ^= TAGbyteskey[j];}TAG = new String(TAGbytes, StandardCharsets.UTF_8);byte[] ARG_CAPTCHA_INFObytes = {};byte[] ARG_CAPTCHA_INFObyteskey = {100, 106};int ARG_CAPTCHA_INFObytesLen = ARG_CAPTCHA_INFObytes.length;int ARG_CAPTCHA_INFObyteskeyLen = ARG_CAPTCHA_INFObyteskey.length;for (int i = 0, j = 0; i < ARG_CAPTCHA_INFObytesLen; i++, j++) {if (j >= ARG_CAPTCHA_INFObyteskeyLen) {j = 0;}ARG_CAPTCHA_INFObytes[i] ^= ARG_CAPTCHA_INFObyteskey[j];}ARG_CAPTCHA_INFO = new String(ARG_CAPTCHA_INFObytes, StandardCharsets.UTF_8);}

    /**
     * 关闭弹窗
     */
    public final void notifyClosed() {
        // The progress value passed is always 1; the dialog's listener ignores it and dismisses.
        if (closeListener != null) {
            closeListener.onProgress(1);
        }
    }

    public String getTitleText() {
        // The text comes from the ResourceProvider singleton. initViews puts it into the widget's
        // UI parameters as the title.
        return app.res.ResourceProvider.getInstance().getString(R.string.dzj);
    }

    /**
     * 副标题
     *
     * @return subtitle
     */
    public final String getSubtitleText() {
        return app.res.ResourceProvider.getInstance().getString(R.string.azd);
    }

    /**
     * 初始化子控件
     */
    public final void initViews(View parentView) {
        // These view ids must exist in the "and" layout; otherwise findViewById returns null and
        // setText throws.
        TextView tv = parentView.findViewById(R.id.jur);
        tv.setText(getSubtitleText());
        View closeView = parentView.findViewById(R.id.atv);
        // Closes first, then records the click for analytics.
        closeView.setOnClickListener(v -> {
            notifyClosed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        webView = parentView.findViewById(R.id.mji);
        //验证码状态回调监听
        SmCaptchaWebView.b_2 listener = new SmCaptchaWebView.b_2() {
        };
        //验证码初始化入参对象
        SmCaptchaWebView.c_2 config = new SmCaptchaWebView.c_2();
        // Each setter receives a string decoded by CosClient.decryptE from a data array and a key
        // array.
        config.j(CosClient.decryptE(new byte[]{}, new byte[]{}));
        config.c(CosClient.decryptE(new byte[]{}, new byte[]{}));
        config.i(CosClient.decryptE(new byte[]{}, new byte[]{}));
        config.f(CosClient.decryptE(new byte[]{}, new byte[]{}));
        // The title entry is added before the try block, so the map always has at least one entry
        // when the emptiness check runs.
        HashMap<String, Object> uiParam = new HashMap<>();
        uiParam.put(CosClient.decryptE(new byte[]{}, new byte[]{}), getTitleText());

        // If any put or the JSON parse throws, the rest of the block is skipped and extraData
        // never reaches uiParam. config.d has already been applied by then.
        try {
            config.d(CosClient.decryptE(new byte[]{}, new byte[]{}));
            String subtitle = getSubtitleText();
            JSONObject extraData = new JSONObject();
            extraData.put(CosClient.decryptE(new byte[]{}, new byte[]{}), false);
            extraData.put(CosClient.decryptE(new byte[]{}, new byte[]{}), subtitle);
            extraData.put(CosClient.decryptE(new byte[]{}, new byte[]{}), true);
            String data = CosClient.decryptE(new byte[]{}, new byte[]{});
            // new JSONObject throws JSONException unless the decoded text is a JSON object, which
            // lands in the catch below.
            extraData.put(CosClient.decryptE(new byte[]{}, new byte[]{}), new JSONObject(data));
            uiParam.put(CosClient.decryptE(new byte[]{}, new byte[]{}), extraData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!uiParam.isEmpty()) {
            config.g(uiParam);
        }

        config.e(CosClient.decryptE(new byte[]{}, new byte[]{}));
        config.h(CosClient.decryptE(new byte[]{}, new byte[]{}));
        // A non-zero return from the widget setup is logged with the code appended, for example
        // the decoded prefix followed by "2".
        int res = webView.b(config, listener);
        if (res != 0) {
            CaptchaLogger.logEvent(TAG, CosClient.decryptE(new byte[]{}, new byte[]{}) + res);
        }
    }

    //上报验证码弹窗事件
    public final void reportEvent(int res) {
        String url = captchaInfo.getUrl();
        try {
            URL newURL = new URL(url);
            url = newURL.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Unlike trackResult, this does not call send itself; the event and the code are passed on
        // to f0_2.l.
        MetricsReporter eventBuilder = MetricsReporter.newSendOnly(CosClient.decoderF.decode(new byte[]{}, new byte[]{}));
        eventBuilder.putParam(CosClient.decoderF.decode(new byte[]{}, new byte[]{}), url == null ? "" : url);
        f0_2.l(res, eventBuilder.params, CosClient.decoderF.decode(new byte[]{}, new byte[]{}), eventBuilder);
    }

    //上报验证码行为事件
    public final void trackResult(int resultCode, int res) {
        // Without info there is nothing to report, so no event is sent.
        if (captchaInfo == null) {
            return;
        }
        JSONObject jb = new JSONObject();
        String extraJson;
        try {
            // A result entry is added only for resultCode 3 with res 1 or 2. The call from
            // onCreateView passes (1, -1), so it adds nothing.
            if (res != -1 && resultCode == 3) {
                if (res == 1) {
                    // Key and value are each decoded with their own two-byte repeating XOR mask,
                    // as in the other branches below.
                    byte[] keyBytes = {};
                    byte[] keyMask = {21, -72};
                    int keyBytesLen = keyBytes.length;
                    int keyMaskLen = keyMask.length;
                    for (int i = 0, j = 0; i < keyBytesLen; i++, j++) {
                        if (j >= keyMaskLen) {
                            j = 0;
                        }
                        keyBytes[i] ^= keyMask[j];
                    }
                    String key = new String(keyBytes, StandardCharsets.UTF_8);
                    byte[] valueBytes = {};
                    byte[] valueMask = {-124, 19};
                    int valueBytesLen = valueBytes.length;
                    int valueMaskLen = valueMask.length;
                    for (int i = 0, j = 0; i < valueBytesLen; i++, j++) {
                        if (j >= valueMaskLen) {
                            j = 0;
                        }
                        valueBytes[i] ^= valueMask[j];
                    }
                    String value = new String(valueBytes, StandardCharsets.UTF_8);
                    jb.put(key, value);
                } else if (res == 2) {
                    byte[] keyBytes = {};
                    byte[] keyMask = {-33, -19};
                    int keyBytesLen = keyBytes.length;
                    int keyMaskLen = keyMask.length;
                    for (int i = 0, j = 0; i < keyBytesLen; i++, j++) {
                        if (j >= keyMaskLen) {
                            j = 0;
                        }
                        keyBytes[i] ^= keyMask[j];
                    }
                    String key = new String(keyBytes, StandardCharsets.UTF_8);
                    byte[] valueBytes = {};
                    byte[] valueMask = {-42, 35};
                    int valueBytesLen = valueBytes.length;
                    int valueMaskLen = valueMask.length;
                    for (int i = 0, j = 0; i < valueBytesLen; i++, j++) {
                        if (j >= valueMaskLen) {
                            j = 0;
                        }
                        valueBytes[i] ^= valueMask[j];
                    }
                    String value = new String(valueBytes, StandardCharsets.UTF_8);
                    jb.put(key, value);
                }
            }
            // An extra entry is added only when extra is non-empty and source is 4, for extra
            // values 1, 3, 4 or 5. Other values add nothing, and non-numeric extra makes parseInt
            // throw.
            if (!TextUtils.isEmpty(captchaInfo.getExtra())) {
                if (captchaInfo.getSource() != 4) {

                } else if (Integer.parseInt(captchaInfo.getExtra()) == 1) {
                    byte[] keyBytes = {};
                    byte[] keyMask = {-20, -35};
                    int keyBytesLen = keyBytes.length;
                    int keyMaskLen = keyMask.length;
                    for (int i = 0, j = 0; i < keyBytesLen; i++, j++) {
                        if (j >= keyMaskLen) {
                            j = 0;
                        }
                        keyBytes[i] ^= keyMask[j];
                    }
                    String key = new String(keyBytes, StandardCharsets.UTF_8);
                    byte[] valueBytes = {};
                    byte[] valueMask = {40, -110};
                    int valueBytesLen = valueBytes.length;
                    int valueMaskLen = valueMask.length;
                    for (int i = 0, j = 0; i < valueBytesLen; i++, j++) {
                        if (j >= valueMaskLen) {
                            j = 0;
                        }
                        valueBytes[i] ^= valueMask[j];
                    }
                    String value = new String(valueBytes, StandardCharsets.UTF_8);
                    jb.put(key, value);
                } else if (Integer.parseInt(captchaInfo.getExtra()) == 3) {
                    byte[] keyBytes = {};
                    byte[] keyMask = {22, -36};
                    int keyBytesLen = keyBytes.length;
                    int keyMaskLen = keyMask.length;
                    for (int i = 0, j = 0; i < keyBytesLen; i++, j++) {
                        if (j >= keyMaskLen) {
                            j = 0;
                        }
                        keyBytes[i] ^= keyMask[j];
                    }
                    String key = new String(keyBytes, StandardCharsets.UTF_8);
                    byte[] valueBytes = {};
                    byte[] valueMask = {116, -12};
                    int valueBytesLen = valueBytes.length;
                    int valueMaskLen = valueMask.length;
                    for (int i = 0, j = 0; i < valueBytesLen; i++, j++) {
                        if (j >= valueMaskLen) {
                            j = 0;
                        }
                        valueBytes[i] ^= valueMask[j];
                    }
                    String value = new String(valueBytes, StandardCharsets.UTF_8);
                    jb.put(key, value);
                } else if (Integer.parseInt(captchaInfo.getExtra()) == 4) {
                    byte[] keyBytes = {};
                    byte[] keyMask = {-116, -28};
                    int keyBytesLen = keyBytes.length;
                    int keyMaskLen = keyMask.length;
                    for (int i = 0, j = 0; i < keyBytesLen; i++, j++) {
                        if (j >= keyMaskLen) {
                            j = 0;
                        }
                        keyBytes[i] ^= keyMask[j];
                    }
                    String key = new String(keyBytes, StandardCharsets.UTF_8);
                    byte[] valueBytes = {};
                    byte[] valueMask = {17, -20};
                    int valueBytesLen = valueBytes.length;
                    int valueMaskLen = valueMask.length;
                    for (int i = 0, j = 0; i < valueBytesLen; i++, j++) {
                        if (j >= valueMaskLen) {
                            j = 0;
                        }
                        valueBytes[i] ^= valueMask[j];
                    }
                    String value = new String(valueBytes, StandardCharsets.UTF_8);
                    jb.put(key, value);
                } else if (Integer.parseInt(captchaInfo.getExtra()) == 5) {
                    byte[] keyBytes = {};
                    byte[] keyMask = {84, 18};
                    int keyBytesLen = keyBytes.length;
                    int keyMaskLen = keyMask.length;
                    for (int i = 0, j = 0; i < keyBytesLen; i++, j++) {
                        if (j >= keyMaskLen) {
                            j = 0;
                        }
                        keyBytes[i] ^= keyMask[j];
                    }
                    String key = new String(keyBytes, StandardCharsets.UTF_8);
                    byte[] valueBytes = {};
                    byte[] valueMask = {-110, 19};
                    int valueBytesLen = valueBytes.length;
                    int valueMaskLen = valueMask.length;
                    for (int i = 0, j = 0; i < valueBytesLen; i++, j++) {
                        if (j >= valueMaskLen) {
                            j = 0;
                        }
                        valueBytes[i] ^= valueMask[j];
                    }
                    String value = new String(valueBytes, StandardCharsets.UTF_8);
                    jb.put(key, value);
                }
            }
            // On any exception, including NumberFormatException from parseInt, everything
            // collected so far is dropped and "" is sent instead.
            extraJson = jb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            extraJson = "";
        }
        // Sends resultCode, source and the JSON text. For example, (1, -1) with source 4 and extra
        // "3" sends result 1, source 4 and a one-entry JSON object.
        MetricsReporter eventBuilder = MetricsReporter.newSendOnly(CosClient.decoderF.decode(new byte[]{}, new byte[]{}));
        eventBuilder.params.put(CosClient.decoderF.decode(new byte[]{}, new byte[]{}), resultCode);
        eventBuilder.params.put(CosClient.decoderF.decode(new byte[]{}, new byte[]{}), captchaInfo.getSource());
        eventBuilder.putParam(CosClient.decoderF.decode(new byte[]{}, new byte[]{}), extraJson == null ? "" : extraJson);
        eventBuilder.send();
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        viewModel = (CaptchaViewModel) com.google.android.gms.measurement.internal.a_2.c(CaptchaViewModel.class);
        Bundle bundle = getArguments();
        // Throws if the arguments are missing. CaptchaDialog.onCreate always sets them before the
        // fragment is added.
        captchaInfo = (CaptchaInfo) bundle.getSerializable(ARG_CAPTCHA_INFO);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.and, container, false);
        initViews(view);
        // Runs after initViews, so both events are recorded once the view and widget setup are
        // done.
        reportEvent(1020);
        trackResult(1, -1);
        return view;
    }
}
