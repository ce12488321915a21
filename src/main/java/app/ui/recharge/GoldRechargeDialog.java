/*
 * A bottom-sheet dialog for buying gold. createDialog configures the sheet, and bindView finds its
 * views, fills them from the FeedItem passed in, and requests fresh data keyed by that item's
 * title. GoldInfoCallback later replaces info and calls refreshViews(true), the only shown path
 * that enables the confirm button. When info.count is 1 the dialog shows a timed offer whose
 * remaining seconds are counted down by timerHandler on the main looper; otherwise it falls back
 * to a plain purchase starting at 100 gold.
 */
package app.ui.recharge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.im.bridge.ViewUtils;
import app.model5.FeedItem;
import app.res.ResourceProvider;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import app.widget.ShapeImageView;
import listener.ConfirmClickListener;
import live.request.SimplePostRequest;
import live.widget.VideoCardView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class GoldRechargeDialog extends LMDialogProxy implements Dialog2.ViewBinder {
    public TextView summaryText;
    public TextView nameText;
    public ShapeImageView avatarView;
    public TextView userNameText;
    public TextView messageText;
    public TextView discountText;
    public TextView countdownText;
    public TextView confirmButton;
    public GoldAmountPicker amountPicker;
    public VideoCardView videoCard;
    public View discountLayout;
    public TextView balanceText;
    /**
     * Set to 1 when a timed offer is shown and 2 otherwise, and starts at 2.
     */
    public int mode = 2;
    /**
     * Replaced by GoldInfoCallback once the request completes; the timer decrements its duration
     * in place.
     */
    public FeedItem info;
    public Context context;
    
    // Counts the remaining time down once per second while the dialog is showing
    public Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1048848 is the only message code this handler acts on, and any other message is
            // ignored.
            if (msg.what == 1048848) {
                // Ends the tick chain once the dialog is gone, including when it closes without
                // going through the cancel listener.
                if (!GoldRechargeDialog.this.isShowing()) {
                    GoldRechargeDialog.this.timerHandler.removeCallbacksAndMessages(null);
                    return;
                }
                // A duration of 0 ends the chain without rescheduling; for example, duration 2
                // shows 1, then 0, and the third tick stops.
                if (info != null && info.duration != 0) {
                    GoldRechargeDialog.this.info.duration--;
                    countdownText.setText(GoldRechargeDialog.this.formatCountdown(info.duration));
                    this.sendEmptyMessageDelayed(1048848, 1000L);
                }
            }
        }
    };

    public GoldRechargeDialog(Context context, FeedItem info) {
        super(context);
        this.context = context;
        this.info = info;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // XOR-decode the dialog id with a repeating key
        byte[] idBytes = {11, 87, 56, 88, 18, 67, 56, 93, 8, 86, 3, 89, 6, 72, 3};
        byte[] idKey = {103, 58};
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        // A width of -1 is MATCH_PARENT, and the height is fixed at 505 dp converted to pixels.
        builder.setLayout(R.layout.qn, -1, ScreenUtils.dpToPixelsRounded(505.0F));
        // 87 is Gravity.BOTTOM (80) combined with Gravity.FILL_HORIZONTAL (7), which anchors the
        // sheet to the bottom edge across the full width.
        builder.gravity = 87;
        builder.viewBinder = this;

        builder.onCancelListener = new Dialog2.OnCancelListener() {
            @Override
            public void onCancel(Dialog2 dialog) {
                // Clearing pending ticks on cancel stops the handler from updating a closed
                // dialog.
                GoldRechargeDialog.this.timerHandler.removeCallbacksAndMessages(null);
            }
        };
        builder.setCanceledOnTouchOutside(true);
        return builder.build();
    }

    @Override
    public void bindView(Dialog2 dialog, View view) {
        amountPicker = (GoldAmountPicker) view.findViewById(R.id.cwi);
        videoCard = (VideoCardView) view.findViewById(R.id.cwj);
        summaryText = (TextView) view.findViewById(R.id.kmx);
        nameText = (TextView) view.findViewById(R.id.kej);
        avatarView = (ShapeImageView) view.findViewById(R.id.ekm);
        userNameText = (TextView) view.findViewById(R.id.kei);
        messageText = (TextView) view.findViewById(R.id.kmv);
        discountText = (TextView) view.findViewById(R.id.knd);
        countdownText = (TextView) view.findViewById(R.id.kmy);
        confirmButton = (TextView) view.findViewById(R.id.ahs);
        discountLayout = view.findViewById(R.id.foh);
        balanceText = (TextView) view.findViewById(R.id.kmw);

        String appName = ChatUtils.getAppName(context);
        balanceText.setText(ResourceProvider.getInstance().getFormattedString(R.string.pz, appName));
        
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        
        // Shows whatever the constructor's info holds, with the confirm button disabled; nothing
        // is filled if info, its thumbnail or its cover is null.
        refreshViews(false);
        if (info != null) {
            // A null info skips the fetch, so the views and the disabled button stay as they are.
            SimplePostRequest request = new SimplePostRequest(info.title, new GoldInfoCallback(this));
            HttpManager.getInstance().enqueue(request);
        }
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds; for example, 90061 gives 1
     * day, 1 hour, 1 minute and 1 second. Hours, minutes and seconds are each formatted with the
     * decoded template and joined by decoded separators, and the day part is prepended only when
     * days is above 0.
     */
    public final String formatCountdown(long countdown) {
        long days = countdown / 86400L;
        long hours = countdown % 86400L / 3600L;
        long temp = countdown % 3600L;
        long minutes = temp / 60L;
        long seconds = temp % 60L;
        
        StringBuilder formatted = new StringBuilder();
        XorCodec codec = CryptoTables.codec;
        String formatTemplate = codec.decode(
            new byte[]{-106, 16, -105, 17, -127, 69},
            new byte[]{-77, 33}
        );
        
        if (days > 0) {
            String dayFormat = codec.decode(
                new byte[]{-91, 63, -72, 118, -78, 119, -31},
                new byte[]{-63, 94}
            );
            formatted.append(days).append(dayFormat);
        }
        
        // Locale.US keeps the number formatting the same whatever the device locale.
        formatted.append(String.format(Locale.US, formatTemplate, hours))
                .append(codec.decode(new byte[]{-32}, new byte[]{-38, 58}))
                .append(String.format(Locale.US, formatTemplate, minutes))
                .append(codec.decode(new byte[]{-117}, new byte[]{-79, -12}))
                .append(String.format(Locale.US, formatTemplate, seconds));
        
        return formatted.toString();
    }

    /**
     * isAbled only sets the confirm button's alpha and clickability, and every other view is
     * refreshed from info either way. bindView calls this with false and GoldInfoCallback with
     * true, so the button stays dimmed to 60% and unclickable until fetched data arrives.
     */
    public final void refreshViews(boolean isAbled) {
        if (info == null || info.thumbnail == null || info.cover == null) {
            return;
        }
        
        String userName = info.cover.name;
        String displayName = info.thumbnail.name;
        byte[] prefixBytes = {-106, -7, -27};
        byte[] prefixKey = {-33, -67};
        for (int i = 0, k = 0; i < 3; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            prefixBytes[i] ^= prefixKey[k];
        }
        ViewUtils.appendAndSetText(
            new StringBuilder().append(new String(prefixBytes, StandardCharsets.UTF_8)),
            info.link,
            nameText
        );
        
        summaryText.setText(ResourceProvider.getInstance().getFormattedString(
            R.string.elm,
            displayName,
            ChatUtils.getAppName(context)
        ));
        
        avatarView.setAvatar(info.cover.imageUrl, R.drawable.bzd);
        userNameText.setText(userName);
        
        // Names of 12 or more characters are cut to 12 plus a suffix
        String truncatedName = displayName;
        // A name of exactly 12 characters keeps all 12 and still gets the suffix, while an
        // 11-character name is left untouched; thumbnail.name must be non-null here.
        if (displayName.length() >= 12) {
            byte[] suffixBytes = {-25, -70, -25};
            byte[] suffixKey = {-55, -108};
            for (int i = 0, k = 0; i < 3; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                suffixBytes[i] ^= suffixKey[k];
            }
            truncatedName = displayName.substring(0, 12) + new String(suffixBytes, StandardCharsets.UTF_8);
        }
        
        String message = ResourceProvider.getInstance().getFormattedString(
            R.string.px, 
            truncatedName, 
            info.source
        );
        
        if (!TextUtils.isEmpty(info.source)) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(message);
            // The colour span covers the first occurrence of info.source in the formatted message.
            int sourceStart = spannable.toString().indexOf(info.source);
            int sourceEnd = sourceStart + info.source.length();
            spannable.setSpan(
                new ForegroundColorSpan(-6480385), // 0xFF9D1DFF
                sourceStart, 
                sourceEnd, 
                17
            );
            messageText.setText(spannable);
        } else {
            messageText.setText(message);
        }
        
        if (info.count == 1) {
            if (info.duration > 0) {
                // Removing pending ticks first keeps a single countdown chain when refreshViews
                // runs twice. The immediate message makes the first decrement happen on the next
                // pass of the main loop rather than one second later.
                timerHandler.removeMessages(1048848);
                timerHandler.sendEmptyMessage(1048848);
                countdownText.setText(formatCountdown(info.duration));
            }
            // The offer's minimum comes from info.kind and its starting amount from
            // info.timestamp.
            amountPicker.setMinCoin(info.kind);
            androidx.browser.trusted.e_2.a(R.string.eul, confirmButton);
            amountPicker.setCurrentGold(info.timestamp);
            mode = 1;
        } else {
            androidx.browser.trusted.e_2.a(R.string.eum, confirmButton);
            amountPicker.setMinCoin(100L);
            amountPicker.setCurrentGold(100L);
            // These three views are hidden here, and nothing in this class makes them visible
            // again.
            discountText.setVisibility(8);
            countdownText.setVisibility(8);
            discountLayout.setVisibility(8);
            mode = 2;
        }
        
        if (isAbled) {
            confirmButton.setAlpha(1.0F);
            confirmButton.setClickable(true);
        } else {
            confirmButton.setAlpha(0.6F);
            confirmButton.setClickable(false);
        }
        
        videoCard.bindVideo(info.summary, info.author);
    }
}
