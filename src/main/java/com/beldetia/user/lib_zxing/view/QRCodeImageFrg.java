/*
 * Fragment that shows the current user's profile card. onCreateView inflates an outer layout and a
 * content layout and reads the current user. onViewCreated attaches the content into a frame,
 * fills the avatar, badge, level icon, location, tip and count texts from that user, and sends a
 * profile request. A bitmap delivered through QrBitmapCallback is kept in qrBitmap and shown in
 * logoView while the loading bar is visible. Taps on the copy controls put the invite code or
 * share link from shareInfo on the clipboard and show a toast.
 */
package com.beldetia.user.lib_zxing.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.session.UserProfile;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog6.TextValidator;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.util.BackgroundHelper;

import app.model.invite.InviteInfo;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import netapi.request.ProfileRequest;

import app.click.CallbackDispatcher2;
import app.core3.AppManager;
import app.share3.ErrorReporter;
import app.clipboard.ClipboardHelper;

public class QRCodeImageFrg extends BaseFra implements View.OnClickListener {

    /**
     * Holds 0, assigned in the static block; QrBitmapCallback reads it.
     */
    public static final int DEFAULT_STATE;

    /**
     * Current user, read in onCreateView. onViewCreated uses it without a null check, so it must
     * be non-null by then.
     */
    public UserProfile qrData;

    /**
     * Copy taps do nothing until this holds a non-empty invite code or share link.
     */
    @Nullable
    public InviteInfo shareInfo;
    public View rootView = null;
    public View contentView4 = null;
    public FrameLayout containerLayout = null;
    public ShapeImageView qrImage;
    public LMTextView titleText;
    public BitmapGuardImageView thumbView;
    public BitmapGuardImageView bannerView;
    public LMTextView descText;
    public LMTextView tipText;
    public LMTextView nameText;
    public LMTextView levelText;
    public BitmapGuardImageView logoView;
    public ProgressBar loadingBar;
    public TextView copyButton;
    public View footerView;
    public LMTextView footerText;
    /**
     * Set by QrBitmapCallback on the handler thread. onViewCreated also checks it, in case the
     * bitmap arrived before the views existed.
     */
    public Bitmap qrBitmap;

    static {
        DEFAULT_STATE = 0;
        // XOR-decodes an obfuscated string whose result is not used
        byte[] data = {};
        byte[] key = {-64, 51};
        int index = 0;
        int keyIndex = 0;
        while (index < 14) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        byte[] data = {};
        byte[] key = {-44, 50};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        // With a null parent, the root's layout_ attributes are not applied.
        this.rootView = inflater.inflate(R.layout.clq, null);
        // Inflated with the application context rather than the fragment's, and attached to the
        // frame in onViewCreated.
        this.contentView4 = View.inflate(AppManager.application.getApplicationContext(),
                R.layout.clr,
                null);
        // Read once here, before onViewCreated uses it.
        this.qrData = UserManager.AccountManager2.getCurrentUser();
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideLoading();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        byte[] data = {};
        byte[] key = {84, -71};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        // The content view fills the frame container. Every widget below is looked up inside the
        // content view, not inside rootView.
        this.containerLayout = (FrameLayout) this.rootView.findViewById(R.id.hwm);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.containerLayout.addView(this.contentView4, params);
        this.qrImage = (ShapeImageView) this.contentView4.findViewById(R.id.lsh);
        this.titleText = (LMTextView) this.contentView4.findViewById(R.id.lta);
        this.thumbView = (BitmapGuardImageView) this.contentView4.findViewById(R.id.cra);
        this.bannerView = (BitmapGuardImageView) this.contentView4.findViewById(R.id.lsv);
        this.descText = (LMTextView) this.contentView4.findViewById(R.id.lsr);
        this.tipText = (LMTextView) this.contentView4.findViewById(R.id.lsz);
        this.nameText = (LMTextView) this.contentView4.findViewById(R.id.lsk);
        this.levelText = (LMTextView) this.contentView4.findViewById(R.id.lsj);
        this.logoView = (BitmapGuardImageView) this.contentView4.findViewById(R.id.lth);
        this.loadingBar = (ProgressBar) this.contentView4.findViewById(R.id.hwk);
        this.copyButton = (TextView) this.contentView4.findViewById(R.id.dxt);
        this.footerView = this.contentView4.findViewById(R.id.dyk);
        this.footerText = (LMTextView) this.contentView4.findViewById(R.id.dym);
        // Three views share this fragment's onClick: the footer, the copy button and the view with
        // id emq.
        this.footerView.setOnClickListener(this);
        this.copyButton.setOnClickListener(this);
        this.contentView4.findViewById(R.id.emq).setOnClickListener(this);
        // Placeholder drawable, shown until loadImage further down sets the avatar.
        this.qrImage.setImageResource(R.drawable.ghg);
        this.titleText.setAppText(this.qrData.nickname);
        // The badge is 43 by 16 dp converted to rounded pixels, for example 129 by 48 at density
        // 3. thumbView is forced to exactly this size, and params are created if it has none.
        int badgeWidth = ScreenUtils.dpToPixelsRounded(43f);
        int badgeHeight = ScreenUtils.dpToPixelsRounded(16f);
        ViewGroup.LayoutParams layoutParams = this.thumbView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(badgeWidth, badgeHeight);
        }
        layoutParams.width = badgeWidth;
        layoutParams.height = badgeHeight;
        this.thumbView.setLayoutParams(layoutParams);
        AppCompatImageView thumb = this.thumbView;
        String badgeTag = this.qrData.gender;
        String suffixText = this.qrData.nameSuffix;
        String appTag = ErrorReporter.appTag;
        // Lay out the badge view off-screen and use its drawing cache as the thumb image
        View badgeView = View.inflate(AppManager.application.getApplicationContext(),
                R.layout.aol,
                null);
        BitmapGuardImageView badgeIcon = (BitmapGuardImageView) badgeView.findViewById(R.id.crc);
        LMTextView badgeText = (LMTextView) badgeView.findViewById(R.id.hcf);
        BackgroundHelper.setBackgroundByTag(badgeView.findViewById(R.id.crb), badgeTag);
        // A result of -1 selects the text-only layout, which uses half the badge width and hides
        // the icon. Any other value puts the icon in the left half and the text in the right half.
        int badgeRes = UserProfile.getBadgeRes(badgeTag, 3);
        if (badgeRes == -1) {
            int halfWidth = badgeWidth / 2;
            // Every child is measured and laid out by hand because the badge view is never
            // attached to a window.
            badgeView.measure(halfWidth, badgeHeight);
            badgeView.layout(0, 0, halfWidth, badgeHeight);
            // Worked example for a 129 by 48 badge: innerSize 41, halfWidth 64, left (64-41)/2 =
            // 11, top (48-41)/2 = 3. The text box therefore spans x 11..53 and y 3..44.
            int innerSize = badgeHeight * 6 / 7;
            int left = (halfWidth - innerSize) / 2;
            int top = (badgeHeight - innerSize) / 2;
            int right = halfWidth - left;
            int bottom = top + innerSize;
            // 8 is View.GONE.
            badgeIcon.setVisibility(8);
            badgeText.measure(right - left, bottom - top);
            badgeText.layout(left, top, right, bottom);
            // The text size is four fifths of the inner box, passed through the scaled-density
            // conversion; 41 px gives 32 before conversion.
            badgeText.setTextSize(
                    ScreenUtils.toScaledDensityPixelsInt(AppManager.application, innerSize * 4 / 5));
            badgeText.setText(suffixText);
        } else {
            badgeView.measure(badgeWidth, badgeHeight);
            badgeView.layout(0, 0, badgeWidth, badgeHeight);
            // For a 129 by 48 badge, the icon takes the square x 11..52 and the text spans x
            // 75..118, both at y 3..44.
            int innerSize = badgeHeight * 6 / 7;
            int halfWidth = badgeWidth / 2;
            int left = (halfWidth - innerSize) / 2;
            int top = (badgeHeight - innerSize) / 2;
            int iconRight = left + innerSize;
            int bottom = top + innerSize;
            int textLeft = halfWidth + left;
            int textRight = badgeWidth - left;
            int innerHeight = bottom - top;
            badgeIcon.measure(iconRight - left, innerHeight);
            badgeIcon.layout(left, top, iconRight, bottom);
            badgeText.measure(textRight - textLeft, innerHeight);
            badgeText.layout(textLeft, top, textRight, bottom);
            badgeIcon.setImageResource(badgeRes);
            badgeText.setTextSize(
                    ScreenUtils.toScaledDensityPixelsInt(AppManager.application, innerSize * 4 / 5));
            badgeText.setText(suffixText);
        }
        // The drawing cache renders the hand-laid-out view to a bitmap whose size comes from the
        // layout set above.
        badgeView.buildDrawingCache();
        thumb.setImageBitmap(badgeView.getDrawingCache());
        // levelValue is narrowed to int before the level icon is chosen.
        TextValidator.setLevelIcon(this.bannerView, ((int) this.qrData.levelValue));
        LMTextView descView = this.descText;
        StringBuilder descBuilder = new StringBuilder();
        byte[] prefixData = {};
        byte[] prefixKey = {-36, -10};
        int prefixIndex = 0;
        int prefixKeyIndex = 0;
        while (prefixIndex < 4) {
            if (prefixKeyIndex >= 2) {
                prefixKeyIndex = 0;
            }
            prefixData[prefixIndex] ^= prefixKey[prefixKeyIndex];
            prefixIndex++;
            prefixKeyIndex++;
        }
        // The location text is shown after the fixed prefix built just above.
        TextHelper.setAppTextFromAppend(
                descBuilder.append(new String(prefixData, StandardCharsets.UTF_8)),
                this.qrData.locationText,
                descView);

        // If info is hidden, or both texts are empty, the default string is shown. If only the
        // secondary text is present, it is shown alone. Otherwise the secondary text, a
        // one-character separator and the primary text are shown; with an empty secondary text
        // this gives the separator followed by the primary text.
        if (this.qrData.hideInfo) {
            this.tipText.setAppText(R.string.ggd);
        } else if (this.qrData.primaryText.isEmpty() && this.qrData.secondaryText.isEmpty()) {
            this.tipText.setAppText(R.string.ggd);
        } else if (this.qrData.primaryText.isEmpty() && (!this.qrData.secondaryText.isEmpty())) {
            this.tipText.setAppText(this.qrData.secondaryText);
        } else {
            LMTextView tipView = this.tipText;
            StringBuilder tipBuilder = new StringBuilder().append(this.qrData.secondaryText);
            byte[] separatorData = {87};
            byte[] separatorKey = {123, 117};
            int separatorIndex = 0;
            int separatorKeyIndex = 0;
            while (separatorIndex < 1) {
                if (separatorKeyIndex >= 2) {
                    separatorKeyIndex = 0;
                }
                separatorData[separatorIndex] ^= separatorKey[separatorKeyIndex];
                separatorIndex++;
                separatorKeyIndex++;
            }
            TextHelper.setAppTextFromAppend(
                    tipBuilder.append(new String(separatorData, StandardCharsets.UTF_8)),
                    this.qrData.primaryText,
                    tipView);
        }
        // Both counts go through formatCount before display.
        this.nameText.setAppText(TextValidator.formatCount(this.qrData.wealthLevel));
        this.levelText.setAppText(TextValidator.formatCount(this.qrData.rankValue));
        // The avatar loads into qrImage, with the placeholder drawable passed as the default.
        this.qrImage.loadImage(this.qrData.avatar, R.drawable.ghg);
        // 0 is View.VISIBLE. If the bitmap arrived before the views, it is shown now;
        // QrBitmapCallback handles the case where it arrives later.
        if (this.qrBitmap != null && this.loadingBar.getVisibility() == 0) {
            this.logoView.setImageBitmap(this.qrBitmap);
            this.loadingBar.setVisibility(8);
        }
        // A profile request is sent every time the view is created, with a callback built from
        // this fragment and the code 12.
        HttpManager.getInstance()
                .execute(new ProfileRequest(new CallbackDispatcher2(this, 12)));

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The copy button and emq copy the invite code, and the footer copies the share link. A
        // missing or empty value does nothing. A failed clipboard copy shows the shared failure
        // toast.
        if (v.getId() != R.id.emq && v.getId() != R.id.dxt) {
            if (v.getId() != R.id.dyk || this.shareInfo == null || TextUtils.isEmpty(
                    this.shareInfo.shareLink)) {
            } else if (ClipboardHelper.copyToClipboard(this.shareInfo.shareLink,
                    AppManager.application)) {
                ToastUtils.showToast(AppManager.application, R.string.jzf, 0);
            } else {
                ToastUtils.showToast(AppManager.application, R.string.jzc, 0);
            }
        } else if (this.shareInfo == null || TextUtils.isEmpty(this.shareInfo.inviteCode)) {
        } else if (ClipboardHelper.copyToClipboard(this.shareInfo.inviteCode,
                AppManager.application)) {
            ToastUtils.showToast(AppManager.application, R.string.jzd, 0);
        } else {
            ToastUtils.showToast(AppManager.application, R.string.jzc, 0);
        }
        // Tracking runs on every click, including clicks that copied nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
