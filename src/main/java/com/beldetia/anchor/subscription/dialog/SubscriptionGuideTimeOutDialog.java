/*
 * Bottom dialog that shows a user's subscription details: a start-date line, the remaining days,
 * the monthly gear price, and the owner's and current user's avatars. showIfNeeded limits how
 * often it appears, per user, using two preference values: a show count and a last-shown time.
 * Both are updated before the dialog is built and shown. bindContent reads vipInfo and owner to
 * fill the views.
 */
package com.beldetia.anchor.subscription.dialog;

import android.content.Context;
import android.graphics.Color;

import androidx.media3.common.f0_2;

import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.session.UserManager;

import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.main.GameItem;

import app.click.SwitchClickListener;
import app.click2.DialogClickListener;

import app.crypto.Strings;
import app.util.CryptoTables;

import app.support2.Preferences;

import app.core3.AppManager;

import app.res.ResourceProvider;

import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SubscriptionGuideTimeOutDialog extends LMDialogProxy {

    public ShapeImageView closeButton;
    public ShapeImageView renewButton;
    public LMTextView titleView;
    public LMTextView expireView;
    public LMTextView daysView; //过期剩余天数
    public LMTextView priceView;
    public LMTextView deadlineView;

    public TimeOutCallback callback;
    public final AnchorSubVipInfo vipInfo;
    public final GameItem owner;

    /** Shows the dialog at most once a day and no more than eight times per user; otherwise returns null.
     */
    public static SubscriptionGuideTimeOutDialog showIfNeeded(Context context, GameItem owner,
                                                              AnchorSubVipInfo vipInfo, TimeOutCallback callback) {
        Preferences prefs = Preferences.getInstance(AppManager.application);
        // Keys start from the user id, so each account has its own count and timing.
        StringBuilder timesKey = f0_2.i(prefs, UserManager.instance.getUserId());
        // The key suffix is produced by XOR-ing these bytes with the mask, where j returns to 0
        // past the end of the mask. The same loop builds each key suffix below.
        byte[] timesSuffix = {42};
        byte[] timesMask = {117, -83};
        for (int i = 0, j = 0; i < timesSuffix.length; i++, j++) {
            if (j >= timesMask.length) {
                j = 0;
            }
            timesSuffix[i] ^= timesMask[j];
        }
        // A user who has never seen the dialog reads a count of 0.
        int log_times = f0_2.b(timesKey.append(new String(timesSuffix, StandardCharsets.UTF_8)),
                Preferences.SUB_GUIDE_COUNT, prefs, 0);
        Preferences timePrefs = Preferences.getInstance(AppManager.application);
        StringBuilder timeKey = f0_2.i(timePrefs, UserManager.instance.getUserId());
        byte[] timeSuffix = {-49};
        byte[] timeMask = {-112, 91};
        for (int i = 0, j = 0; i < timeSuffix.length; i++, j++) {
            if (j >= timeMask.length) {
                j = 0;
            }
            timeSuffix[i] ^= timeMask[j];
        }
        // A missing time reads as 0, so for a first-time user the elapsed time is the whole epoch
        // offset, far more than a day.
        long log_time = f0_2.c(timeKey.append(new String(timeSuffix, StandardCharsets.UTF_8)),
                Preferences.SUB_GUIDE_TIME, timePrefs, 0L);
        long curr = System.currentTimeMillis();
        // Counts 0 to 7 are allowed through; once the stored count reaches 8 the dialog never
        // shows again.
        if(log_times > 7) {
            return null;
        }
        // The absolute difference means a stored time ahead of the clock also needs a full day of
        // distance. For example, if it was shown at 20:00 and the time is now 09:00 the next day,
        // 13 hours have passed, which is under 24, so it returns null.
        long elapsed_time = log_time > curr ? log_time - curr : curr - log_time;
        if(elapsed_time < TimeUnit.DAYS.toMillis(1)) {
            return null;
        }
        Preferences timesPrefs = Preferences.getInstance(AppManager.application);
        String userId = UserManager.instance.getUserId();
        // The count goes up before it is saved, so the first show stores 1.
        log_times ++;
        StringBuilder newTimesKey = f0_2.i(timesPrefs, userId);
        byte[] newTimesSuffix = {-103};
        byte[] newTimesMask = {-58, 47};
        for (int i = 0, j = 0; i < newTimesSuffix.length; i++, j++) {
            if (j >= newTimesMask.length) {
                j = 0;
            }
            newTimesSuffix[i] ^= newTimesMask[j];
        }
        f0_2.w(newTimesKey.append(new String(newTimesSuffix, StandardCharsets.UTF_8)),
                Preferences.SUB_GUIDE_COUNT, timesPrefs, log_times);
        Preferences newTimePrefs = Preferences.getInstance(AppManager.application);
        String timeUserId = UserManager.instance.getUserId();
        long now = System.currentTimeMillis();
        StringBuilder newTimeKey = f0_2.i(newTimePrefs, timeUserId);
        byte[] newTimeSuffix = {-89};
        byte[] newTimeMask = {-8, -23};
        for (int i = 0, j = 0; i < newTimeSuffix.length; i++, j++) {
            if (j >= newTimeMask.length) {
                j = 0;
            }
            newTimeSuffix[i] ^= newTimeMask[j];
        }
        // Both the count and the time are written before the dialog is constructed, so the show is
        // counted even if building or showing the dialog fails.
        newTimePrefs.putLong(newTimeKey.append(new String(newTimeSuffix, StandardCharsets.UTF_8))
                .append(Preferences.SUB_GUIDE_TIME).toString(), now);
        // The dialog is already shown when it is returned.
        SubscriptionGuideTimeOutDialog dialog = new SubscriptionGuideTimeOutDialog(context, owner, vipInfo, callback);
        dialog.show();
        return dialog;
    }

    public SubscriptionGuideTimeOutDialog(Context context, GameItem owner,
                                          AnchorSubVipInfo vipInfo, TimeOutCallback callback) {
        super(context);
        this.owner = owner;
        this.vipInfo = vipInfo;
        this.callback = callback;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        builder.setLayoutRes(R.layout.bgy);
        byte[] idBytes = {};
        byte[] idMask = {70, 71};
        for (int i = 0, j = 0; i < idBytes.length; i++, j++) {
            if (j >= idMask.length) {
                j = 0;
            }
            idBytes[i] ^= idMask[j];
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        // bottom, full width
        builder.gravity = 87;
        builder.windowAnimations = R.style.amv;
        return builder.build();
    }

    @Override
    public void bindContent() {
        closeButton = (ShapeImageView)this.findView(R.id.edh);
        renewButton = (ShapeImageView)this.findView(R.id.edn);
        titleView = (LMTextView)this.findView(R.id.kcu);
        expireView = (LMTextView)this.findView(R.id.kct);
        deadlineView = (LMTextView)this.findView(R.id.iz);
        daysView = (LMTextView)this.findView(R.id.bfb);
        priceView = (LMTextView)this.findView(R.id.jit);
        StringBuffer buffer = new StringBuffer();
        Strings decoder = CryptoTables.decoder;
        SimpleDateFormat sdf = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}));
        // startTime is in seconds and is multiplied by 1000 because Date takes milliseconds; for
        // example, 1700000000 becomes 1700000000000.
        String temp = sdf.format(new Date(vipInfo.startTime * 1000L));
        buffer.append(ResourceProvider.getInstance().getFormattedString(R.string.wg, temp))
                .append(" ").append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(ResourceProvider.getInstance().getFormattedString(R.string.wz, vipInfo.priority))
                .append(decoder.decode(new byte[]{}, new byte[]{}));
        expireView.setAppText(buffer.toString());
        // The price shown is the monthly gear's level as text, not a price string.
        String price = TextBuilder.appendIntAndString(new StringBuilder(), vipInfo.monthGear.paymentInfo.level, "");
        priceView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.jot, price));
        long expireTime = vipInfo.expireTime;
        long daySeconds = 24 * 60 * 60;
        // Integer division rounded up, with expireTime treated as seconds. For example, 90000
        // gives 1 full day plus a remainder of 3600, so 2 days; 86400 gives exactly 1 day.
        int rest_days = (int)(expireTime / daySeconds + (expireTime % daySeconds > 0L ? 1 : 0));
        StringBuffer b = new StringBuffer().append(ResourceProvider.getInstance().getString(R.string.wy))
                .append(" ").append(ResourceProvider.getInstance().getFormattedString(R.string.wz, rest_days));
        daysView.setAppText(b.toString());
        titleView.setAppText(owner.nickname);
        TextHelper.setAppTextFromBuilder(new StringBuilder(), vipInfo.duration, "", deadlineView);
        // closeButton shows the owner's avatar and renewButton shows the current user's avatar.
        closeButton.loadImage(owner.avatarUrl, R.drawable.bzd);
        renewButton.loadImage(UserManager.instance.getCurrentUser().avatar, R.drawable.bzd);
        // Both avatars get a 1-unit border in the same decoded colour.
        closeButton.setBorder(1, Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})));
        renewButton.setBorder(1, Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})));
        this.findView(R.id.arx).setOnClickListener(new DialogClickListener(this,12));
        this.findView(R.id.eky).setOnClickListener(new SwitchClickListener(this,13));
    }


    @Override
    public void onDismissed() {

    }

    public interface TimeOutCallback {
        void onTimeOut();
    }
}
