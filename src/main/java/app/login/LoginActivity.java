/*
 * Builds and maintains a login screen: a sliding pair of panels, a row of sign-in option icons,
 * tappable terms and privacy links, and an entry dialog chosen from bit flags in dialogMode.
 * refreshIconBar builds the icon row from the home config, or from built-in defaults, and runs
 * again whenever a config event arrives or the configuration changes. init is the setup entry
 * point: it reads dialogMode, starts the policy request, or queues this activity on
 * ErrorReporter.pendingCallbacks so that onFinished starts it later. onDestroy undoes the
 * registrations made in onCreate and init.
 */
package app.login;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;
import app.widget.SafeImageView;
import app.widget.LoadingImageView;

import app.session.MediaInfo;
import app.session.UserProfile;
import app.session.UserManager;

import app.core.MainApplication;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.GradientButton;
import app.ui.PhoneLoginView;

import app.live.ui2.UiUtils;

import app.share3.ErrorReporter;
import app.share3.ServiceHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.live.room.NoticeActivity;

import app.util.AppUtils;
import app.util.EmptyHandler;

import app.dialog20.DialogHelper;
import dialogs.DismissDialogClickListener;
import app.dialog20.OpenBlPageClickListener;
import app.dialog20.OpenBmPageClickListener;

import app.dialog.InputDialog;
import app.dialog.ReportDialog;

import app.dialog19.ClickOpenPageListener;
import app.dialog19.ClickOpenPageAltListener;

import app.homeconfig.HomeConfigRequest;
import app.homeconfig.ItemLists;
import app.homeconfig.ConfigLoader;
import app.homeconfig.ImageSize2;
import homeconfig.HelpLinkHandler;

import app.download4.ListenerHolder;
import app.download4.JsonResponseHandler;

import app.util3.ScreenUtils;

import app.res.ResourceProvider;

import app.core3.AppManager;

import app.login5.LoginManager2;

import app.factory.LoginApi;

import app.service.provider.ProviderFacade;

import app.letter.service.DeviceInfo2;

import app.request11.BaseLoginFlow;

import app.dialog9.SafeDialog;

import app.chat.listener2.ViewUtils;

import app.text.TextBuilder;

import app.error2.SessionManager;

import de.greenrobot.event.EventBus;

import app.session.ApiClient;

import analytics.Analytics;

public class LoginActivity extends BaseDialogActivity implements ErrorReporter.Callback2 {

    /**
     * Bit masks tested against dialogMode in init; only the first matching flag among these four
     * gets a dialog, in declaration order.
     */
    private static final int LOGIN_FLAG_BAN = 0x10;
    private static final int LOGIN_FLAG_REPORT = 0x20;
    private static final int LOGIN_FLAG_PASSWORD_CHANGE = 0x40;
    private static final int LOGIN_FLAG_ACCOUNT_BAN = 0x200;
    /**
     * Report mode passed to ReportDialog when promptInfo.flag is zero or negative.
     */
    private static final int DIALOG_MODE_LOGIN = 1;

    public static final String CLASS_NAME = LoginActivity2.class.getCanonicalName();

    // === Icon IDs ===
    public static final int[] LIGHT_ICON_IDS = {
            R.drawable.fhv,
            R.drawable.fhz,
            R.drawable.deq,
            R.drawable.fhy,
            R.drawable.fhw,
            R.drawable.fhu,
            R.drawable.fhx,
            R.drawable.dfb,
    };
    public static final int[] DARK_ICON_IDS = {
            R.drawable.asc,
            R.drawable.aso,
            R.drawable.asd,
            R.drawable.asi,
            R.drawable.asf,
            R.drawable.asb,
            R.drawable.ash,
            R.drawable.ase,
    };

    // === States ===
    public int dialogMode;

    // === Views ===
    public BitmapGuardImageView headerView;
    public ViewGroup mainPanel;
    public ViewGroup sidePanel;
    public ViewGroup overlayPanel;
    public LMTextView titleText;
    public ShapeImageView avatarView;
    public SafeImageView safeImage;
    public ShapeImageView logoView;
    public ShapeImageView closeButton;
    public LinearLayout iconContainer;
    public View dividerView;
    public LMTextView agreementText;
    public LMTextView policyText;

    // === Slide animations ===
    public ValueAnimator slideInAnimator;
    public ValueAnimator slideOutAnimator;

    // === Dialogs ===
    public Dialog loadingDialog4;
    /**
     * Alert dialog from the ban and password-change branches of init; a new alert is shown only
     * when this is null or not showing.
     */
    public Dialog activeDialog;
    /**
     * Dialog from the report branch of init; any earlier instance is dismissed and replaced before
     * a new one is shown.
     */
    public ReportDialog promptDialog;
    public InputDialog dialogHelper;

    // === Helpers ===
    public BaseLoginFlow sessionHelper;
    public PhoneLoginView phoneLoginView;
    public GradientButton loginButton;
    /**
     * Created on the first loadPolicyConfig call and reused afterwards; each call replaces its
     * request.
     */
    public ListenerHolder policyLoader;

    // === Data ===
    public String pageKey;
    public UserProfile pendingTask;
    public MediaInfo promptInfo;
    /**
     * Item lists last applied by refreshIconBar; the "more" button reads them again when it is
     * tapped, so they must match what the bar shows.
     */
    public ItemLists iconGroup;
    public long lastTimestamp2;
    public boolean visible = true;

    /**
     * Set to true by the first loadPolicyConfig call and never cleared in this class.
     */
    public boolean requested = false;
    public boolean dismissed = false;
    public String pendingMessage = "";

    /**
     * Every icon in the bar is square, with its side taken from the lw dimension and the same
     * margin on both sides. The margin is already computed by the caller to spread the icons
     * across the screen width.
     */
    public final LinearLayout.LayoutParams createIconParams(int margin) {
        int size = (int) ResourceProvider.getInstance().getDimension2(R.dimen.lw);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        return params;
    }

    /**
     * Creates the slide-in and slide-out animations for the two panels.
     */
    public void setupSlideAnimations() {
        AppManager.getAppContext();
        int screenWidth = ScreenUtils.displayMetrics.widthPixels;

        // For slide-in the value runs from -screenWidth to 0. The side panel moves from off-screen
        // left to x=0, and the main panel stays one screen width to its right, so it leaves to the
        // right. With a 1080-pixel screen, a midpoint value of -540 puts the side panel at -540
        // and the main panel at 540.
        slideInAnimator = ValueAnimator.ofInt(-screenWidth, 0);
        slideInAnimator.setDuration(250L);
        slideInAnimator.addUpdateListener(animation -> {
            sidePanel.setX((int) animation.getAnimatedValue());
            mainPanel.setX((int) animation.getAnimatedValue() + screenWidth);
        });
        UiUtils.setLinearInterpolator(slideInAnimator);

        // The reverse movement runs from screenWidth to 0. The main panel returns to x=0 while the
        // side panel stays one width to its left, ending at -screenWidth.
        slideOutAnimator = ValueAnimator.ofInt(screenWidth, 0);
        slideOutAnimator.setDuration(250L);
        slideOutAnimator.addUpdateListener(animation -> {
            mainPanel.setX((int) animation.getAnimatedValue());
            sidePanel.setX((int) animation.getAnimatedValue() - screenWidth);
        });
    }

    /**
     * Populate icon bar from config or defaults.
     */
    public void refreshIconBar() {
        // A null config result, or null categories, drops to the defaults below.
        HomeConfigRequest.ConfigData config = ConfigLoader.getInstance().result;
        ItemLists items = (config == null) ? null : config.e;

        // Configured items are used if any of the four lists is non-empty. Otherwise a default set
        // is built, chosen by the first matching brand or region check in the chain below.
        if (items == null || !(!items.primaryItems.isEmpty() || !items.secondaryItems.isEmpty()
                || !items.tertiaryItems.isEmpty() || !items.extraItems.isEmpty())) {
            // Default icons
            int[] primary;
            int[] secondary;
            int[] tertiary;
            int[] extra;

            // The checks are tried in order, so a device that matches several gets the first
            // branch. The extra list is empty in every default, so the divider is always hidden
            // when defaults are used.
            if (CommonsSDK.isAltBrand()) {
                primary = new int[] { 104, 101 };
                secondary = new int[] { 103, 105, 102, 108 };
                tertiary = new int[0];
                extra = new int[0];
            } else if (ProviderFacade.isTypeFive()) {
                primary = new int[] { 104, 102 };
                secondary = new int[] { 103, 112 };
                tertiary = new int[] { 108, 105, 110, 101 };
                extra = new int[0];
            } else if (DeviceInfo2.isCodeSeven(DeviceInfo2.getRegion())) {
                primary = new int[] { 104, 103 };
                secondary = new int[] { 110, 105 };
                tertiary = new int[] { 108, 102, 101 };
                extra = new int[0];
            } else if (DeviceInfo2.isCodeEight(DeviceInfo2.getRegion()) || DeviceInfo2.isCodeFive(DeviceInfo2.getRegion())) {
                primary = new int[] { 104 };
                secondary = new int[] { 103, 110, 105 };
                tertiary = new int[] { 108, 102, 101 };
                extra = new int[0];
            } else if (CommonsSDK.isLimitedRegion()) {
                primary = new int[] { 104 };
                secondary = new int[] { 103, 102, 108 };
                tertiary = new int[0];
                extra = new int[0];
            } else {
                primary = new int[] { 104 };
                secondary = new int[] { 103, 105 };
                tertiary = new int[] { 102, 108, 110, 101 };
                extra = new int[0];
            }

            // IDs for which getPlaceholderInfo returns null are dropped, so a default list can end
            // up shorter than its ID array.
            items = new ItemLists();
            for (int id : primary) {
                ImageSize2 info = AppUtils.getPlaceholderInfo(id);
                if (info != null) items.primaryItems.add(info);
            }
            for (int id : secondary) {
                ImageSize2 info = AppUtils.getPlaceholderInfo(id);
                if (info != null) items.secondaryItems.add(info);
            }
            for (int id : tertiary) {
                ImageSize2 info = AppUtils.getPlaceholderInfo(id);
                if (info != null) items.tertiaryItems.add(info);
            }
            for (int id : extra) {
                ImageSize2 info = AppUtils.getPlaceholderInfo(id);
                if (info != null) items.extraItems.add(info);
            }
        }

        // Stored before the views are built so the "more" click handler can later read the same
        // lists.
        iconGroup = items;
        ArrayList<ImageSize2> secondaryList = items.secondaryItems;
        ArrayList<ImageSize2> tertiaryList = items.tertiaryItems;
        ArrayList<ImageSize2> extraList = items.extraItems;

        // Populate icon container
        iconContainer.removeAllViews();
        AppManager.getAppContext();
        int screenWidth = ScreenUtils.displayMetrics.widthPixels;
        // Counts the secondary items plus one slot for the "more" button when tertiary items
        // exist, or minus one when none do. Secondary items of type 102 are included in this count
        // even though the loop below skips them.
        int totalItems = secondaryList.size() + (tertiaryList.size() > 0 ? 1 : -1);

        // Splits the width left over after the icons into (n+1)*2 equal gaps, one on each side of
        // every icon plus the container padding. For example, a 1080-pixel screen, 96-pixel icons
        // and n=4 give (1080-384)/10 = 69.6, which becomes 69 when cast.
        float margin = (screenWidth - ((int) ResourceProvider.getInstance().getDimension2(R.dimen.lw)) * totalItems) * 1.0f / ((totalItems + 1) * 2);
        // A negative result means the icons are wider than the screen; an 8dp margin is used
        // instead, and the row overflows.
        if (margin < 0) {
            margin = ScreenUtils.dpToPixelsRounded(8.0f);
        }

        // Secondary icons
        for (int i = 0; i < secondaryList.size(); i++) {
            ImageSize2 item = secondaryList.get(i);
            // Type 102 items never get an icon in this collapsed row. They appear only in the
            // expanded row built by the "more" button.
            if (item.width == 102) continue;

            // Holds the look settings for one icon: shadow, full alpha normally and half alpha
            // (128 of 255) while pressed. The ShapeImageView is created from its context and then
            // takes these settings.
            LoadingImageView loading = new LoadingImageView(this);
            loading.showShadow = true;
            loading.maxAlpha = 255;
            loading.dimAlpha = 128;
            ShapeImageView iv = new ShapeImageView(loading.context, null);
            iv.setImageData(loading);
            iv.setLayoutParams(createIconParams((int) margin));
            iv.setImageResource(item.iconResId);
            // A tap passes the item's type to onIconClicked, then reports the click to the
            // analytics auto-tracker.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    LoginActivity.this.onIconClicked(item.width);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            iconContainer.addView(iv);
        }

        // Tertiary "more" button
        if (tertiaryList.size() > 0) {
            // The "more" button uses the same look as the other icons but a fixed drawable.
            // Tapping it replaces the whole row with every secondary and tertiary item.
            LoadingImageView loading = new LoadingImageView(this);
            loading.showShadow = true;
            loading.maxAlpha = 255;
            loading.dimAlpha = 128;
            ShapeImageView iv = new ShapeImageView(loading.context, null);
            iv.setImageData(loading);
            iv.setLayoutParams(createIconParams((int) margin));
            iv.setImageResource(R.drawable.fhr);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    LoginActivity activity = LoginActivity.this;
                    Analytics.markStep(9);
                    ApiClient.report(8, 1);
                    // If refreshIconBar has never run, iconGroup is null and the tap only records
                    // the analytics step.
                    ItemLists group = activity.iconGroup;
                    if (group != null) {
                        ArrayList<ImageSize2> groupSecondary = group.secondaryItems;
                        ArrayList<ImageSize2> groupTertiary = group.tertiaryItems;
                        // The row is hidden only when both lists are empty; the extra list does
                        // not count here.
                        if (groupSecondary.isEmpty() && groupTertiary.isEmpty()) {
                            activity.iconContainer.setVisibility(View.GONE);
                        } else {
                            activity.iconContainer.setVisibility(View.VISIBLE);
                        }
                        activity.iconContainer.removeAllViews();
                        AppManager.getAppContext();
                        int width = ScreenUtils.displayMetrics.widthPixels;
                        // There is no "more" slot in the expanded row, so the count is simply both
                        // list sizes. The gap formula is the same as in refreshIconBar.
                        int count = groupSecondary.size() + groupTertiary.size();
                        float itemMargin = (width - ((int) ResourceProvider.getInstance().getDimension2(R.dimen.lw)) * count) * 1.0f / ((count + 1) * 2);
                        if (itemMargin < 0) {
                            itemMargin = ScreenUtils.dpToPixelsRounded(8.0f);
                        }

                        // All secondary icons, rounded
                        for (int i = 0; i < groupSecondary.size(); i++) {
                            // All secondary entries are shown here, including type 102.
                            ImageSize2 entry = groupSecondary.get(i);
                            LoadingImageView entryLoading = new LoadingImageView(activity);
                            entryLoading.showShadow = true;
                            // A radius of 100 on every corner rounds these icons. Tertiary icons
                            // below keep the default shape.
                            entryLoading.cornerRadius = 100.0f;
                            entryLoading.topLeftRadius = 100.0f;
                            entryLoading.topRightRadius = 100.0f;
                            entryLoading.bottomRightRadius = 100.0f;
                            entryLoading.bottomLeftRadius = 100.0f;
                            entryLoading.maxAlpha = 255;
                            entryLoading.dimAlpha = 128;
                            ShapeImageView entryView = new ShapeImageView(entryLoading.context, null);
                            entryView.setImageData(entryLoading);
                            entryView.setLayoutParams(activity.createIconParams((int) itemMargin));
                            entryView.setImageResource(entry.iconResId);
                            // Secondary and tertiary icons get different click listeners, each
                            // bound to the activity and its entry.
                            entryView.setOnClickListener(new ClickOpenPageListener(activity, entry));
                            activity.iconContainer.addView(entryView);
                        }

                        // Tertiary icons
                        for (int i = 0; i < groupTertiary.size(); i++) {
                            ImageSize2 entry = groupTertiary.get(i);
                            LoadingImageView entryLoading = new LoadingImageView(activity);
                            entryLoading.showShadow = true;
                            entryLoading.maxAlpha = 255;
                            entryLoading.dimAlpha = 128;
                            ShapeImageView entryView = new ShapeImageView(entryLoading.context, null);
                            entryView.setImageData(entryLoading);
                            entryView.setLayoutParams(activity.createIconParams((int) itemMargin));
                            entryView.setImageResource(entry.iconResId);
                            // Tertiary entries use the alternate page-opening listener.
                            entryView.setOnClickListener(new ClickOpenPageAltListener(activity, entry));
                            activity.iconContainer.addView(entryView);
                        }

                        // The padding is recomputed from the expanded count, replacing the padding
                        // set by refreshIconBar.
                        activity.iconContainer.setPaddingRelative((int) itemMargin, 0, (int) itemMargin, 0);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            iconContainer.addView(iv);
        }

        // The container padding equals the per-icon margin, matching the outer gaps counted in the
        // margin formula.
        iconContainer.setPaddingRelative((int) margin, 0, (int) margin, 0);

        // Divider
        boolean hasExtra = false;
        // The divider is shown only if some extra item has type 301.
        if (extraList != null) {
            for (int i = 0; i < extraList.size(); i++) {
                if (extraList.get(i).width == 301) {
                    hasExtra = true;
                }
            }
        }

        // Some layouts do not have a divider, so this step is skipped when there is none.
        if (dividerView != null) {
            dividerView.setVisibility(hasExtra ? View.VISIBLE : View.GONE);
        }
    }

    public void onIconClicked(int iconType) {
    }

    /**
     * Colored link span for agreement text.
     */
    public final void bindTermsText(TextView textView, @StringRes int stringResId, LoginRegisterNewReportUtils.Position position) {
        // A null view is ignored, so callers may pass a view that is missing in the current
        // layout.
        if (textView == null) return;

        int color;
        // The link color depends on the brand. Each byte array is XORed in place with its two-byte
        // key, repeating the key, and the result is decoded as UTF-8. Color.parseColor throws
        // IllegalArgumentException if the decoded text is not a valid color string.
        if (CommonsSDK.isAltBrand()) {
            byte[] hexBytes = {-54, 24, -81, 24, -81, 24, -81, 24, -81};
            byte[] xorKey = {-23, 94};
            int ki = 0;
            for (int i = 0; i < hexBytes.length; i++) {
                if (ki >= xorKey.length) ki = 0;
                hexBytes[i] ^= xorKey[ki++];
            }
            color = Color.parseColor(new String(hexBytes, StandardCharsets.UTF_8));
        } else {
            byte[] hexBytes = {-30, 66, -121, 51, -9, 51, -9, 51, -9};
            byte[] xorKey = {-63, 4};
            int ki = 0;
            for (int i = 0; i < hexBytes.length; i++) {
                if (ki >= xorKey.length) ki = 0;
                hexBytes[i] ^= xorKey[ki++];
            }
            color = Color.parseColor(new String(hexBytes, StandardCharsets.UTF_8));
        }

        // One color is used twice: for the span over the whole text, and again inside each
        // clickable span's drawing.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        String serviceName = ResourceProvider.getInstance().getString(R.string.hra);
        String privacyName = ResourceProvider.getInstance().getString(R.string.hqx);
        // The two link names are inserted into the format string; their positions in the result
        // are found by text search below.
        String fullText = ResourceProvider.getInstance().formatString(stringResId, serviceName, privacyName);

        SpannableString spannableText = new SpannableString(fullText);
        // The whole sentence gets the link color, not just the two links.
        spannableText.setSpan(colorSpan, 0, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Service agreement click
        int idx = fullText.indexOf(serviceName);
        // indexOf returns only the first match. If a translation leaves the name out of the
        // formatted text, that link is simply not made clickable.
        if (idx >= 0) {
            spannableText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // ClickableSpan's default drawing uses the theme's link color. Setting it
                    // again here keeps the links in the brand color, underlined.
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Both links open NoticeActivity from the application context: page 1 for the
                    // service terms, page 3 for privacy. Both report the same TERMS_PRIVACY
                    // button.
                    NoticeActivity.start(MainApplication.instance, 1, 0);
                    LoginRegisterNewReportUtils.report(position, LoginRegisterNewReportUtils.ButtonName.TERMS_PRIVACY);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, idx, idx + serviceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Privacy policy click
        int idx2 = fullText.indexOf(privacyName);
        if (idx2 >= 0) {
            spannableText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The privacy link opens page 3 but reports the same button name as the terms
                    // link.
                    NoticeActivity.start(MainApplication.instance, 3, 0);
                    LoginRegisterNewReportUtils.report(position, LoginRegisterNewReportUtils.ButtonName.TERMS_PRIVACY);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, idx2, idx2 + privacyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Without LinkMovementMethod, a TextView does not pass touches to ClickableSpan, and the
        // links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ResourceProvider.getInstance().getColor(R.color.aby));
        textView.setText(spannableText);
    }

    /**
     * ========== Lifecycle ==========
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onEventMainThread receives config updates; it is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Uses the same class lock as init when touching the shared pending list, so that
        // ErrorReporter does not later call onFinished on a destroyed activity.
        synchronized (ErrorReporter.class) {
            ((ArrayList) ErrorReporter.pendingCallbacks).remove(this);
        }
        // Drops LoginManager2's callback reference so it no longer points at this activity.
        LoginManager2.instance.listener = null;
    }

    public void onEventMainThread(HomeConfigRequest.ConfigData event) {
        // A config can arrive after the activity starts closing; rebuilding views at that point is
        // skipped.
        if (!isFinishing() && !isDestroyed()) {
            refreshIconBar();
        }
    }

    public void init() {
        // The panel slide animators must exist before the panels can be switched.
        setupSlideAnimations();

        // Bit 1 of dialogMode logs out and clears the session, independent of the dialog flags
        // below.
        if ((dialogMode & 1) != 0) {
            BaseLoginFlow.logout(this);
            SessionManager.clearSession();
        }

        // This is an else-if chain, so only one dialog is shown. For example, a dialogMode of 0x30
        // shows only the ban alert and ignores the report flag.
        if ((dialogMode & LOGIN_FLAG_BAN) != 0) {
            // Prevents a second alert from stacking when init runs again while one is still
            // showing.
            if (activeDialog == null || !activeDialog.isShowing()) {
                StringBuilder sb = new StringBuilder();
                ViewUtils.appendConfigText(R.string.jgn, sb);

                // Decoded with the same repeating two-byte XOR as the link colors and appended
                // after the jgn string to form the alert text.
                byte[] encoded = {64, 104, 12, 41, 22, 41, 14, 39, 73};
                byte[] key = {96, 64};
                int ki = 0;
                for (int i = 0; i < encoded.length; i++) {
                    if (ki >= key.length) ki = 0;
                    encoded[i] ^= key[ki++];
                }
                sb.append(new String(encoded, StandardCharsets.UTF_8));

                activeDialog = DialogHelper.showAlertDialog(this, sb.toString());
                activeDialog.show();
            }
        } else if ((dialogMode & LOGIN_FLAG_REPORT) != 0) {
            // Nothing is shown when promptInfo is null, or when both its title and the default
            // string are empty.
            if (activeDialog == null || !activeDialog.isShowing()) {
                if (promptInfo != null) {
                    String title = ResourceProvider.getInstance().getString(R.string.en);
                    // A non-empty title from promptInfo replaces the default en string.
                    if (!TextUtils.isEmpty(promptInfo.title)) {
                        title = promptInfo.title;
                    }
                    if (!TextUtils.isEmpty(title)) {
                        // Any earlier report dialog is closed first, so at most one is open.
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                            promptDialog = null;
                        }
                        // The final title is the chosen title, a one-byte decoded separator, the
                        // value from CommonsSDK.getAppValue, and another one-byte decoded
                        // separator, in that order.
                        StringBuilder sb = TextBuilder.newBuilderWith(title);

                        byte[] b1 = { -97 };
                        byte[] k1 = { -73, 16 };
                        int ki = 0;
                        for (int i = 0; i < b1.length; i++) {
                            if (ki >= k1.length) ki = 0;
                            b1[i] ^= k1[ki++];
                        }
                        sb.append(new String(b1, StandardCharsets.UTF_8));

                        sb.append(CommonsSDK.getAppValue());

                        byte[] b2 = { -48 };
                        byte[] k2 = { -7, 30 };
                        ki = 0;
                        for (int i = 0; i < b2.length; i++) {
                            if (ki >= k2.length) ki = 0;
                            b2[i] ^= k2[ki++];
                        }
                        sb.append(new String(b2, StandardCharsets.UTF_8));

                        // The built title is written back into promptInfo, which the dialog then
                        // receives.
                        promptInfo.title = sb.toString();
                        // A positive flag from promptInfo is passed through; otherwise
                        // DIALOG_MODE_LOGIN (1) is used.
                        int reportMode = promptInfo.flag > 0 ? promptInfo.flag : DIALOG_MODE_LOGIN;
                        promptDialog = new ReportDialog(this, promptInfo, reportMode);
                        promptDialog.show();
                    }
                }
            }
        } else if ((dialogMode & LOGIN_FLAG_PASSWORD_CHANGE) != 0) {
            if (activeDialog == null || !activeDialog.isShowing()) {
                StringBuilder sb = new StringBuilder();
                ViewUtils.appendConfigText(R.string.jgn, sb);

                byte[] encoded = {-16, 49, -75, 107, -94, 118, -94, 48};
                byte[] key = {-48, 25};
                int ki = 0;
                for (int i = 0; i < encoded.length; i++) {
                    if (ki >= key.length) ki = 0;
                    encoded[i] ^= key[ki++];
                }
                sb.append(new String(encoded, StandardCharsets.UTF_8));

                activeDialog = DialogHelper.showAlertDialog(this, sb.toString());
                activeDialog.show();
            }
        } else if ((dialogMode & LOGIN_FLAG_ACCOUNT_BAN) != 0) {
            // The account-ban flag shows a message rather than a dialog, and only when none of the
            // higher-priority flags are set.
            showToast(R.string.jzo);
        }

        // Sets a default handler so that ServiceHolder.service is not null for later code.
        if (ServiceHolder.service == null) {
            ServiceHolder.service = new EmptyHandler();
        }

        // If reporting is not ready yet, this activity is added to the pending list once;
        // onFinished then starts the policy request.
        if (ErrorReporter.isReportEnabled()) {
            loadPolicyConfig();
        } else {
            // Holding the class lock keeps the contains-then-add step consistent with the removal
            // in onDestroy.
            synchronized (ErrorReporter.class) {
                if (!((ArrayList) ErrorReporter.pendingCallbacks).contains(this)) {
                    ((ArrayList) ErrorReporter.pendingCallbacks).add(this);
                }
            }
        }

        // An invalid user is replaced with a fresh empty profile.
        if (!UserManager.instance.isValid()) {
            UserManager.instance.saveUser(new UserProfile());
        }
    }

    // === ErrorReporter.Callback2 ===
    @Override
    public void onFinished() {
        // Called when ErrorReporter finishes; starts the policy request that init deferred.
        loadPolicyConfig();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both the icon gaps and the animator ranges depend on screen width, so both are rebuilt
        // for the new size.
        refreshIconBar();
        setupSlideAnimations();

        if (mainPanel != null && sidePanel != null) {
            AppManager.getAppContext();
            int screenWidth = ScreenUtils.displayMetrics.widthPixels;
            // Nothing is moved when both panels are at zero translation.
            if (mainPanel.getTranslationX() != 0.0f || sidePanel.getTranslationX() != 0.0f) {
                // The hidden panel is pushed to the new width. For example, after a rotation from
                // 1080 to 1920 pixels with the main panel showing, the side panel moves from -1080
                // to -1920 so it stays off-screen.
                if (mainPanel.getTranslationX() == 0.0f) {
                    sidePanel.setTranslationX(-screenWidth);
                } else if (sidePanel.getTranslationX() == 0.0f) {
                    mainPanel.setTranslationX(screenWidth);
                }
            }
        }
    }

    /**
     * Sends the policy config request.
     */
    public void loadPolicyConfig() {
        // The holder is created once; each call replaces its request, and the new response handler
        // is bound to the same holder.
        if (policyLoader == null) {
            policyLoader = new ListenerHolder();
        }
        ListenerHolder loader = policyLoader;
        // The two arguments are a flag and the response handler; a new request is built on every
        // call, so repeated calls send repeated requests.
        loader.listener = new LoginApi.CodeRequest(true, new JsonResponseHandler(loader));
        HttpManager.getInstance().execute(loader.listener);
        // Records that at least one policy request has been sent.
        if (!requested) {
            requested = true;
        }
    }

    /**
     * Opens the lost-password help dialog.
     */
    public class LostPasswordListener implements View.OnClickListener {
        /**
         * The mode argument is accepted but not stored.
         */
        public LostPasswordListener(int mode) {
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Log
            LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.LOGIN_HOME, LoginRegisterNewReportUtils.ButtonName.LOST_PWD);
            ApiClient.report(21, 1);

            // One handler instance is shared by both option buttons in the dialog.
            HelpLinkHandler listener = new LoginPageNavigator(LoginActivity.this);

            // Builds a title-less dialog from layout tc and anchors it to the bottom of the
            // screen.
            final SafeDialog dialog = new SafeDialog(LoginActivity.this, R.style.no);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.tc);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Zero offsets and full width with content height make the dialog fill the bottom edge
            // and size itself to its content.
            window.setGravity(Gravity.BOTTOM);
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            // The dpc view closes the dialog; the hjd and brj views get the first and second
            // option listeners.
            dialog.findViewById(R.id.dpc).setOnClickListener(new DismissDialogClickListener(dialog));
            View targetView1 = dialog.findViewById(R.id.hjd);
            View targetView2 = dialog.findViewById(R.id.brj);

            // Both option listeners receive the dialog as well as the handler.
            targetView1.setOnClickListener(new OpenBlPageClickListener(listener, dialog));
            targetView2.setOnClickListener(new OpenBmPageClickListener(listener, dialog));

            dialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
