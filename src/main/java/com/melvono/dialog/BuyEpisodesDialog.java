/*
 * Shows a bottom-sheet offer to buy episodes of one EllatiaData item, read from the fragment
 * arguments. onCreate binds that item's fields into the views, or posts a TaskRunnable instead
 * when no item was passed. Clicks go through a one-second debounce in onClick and then either send
 * a BuyEllatiaRequest2 through buyEpisodes, toggle auto-buy with a StatusRequest, or open the VIP
 * entry. Both requests show loadingBar and make the dialog non-cancelable before sending.
 * uiHandler is shared with onDestroy, which drops anything still queued on it.
 */
package com.melvono.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.click.CallbackDispatcher;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import api.request5.BuyEllatiaRequest2;
import api.request5.StatusRequest;
import app.res.ResourceProvider;
import app.dialog6.AppServiceImpl;
import app.settings3.SettingsWriter;
import animation2.TaskRunnable;
import app.util3.ScreenUtils;
import app.widget.EpisodesCountView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.melvono.data.EllatiaData;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

/**
 * Fields are filled once in onCreate; the click handlers later compare the clicked view against
 * them by identity, so they must not be reassigned after the listeners are set.
 */
public class BuyEpisodesDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public static final String ellatiaKey;
    public static final String TAG;
    public RemoteImageView episodeListView;
    public LMAppCompatTextView subtitleText;
    public LMAppCompatTextView agreementText;
    public BuyEpisodesListener episodesListener;
    /**
     * Time in milliseconds of the last click that onClick accepted; 0 lets the first click
     * through.
     */
    public long lastClickTime = 0L;
    /**
     * Null when the arguments are missing or hold nothing under ellatiaKey; buyEpisodes and the
     * auto-buy branch then return without sending anything.
     */
    public EllatiaData ellatia;
    public ShapeImageView coverImage;
    public LMAppCompatTextView titleText;
    public EpisodesCountView tagView;
    public View buyAllButton;
    public LMAppCompatTextView discountText;
    public LMAppCompatTextView episodeCountText;
    public LMAppCompatTextView offText;
    public LMAppCompatTextView originalPriceText;
    public View discountContainer;
    public View buySingleButton;
    public LMAppCompatTextView singleBuyPriceText;
    public LMAppCompatTextView watchCountText;
    public SwitchCompat autoBuySwitch;
    public ProgressBar loadingBar;
    public LMAppCompatTextView balanceText;
    public ConstraintLayout balanceLayout;
    public LMAppCompatTextView balanceValueText;
    public View vipEntry;
    public LMTextView rightsText;
    public Group rightsGroup;
    /**
     * Bound to the looper of the thread that builds the dialog, so posted tasks run on that
     * thread; onDestroy clears it.
     */
    public final Handler uiHandler = new Handler(Looper.myLooper());

    static {
        // Builds the Bundle key by XORing each byte with a two-byte mask that cycles through j
        // (byte 0 uses 65, byte 1 uses 96, byte 2 uses 65 again).
        byte[] keyBytes = {};
        byte[] keyMask = {65, 96};
        for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
            if (j >= keyMask.length) {
                j = 0;
            }
            keyBytes[i] ^= keyMask[j];
        }
        ellatiaKey = new String(keyBytes, StandardCharsets.UTF_8);
        TAG = "BuyEpisodesDialog";
    }

    /**
     * Builds the window with layout qm and a name produced by the same cycling two-byte XOR as the
     * static key.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder(context);
        byte[] nameBytes = {};
        byte[] nameMask = {92, -61};
        for (int i = 0, j = 0; i < nameBytes.length; i++, j++) {
            if (j >= nameMask.length) {
                j = 0;
            }
            nameBytes[i] ^= nameMask[j];
        }
        builder.name = new String(nameBytes, StandardCharsets.UTF_8);
        // The gravity set next is 8388695 = 0x800000 + 0x50 + 0x07, the Android Gravity flags for
        // relative layout direction, bottom, and horizontal fill.
        builder.setLayoutRes(R.layout.qm);
        // bottom, horizontal fill, relative direction
        builder.gravity = 8388695;
        return builder.build();
    }

    /**
     * Reads the item, looks up every view and sets click listeners before branching, so the
     * listeners exist even when ellatia is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowHelper helper = (WindowHelper) getWindow2();
        helper.setLayoutMode(3);
        Bundle arguments = getArguments();
        if (arguments != null) {
            ellatia = arguments.getParcelable(ellatiaKey);
        }
        
        // 初始化视图
        coverImage = (ShapeImageView) findViewById2(R.id.egv);
        titleText = (LMAppCompatTextView) findViewById2(R.id.kjb);
        tagView = (EpisodesCountView) findViewById2(R.id.bat);
        subtitleText = (LMAppCompatTextView) findViewById2(R.id.khf);
        buyAllButton = findViewById2(R.id.fl_buy_all_bg);
        discountText = (LMAppCompatTextView) findViewById2(R.id.kdz);
        episodeCountText = (LMAppCompatTextView) findViewById2(R.id.kty);
        offText = (LMAppCompatTextView) findViewById2(R.id.tv_off_content);
        originalPriceText = (LMAppCompatTextView) findViewById2(R.id.tv_original_price);
        discountContainer = findViewById2(R.id.hbq);
        buySingleButton = findViewById2(R.id.cfp);
        singleBuyPriceText = (LMAppCompatTextView) findViewById2(R.id.keb);
        watchCountText = (LMAppCompatTextView) findViewById2(R.id.lbr);
        autoBuySwitch = (SwitchCompat) findViewById2(R.id.jju);
        agreementText = (LMAppCompatTextView) findViewById2(R.id.khl);
        loadingBar = (ProgressBar) findViewById2(R.id.hvl);
        episodeListView = (RemoteImageView) findViewById2(R.id.edu);
        balanceText = (LMAppCompatTextView) findViewById2(R.id.lbp);
        balanceLayout = (ConstraintLayout) findViewById2(R.id.jbd);
        balanceValueText = (LMAppCompatTextView) findViewById2(R.id.lbq);
        LMTextView vipText = (LMTextView) findViewById2(R.id.mfg);
        vipEntry = findViewById2(R.id.vip_enter_bg);
        rightsText = (LMTextView) findViewById2(R.id.mfb);
        rightsGroup = (Group) findViewById2(R.id.mfe);
        
        // 设置点击监听器
        buyAllButton.setOnClickListener(this);
        // All four clickable views share this dialog as listener; onClick tells them apart by
        // reference.
        buySingleButton.setOnClickListener(this);
        autoBuySwitch.setOnClickListener(this);
        vipEntry.setOnClickListener(this);
        
        if (ellatia == null) {
            // With no item, no view is filled; the TaskRunnable with code 14 is posted to run
            // after onCreate returns.
            uiHandler.post(new TaskRunnable(BuyEpisodesDialog.this, 14));
        } else {
            // Set data to UI views
            coverImage.setImageUrl(ellatia.subtitle, -1);
            titleText.setAppText(ellatia.coverUrl);
            // Each view takes the EllatiaData field named in its call, for example the cover image
            // loads ellatia.subtitle and the title shows ellatia.coverUrl.
            tagView.setCounts(ellatia.likeCount, ellatia.playCount);
            
            subtitleText.setAppText(ellatia.bannerUrl);
            
            // favoriteCount and commentCount fill the two arguments of format string jhw;
            // favoriteCount is reused for the single-buy price and sent in buyEpisodes.
            discountText.setAppText(ResourceProvider.getInstance().
                    getFormattedString(R.string.jhw,
                            String.valueOf(ellatia.favoriteCount),
                            String.valueOf(ellatia.commentCount)));
            episodeCountText.setAppText(String.valueOf(ellatia.episodeTotal));
            
            // Hide the discount area when freeEpisodes is 100
            discountContainer.setVisibility(ellatia.freeEpisodes == 100 ? View.GONE : View.VISIBLE);
            // The off label is freeEpisodes followed by string jhx; with freeEpisodes 80 the
            // container is visible and the label starts with "80", with 100 the container is gone.
            offText.setAppText(ellatia.freeEpisodes+ResourceProvider.getInstance().getString(R.string.jhx));
            originalPriceText.setAppText(String.valueOf(ellatia.status));//原价
            
            singleBuyPriceText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.jhy,    String.valueOf(ellatia.favoriteCount)));

            // Set auto buy switch
            autoBuySwitch.setChecked(ellatia.isVip);
            
            // The auto-buy switch mirrors ellatia.isVip at bind time; later taps read isVip, not
            // the switch state.
            watchCountText.setAppText(String.valueOf(ellatia.category));
            
            // Load episode list image
            RemoteImageView.ImageSpec spec = new RemoteImageView.ImageSpec();
            // A fresh timestamp goes with each load of ellatia.subtitle into episodeListView.
            spec.url = ellatia.subtitle;
            spec.timestamp = System.currentTimeMillis();
            episodeListView.loadImage(spec, null);

            // Hide the balance views when startSecond is negative
            int startSecond = ellatia.startSecond;
            // A negative startSecond hides the label, layout and value of the balance row
            // together; zero or more shows all three.
            if (startSecond < 0) {
                balanceText.setVisibility(View.GONE);
                balanceLayout.setVisibility(View.GONE);
                balanceValueText.setVisibility(View.GONE);
            } else {
                balanceText.setVisibility(View.VISIBLE);
                balanceLayout.setVisibility(View.VISIBLE);
                balanceValueText.setVisibility(View.VISIBLE);
                // The label is the builder returned by a_2.a(startSecond) with string jhx
                // appended; the value view shows unlockPrice.
                balanceText.setAppText(androidx.media3.exoplayer.drm.a_2.a(startSecond)
                        .append(ResourceProvider.getInstance().getString(R.string.jhx)).toString());
                balanceValueText.setAppText(""+ellatia.unlockPrice);
            }

            // jhv is appended to jhu, so indexOf below always finds it; if jhu itself contained
            // the jhv text, the first match inside jhu would get the spans instead.
            String agreement = ResourceProvider.getInstance().getString(R.string.jhu) +
                    ResourceProvider.getInstance().getString(R.string.jhv);
            SpannableString agreementSpannable = new SpannableString(agreement);
            
            // Make the agreement part clickable
            try {
                String userAgreementText = ResourceProvider.getInstance().getString(R.string.jhv);
                BuyEpisodesClickSpan clickSpan = new BuyEpisodesClickSpan(this);
                
                int userAgreementStart = agreement.indexOf(userAgreementText);
                int userAgreementEnd = userAgreementStart + userAgreementText.length();
                
                // 仅给协议部分添加下划线
                agreementSpannable.setSpan(new UnderlineSpan(), userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Underline, click handler and colour cover the same range, from the start of jhv
                // to the end of the string.
                agreementSpannable.setSpan(clickSpan, userAgreementStart, userAgreementEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                
                // Set agreement text color
                int specificColor = ResourceProvider.getInstance().getColor(R.color.fg);
                agreementSpannable.setSpan(new ForegroundColorSpan(specificColor), userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                agreementText.setText(agreementSpannable);
                // LinkMovementMethod is what routes taps in a TextView to clickable spans; without
                // it clickSpan would not receive them.
                agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception ignored) {
            }

            // Bind info block
            EllatiaData.ScoreInfo info = ellatia.info;
            if (info == null) {
                rightsGroup.setVisibility(View.GONE);
            } else {
                rightsGroup.setVisibility(View.VISIBLE);
                TextView ratingText = (LMTextView) findViewById2(R.id.glu);
                // The rating view is looked up here rather than in the field block and may be
                // absent, so it is checked for null.
                if (ratingText != null) {
                    String score = "";
                    // An empty scoreText leaves score as "", so fwx is formatted with an empty
                    // argument; otherwise the first SCORE_PATTERN match is replaced by info.score
                    // formatted with a string from the cycling XOR.
                    if (!TextUtils.isEmpty(info.scoreText)) {
                        byte[] formatBytes = {};
                        byte[] formatMask = {53, 39};
                        for (int i = 0, j = 0; i < 4; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            formatBytes[i] ^= formatMask[j];
                        }
                        score = info.scoreText.replaceFirst(EllatiaData.ScoreInfo.SCORE_PATTERN,
                                String.format(new String(formatBytes, StandardCharsets.UTF_8), Double.valueOf(info.score)));
                    }
                    ratingText.setText(ResourceProvider.getInstance().getFormattedString(R.string.fwx, score));
                }
                String rightsTextStr = info.scoreText;
                // 创建SpannableStringBuilder并设置颜色
                SpannableStringBuilder spannable = new SpannableStringBuilder(rightsTextStr);
                XorCodec decoder = ChatUtils.decoderA;
                int rightsColor = Color.parseColor(decoder.decode(new byte[]{}, new byte[]{}));
                spannable.setSpan(new ForegroundColorSpan(rightsColor), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                
                // Set size to 16sp
                int textSize = ScreenUtils.toSpPixelsInt(rightsText.getContext(), 16.0F);
                spannable.setSpan(new AbsoluteSizeSpan(textSize), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                
                // Set bold
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.append(decoder.decode(new byte[]{}, new byte[]{})).append(ResourceProvider.getInstance().getString(R.string.kto));
                
                rightsText.setText(spannable);
                // A show event is reported every time the rights block is bound.
                ParamEncoder.reportShow(decoder.decode(new byte[]{},
                        new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}),
                        ParamEncoder.encode(decoder.decode(new byte[]{}, new byte[]{}), ParamEncoder.defaultParams()));
            }
        }
    }
    
    /**
     * Sends the purchase request.
     */
    public final void buyEpisodes(boolean isBuyAll) {
        // Locks the dialog against cancelling and shows loadingBar before sending; this method
        // never undoes either, so both stay until something else resets them. The purchase type is
        // 2 for buy-all and 1 for a single episode, and the reply goes to a_2 with code 22.
        if (ellatia == null) return;
        WindowHelper helper = (WindowHelper) getWindow2();
        helper.setCancelable(false);
        loadingBar.setVisibility(View.VISIBLE);
        EllatiaData pl = ellatia;
        BuyEllatiaRequest2 request = new BuyEllatiaRequest2(pl.title, pl.startSecond, isBuyAll ? 2 : 1,
                String.valueOf(pl.favoriteCount), new androidx.core.view.inputmethod.a_2(this, 22));
        HttpManager.getInstance().send(request);
    }
    
    /**
     * Clicks within 1000 ms of the last accepted one are dropped without updating lastClickTime:
     * accepted at 5000, a click at 5800 is ignored, one at 6000 passes because 6000 - 5000 is not
     * below 1000. Each exit path calls trackViewOnClick exactly once.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (System.currentTimeMillis() - lastClickTime < 1000L) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        lastClickTime = System.currentTimeMillis();
        
        // Single and all purchases each record a different setting code after the request is sent.
        if (view == buySingleButton) {
            buyEpisodes(false);
            SettingsWriter.saveSetting(30205,"");
        } else if (view == buyAllButton) {
            buyEpisodes(true);
            SettingsWriter.saveSetting(30201,"");
        } else if (view == autoBuySwitch) {
            // 自动购买开关点击处理
            if (ellatia == null) {
                // With no item the switch is not locked and no request is sent.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Like a purchase, the toggle locks cancelling, disables the switch and shows loading,
            // and none of these are undone in this method.
            WindowHelper helper = (WindowHelper) getWindow2();
            helper.setCancelable(false);
            autoBuySwitch.setClickable(false);
            loadingBar.setVisibility(View.VISIBLE);
            
            // A CompoundButton flips its checked state before calling the click listener, so the
            // action comes from the stored isVip: with isVip true the record is 30203 and the
            // request action is 0.
            int recordType = ellatia.isVip ? 30203 : 30202;
            // The setting string is a prefix and a suffix, each decoded by the cycling XOR, placed
            // around ellatia.title.
            StringBuilder builder = new StringBuilder();
            byte[] prefixBytes = {};
            byte[] prefixMask = {36, -118};
            for (int i = 0, j = 0; i < prefixBytes.length; i++, j++) {
                if (j >= prefixMask.length) {
                    j = 0;
                }
                prefixBytes[i] ^= prefixMask[j];
            }
            StringBuilder recordBuilder = builder.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(ellatia.title);
            byte[] suffixBytes = {66};
            byte[] suffixMask = {63, -104};
            for (int i = 0, j = 0; i < suffixBytes.length; i++, j++) {
                if (j >= suffixMask.length) {
                    j = 0;
                }
                suffixBytes[i] ^= suffixMask[j];
            }
            SettingsWriter.saveSetting(recordType, recordBuilder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString());

             // 调用自动购买开关API
             String title = ellatia.title;
             int action = ellatia.isVip ? 0 : 1; // 根据当前isVip状态决定动作（开启=1，关闭=0）

             // The StatusRequest reply goes to CallbackDispatcher with code 27 on this dialog.
             CallbackDispatcher listener = new CallbackDispatcher(this, 27);
             StatusRequest request = new StatusRequest(title, action, listener);
            
            HttpManager.getInstance().send(request);
        } else if (view == vipEntry) {
            // VIP入口点击处理
            AppManager.AppService service = AppManager.service;
            // The VIP entry calls showToast with two decoded values, then reports a click event.
            XorCodec decoder = ChatUtils.decoderA;
            String entryValue = decoder.decode(new byte[]{-28, -46}, new byte[]{});
            String entryExtra = decoder.decode(new byte[]{}, new byte[]{});
            ((AppServiceImpl) service).showToast(context, entryValue, entryExtra);
            ParamEncoder.reportClick(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}),
                    ParamEncoder.encode(decoder.decode(new byte[]{}, new byte[]{}), ParamEncoder.defaultParams()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    /**
     * Removes every pending callback and message on uiHandler, including the TaskRunnable posted
     * when ellatia was null, so none runs after destroy.
     */
    @Override
    public void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Declares no methods; episodesListener holds an instance of it.
     */
    public interface BuyEpisodesListener {
    }
}
