/*
 * Shows an offer dialog with an icon, an avatar banner for the given uid, a price title, a
 * struck-through original price and a live countdown. The constructor only stores the data, and
 * createDialog builds a dialog without a blurred backdrop that ignores outside touches. initView
 * fills the views, then either starts a CountdownTimer with one-second ticks for countdownInfo.ttl
 * seconds, with a GarteViaCountdownListener, or dismisses at once. updateCountdownText turns a
 * seconds count into hours, minutes and seconds text, and onRelease stops the timer.
 */
package com.galvatix.video.chat.first;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.selvitec.ClickRouter;
import app.content.ConfigBundle;
import app.content.ContentDetail;
import app.crypto.XorCodec;
import app.dialog9.ClickDispatcher;
import app.gartevia.GarteViaCountdownListener;
import app.payment.ProductInfo;
import app.res.ResourceProvider;
import app.util.CountdownTimer;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GarteViaInvateDialog extends LMDialogFragmentProxy {

    public CountdownTimer countDownTimer;
    public ContentDetail countdownInfo;
    public ImageView closeButton;
    public LinearLayoutCompat confirmLayout;
    public ProductInfo titleInfo;
    public ConfigBundle.Item subtitleInfo;
    public Listener listener;

    public SafeImageView iconView;
    public ShapeImageView bannerView;
    public String uid;
    /**
     * Set once in the static block and used by initView as the icon URL.
     */
    public static final String bgImageUrl;
    public LMTextView countdownText;
    public TextView titleText;
    public TextView originalPriceText;

    static {
        byte[] data = {};
        byte[] key = {97, -69};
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
        Charset charset = StandardCharsets.UTF_8;
        // The first decoded string is built and then discarded; only the second block's result is
        // kept in bgImageUrl.
        new String(data, charset);
        byte[] urlData = {};
        byte[] urlKey = {85, 23};
        int urlLength = urlData.length;
        int urlKeyLength = urlKey.length;
        int j = 0;
        int m = 0;
        while (j < urlLength) {
            if (m >= urlKeyLength) {
                m = 0;
            }
            urlData[j] ^= urlKey[m];
            j++;
            m++;
        }
        Charset urlCharset = StandardCharsets.UTF_8;
        bgImageUrl = new String(urlData, urlCharset);
    }

    public interface Listener {

    }

    /**
     * None of the four arguments is checked. initView dereferences titleInfo, subtitleInfo and
     * countdownInfo, so they must be non-null by then.
     */
    public GarteViaInvateDialog(String uid, ContentDetail countdownInfo, ProductInfo titleInfo, ConfigBundle.Item subtitleInfo) {

        this.uid = uid;
        this.countdownInfo = countdownInfo;
        this.titleInfo = titleInfo;
        this.subtitleInfo = subtitleInfo;
    }

    @Override
    public Dialog2 createDialog(Context ctx) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(ctx);
        builder.setLayoutRes(R.layout.cbi);
        byte[] data = {};
        byte[] key = {92, 67};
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
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(data, charset);
        int screenPersent = 2;
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, screenPersent);
        // There is no blurred backdrop, and touching outside does not cancel the dialog.
        dialogBuilder.blurBackground = false;
        dialogBuilder.setCanceledOnTouchOutside(false);
        return dialogBuilder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        closeButton = (ImageView) findViewById2(R.id.cdu);
        iconView = (SafeImageView) findViewById2(R.id.cdv);
        bannerView = (ShapeImageView) findViewById2(R.id.cdy);

        countdownText = (LMTextView) findViewById2(R.id.cdw);
        titleText = (TextView) findViewById2(R.id.cec);
        originalPriceText = (TextView) findViewById2(R.id.cea);
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the existing paint flags and draws a line through
        // the original price.
        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        confirmLayout = (LinearLayoutCompat) findViewById2(R.id.ceb);
        // R.drawable.cps and R.drawable.bzd are the fallbacks passed with the icon URL and the
        // uid.
        iconView.loadUrlWithFallback(bgImageUrl, R.drawable.cps);
        bannerView.displayImage(uid, R.drawable.bzd);

        titleText.setText(ResourceProvider.getInstance().getFormattedString(R.string.crs, titleInfo.price));
        originalPriceText.setText(ResourceProvider.getInstance().getFormattedString(R.string.crr,
                subtitleInfo.id));
        // ttl is in seconds. A positive value shows the text right away instead of waiting for the
        // first tick; zero or less closes the dialog at once.
        if (countdownInfo.ttl > 0) {
            updateCountdownText(countdownInfo.ttl);
            // Any earlier timer is cancelled first, so two timers never drive the same text.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Seconds become milliseconds with a 1000 ms interval. For example, ttl 90 gives a
            // total of 90000 ms.
            CountdownTimer countdownTimer = new CountdownTimer(countdownInfo.ttl * 1000,
                    1000);
            countDownTimer = countdownTimer;
            countdownTimer.listener = new GarteViaCountdownListener(this);
            countdownTimer.start();
        } else {
            dismiss();
        }

        // The listeners are set after the timer branch, so they are attached even when ttl was
        // zero and dismiss was called.
        confirmLayout.setOnClickListener(new ClickDispatcher(this, 10));
        closeButton.setOnClickListener(new ClickRouter(this, 13));
        StatsReporter.report(1796, "");
    }


    @Override
    public void onRelease() {
        // Cancelling on release means no further ticks reach the listener once the dialog is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Takes a count of seconds and splits it with integer division. For example, 3725 gives hour
     * 1, remainder 125, min 2 and sec 5.
     */
    public final void updateCountdownText(long countdownInvalid) {

        ResourceProvider res = ResourceProvider.getInstance();
        Object[] args = new Object[1];
        long hour = countdownInvalid / 3600L;//判断小时
        long rest = countdownInvalid % 3600L;
        long min = rest / 60L; //计算分钟
        long sec = rest % 60L; //计算秒
        StringBuilder builder = new StringBuilder();
        int i = 0;
        Object hourText;
        // Each part above 9 is appended as a plain number; a part of 9 or less goes through
        // TextHelper.appendLong with a decoded prefix string.
        if (hour > 9L) {
            hourText = hour;
        } else {
            StringBuilder padded = new StringBuilder();
            byte[] data = {12};
            byte[] key = {60, -102};
            int k = 0;
            // i is declared outside this branch and starts at 0, so the one-byte array is XORed
            // exactly once.
            while (i < 1) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            hourText = TextHelper.appendLong(padded, new String(data, charset), hour);
        }
        StringBuilder hourBuilder = builder.append(hourText);
        byte[] separator = {81};
        XorCodec codec = CryptoTables.tableL;
        // The parts are joined as hours, separator, minutes, separator, seconds, with the
        // separators decoded through CryptoTables.tableL. The joined string becomes the only
        // format argument.
        args[0] = hourBuilder.append(codec.decodeStr(separator, new byte[]{}))
                .append(min > 9L ? (Object) Long.valueOf(min)
                : (Object) TextHelper.appendLong(new StringBuilder(), codec.decodeStr(new byte[]{-36}, new byte[]{-20, 105}), min))
                .append(codec.decodeStr(new byte[]{-7}, new byte[]{-61, 88}))
                .append(sec > 9L ? (Object) Long.valueOf(sec)
                : (Object) TextHelper.appendLong(new StringBuilder(), codec.decodeStr(new byte[]{28}, new byte[]{}), sec)).toString();
        String countEntryDes = res.getFormattedString(R.string.crq, args);
        // The formatted resource string is parsed as HTML, so any markup in it is rendered rather
        // than shown as text.
        countdownText.setAppText(Html.fromHtml(countEntryDes));

    }

}
