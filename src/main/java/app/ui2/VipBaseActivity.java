/*
 * Base for the VIP screens. It chooses which banner source the view model shows, renders a status
 * button and a line of two links, and reacts to payment results. onCreate creates the view model
 * through the subclass's createViewModel and picks the vip or normal TokenChecker from the launch
 * extra or from the account state. It then connects eventBridge. renderStatus styles the button
 * from the account state and a ConfigItem. onVipStatus reacts to a PaymentResult and may
 * re-request account data.
 */
package app.ui2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.common.b0_2;

import app.session.ShopStatus;
import app.session.AccountRequest;
import app.session.UserManager;
import app.session.LiveApi;

import com.applovin.exoplayer2.j.m_2;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.vip.vm.LiveMeVipViewModel;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import app.live.room.BaseActivity;
import app.live.room.NoticeActivity;

import app.billing2.PaymentClient;
import app.billing2.PaymentResult;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.model9.TokenChecker;
import app.model9.ConfigItem;

import app.live.widget.DispatchConsumer;
import app.chat5.ActionConsumer;
import app.ui.observer.FirstListObserver;
import app.ui.observer.FirstListPostObserver;

import app.widget.TextHelper;
import app.text.TextBuilder;
import app.util3.ScreenUtils;
import app.res.ResourceProvider;

/**
 * vip页基类
 */
public abstract class VipBaseActivity extends BaseActivity {
    public static final String TAG = "VipBaseActivity";


    /**
     * Filled once by the static block. EXTRA_MODE_KEY names the launch extra that onCreate reads,
     * and DEFAULT_TAG is the extra value that selects normalSource there.
     */
    public static final String EXTRA_MODE_KEY;
    public static final String PRIVILEGE_TAG;
    public static final String DEFAULT_TAG;
    public LMTextView statusView;
    public LMTextView linkView;
    public LiveMeVipViewModel viewModel;
    public String source;

    /**
     * Two banner sources built in the constructor. onCreate passes one of them to
     * viewModel.setCurrentBanner.
     */
    public TokenChecker normalSource;
    public TokenChecker vipSource;

    @NonNull
    public final PaymentClient eventBridge;

    static {
        XorCodec decoder = ChatUtils.decoderE;
        EXTRA_MODE_KEY = decoder.decode(new byte[]{}, new byte[]{});
        PRIVILEGE_TAG = decoder.decode(new byte[]{}, new byte[]{});
        DEFAULT_TAG = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    public VipBaseActivity() {
        // Each array is XOR-ed in place against a two-byte key, with the index wrapping at 2. The
        // result is read as UTF-8 and used to build a TokenChecker.
        byte[] normalBytes = {};
        byte[] normalKey = {-42, -92};
        int i = 0;
        int j = 0;
        while (i < normalBytes.length) {
            if (j >= 2) {
                j = 0;
            }
            normalBytes[i] ^= normalKey[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        this.normalSource = new TokenChecker(new String(normalBytes, charset));
        byte[] vipBytes = {};
        byte[] vipKey = {-81, 86};
        int k = 0;
        int m = 0;
        while (k < vipBytes.length) {
            if (m >= 2) {
                m = 0;
            }
            vipBytes[k] ^= vipKey[m];
            k++;
            m++;
        }
        this.vipSource = new TokenChecker(new String(vipBytes, charset));
        this.eventBridge = new PaymentClient(this);
    }

    // Decodes bytes XOR-ed with a repeating key.
    private static String xorDecode(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    /**
     * Static handler for a PaymentResult sent to the given activity. Null results and destroyed
     * activities are ignored. A failure shows the loading indicator and any other result dismisses
     * it. Separately, a pending result enqueues an AccountRequest with the current user token and
     * a b0_2 callback bound to the activity.
     */
    public static void onVipStatus(final VipBaseActivity vipBaseActivity, final PaymentResult paymentResult) {
        if (paymentResult == null) {
            return;
        }
        if (!vipBaseActivity.isDestroyed()) {
            if (paymentResult.isFailure()) {
                vipBaseActivity.showLoading();
            } else {
                vipBaseActivity.dismissLoading();
            }
            if (paymentResult.isPending()) {
                String token = UserManager.instance.getToken();
                b0_2 httpCallback = new b0_2(vipBaseActivity, 2);
                int apiMode = LiveApi.mode;
                AccountRequest request = new AccountRequest(token, "", httpCallback);
                HttpManager.getInstance().enqueue(request);
            }
        }
    }

    /**
     * Sets the status button's text, colours and background from the account state and config, and
     * clears the text when config is null. own must be non-null because it is unboxed. The
     * active-plan layout (button disabled, date line) is used when own matches premium or not-own
     * matches standard, offset equals config.type, and limit is not 1. In every other case the
     * button shows the price and any extra text.
     */
    public void renderStatus(Boolean own, ConfigItem config) {
        int textColor = 0;
        String str;
        String chatString = "";
        // Does nothing while the status view is not bound.
        if (statusView == null) {
            return;
        }
        if (config != null) {
            ShopStatus shopStatus = UserManager.instance.getAccountDetail();
            if (own) {
                if (shopStatus.isPremium() && shopStatus.offset == config.type && shopStatus.limit != 1) {
                    statusView.setBackgroundResource(R.drawable.bgu);
                    textColor = Color.parseColor(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    TextHelper.setTextColorDecoded(ChatUtils.decoderE, new byte[]{}, new byte[]{}, statusView);
                    statusView.setEnabled(false);
                    str = ResourceProvider.getInstance().getString(R.string.wt);
                    // timestamp is multiplied by 1000 before formatting, so it is treated as
                    // seconds. For example, 60 becomes 60000 ms.
                    chatString = new SimpleDateFormat(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).format(Long.valueOf(shopStatus.timestamp * 1000L));
                    chatString = ResourceProvider.getInstance().getFormattedString(R.string.hyi, chatString);
                } else {
                    statusView.setEnabled(true);
                    textColor = Color.parseColor(xorDecode(new byte[]{}, new byte[]{4, -23}));
                    statusView.setTextColor(Color.parseColor(xorDecode(new byte[]{}, new byte[]{-88, 55})));
                    statusView.setBackgroundResource(R.drawable.bgh);
                    str = ResourceProvider.getInstance().getFormattedString(R.string.ayo, config.priceText);
                    if (!TextUtils.isEmpty(config.extraText)) {
                        chatString = ResourceProvider.getInstance().getFormattedString(R.string.ayp, config.extraText);
                    }
                }
            } else if (shopStatus.isStandard() && shopStatus.offset == config.type && shopStatus.limit != 1) {
                statusView.setEnabled(false);
                textColor = Color.parseColor(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                TextHelper.setTextColorDecoded(ChatUtils.decoderE, new byte[]{}, new byte[]{}, statusView);
                statusView.setBackgroundResource(R.drawable.bgu);
                str = ResourceProvider.getInstance().getString(R.string.wt);
                chatString = new SimpleDateFormat(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).format(Long.valueOf(shopStatus.timestamp * 1000L));
                chatString = ResourceProvider.getInstance().getFormattedString(R.string.hyi, chatString);
            } else {
                statusView.setEnabled(true);
                statusView.setBackgroundResource(R.drawable.bgm);
                statusView.setTextColor(Color.parseColor(xorDecode(new byte[]{}, new byte[]{-46, -48})));
                str = ResourceProvider.getInstance().getFormattedString(R.string.ayo, config.priceText);
                if (!TextUtils.isEmpty(config.extraText)) {
                    chatString = ResourceProvider.getInstance().getFormattedString(R.string.ayp, config.extraText);
                }
                // -1 is opaque white as an ARGB int, used to colour the price span.
                textColor = -1;
            }
            // The main line and the detail line are joined. Only the part equal to str gets the
            // colour, an 18sp size and bold style (StyleSpan 1 is Typeface.BOLD), each with flag
            // 17, which is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
            String renderText = TextBuilder.concatStrings(str, chatString);
            if (!TextUtils.isEmpty(renderText) && str != null) {
                SpannableString spannableString = new SpannableString(renderText);
                // str must occur in renderText, because a -1 index would make setSpan throw.
                int chatSpan = renderText.indexOf(str);
                spannableString.setSpan(new ForegroundColorSpan(textColor), chatSpan, str.length() + chatSpan, 17);
                spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.toSpPixels(18.0f)), chatSpan, str.length() + chatSpan, 17);
                spannableString.setSpan(new StyleSpan(1), chatSpan, str.length() + chatSpan, 17);
                statusView.setText(spannableString);
            }
        } else {
            TextView textView = statusView;
            textView.setText("");
        }
    }

    /**
     * Formats one line from two resource strings and makes each of them an underlined clickable
     * span. The first span opens NoticeActivity with 12 and the second with 11, both with 0.
     * Nothing happens while linkView is unbound or the formatted text is empty.
     */
    public void renderLinks() {
        if (this.linkView != null) {
            String abstractText = ResourceProvider.getInstance().getString(R.string.fxn);
            String microStatus = ResourceProvider.getInstance().getString(R.string.gzf);
            String link = ResourceProvider.getInstance().getFormattedString(R.string.hsv, abstractText, microStatus);
            if (!TextUtils.isEmpty(link)) {
                SpannableString spannableString = new SpannableString(link);
                // Each span range comes from indexOf, so each piece is located by its first
                // occurrence in the formatted line.
                int abstractIndex = link.indexOf(abstractText);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View view) {
                        NoticeActivity.start(VipBaseActivity.this, 12, 0);
                        // Reports the click to the analytics auto-tracker after starting the
                        // notice page.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint textPaint) {
                        super.updateDrawState(textPaint);
                        textPaint.setColor(Color.parseColor(xorDecode(new byte[]{}, new byte[]{31, -9})));
                        textPaint.setUnderlineText(true);
                    }
                }, abstractIndex, abstractText.length() + abstractIndex, 17);
                int microIndex = link.indexOf(microStatus);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View view) {
                        NoticeActivity.start(VipBaseActivity.this, 11, 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint textPaint) {
                        super.updateDrawState(textPaint);
                        textPaint.setColor(Color.parseColor(xorDecode(new byte[]{}, new byte[]{-10, -57})));
                        textPaint.setUnderlineText(true);
                    }
                }, microIndex, microStatus.length() + microIndex, 17);
                this.linkView.setText(spannableString);
                // LinkMovementMethod is needed for taps to reach ClickableSpan.onClick. The
                // transparent highlight colour hides the pressed-state background.
                this.linkView.setMovementMethod(LinkMovementMethod.getInstance());
                this.linkView.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }

    /**
     * Queries the product by id through eventBridge, and the answer goes to a DispatchConsumer
     * bound to this activity.
     */
    public void requestData(final String productId) {
        eventBridge.queryProduct(productId, new DispatchConsumer(this, 3));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view model is created only while the field is null. The banner choice is skipped
        // when currentBanner already holds a value, so an existing choice is kept.
        if (this.viewModel == null) {
            this.viewModel = this.createViewModel();
            if (this.viewModel.currentBanner.getValue() == null) {
                // An extra other than DEFAULT_TAG selects vipSource and posts a refresh signal,
                // while DEFAULT_TAG selects normalSource. With no extra, premium accounts get
                // vipSource plus a refresh and standard accounts get normalSource. Any other
                // account gets normalSource and also observes both coin item lists.
                String vipModeStr = getIntent().getStringExtra(EXTRA_MODE_KEY);
                if (!TextUtils.isEmpty(vipModeStr)) {
                    if (!vipModeStr.equals(DEFAULT_TAG)) {
                        this.viewModel.setCurrentBanner(this.vipSource);
                        this.viewModel.refreshSignal.postValue(null);
                    } else {
                        this.viewModel.setCurrentBanner(this.normalSource);
                    }
                } else if (UserManager.instance.getAccountDetail().isPremium()) {
                    this.viewModel.setCurrentBanner(this.vipSource);
                    this.viewModel.refreshSignal.postValue(null);
                } else if (UserManager.instance.getAccountDetail().isStandard()) {
                    this.viewModel.setCurrentBanner(this.normalSource);
                } else {
                    this.viewModel.setCurrentBanner(this.normalSource);
                    m_2 callbackAdapter = m_2.z;
                    this.viewModel.secondaryCoinItems.observe(this, new FirstListObserver(this, callbackAdapter));
                    this.viewModel.primaryCoinItems.observe(this, new FirstListPostObserver(this, callbackAdapter));
                }
            }
        }
        // Runs on every onCreate, including when the view model already existed.
        this.eventBridge.connect(new ActionConsumer(this, 2));
    }

    /**
     * Called from onCreate only when viewModel is null. It must not return null, because its
     * currentBanner is read right after.
     */
    @NonNull
    public abstract LiveMeVipViewModel createViewModel();

    public abstract void setupViews();
}
