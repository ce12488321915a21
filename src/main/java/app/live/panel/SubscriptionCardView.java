/*
 * Renders one card from a BannerEvent. It shows a cover with an optional frame, a title, either a
 * nobility animation or a VIP badge, a decoded background bitmap, a colored time or quantity line,
 * an optional copy-to-clipboard row and one action button in one of three styles. The constructor
 * inflates layout bgz into this view and caches its children. bindData then overwrites each of
 * these parts on every call, so the same card can be rebound to another event. setData is the
 * short form.
 */
package app.live.panel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.anchor.button.IconButtonItem;
import app.anchor.button.TextButtonItem;
import app.anchor.button.ViewButtonItem;
import app.banner.events.BannerEvent;
import app.chat11.CommonHelpers;
import app.crash.ViewUtils;
import app.dialog6.TextValidator;
import app.live.widget.AvatarView;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.view4.SubscriptionButton;
import app.widget.ShapeImageView;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.anchor.subscription.view.button.AnchorSubscriptionButtonStyle;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.plusme.live.R;

import media.loader2.ConfigDrawable;
import media.loader2.ImageLoader2;
import media.loader2.ServiceConfig;

import viplevel.VipBadgeView;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SubscriptionCardView extends FrameLayout {
    public LMTextView blurBackground;
    public ConstraintLayout badgeLayout;
    public VipBadgeView vipLevelView;
    public SVGAImageView svgaView;
    public AvatarView coverView; // 封面
    public LMTextView titleText; // 标题
    public FrameLayout vipContainer;
    public LMTextView timeText; // 时间文本
    public Group copyGroup; // 复制容器
    public ShapeImageView copyIcon; // 复制图标
    public LMTextView orderValueText; // 订单码值

    public SubscriptionCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        LayoutInflater.from(context).inflate(R.layout.bgz, this, true);
        coverView = findViewById(R.id.byy);
        vipContainer = findViewById(R.id.fts);
        titleText = findViewById(R.id.gto);
        badgeLayout = findViewById(R.id.exh);
        blurBackground = findViewById(R.id.fmo);
        vipLevelView = findViewById(R.id.mho);
        svgaView = findViewById(R.id.gze);
        timeText = findViewById(R.id.jtz);
        copyGroup = findViewById(R.id.hdg);
        orderValueText = findViewById(R.id.order_value_tv);
        copyIcon =  findViewById(R.id.order_copy_iv);
    }


    /**
     * A null button hides the whole button area with INVISIBLE, which keeps its space in the
     * layout; the containers inside keep their earlier state.
     */
    private void setButtonData(SubscriptionButton button) {
        if (button == null) {
            // 没有按钮，隐藏布局
            findViewById(R.id.aga).setVisibility(INVISIBLE);
            return;
        }
        // The first switch shows exactly one of the containers jhk, jhm and jhj and gives it the
        // click listener; the second switch fills that container. Each case casts button to the
        // subclass matching its style, so a style that disagrees with the object's class throws
        // ClassCastException.
        AnchorSubscriptionButtonStyle style = button.getButtonStyle();
        View.OnClickListener clickListener = button.clickListener;
        switch (style) {
            case ICON:
                findViewById(R.id.jhk).setVisibility(VISIBLE);
                findViewById(R.id.jhk).setOnClickListener(clickListener);
                findViewById(R.id.jhm).setVisibility(GONE);
                findViewById(R.id.jhj).setVisibility(GONE);
                break;
            case TEXT:
                findViewById(R.id.jhk).setVisibility(GONE);
                findViewById(R.id.jhm).setVisibility(VISIBLE);
                findViewById(R.id.jhm).setOnClickListener(clickListener);
                findViewById(R.id.jhj).setVisibility(GONE);
                break;
            case VIEW:
                findViewById(R.id.jhk).setVisibility(GONE);
                findViewById(R.id.jhm).setVisibility(GONE);
                findViewById(R.id.jhj).setVisibility(VISIBLE);
                findViewById(R.id.jhj).setOnClickListener(clickListener);
                break;
        }
        switch (style) {
            case ICON:
                ShapeImageView icon = (ShapeImageView) findViewById(R.id.drk);
                icon.setImageResource(((IconButtonItem)button).content);
                break;
            case TEXT:
                LMTextView text = findViewById(R.id.jhm);
                text.setText(((TextButtonItem)button).content);
                break;
            case VIEW:
                FrameLayout container = findViewById(R.id.jhj);
                // Removes views left by an earlier bind so that rebinding does not stack copies.
                container.removeAllViews();
                ViewButtonItem viewContainer = (ViewButtonItem)button;
                View view = LayoutInflater.from(getContext()).inflate(viewContainer.content, null);
                // The freshly inflated view is handed to the button item before it is added to the
                // container.
                viewContainer.onViewClick(view);
                container.addView(view);
                break;
        }
    }

    public void bindData(BannerEvent event, boolean showExpired, View.OnClickListener onClickListener) {
        // 封面
        AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
        coverView.setImageUrl(event.imageUrl, R.drawable.bzd);
        // The frame drawable kd is set only when the event has a frame; otherwise -1 is passed, so
        // a rebound card does not keep an earlier frame.
        if (event.hasFrame) {
            coverView.setFrameResId(R.drawable.kd);
        } else {
            coverView.setFrameResId(-1);
        }
        coverView.setOnClickListener(onClickListener);
        int vipVisibility = event.showVip ? VISIBLE : GONE;
        vipContainer.setVisibility(vipVisibility);
        titleText.setText(event.title);
        int badgeVisibility = event.showBadge ? VISIBLE : GONE;
        badgeLayout.setVisibility(badgeVisibility);
        // 贵族/VIP
        BaseContent.NobilityVipInfo nobilityInfo = event.nobilityInfo;
        BaseContent.VipLevelInfo vipInfo = event.vipInfo;
        // Nobility takes priority: a non-empty resource name shows the animated view and hides the
        // VIP badge even when vipInfo is also present. Otherwise the animation is hidden and the
        // badge shows only for a non-null vipInfo.
        if (nobilityInfo != null && nobilityInfo.resourceInfo != null && !TextUtils.isEmpty(nobilityInfo.resourceInfo.resourceName)) {
            // 贵族
            svgaView.setVisibility(VISIBLE);
            vipLevelView.setVisibility(GONE);
            try {
                // The resource name is used as a URL. A malformed URL is only logged and a load
                // error is ignored, and in both cases the animated view stays visible with
                // whatever drawable it held before.
                ImageLoader2.instance.load(new URL(nobilityInfo.resourceInfo.resourceName), new ImageLoader2.LoadCallback() {
                    @Override
                    public void onLoaded(@NonNull ServiceConfig serviceConfig) {
                        ConfigDrawable drawable = new ConfigDrawable(serviceConfig);
                        svgaView.setImageDrawable(drawable);
                        svgaView.e();
                    }

                    @Override
                    public void onError() {
                    }
                }, null);
            } catch (MalformedURLException error) {
                error.printStackTrace();
            }
        } else {
            //VIP
            svgaView.setVisibility(GONE);
            if (vipInfo != null) {
                vipLevelView.setVisibility(VISIBLE);
                vipLevelView.setVipLevelInfo(vipInfo);
            } else {
                vipLevelView.setVisibility(GONE);
            }
        }
        // The background bitmap comes from passing event.blurImage to TextValidator.decodeBitmap;
        // the text is cleared so the view shows only that bitmap.
        blurBackground.setBackground(new BitmapDrawable(TextValidator.decodeBitmap(event.blurImage)));
        blurBackground.setText("");
        // 时间文本
        long startTime = event.startTime;
        long diff = event.remainingSeconds;
        int num = event.quantity;
        // Mode 2 builds a quantity line; every other mode builds a date line with an optional day
        // count.
        if(event.displayMode == 2) {
            // XOR-decode the stored text parts
            byte[] firstBytes = { -66 };
            byte[] firstKey = { -106, 115 };
            for (int index = 0, keyIndex = 0; index < firstBytes.length; index++, keyIndex++) {
                if (keyIndex >= firstKey.length) {
                    keyIndex = 0;
                }
                firstBytes[index] ^= firstKey[keyIndex];
            }
            byte[] lastBytes = { -75 };
            byte[] lastKey = { -100, 97 };
            for (int index = 0, keyIndex = 0; index < lastBytes.length; index++, keyIndex++) {
                if (keyIndex >= lastKey.length) {
                    keyIndex = 0;
                }
                lastBytes[index] ^= lastKey[keyIndex];
            }
            String timeStr = ResourceProvider.getInstance().getFormattedString(R.string.se, event.nameText) + " "
                + new String(firstBytes, StandardCharsets.UTF_8)
                + ResourceProvider.getInstance().getFormattedString(R.string.wz, num) + new String(lastBytes, StandardCharsets.UTF_8);
            SpannableString spannableString = new SpannableString(timeStr);
            int normalColor = 0xFF999999;
            // The whole quantity line gets the grey 0xFF999999.
            spannableString.setSpan(new ForegroundColorSpan(normalColor), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeText.setText(spannableString);
        } else {
            String dayStr = null;
            int normalColor = 0xFF999999;
            int expiredColor = 0xFFFF4444;
            // The day count is added only when showExpired is set and remainingSeconds is at most
            // 259200, which is three days; multiplying both sides by 1000 changes only the units.
            if (showExpired && diff * 1000 <= 1000 * 60 * 60 * 24 * 3) {
                // Any remainder over one second rounds the day count up. For example, 90000 s is 1
                // day plus 3600 s, so it shows 2 days, while 172800 s is exactly 2 days.
                long day = diff / 86400;
                long hour = diff % 86400;
                if (hour > 1) {
                    day++;
                }
                dayStr = ResourceProvider.getInstance().getFormattedString(R.string.sf, (int) day);
            }
            // XOR-decode the stored date pattern
            byte[] patternBytes = { -23, 64, -23, 64, -66, 116, -35, 23, -12, 93 };
            byte[] patternKey = { -112, 57 };
            for (int index = 0, keyIndex = 0; index < patternBytes.length; index++, keyIndex++) {
                if (keyIndex >= patternKey.length) {
                    keyIndex = 0;
                }
                patternBytes[index] ^= patternKey[keyIndex];
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(new String(patternBytes, StandardCharsets.UTF_8));
            // startTime is in seconds, so it is scaled to milliseconds for Date.
            String timeStr = simpleDateFormat.format(new Date(startTime * 1000));
            if (!TextUtils.isEmpty(dayStr)) {
                byte[] middleBytes = { 35, -38, 35 };
                byte[] middleKey = { 3, -9 };
                for (int index = 0, keyIndex = 0; index < middleBytes.length; index++, keyIndex++) {
                    if (keyIndex >= middleKey.length) {
                        keyIndex = 0;
                    }
                    middleBytes[index] ^= middleKey[keyIndex];
                }
                String middleStr = new String(middleBytes, StandardCharsets.UTF_8);
                String fullStr = androidx.appcompat.view.menu.a_2.l(timeStr, middleStr, dayStr);
                SpannableString spannableString = new SpannableString(fullStr);
                // The first timeStr.length() + middleStr.length() characters are grey;
                // ViewUtils.applySpan receives dayStr and the red 0xFFFF4444 span starting at that
                // same offset.
                spannableString.setSpan(new ForegroundColorSpan(normalColor), 0, timeStr.length() + middleStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ViewUtils.applySpan(dayStr, timeStr.length() + middleStr.length(), spannableString, new ForegroundColorSpan(expiredColor), timeStr.length() + middleStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeText.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString(timeStr);
                spannableString.setSpan(new ForegroundColorSpan(normalColor), 0, timeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeText.setText(spannableString);
            }
        }
        // The copy row shows only in mode 2 with a non-empty copyText, and then the cover's bottom
        // margin is set to 0. The other branch restores the margin to 16 dp, so rebinding puts the
        // cover back.
        if (event.displayMode == 2 && !TextUtils.isEmpty(event.copyText)) {
            // 复制
            orderValueText.setAppText(event.copyText);
            copyIcon.setOnClickListener(v -> {
                // XOR-decode the stored service name
                byte[] serviceBytes = { -49, 30, -59, 2, -50, 29, -51, 0, -56 };
                byte[] serviceKey = { -84, 114 };
                for (int index = 0, keyIndex = 0; index < serviceBytes.length; index++, keyIndex++) {
                    if (keyIndex >= serviceKey.length) {
                        keyIndex = 0;
                    }
                    serviceBytes[index] ^= serviceKey[keyIndex];
                }
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(new String(serviceBytes, StandardCharsets.UTF_8));
                // The clip label is empty and only copyText is copied; a toast with R.string.bjk
                // is then shown and tracked against the tapped view.
                ClipData clipData = ClipData.newPlainText("", event.copyText);
                cmb.setPrimaryClip(clipData);
                CommonHelpers.showToastAndTrack(R.string.bjk, getContext(), 0, v);
            });
            copyGroup.setVisibility(VISIBLE);
            if (coverView.getLayoutParams() instanceof MarginLayoutParams) {
                ((MarginLayoutParams)coverView.getLayoutParams()).bottomMargin = 0;
            }
        } else {
            copyGroup.setVisibility(GONE);
            if (coverView.getLayoutParams() instanceof MarginLayoutParams) {
                ((MarginLayoutParams)coverView.getLayoutParams()).bottomMargin = ScreenUtils.dpToPixelsRounded(16.0F);
            }
        }
        // Runs on every bind, so a null buttonData hides the button area each time.
        setButtonData(event.buttonData);
    }

    public void setData(BannerEvent event) {
        // Turns the expiry day count on and passes null, which removes any cover click listener.
        bindData(event, true, null);
    }

}
