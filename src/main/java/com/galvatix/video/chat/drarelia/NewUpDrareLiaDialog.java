/*
 * Shows a summary panel for a live room. onCreate binds the views, and loadDrareLia fills the
 * avatar, title and viewer count from the GameItem at once. It then requests DrareLiaData over
 * HTTP and, on the main thread, fills five counters, a status icon, two wrapped rows of tag chips,
 * a per-second countdown and a join button whose look depends on the gender and level fields. Taps
 * on the status view, join button and share frame lead to confirm dialogs, a verify request or a
 * ReportDialog, reached through the LiveRoomCallback held in listener. onDestroy hides the
 * keyboard, pushes an edited title back to the room when it passes the word check and differs from
 * the original, drops pending handler work and unregisters from EventHub.
 */
package com.galvatix.video.chat.drarelia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.f0_2;

import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.RoundRectFrame;
import app.widget.TextHelper;

import app.session.UserInfo2;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.util.configManager.LVConfigEnable;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.LiveRoomFragment2;
import app.livechat.LiveRoomFragment2.LiveRoomCallback;

import app.share.LivePrepareFragment;

import app.main.GameItem;
import app.main.LiveRoomActivity;

import config.ReportConfig;

import app.drarelia.DrareLiaData;
import app.drarelia.DrareLiaRequest;
import app.drarelia.KeyHolder;
import app.drarelia.ReportClickListener;

import app.core3.AppManager;
import app.chat3.PaintFactory;
import app.crypto.XorCodec;
import app.im.bridge.ViewUtils;
import callback.ResultCallback;
import popup.ReportDialog;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.util.DeviceChecks;
import app.util3.ScreenUtils;
import app.chat.tip.LiveVerifyPresenter;
import app.chat.tip.VerifyRequest;
import animation2.TaskRunnable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import events.EventHub;

/**
 * Relies on the inherited context, dismissed flag and findViewById2/getWindow2 helpers of
 * LMDialogFragmentProxy. The dialog is its own click listener for the status view, the join button
 * and the share frame.
 */
public class NewUpDrareLiaDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    /**
     * Room being described, set only by the constructor. It supplies the avatar, title, viewer
     * count, kind and gameId. When it is null, loadDrareLia does nothing and isSelfLive returns
     * false, but onClick's verify branch still reads its gameId.
     */
    public GameItem liveInfo;
    public EditText titleInput;
    public DialogActionListener listener;
    public LMTextView viewerCountText;
    public LMTextView likeCountText;
    public LMTextView shareCountText;
    public LMTextView giftCountText;
    public LMTextView coinCountText;
    public LMTextView rankCountText;
    public LMTextView joinButton;
    public RetryImageView coverImageClassic;
    public RetryImageView coverImageNearby;
    public RetryImageView coverImageFollow;
    public ShapeImageView coverImageSuperStar;
    public ShapeImageView coverImageNewFace;
    public LMTextView countdownText;
    public FrameLayout containerLayout;
    /**
     * Seconds left on the countdown. Starts at 0, is copied from drareLia.totalTime when server
     * data arrives, and is drawn by updateCountdown before the tick is scheduled.
     */
    public long remainingSeconds = 0;
    public TextView statusTextView;
    public ShapeImageView avatarView;

    public FrameLayout shareButton;

    /**
     * Handler on the main looper. The HTTP callback posts all view work here and the countdown
     * tick is scheduled here. onDestroy removes every pending message, so nothing queued can run
     * after teardown.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public FrameLayout topicContainer;
    public LinearLayout tagSection;
    public FrameLayout secondaryTagLayout;

    /**
     * Starts as an empty DrareLiaData, so updateJoinButton and onClick can read fields before the
     * request returns. The server result replaces it.
     */
    public DrareLiaData drareLia = new DrareLiaData();

    /**
     * Tick posted on mainHandler 1000 ms after data arrives. Any earlier posting is removed first,
     * so at most one copy is pending from the load path.
     */
    public Runnable countdownRunnable = new TaskRunnable(this, 2);

    /**
     * Status tag values compared with drareLia.title in updateStatusIcon and onClick. They are
     * filled once by the static block when the class loads.
     */
    public static final String TAG_STATUS_LOW;
    public static final String TAG_STATUS_MID;
    public static final String TAG_STATUS_HIGH;

    /**
     * Tag names matched in the topic-chip loop to choose a localized chip label. A name that
     * matches none of them gives an empty chip.
     */
    public static final String TAG_TYPE_ONE;
    public static final String TAG_TYPE_TWO;
    public static final String TAG_TYPE_THREE;
    public static final String TAG_TYPE_FOUR;
    public static final String TAG_TYPE_FIVE;

    static {
        // Each constant comes from CryptoTables.xorCodec.decode, applied to a data array and a key
        // array, once at class load. The first call's result is not kept.
        byte[] unusedBytes = {};
        XorCodec codec = CryptoTables.xorCodec;
        codec.decode(unusedBytes, new byte[]{});
        TAG_STATUS_LOW = codec.decode(new byte[]{}, new byte[]{});
        TAG_STATUS_MID = codec.decode(new byte[]{}, new byte[]{});
        TAG_STATUS_HIGH = codec.decode(new byte[]{}, new byte[]{});
        TAG_TYPE_ONE = codec.decode(new byte[]{}, new byte[]{});
        TAG_TYPE_TWO = codec.decode(new byte[]{}, new byte[]{});
        TAG_TYPE_THREE = codec.decode(new byte[]{}, new byte[]{});
        TAG_TYPE_FOUR = codec.decode(new byte[]{}, new byte[]{});
        TAG_TYPE_FIVE = codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Stores the room only. Views are bound later in onCreate, so loadDrareLia and the update
     * methods must not run before that.
     */
    public NewUpDrareLiaDialog(GameItem liveInfo, String region) {
        this.liveInfo = liveInfo;
    }

    /**
     * Fills the avatar, title and viewer count synchronously from liveInfo. It then sends a
     * DrareLiaRequest for gameId with the current user's token, and the rest of the panel is
     * filled only when that callback succeeds. It dereferences avatarView, titleInput and
     * viewerCountText, so it must run after onCreate binds them.
     */
    public void loadDrareLia() {
        if (this.liveInfo != null) {
            String avatarUrl = this.liveInfo.displayName;
            // Falls back to the current user's avatar when either displayName or anchorAvatar is
            // empty. If there is no current user, the possibly empty displayName is still passed
            // to loadImage together with the drawable resource bzd.
            if (TextUtils.isEmpty(avatarUrl) || TextUtils.isEmpty(this.liveInfo.anchorAvatar)) {
                UserManager um = UserManager.instance;
                UserInfo2 user = um.getCurrentUser();
                if (user != null) {
                    avatarUrl = user.avatar;
                }
            }
            this.avatarView.loadImage(avatarUrl, com.plusme.live.R.drawable.bzd);
            this.titleInput.setText(this.liveInfo.title);

            // XOR-decode the viewer count format
            byte[] formatBytes = {-100, 104};
            byte[] formatKey = {-71, 12};
            for (int i = 0, k = 0; i < formatBytes.length; i++, k++) {
                if (k >= formatKey.length) {
                    k = 0;
                }
                formatBytes[i] ^= formatKey[k];
            }

            // Formatting with Locale.US gives the same digits whatever the device locale, and
            // viewerCount is the only format argument.
            this.viewerCountText.setAppText(String.format(
                    Locale.US,
                    new String(formatBytes, StandardCharsets.UTF_8),
                    this.liveInfo.viewerCount
            ));
            String gameId = this.liveInfo.gameId;
            UserManager um2 = UserManager.instance;
            String token = um2.getToken();

            // The callback may run on the HTTP layer's thread, so it touches no views itself.
            // Everything is posted to mainHandler and runs in order on the UI thread.
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(int code, final Object data) {
                    NewUpDrareLiaDialog.this.mainHandler.post(new Runnable() {
                        @Override
                        @SuppressLint("StringFormatMatches")
                        public void run() {
                            // Drops failures (any code other than 1), null or non-DrareLiaData
                            // results, and responses that arrive after the dialog was dismissed. A
                            // late reply therefore never writes into torn-down views.
                            if (code == 1 && data != null && data instanceof DrareLiaData && !NewUpDrareLiaDialog.this.dismissed) {

                                NewUpDrareLiaDialog.this.drareLia = (DrareLiaData) data;
                                if (NewUpDrareLiaDialog.this.drareLia != null) {
                                    // Field-to-view pairing is fixed by these five lines:
                                    // startTime, viewCount, endTime, rank and status. Each value
                                    // goes through CommonsSDK.formatCount before display.
                                    NewUpDrareLiaDialog.this.likeCountText.setAppText(CommonsSDK.formatCount(NewUpDrareLiaDialog.this.drareLia.startTime));
                                    NewUpDrareLiaDialog.this.shareCountText.setAppText(CommonsSDK.formatCount(NewUpDrareLiaDialog.this.drareLia.viewCount));
                                    NewUpDrareLiaDialog.this.giftCountText.setAppText(CommonsSDK.formatCount(NewUpDrareLiaDialog.this.drareLia.endTime));
                                    NewUpDrareLiaDialog.this.coinCountText.setAppText(CommonsSDK.formatCount(NewUpDrareLiaDialog.this.drareLia.rank));
                                    NewUpDrareLiaDialog.this.rankCountText.setAppText(CommonsSDK.formatCount(NewUpDrareLiaDialog.this.drareLia.status));
                                    // Seeds the countdown from the server total. updateCountdown
                                    // draws this first value below before the one-second tick is
                                    // scheduled.
                                    NewUpDrareLiaDialog.this.remainingSeconds = NewUpDrareLiaDialog.this.drareLia.totalTime;

                                    // The title field carries the status tag that is matched
                                    // against the TAG_STATUS_* constants.
                                    NewUpDrareLiaDialog.this.updateStatusIcon(NewUpDrareLiaDialog.this.drareLia.title);

                                    List<String> tags = NewUpDrareLiaDialog.this.drareLia.tags;
                                    // The topic row is rebuilt only when the list has entries.
                                    // With a null or empty list, or no container, the views
                                    // already in the container stay as they were.
                                    if (NewUpDrareLiaDialog.this.topicContainer != null && tags != null && !tags.isEmpty()) {
                                        NewUpDrareLiaDialog.this.topicContainer.removeAllViews();
                                        // Layout cursor for a manual flow layout. currentW is the
                                        // next chip's left margin, starting at 8dp, and currentH
                                        // is its top margin. maxWidth is the container's current
                                        // width, which View.getWidth reports as 0 before the first
                                        // layout, in which case every chip takes the wrap branch.
                                        int currentW = ScreenUtils.dpToPixelsRounded(8.0f);
                                        int maxWidth = NewUpDrareLiaDialog.this.topicContainer.getWidth();
                                        int currentH = 0;
                                        for (int i = 0; i < tags.size(); i++) {
                                            String tagName = tags.get(i);
                                            LMTextView tagView = new LMTextView(NewUpDrareLiaDialog.this.context);
                                            tagView.setBackgroundResource(com.plusme.live.R.drawable.hcf);
                                            tagView.setPaddingRelative(ScreenUtils.dpToPixelsRounded(12.0f), ScreenUtils.dpToPixelsRounded(2.0f), ScreenUtils.dpToPixelsRounded(12.0f), ScreenUtils.dpToPixelsRounded(2.0f));
                                            tagView.setSingleLine();
                                            // 17 is Gravity.CENTER, so the text is centered both
                                            // ways inside the chip.
                                            tagView.setGravity(17);
                                            tagView.setTextSize(12.0f);

                                            // XOR loop over seven bytes with a two-byte key, with
                                            // k wrapping to 0 at 2. The resulting text is handed
                                            // to Color.parseColor as the chip's text color.
                                            byte[] colorBytes = {};
                                            byte[] colorKey = {70, 29};
                                            for (int j = 0, k = 0; j < 7; j++, k++) {
                                                if (k >= 2) {
                                                    k = 0;
                                                }
                                                colorBytes[j] ^= colorKey[k];
                                            }
                                            tagView.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                                            tagView.setIncludeFontPadding(false);
                                            // Stays empty when the name matches none of the five
                                            // constants, so such a chip is still added but shows
                                            // no text.
                                            String tagText = "";
                                            char c;
                                            // Two-step string switch. The case labels are
                                            // String.hashCode values and equals confirms the match
                                            // against a hash collision. c becomes an index from 0
                                            // to 4, or 65535 when nothing matches.
                                            switch (tagName.hashCode()) {
                                                case -1049482625:
                                                    if (tagName.equals(NewUpDrareLiaDialog.TAG_TYPE_THREE)) {
                                                        c = 2;
                                                        break;
                                                    }
                                                    c = 65535;
                                                    break;
                                                case -290659282:
                                                    if (tagName.equals(NewUpDrareLiaDialog.TAG_TYPE_FOUR)) {
                                                        c = 1;
                                                        break;
                                                    }
                                                    c = 65535;
                                                    break;
                                                case 108960:
                                                    if (tagName.equals(NewUpDrareLiaDialog.TAG_TYPE_TWO)) {
                                                        c = 3;
                                                        break;
                                                    }
                                                    c = 65535;
                                                    break;
                                                case 3387192:
                                                    if (tagName.equals(NewUpDrareLiaDialog.TAG_TYPE_FIVE)) {
                                                        c = 4;
                                                        break;
                                                    }
                                                    c = 65535;
                                                    break;
                                                case 301801488:
                                                    if (tagName.equals(NewUpDrareLiaDialog.TAG_TYPE_ONE)) {
                                                        c = 0;
                                                        break;
                                                    }
                                                    c = 65535;
                                                    break;
                                                default:
                                                    c = 65535;
                                                    break;
                                            }
                                            // Index-to-resource mapping: 0 (TYPE_ONE) gives kii, 1
                                            // (TYPE_FOUR) gives kih, 2 (TYPE_THREE) gives kij, 3
                                            // (TYPE_TWO) gives kik, 4 (TYPE_FIVE) gives gon, and
                                            // 65535 leaves tagText empty.
                                            if (c != 0) {
                                                if (c != 1) {
                                                    if (c == 2) {
                                                        tagText = ResourceProvider.getInstance().getString(com.plusme.live.R.string.kij);
                                                    } else if (c == 3) {
                                                        tagText = ResourceProvider.getInstance().getString(com.plusme.live.R.string.kik);
                                                    } else if (c == 4) {
                                                        tagText = ResourceProvider.getInstance().getString(com.plusme.live.R.string.gon);
                                                    }
                                                } else {
                                                    tagText = ResourceProvider.getInstance().getString(com.plusme.live.R.string.kih);
                                                }
                                            } else {
                                                tagText = ResourceProvider.getInstance().getString(com.plusme.live.R.string.kii);
                                            }
                                            tagView.setText(tagText);
                                            // Chip width is the measured text width plus 12dp of
                                            // padding on each side. Example at 3x density: 60px of
                                            // text plus 2 × 36px gives a width of 132px.
                                            float maxTextWidth = tagView.getPaint().measureText(tagText);
                                            int measureWidth = (int) (maxTextWidth + ScreenUtils.dpToPixelsRounded(12.0f) * 2);
                                            tagView.setLayoutParams(new FrameLayout.LayoutParams(measureWidth, -2));
                                            // Measures the chip so that getMeasuredWidth and
                                            // getMeasuredHeight hold values for the wrap check and
                                            // cursor step below.
                                            tagView.measure(-2, -2);

                                            // wrap to a new row when the tag does not fit
                                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tagView.getLayoutParams();
                                            // Wrap rule: a chip that would reach or pass maxWidth
                                            // from the current left margin starts a new row. The
                                            // left margin resets to 8dp, and the new top comes
                                            // from computeOffset with 8.0f, this chip's height and
                                            // the old top.
                                            if (tagView.getMeasuredWidth() + currentW >= maxWidth) {
                                                currentW = ScreenUtils.dpToPixelsRounded(8.0f);
                                                currentH = PaintFactory.computeOffset(8.0f, tagView.getMeasuredHeight(), currentH);
                                            }
                                            params.leftMargin = currentW;
                                            params.topMargin = currentH;
                                            // Advances the left cursor past this chip using
                                            // computeOffset with 8.0f, the chip width and the old
                                            // cursor. Chips are placed purely by margins inside
                                            // the FrameLayout.
                                            currentW = PaintFactory.computeOffset(8.0f, tagView.getMeasuredWidth(), currentW);
                                            NewUpDrareLiaDialog.this.topicContainer.addView(tagView);
                                        }
                                    }
                                    List<UpDrareLiaDataTag> dataTags = NewUpDrareLiaDialog.this.drareLia.dataTags;
                                    // The data-tag row is shown only for verified accounts whose
                                    // dataTags list is non-empty. Otherwise tagSection is hidden;
                                    // 8 is View.GONE and 0 is View.VISIBLE.
                                    if (LivePrepareFragment.isAccountVerified()) {
                                        LinearLayout linearLayout = NewUpDrareLiaDialog.this.tagSection;
                                        if (linearLayout != null && NewUpDrareLiaDialog.this.secondaryTagLayout != null) {
                                            if (dataTags != null && !dataTags.isEmpty()) {
                                                NewUpDrareLiaDialog.this.tagSection.setVisibility(0);
                                                NewUpDrareLiaDialog.this.secondaryTagLayout.removeAllViews();

                                                int currentW2 = ScreenUtils.dpToPixelsRounded(8.0f);
                                                int maxWidth2 = NewUpDrareLiaDialog.this.secondaryTagLayout.getWidth();
                                                int currentH2 = 0;
                                                // Uses the same chip style, width rule and wrap
                                                // cursor as the topic row. Labels come straight from
                                                // each item's label field, and null items are
                                                // skipped without moving the cursor.
                                                for (int k = 0; k < dataTags.size(); k++) {
                                                    UpDrareLiaDataTag tagItem = dataTags.get(k);
                                                    if (tagItem != null) {
                                                        String label = tagItem.label;
                                                        LMTextView tagView2 = new LMTextView(NewUpDrareLiaDialog.this.context);
                                                        tagView2.setBackgroundResource(com.plusme.live.R.drawable.hcf);
                                                        tagView2.setPaddingRelative(ScreenUtils.dpToPixelsRounded(12.0f), ScreenUtils.dpToPixelsRounded(2.0f), ScreenUtils.dpToPixelsRounded(12.0f), ScreenUtils.dpToPixelsRounded(2.0f));
                                                        tagView2.setSingleLine();
                                                        tagView2.setGravity(17);
                                                        tagView2.setTextSize(12.0f);

                                                        // Same seven-byte XOR scheme with its own two-byte
                                                        // key, giving this row's text color.
                                                        byte[] colorBytes2 = {};
                                                        byte[] colorKey2 = {4, -95};
                                                        for (int j = 0, n = 0; j < 7; j++, n++) {
                                                            if (n >= 2) {
                                                                n = 0;
                                                            }
                                                            colorBytes2[j] ^= colorKey2[n];
                                                        }
                                                        tagView2.setTextColor(Color.parseColor(new String(colorBytes2, StandardCharsets.UTF_8)));
                                                        tagView2.setIncludeFontPadding(false);
                                                        tagView2.setText(label);

                                                        float textWidth2 = tagView2.getPaint().measureText(label);
                                                        int w2 = (int) (textWidth2 + (ScreenUtils.dpToPixelsRounded(12.0f) * 2));
                                                        tagView2.setLayoutParams(new FrameLayout.LayoutParams(w2, -2));
                                                        tagView2.measure(-2, -2);
                                                        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) tagView2.getLayoutParams();
                                                        if (tagView2.getMeasuredWidth() + currentW2 >= maxWidth2) {
                                                            currentW2 = ScreenUtils.dpToPixelsRounded(8.0f);
                                                            currentH2 = PaintFactory.computeOffset(8.0f, tagView2.getMeasuredHeight(), currentH2);
                                                        }
                                                        lp2.leftMargin = currentW2;
                                                        lp2.topMargin = currentH2;
                                                        currentW2 = PaintFactory.computeOffset(8.0f, tagView2.getMeasuredWidth(), currentW2);
                                                        NewUpDrareLiaDialog.this.secondaryTagLayout.addView(tagView2);
                                                    }
                                                }
                                            } else {
                                                NewUpDrareLiaDialog.this.tagSection.setVisibility(8);
                                            }
                                        } else {
                                            linearLayout.setVisibility(8);
                                        }
                                    } else {
                                        NewUpDrareLiaDialog.this.tagSection.setVisibility(8);
                                    }

                                    // Draws the first countdown value now. Any pending tick is
                                    // removed before a new one is posted 1000 ms out, so repeated
                                    // responses never stack timers. Last, the join button is
                                    // restyled from the new data.
                                    NewUpDrareLiaDialog.this.updateCountdown(NewUpDrareLiaDialog.this.remainingSeconds);
                                    NewUpDrareLiaDialog.this.mainHandler.removeCallbacks(NewUpDrareLiaDialog.this.countdownRunnable);
                                    NewUpDrareLiaDialog.this.mainHandler.postDelayed(NewUpDrareLiaDialog.this.countdownRunnable, 1000L);
                                    NewUpDrareLiaDialog.this.updateJoinButton();
                                }
                            }
                        }
                    });
                }
            };

            DrareLiaRequest request = new DrareLiaRequest(gameId, token, callback);
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * Returns true only when liveInfo exists and its kind, lowercased, equals a two-byte
     * XOR-decoded constant. A null liveInfo gives false, while a null kind throws
     * NullPointerException at toLowerCase.
     */
    public final boolean isSelfLive() {
        if (this.liveInfo != null) {
            String kind = this.liveInfo.kind.toLowerCase();
            byte[] kindBytes = {-104, 41};
            byte[] kindKey = {-19, 90};
            // Same wrapping-index XOR as in loadDrareLia: byte i is XORed with key[i % 2].
            for (int i = 0, k = 0; i < kindBytes.length; i++, k++) {
                if (k >= kindKey.length) {
                    k = 0;
                }
                kindBytes[i] ^= kindKey[k];
            }
            if (kind.equals(new String(kindBytes, StandardCharsets.UTF_8))) {
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * Cover images keep a 105×66dp size when the available width is at least 375dp, and below that
     * both sides scale by the same factor. Example at 3x density: 315×198px against a 1125px
     * design width with 900px available gives a factor of 0.8, so 252×158px (158.4 truncated).
     */
    public final void adjustImageSizes(int availableWidth) {
        int targetWidth = ScreenUtils.dpToPixelsRounded(105.0f);
        int targetHeight = ScreenUtils.dpToPixelsRounded(66.0f);
        int designWidth = ScreenUtils.dpToPixelsRounded(375.0f);
        if (designWidth > availableWidth) {
            float scaleFactor = (availableWidth * 1.0f) / designWidth;
            targetWidth = (int) (targetWidth * scaleFactor);
            targetHeight = (int) (scaleFactor * targetHeight);
        }

        // Each view is null-checked and its layout params are edited in place. The new size shows
        // when that view is next laid out.
        if (this.coverImageClassic != null) {
            this.coverImageClassic.getLayoutParams().height = targetHeight;
            this.coverImageClassic.getLayoutParams().width = targetWidth;
        }
        if (this.coverImageNearby != null) {
            this.coverImageNearby.getLayoutParams().height = targetHeight;
            this.coverImageNearby.getLayoutParams().width = targetWidth;
        }
        if (this.coverImageFollow != null) {
            this.coverImageFollow.getLayoutParams().height = targetHeight;
            this.coverImageFollow.getLayoutParams().width = targetWidth;
        }
        if (this.coverImageSuperStar != null) {
            this.coverImageSuperStar.getLayoutParams().height = targetHeight;
            this.coverImageSuperStar.getLayoutParams().width = targetWidth;
        }
        if (this.coverImageNewFace != null) {
            this.coverImageNewFace.getLayoutParams().height = targetHeight;
            this.coverImageNewFace.getLayoutParams().width = targetWidth;
        }
    }

    /**
     * Chooses the join button's look from drareLia.gender and level. Gender 2 always gives a
     * disabled grey button, gender 3 always an enabled one, gender 1 is enabled only when level <=
     * 0, and any other value hides the button.
     */
    public final void updateJoinButton() {
        if (this.drareLia == null) {
            return;
        }

        if (this.drareLia.gender == 2) {
            this.joinButton.setVisibility(0);
            this.joinButton.setBackgroundResource(com.plusme.live.R.drawable.yt);
            // -4868683 is 0xFFB5B5B5 as a signed ARGB int, a grey text color. Elsewhere -1 is
            // opaque white.
            this.joinButton.setTextColor(-4868683);
            this.joinButton.setClickable(false);
            // A level of 0 or below shows the fixed string jvk. A positive level is formatted into
            // jvj, for example level 3 becomes jvj's text with 3 inserted.
            if (this.drareLia.level <= 0) {
                this.joinButton.setAppText(com.plusme.live.R.string.jvk);
            } else {
                this.joinButton.setAppText(ResourceProvider.getInstance().formatString(com.plusme.live.R.string.jvj, this.drareLia.level));
            }
        } else if (this.drareLia.gender == 3) {
            this.joinButton.setVisibility(0);
            this.joinButton.setBackgroundResource(com.plusme.live.R.drawable.yy);
            this.joinButton.setAppText(com.plusme.live.R.string.jyu);
            this.joinButton.setTextColor(-1);
            this.joinButton.setClickable(true);
            // Only the enabled states register this dialog as the click listener, which sends taps
            // to the lia branch of onClick.
            this.joinButton.setOnClickListener(this);

        } else if (this.drareLia.gender == 1) {
            this.joinButton.setVisibility(0);
            if (this.drareLia.level <= 0) {
                this.joinButton.setBackgroundResource(com.plusme.live.R.drawable.yy);
                this.joinButton.setAppText(com.plusme.live.R.string.jyu);
                this.joinButton.setTextColor(-1);
                this.joinButton.setClickable(true);
                this.joinButton.setOnClickListener(this);
            } else {
                this.joinButton.setBackgroundResource(com.plusme.live.R.drawable.yt);
                this.joinButton.setAppText(ResourceProvider.getInstance().formatString(com.plusme.live.R.string.jvj, this.drareLia.level));
                this.joinButton.setTextColor(-4868683);
                this.joinButton.setClickable(false);
            }
        } else {
            this.joinButton.setVisibility(8);
        }
    }

    /**
     * Same hash-then-equals match as the tag loop. LOW clears the start drawable, while MID and
     * HIGH set drawable gtz. A null view, an empty tag or an unmatched value leaves the current
     * drawable unchanged.
     */
    public final void updateStatusIcon(String statusTag) {
        if (this.statusTextView != null && !TextUtils.isEmpty(statusTag)) {
            char c = 65535;
            switch (statusTag.hashCode()) {
                case 49:
                    if (statusTag.equals(TAG_STATUS_LOW)) {
                        c = 0;
                        break;
                    }
                    break;
                case 50:
                    if (statusTag.equals(TAG_STATUS_MID)) {
                        c = 2;
                        break;
                    }
                    break;
                case 51:
                    if (statusTag.equals(TAG_STATUS_HIGH)) {
                        c = 1;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    this.statusTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
                case 1:
                case 2:
                    this.statusTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(AppManager.application, com.plusme.live.R.drawable.gtz), null, null, null);
                    break;
            }
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds with integer division and remainder.
     * Example: 90061 gives 1 day (86400), 3661 left, 1 hour (3600), 61 left, 1 minute and 1
     * second. Each part below 10 gets a one-byte XOR-decoded prefix, and larger parts go through
     * f0_2.f with an empty prefix.
     */
    public final void updateCountdown(long seconds) {
        if (this.countdownText != null) {
            long days = seconds / 86400;
            long hoursLeft = seconds % 86400;
            long hours = hoursLeft / 3600;
            long minutesLeft = hoursLeft % 3600;
            long minutes = minutesLeft / 60;
            long secs = minutesLeft % 60;

            String dayStr;
            if (days < 10) {
                byte[] padBytes = {20};
                byte[] padKey = {36, -31};
                // The loop runs once, so the single byte is XORed with the first key byte only.
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    padBytes[i] ^= padKey[k];
                }
                dayStr = TextHelper.appendLong(new StringBuilder(), new String(padBytes, StandardCharsets.UTF_8), days);
            } else {
                // Values of 10 or more are formatted without a prefix.
                dayStr = f0_2.f("", days);
            }
            String hourStr;
            if (hours < 10) {
                byte[] padBytes = {-68};
                byte[] padKey = {-116, 25};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    padBytes[i] ^= padKey[k];
                }
                hourStr = TextHelper.appendLong(new StringBuilder(), new String(padBytes, StandardCharsets.UTF_8), hours);
            } else {
                hourStr = f0_2.f("", hours);
            }
            String minuteStr;
            if (minutes < 10) {
                byte[] padBytes = {-72};
                byte[] padKey = {-120, -61};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    padBytes[i] ^= padKey[k];
                }
                minuteStr = TextHelper.appendLong(new StringBuilder(), new String(padBytes, StandardCharsets.UTF_8), minutes);
            } else {
                minuteStr = f0_2.f("", minutes);
            }
            String secondStr;
            if (secs < 10) {
                byte[] padBytes = {-18};
                byte[] padKey = {-34, 35};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    padBytes[i] ^= padKey[k];
                }
                secondStr = TextHelper.appendLong(new StringBuilder(), new String(padBytes, StandardCharsets.UTF_8), secs);
            } else {
                secondStr = f0_2.f("", secs);
            }

            String countdownString = "";
            // With at least one day, four parts are joined by separators decoded through the
            // shared codec. Otherwise the day part is dropped and three parts are joined by
            // locally XOR-decoded separators, so 3661 shows only hours, minutes and seconds.
            if (days > 0) {
                StringBuilder builder = TextBuilder.newBuilderWith(dayStr);
                byte[] hourSeparator = new byte[]{-50};
                XorCodec codec = CryptoTables.xorCodec;
                TextBuilder.appendXorText(codec, hourSeparator, new byte[]{}, builder, hourStr);
                TextBuilder.appendXorText(codec, new byte[]{-91}, new byte[]{}, builder, minuteStr);
                countdownString = TextBuilder.appendXorCodecAndString(codec, new byte[]{-124}, new byte[]{-66, 94}, builder, secondStr);
            } else {
                StringBuilder sb2 = TextBuilder.newBuilderWith(hourStr);
                byte[] minuteSeparator = {30};
                byte[] minuteKey = {36, 15};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    minuteSeparator[i] ^= minuteKey[k];
                }
                StringBuilder sb3 = sb2.append(new String(minuteSeparator, StandardCharsets.UTF_8));
                sb3.append(minuteStr);

                byte[] secondSeparator = {-113};
                byte[] secondKey = {-75, -29};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    secondSeparator[i] ^= secondKey[k];
                }
                countdownString = TextBuilder.appendStrings(sb3, new String(secondSeparator, StandardCharsets.UTF_8), secondStr);
            }

            this.countdownText.setAppText(countdownString);
        }
    }

    /**
     * Builds and shows a Dialog2 from layout aay that cannot be cancelled. Its view listener
     * receives this dialog, the self-live flag and the text. The builder tag comes from a 15-byte
     * XOR loop.
     */
    public final void showConfirmDialog(final String text, final boolean isSelfLive) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(this.context);

        byte[] tagBytes = {};
        byte[] tagKey = {70, -65};
        for (int i = 0, k = 0; i < 15; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        builder.tag = new String(tagBytes, StandardCharsets.UTF_8);
        builder.setLayout(com.plusme.live.R.layout.aay);
        builder.setCancelable(false);
        builder.viewListener = new androidx.media3.exoplayer.trackselection.a_2(this, isSelfLive, text);
        Dialog2 dialog = (Dialog2) builder.build();
        dialog.show();
    }

    /**
     * Builds the dialog itself: layout chl at full width and wrapped height, tagged from an
     * XOR-decoded string. A dim amount of 0 leaves the room behind it undimmed.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);

        byte[] tagBytes = {};
        byte[] tagKey = {121, 84};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        builder.tag = new String(tagBytes, StandardCharsets.UTF_8);
        builder.setLayoutWithSize(com.plusme.live.R.layout.chl, -1, -2);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
        dialogBuilder.dimAmount = 0.0f;
        return dialogBuilder.build();
    }

    /**
     * Handles three targets. The status view (lqy) opens a confirm dialog for HIGH or MID status.
     * The join button (lia) either hands off to the room's verify presenter or sends a
     * VerifyRequest. The share frame opens a ReportDialog. Every return path reports the click to
     * SensorsDataAutoTrackHelper.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        DialogActionListener listener;

        if (view.getId() == com.plusme.live.R.id.lqy && this.drareLia != null && !TextUtils.isEmpty(this.drareLia.title)) {
            String status = this.drareLia.title;
            // HIGH uses the server's cover text when present, passing false as the self-live flag;
            // otherwise it uses string kjr with the isSelfLive result. MID always uses kjr with
            // isSelfLive. Stats IDs 5013 and 5012 tell them apart, and any other status does
            // nothing.
            if (status.equals(TAG_STATUS_HIGH)) {
                StatsReporter.report(5013, "");
                if (TextUtils.isEmpty(this.drareLia.cover)) {
                    showConfirmDialog(ResourceProvider.getInstance().getString(com.plusme.live.R.string.kjr), isSelfLive());
                } else {
                    showConfirmDialog(this.drareLia.cover, false);
                }
            } else if (status.equals(TAG_STATUS_MID)) {
                StatsReporter.report(5012, "");
                showConfirmDialog(ResourceProvider.getInstance().getString(com.plusme.live.R.string.kjr), isSelfLive());
            }
        } else if (view.getId() == com.plusme.live.R.id.lia) {
            // A fast repeat tap is dropped, but still tracked before returning.
            if (CommonsSDK.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else {
                // Gender 3 dismisses the room fragment's copy of this dialog and asks its
                // LiveVerifyPresenter to show with an empty argument. The cast requires listener
                // to be a LiveRoomCallback.
                if (this.drareLia.gender == 3) {
                    listener = this.listener;
                    if (listener != null) {
                        LiveRoomCallback callback = (LiveRoomCallback) listener;
                        if (callback.fragment.newUpDrareLiaDialog != null) {
                            callback.fragment.newUpDrareLiaDialog.dismiss();
                        }
                        if (callback.fragment.giftMsgHandler != null) {
                            LiveVerifyPresenter tab = callback.fragment.giftMsgHandler;
                            tab.showFragment("");
                        }
                    }
                } else {
                    StatsReporter.report(5015, "");
                    // Sends a VerifyRequest only for gender 1 with level <= 0, the same case in
                    // which updateJoinButton leaves the button clickable. The result goes to
                    // NewUpDrareLiaResultListener, which is given this dialog.
                    if (this.drareLia != null && this.drareLia.gender == 1 && this.drareLia.level <= 0) {
                        String gameId = this.liveInfo.gameId;
                        VerifyRequest request = new VerifyRequest(gameId, new NewUpDrareLiaResultListener(this));
                        HttpManager.getInstance().send(request);
                    }
                }
            }
        } else if (view == this.shareButton) {
            // Builds a full-screen, title-less, transparent ReportDialog carrying the room's
            // params, an XOR-decoded content string and ReportConfig.getDefault(). It is shown
            // through the room fragment's child fragment manager under an XOR-decoded tag.
            listener = this.listener;
            if (listener != null) {
                LiveRoomCallback callback = (LiveRoomCallback) listener;
                StatsReporter.report(5016, "");
                LiveRoomFragment2 fragment = callback.fragment;
                ReportDialog reportDialog = new ReportDialog(fragment.hostActivity);
                reportDialog.roomParams = fragment.roomParams;
                byte[] contentBytes = {};
                byte[] contentKey = {-63, -71};
                for (int i = 0, k = 0; i < 12; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    contentBytes[i] ^= contentKey[k];
                }
                reportDialog.setContent(new String(contentBytes, StandardCharsets.UTF_8));
                reportDialog.showFullScreen = true;
                reportDialog.hideTitleBar = true;
                reportDialog.transparentBackground = true;
                reportDialog.applyConfig(ReportConfig.getDefault());
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                byte[] dialogTagBytes = {};
                byte[] dialogTagKey = {90, -42};
                for (int i = 0, k = 0; i < 23; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    dialogTagBytes[i] ^= dialogTagKey[k];
                }
                reportDialog.showDialog(childFragmentManager, new String(dialogTagBytes, StandardCharsets.UTF_8));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Configuration events come through EventHub. screenWidthDp is converted to pixels so that
     * adjustImageSizes compares like units, and events are ignored once the dialog is dismissed.
     */
    public void onEventMainThread(Configuration config) {
        if (config != null && !this.dismissed) {
            int width = ScreenUtils.dpToPixelsRounded(config.screenWidthDp);
            adjustImageSizes(width);
        }
    }

    /**
     * Binds every view before loadDrareLia, which reads them and later fills them from the
     * callback. The EventHub registration is guarded by isRegistered, so a repeated onCreate does
     * not register twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.containerLayout = (FrameLayout) findViewById2(com.plusme.live.R.id.ins);
        this.countdownText = (LMTextView) findViewById2(com.plusme.live.R.id.bhu);
        this.avatarView = (ShapeImageView) findViewById2(com.plusme.live.R.id.bhj);
        this.titleInput = (EditText) findViewById2(com.plusme.live.R.id.bhv);
        this.viewerCountText = (LMTextView) findViewById2(com.plusme.live.R.id.tv_viewer);
        this.statusTextView = (TextView) findViewById2(com.plusme.live.R.id.lqy);
        this.statusTextView.setOnClickListener(this);
        this.topicContainer = (FrameLayout) findViewById2(com.plusme.live.R.id.lqw);
        this.tagSection = (LinearLayout) findViewById2(com.plusme.live.R.id.lrf);
        this.secondaryTagLayout = (FrameLayout) findViewById2(com.plusme.live.R.id.lqv);
        this.shareButton = (FrameLayout) findViewById2(com.plusme.live.R.id.cgx);
        // The share frame is visible and clickable only when DeviceChecks reports the feature
        // enabled. Otherwise it is GONE and never reaches onClick.
        if (DeviceChecks.isFeatureEnabled()) {
            this.shareButton.setVisibility(0);
            this.shareButton.setOnClickListener(this);
        } else {
            this.shareButton.setVisibility(8);
        }
        // Taps on the title field go to a ReportClickListener built with this dialog, not to
        // onClick.
        this.titleInput.setOnClickListener(new ReportClickListener(this));
        this.likeCountText = (LMTextView) findViewById2(com.plusme.live.R.id.bhk);
        this.shareCountText = (LMTextView) findViewById2(com.plusme.live.R.id.bhs);
        this.giftCountText = (LMTextView) findViewById2(com.plusme.live.R.id.bhl);
        this.coinCountText = (LMTextView) findViewById2(com.plusme.live.R.id.bht);
        this.rankCountText = (LMTextView) findViewById2(com.plusme.live.R.id.bhp);
        this.joinButton = (LMTextView) findViewById2(com.plusme.live.R.id.lia);
        this.coverImageClassic = (RetryImageView) findViewById2(com.plusme.live.R.id.bjg);
        this.coverImageNearby = (RetryImageView) findViewById2(com.plusme.live.R.id.bzg);
        this.coverImageFollow = (RetryImageView) findViewById2(com.plusme.live.R.id.jee);
        this.coverImageSuperStar = (ShapeImageView) findViewById2(com.plusme.live.R.id.jip);
        this.coverImageNewFace = (ShapeImageView) findViewById2(com.plusme.live.R.id.gmc);
        FrameLayout recentLayout = (RoundRectFrame) findViewById2(com.plusme.live.R.id.ikb);
        ArrayList<LVConfigEnable.TabType> tabTypes = LVConfigEnable.tabTypes;
        // The recent layout is made visible unconditionally.
        recentLayout.setVisibility(0);
        // Initial sizing uses the real screen width in pixels. Later Configuration events resize
        // from screenWidthDp.
        int width = ScreenUtils.getRealWidth();
        adjustImageSizes(width);

        loadDrareLia();
        if (!EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Hides the soft keyboard when a text view holds focus in the dialog's content view. The
        // system service name comes from an XOR loop over serviceBytes.
        View currentFocus = ((WindowHelper) getWindow2()).getContentView().findFocus();
        if (currentFocus != null && (currentFocus instanceof TextView || currentFocus instanceof EditText)) {
            byte[] serviceBytes = {};
            byte[] serviceKey = {-82, 57};
            for (int i = 0, k = 0; i < serviceBytes.length; i++, k++) {
                if (k >= serviceKey.length) {
                    k = 0;
                }
                serviceBytes[i] ^= serviceKey[k];
            }
            InputMethodManager imm = (InputMethodManager) this.context.getSystemService(new String(serviceBytes, StandardCharsets.UTF_8));
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        // Title sync runs only with a listener and a bound titleInput. needPlaceholder becomes
        // true only when liveInfo is present, the edited text passes WordChecker, and the text
        // differs, ignoring case, from the original title. A sensitive word or a missing liveInfo
        // shows message boy instead.
        DialogActionListener listener = this.listener;
        if (listener != null) {
            boolean needPlaceholder = false;
            if (this.titleInput != null) {
                // anchorId holds the edited title text, which is the value passed on to the
                // activity and the room info below.
                String anchorId = this.titleInput.getText().toString();
                if (this.liveInfo != null) {
                    String title = this.titleInput.getEditableText().toString();
                    if (!WordChecker.getInstance().containsSensitiveWord(title)) {
                        StringBuilder strBuilder = new StringBuilder();
                        String titleOrigin = TextBuilder.appendStrings(strBuilder, this.liveInfo.title, "");
                        String curTitle = this.titleInput.getText().toString();
                        if (!titleOrigin.equalsIgnoreCase(curTitle)) {
                            needPlaceholder = true;
                        }
                    } else {
                        ViewUtils.showMessage(com.plusme.live.R.string.boy, AppManager.application, 1);
                    }
                } else {
                    ViewUtils.showMessage(com.plusme.live.R.string.boy, AppManager.application, 1);
                }
                LiveRoomCallback callback = (LiveRoomCallback) listener;
                if (needPlaceholder) {
                    LiveRoomFragment2 roomFragment = callback.fragment;
                    int roomMode = LiveRoomFragment2.ROOM_MODE;
                    // The update happens only when the room fragment is attached to a
                    // LiveRoomActivity. The activity stores the text and uploads the live info,
                    // then the room info's dialog proxy receives the text with 2 and refreshes.
                    if (roomFragment.attachedActivity != null && roomFragment.attachedActivity instanceof LiveRoomActivity) {
                        LiveRoomActivity activity = (LiveRoomActivity) roomFragment.attachedActivity;
                        activity.anchorId2 = anchorId;
                        activity.uploadLiveInfo();
                        callback.fragment.roomInfo.dialogProxy.access_title(anchorId, 2);
                        callback.fragment.roomInfo.refresh();
                    }
                }
            }
        }
        // Removes the countdown tick and any posted HTTP result, so no queued work touches views
        // after destroy, then unregisters from EventHub.
        this.mainHandler.removeCallbacksAndMessages(null);
        if (EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().unregister(this);
        }
    }

    /**
     * A KeyHolder event with a non-empty value replaces the stored status tag and redraws the
     * icon. Later taps on the status view in onClick compare against this new value.
     */
    public void onEventMainThread(KeyHolder title) {
        if (title != null && !TextUtils.isEmpty(title.value)) {
            if (this.drareLia != null) {
                this.drareLia.title = title.value;
            }
            updateStatusIcon(title.value);
        }
    }

    /**
     * Declares no methods. onClick and onDestroy cast it to LiveRoomCallback to reach the room
     * fragment.
     */
    public interface DialogActionListener {
    }
}
