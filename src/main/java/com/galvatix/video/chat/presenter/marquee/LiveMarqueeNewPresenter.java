/*
 * Receives live-room marquee messages and filters them by viewer role, key list, message version,
 * VIP level range and region. Each accepted message is queued on a MessageDispatcher, which is
 * created on first use with a main-looper handler. The dispatcher hands queued items back through
 * queueListener, which either shows them at once or first starts image loads whose listeners get
 * the presenter and the content. showMarquee copies colors, images and text onto the bound
 * MarqueeView and picks a single or dual layout by UI type. It records the message in
 * currentContent only when its click is allowed, so clickListener acts on the last clickable
 * message shown; bindView must run first, since room and marqueeView stay null until then and the
 * show paths return early on null.
 */
package com.galvatix.video.chat.presenter.marquee;

import app.live.ui.LayoutCallback;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.camera.MemoryStats;

import app.widget.MarqueeTextView;

import app.dialog3.MarqueeView;

import com.app.immsg.msg.LiveMarqueeMsgContent;
import com.app.immsg.utils.LiveMarqueeUiType;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import app.letter.service.DeviceInfo2;

import app.home2.ChatLauncher;

import live.marquee.MarqueeImageListener;
import live.marquee.MarqueeImageListenerAlt;

import app.text.TextBuilder;

import app.crypto.XorCodec;

import app.strings.ConstStrings;

import app.anchor3.DialogItem;

import app.core3.AppManager;

import app.util3.ToastUtils;

import app.session.UserManager;

import immsg.marquee.LiveMarqueeMessageUtils;
import immsg.marquee.MarqueeKeyHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.live.room.LiveRoomFragment;

import app.navigation.SessionManager;
import app.navigation.ActivityHelper;
import app.navigation.Version;

import app.content.LocalizedText;

import app.util.CryptoTables;
import app.util.ActivityLauncher;

import app.live.callback2.MarqueeListener;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import app.chat.join.MessageDispatcher;

public class LiveMarqueeNewPresenter implements ILiveMarqueePresenter {

    /**
     * Host room, set only by bindView; it is checked for activity liveness, readiness and
     * permissions before anything is queued or shown.
     */
    public LiveRoomView room;
    /**
     * Looked up by id in bindView; if the bound layout lacks that id it stays null, and then
     * showMarquee and queueListener drop every message.
     */
    public MarqueeView marqueeView;

    /**
     * Created lazily by showMessage with this handler and queueListener as its sink; destroy
     * empties it and hide restarts it.
     */
    public MessageDispatcher queue;
    /**
     * Both animators are only cancelled, in destroy, when non-null.
     */
    public Animator animator;
    public ValueAnimator valueAnimator;
    /**
     * Main-looper handler passed to the dispatcher when it is first built.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Message behind the currently shown clickable marquee; showMarquee sets it when clicking is
     * enabled and clears it otherwise, so a tap on a non-clickable message finds null and only
     * records the click.
     */
    public LiveMarqueeMsgContent currentContent;

    /**
     * Sink of the dispatcher: receives each queued item and routes it by UI type, dropping it when
     * the room is gone, its activity is no longer alive or no view is bound.
     */
    public final MessageDispatcher.Sink queueListener = new MessageDispatcher.Sink() {

        @Override
        public void accept(Object element) {
            if (element == null) {
                return;
            }
            if (room == null || !room.isActivityAlive() || marqueeView == null) {
                return;
            }
            // Items that are not LiveMarqueeMsgContent are ignored silently.
            if ((element instanceof LiveMarqueeMsgContent)) {
                LiveMarqueeMsgContent content = (LiveMarqueeMsgContent) element;
                int uiType = content.mUiType;
                // UI2 shows a badge, so its badge image is loaded first and the next step is left
                // to the listener built with this presenter and the content.
                if (uiType == LiveMarqueeUiType.UI2.getUiType()) {
                    ImageUtils.loadBitmap(content.mHeadBadgeImgUrl, -1, -1,
                            new MarqueeImageListener(LiveMarqueeNewPresenter.this, content));
                } else if (uiType == LiveMarqueeUiType.UI3.getUiType()
                        || uiType == LiveMarqueeUiType.UI4.getUiType()
                        || uiType == LiveMarqueeUiType.UI5.getUiType()) {
                    // For UI3 to UI5 the head, badge and animated background images are requested
                    // with no callback; only the background image load gets a listener, which
                    // receives this presenter and the content.
                    ImageUtils.loadBitmap(content.mHeadUserImgUrl, -1, -1, null);
                    ImageUtils.loadBitmap(content.mHeadAnchorImgUrl, -1, -1, null);
                    ImageUtils.loadBitmap(content.mHeadBadgeImgUrl, -1, -1, null);
                    ImageUtils.loadBitmap(content.mBgWebpImgUrl, -1, -1, null);
                    ImageUtils.loadBitmap(content.mBgImgUrl, -1, -1,
                            new MarqueeImageListenerAlt(LiveMarqueeNewPresenter.this, content));
                } else {
                    // UI1 and unknown types need no image first and go straight to showMarquee.
                    showMarquee(content);
                }
            }
        }
    };

    /**
     * Renders one message on marqueeView: fills colors and the webp background, builds the text,
     * decides whether it is clickable and picks the layout by UI type.
     */
    public final void showMarquee(final LiveMarqueeMsgContent content) {
        if (content == null) {
            return;
        }
        if (room == null || !room.isActivityAlive() || marqueeView == null) {
            return;
        }

        if (marqueeView != null) {
            // Installs a layout callback built with this presenter and the argument 2 each time a
            // message is shown; hide removes it again.
            marqueeView.setOnGlobalLayoutListener(new LayoutCallback(this, 2));
        }

        if (marqueeView != null) {

            String bgUrl = content.mBgImgUrl;
            String bgStart = content.mBgStartColor;
            String bgEnd = content.mBgEndColor;
            String bgBoder = content.mBgBorderColor;
            String webpUrl = content.mBgWebpImgUrl;

            // Each color string is copied to the view; when it is non-empty and its first
            // character differs from the expected leading character, a one-character prefix is
            // built by XOR-ing a fixed byte with the first mask byte and put in front. An empty or
            // null color is stored unchanged.
            marqueeView.bgImgUrl = bgUrl;
            marqueeView.bgStartColor = bgStart;
            if (!TextUtils.isEmpty(bgStart) && marqueeView.bgStartColor.charAt(0) != '#') {
                byte[] prefix = {-73};
                byte[] mask = {-108, -83};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    prefix[i] ^= mask[k];
                }
                marqueeView.bgStartColor = new StringBuilder()
                        .append(new String(prefix, StandardCharsets.UTF_8))
                        .append(marqueeView.bgStartColor).toString();
            }
            // Same prefixing rule as the start color, with its own byte and mask.
            marqueeView.bgEndColor = bgEnd;
            if (!TextUtils.isEmpty(bgEnd) && marqueeView.bgEndColor.charAt(0) != '#') {
                byte[] prefix = {-80};
                byte[] mask = {-109, 18};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    prefix[i] ^= mask[k];
                }
                marqueeView.bgEndColor = new StringBuilder()
                        .append(new String(prefix, StandardCharsets.UTF_8))
                        .append(marqueeView.bgEndColor).toString();
            }
            // Same rule again for the border color.
            marqueeView.bgBorderColor = bgBoder;
            if (!TextUtils.isEmpty(bgBoder) && marqueeView.bgBorderColor.charAt(0) != '#') {
                byte[] prefix = {100};
                byte[] mask = {71, -75};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    prefix[i] ^= mask[k];
                }
                marqueeView.bgBorderColor = new StringBuilder()
                        .append(new String(prefix, StandardCharsets.UTF_8))
                        .append(marqueeView.bgBorderColor).toString();
            }
            marqueeView.setWebpUrl(webpUrl);

            // The placeholder in mContentTxt is replaced by the localized artifact name only when
            // both text and key are present and the key equals the one built from the mask; any
            // exception there is printed and the text is left unchanged.
            String replace = ConstStrings.TEXT_VALUE;
            String value = content.mContentTxt;
            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(content.mKey)) {
                try {
                    byte[] keyBytes = {};
                    byte[] mask = {105, -63};
                    for (int i = 0, k = 0; i < 13; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        keyBytes[i] ^= mask[k];
                    }
                    if (new String(keyBytes, StandardCharsets.UTF_8).equals(content.mKey)) {
                        String extraSourceTxt = content.mExtra_artifactName;
                        String replaceText = LocalizedText.extractLocalized(extraSourceTxt);
                        value = value.replace(replace, replaceText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String showText;
            // The anchor-specific text wins when present, but only while the room is ready;
            // otherwise, or with no room, the plain text is used. Example: anchor text set but
            // isReady false gives the plain value.
            if (TextUtils.isEmpty(content.mContentAnchorTxt)) {
                showText = value;
            } else {
                showText = content.mContentAnchorTxt;
            }
            if (room == null || !room.isReady()) {
                showText = value;
            }

            String jumpImg = content.mJumpImgUrl;
            String badgeImg = content.mHeadBadgeImgUrl;
            String userImgUrl = content.mHeadUserImgUrl;
            String anchorImgUrl = content.mHeadAnchorImgUrl;
            String nickName = content.mHeadNickName;
            View.OnClickListener listener = null;

            // Clicking starts enabled only when mJumpIs is 1 and a jump key is present; the two
            // checks below may then turn it off.
            boolean enableClick = content.mJumpIs == 1 && !TextUtils.isEmpty(content.mJumpKey);
            if (enableClick && this.room != null) {
                byte[] keyBytes = {};
                byte[] mask = {45, -21};
                for (int i = 0, k = 0; i < 7; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    keyBytes[i] ^= mask[k];
                }
                // A jump key equal to the first built key is refused when its target vid is the
                // current room title, when the room is ready, or when the current user is muted in
                // the room.
                if (TextUtils.equals(content.mJumpKey, new String(keyBytes, StandardCharsets.UTF_8))
                        && (TextUtils.equals(content.mJump_vid, this.room.getTitle())
                        || this.room.isReady()
                        || this.room.isUserMuted(UserManager.instance.getToken()))) {
                    enableClick = false;
                }
            }
            // While the room is ready, only jump keys matching one of two other built keys keep
            // clicking enabled; any other key disables it.
            if (enableClick && this.room != null && this.room.isReady()) {
                byte[] keyBytes = {};
                byte[] mask = {25, 63};
                for (int i = 0, k = 0; i < 12; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    keyBytes[i] ^= mask[k];
                }
                if (!TextUtils.equals(content.mJumpKey, new String(keyBytes, StandardCharsets.UTF_8))) {
                    byte[] otherKeyBytes = {};
                    byte[] otherMask = {120, -98};
                    for (int i = 0, k = 0; i < 30; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        otherKeyBytes[i] ^= otherMask[k];
                    }
                    if (!TextUtils.equals(content.mJumpKey, new String(otherKeyBytes, StandardCharsets.UTF_8))) {
                        enableClick = false;
                    }
                }
            }
            // currentContent and the listener are set together, so the listener reads the last
            // message that was shown clickable.
            if (enableClick) {
                listener = this.clickListener;
                this.currentContent = content;
            } else {
                this.currentContent = null;
            }

            int uiType = content.mUiType;
            // UI1 and unknown types use the single layout with the view's default head; UI2 swaps
            // in the badge.
            if (uiType == LiveMarqueeUiType.UI1.getUiType()) {
                marqueeView.showSingle(marqueeView.defaultHeadUrl, showText, jumpImg, listener);
            } else if (uiType == LiveMarqueeUiType.UI2.getUiType()) {
                marqueeView.showSingle(badgeImg, showText, jumpImg, listener);
            } else if (uiType == LiveMarqueeUiType.UI3.getUiType()) {
                // UI3 passes the default head as both the first and fourth image, while UI4 passes
                // the badge as the first.
                String url = TextUtils.isEmpty(userImgUrl) ? anchorImgUrl : userImgUrl;
                // Prefer the user's avatar, fall back to the anchor's
                marqueeView.showDual(marqueeView.defaultHeadUrl, nickName, url, marqueeView.defaultHeadUrl, showText, jumpImg, listener);
            } else if (uiType == LiveMarqueeUiType.UI4.getUiType()) {
                String url = TextUtils.isEmpty(userImgUrl) ? anchorImgUrl : userImgUrl;
                // Prefer the user's avatar, fall back to the anchor's
                marqueeView.showDual(badgeImg, nickName, url, marqueeView.defaultHeadUrl, showText, jumpImg, listener);
            } else if (uiType == LiveMarqueeUiType.UI5.getUiType()) {
                // UI5 passes the anchor avatar then the user avatar directly, with no fallback
                // when either is empty.
                marqueeView.showDual(badgeImg, nickName, anchorImgUrl, userImgUrl, showText, jumpImg, listener);
            } else {
                marqueeView.showSingle(marqueeView.defaultHeadUrl, showText, jumpImg, listener);
            }
        }
    }

    /**
     * Entry point for incoming marquee messages: checks room and viewer state, applies the
     * message's show rules and queues it; it never renders directly.
     */
    @Override
    public void showMessage(LiveMarqueeMsgContent content) {
        if (room == null) {
            return;
        }
        if (content == null) {
            return;
        }
        if (room == null || !room.isActivityAlive()) {
            return;
        }
        LiveRoomView view = room;
        // A key counts as listed when MarqueeKeyHolder.key contains it followed by a one-character
        // separator built from the mask, so a key that is only the start of a longer listed key
        // does not match.
        String keyList = MarqueeKeyHolder.key;
        boolean listedKey;
        if (TextUtils.isEmpty(content.mKey)) {
            listedKey = false;
        } else {
            byte[] separator = {-30};
            byte[] mask = {-50, 4};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                separator[i] ^= mask[k];
            }
            listedKey = keyList.contains(TextBuilder.newBuilderWith(content.mKey)
                    .append(new String(separator, StandardCharsets.UTF_8)).toString());
        }
        boolean canShow;
        // Listed keys need the user able to send messages, not the anchor, an available dialog
        // host, and hasPermission2, isVisible and isLoggedIn all false; other keys are shown
        // unless marquees are hidden globally, skipping anchors, permitted users and rooms still
        // loading or on first load.
        if (listedKey) {
            GameItem item = view.getDialogHost();
            canShow = view.canSendMessage() && !view.isAnchor() && item != null && item.available
                    && !view.hasPermission2() && !view.isVisible() && !view.isLoggedIn();
        } else {
            canShow = false;
            if (!CommonsSDK.isMarqueeHidden() && view != null) {
                GameItem item = view.getDialogHost();
                canShow = !view.isAnchor() && !view.hasPermission2() && !view.isLoading()
                        && !view.isFirstLoad() && item != null && item.available;
            }
        }
        if (!canShow) {
            return;
        }
        // Messages with mVersion above 2 are dropped; 2 and below pass.
        if (content.mVersion > 2) {
            return;
        }

        String ruleKey = LiveMarqueeMessageUtils.marqueeKey;
        boolean blocked = false;
        String vipRule = content.mShowRule_vip;
        // The VIP rule holds two bounds split on a one-character separator; any other number of
        // parts leaves the message unblocked.
        if (!TextUtils.isEmpty(vipRule)) {
            byte[] separator = {58};
            byte[] mask = {22, -37};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                separator[i] ^= mask[k];
            }
            String[] range = vipRule.split(new String(separator, StandardCharsets.UTF_8));
            if (range.length == 2) {
                try {
                    int level = UserManager.instance.getCurrentUser().vipLevelInfo.level;
                    // An empty lower bound is replaced by a one-character value built from the
                    // mask.
                    if (TextUtils.isEmpty(range[0])) {
                        byte[] fallback = {126};
                        byte[] fallbackMask = {78, 118};
                        for (int i = 0, k = 0; i < 1; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            fallback[i] ^= fallbackMask[k];
                        }
                        range[0] = new String(fallback, StandardCharsets.UTF_8);
                    }
                    if (TextUtils.isEmpty(range[1])) {
                        // An empty upper bound is built by string concatenation of the lower
                        // bound, the level and 1; lower 3 and level 4 give 341.
                        range[1] = "" + Integer.parseInt(range[0]) + level + "1";
                    }
                    // Worked: bounds 3 and 5 with level 4 make both sides of the test below 4, so
                    // it is shown; level 6 gives 6 against 5 and level 2 gives 3 against 2, both
                    // blocked.
                    int min = Integer.parseInt(range[0]);
                    int max = Integer.parseInt(range[1]);
                    // Only shown when the user's vip level lies within [min, max]
                    if (Math.max(min, level) != Math.min(level, max)) {
                        blocked = true;
                    }
                } catch (Exception e) {
                    // A missing user or VIP info, or a non-numeric bound, lands here and leaves
                    // blocked false, so the message is still shown.
                    e.printStackTrace();
                }
            }
        }
        if (!blocked) {
            // Region shield: the device region is matched exactly against the list split on
            // another built separator, and a hit blocks the message; this check is skipped once
            // the VIP rule has blocked.
            String shieldCountryCodes = content.mShowRule_shieldCountryCodes;
            if (!TextUtils.isEmpty(shieldCountryCodes)) {
                String countryCode = DeviceInfo2.getRegion();
                byte[] separator = {-10};
                byte[] mask = {-38, 111};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    separator[i] ^= mask[k];
                }
                String[] codes = shieldCountryCodes.split(new String(separator, StandardCharsets.UTF_8));
                if (codes.length > 0) {
                    List<String> codeList = Arrays.asList(codes);
                    ArrayList<String> shieldList = new ArrayList<>(codeList);
                    if (shieldList.size() > 0 && shieldList.contains(countryCode)) {
                        blocked = true;
                    }
                }
            }
        }
        if (blocked) {
            return;
        }

        // The dispatcher is created on the first accepted message and reused afterwards.
        if (queue == null) {
            queue = new MessageDispatcher(handler);
            queue.sink = queueListener;
        }

        // mPlayNum above 1 queues the same content that many times, so 3 gives three pushes; 0, 1
        // or a negative value queues it once.
        if (content.mPlayNum > 1) {
            for (int i = 0; i < content.mPlayNum; i++) {
                queue.push(content);
            }
        } else {
            queue.push(content);
        }
    }

    @Override
    public void showEvent(MarqueeHost marqueeHost) {
        // Stores the host used by the landing-page click branch; it may be replaced later or left
        // null.
        host = marqueeHost;
    }

    public MarqueeHost host;

    /**
     * Binds the room and looks up the marquee view; it always reports true, even when the view is
     * not found.
     */
    @Override
    public boolean bindView(@NonNull View view, LiveRoomView liveRoomView) {
        room = liveRoomView;
        marqueeView = view.findViewById(R.id.jyo);
        return true;
    }

    /**
     * Drops queued messages and resets the dispatcher's busy flag, then cancels both animators if
     * set; the view itself is left as is.
     */
    @Override
    public void destroy() {
        if (queue != null) {
            queue.queue.clear();
            queue.busy.set(false);
        }
        if (animator != null) {
            animator.cancel();
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    /**
     * Empty marker type; the click handler casts it to MarqueeListener, so a host of any other
     * type fails there.
     */
    public interface MarqueeHost {

    }

    /**
     * Handles a tap on a clickable marquee using currentContent; every exit path, early returns
     * included, reports the click to SensorsDataAutoTrackHelper.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (currentContent == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (room == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A global click block from CommonsSDK stops all actions.
            if (CommonsSDK.isClickBlocked()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The branches below compare the jump key in order against values from the codec; the
            // first equal one decides the action.
            String jumpKey = currentContent.mJumpKey;
            XorCodec codec = CryptoTables.tableL;
            if (TextUtils.equals(jumpKey, codec.decode(new byte[]{}, new byte[]{}))) {
                // 点击跳转直播间
                String jumpVid = currentContent.mJump_vid;
                boolean isJumpSuccess = false;
                if (room != null) {
                    String ptitle = room.getTitle();
                    boolean bready = room.isReady();
                    // A room jump is refused when the target vid is empty or equals the current
                    // title, or when the room is ready or has started live; a refusal shows a long
                    // toast.
                    if (TextUtils.isEmpty(jumpVid)
                            || TextUtils.equals(jumpVid, ptitle)
                            || bready
                            || room.hasStartLive()) {
                        isJumpSuccess = false;
                    } else {
                        // The new room item is built from the target vid, with the current title
                        // and anchor name as its icon and thumb fields, before the room fragment
                        // is started.
                        room.showEmptyView();
                        GameItem item = new GameItem("");
                        item.videoParams.access_vid(jumpVid, 2);
                        item.prepare();
                        item.iconUrl = ptitle;
                        item.thumbUrl = room.getAnchorName();
                        LiveRoomFragment.startLiveRoomWithPosition(
                                room.getContext(),
                                item,
                                null,
                                null, 80, -1, 28, 28);
                        isJumpSuccess = true;
                    }
                }
                if (!isJumpSuccess) {
                    ToastUtils.showToast(AppManager.getAppContext(), R.string.gub, Toast.LENGTH_LONG);
                }
            } else if (TextUtils.equals(jumpKey, codec.decode(new byte[]{}, new byte[]{}))) {
                // Sends the gift id and tab id to the room with a Version wrapping a MemoryStats
                // whose type and tag are 5.
                String giftId = currentContent.mJump_giftId;
                int tabId = currentContent.mJump_giftTabId;

                MemoryStats stats = new MemoryStats(1);
                stats.type = 5;
                stats.tag = 5;
                Version text = new Version(stats);
                room.sendTextMessage(giftId, tabId, text);
            } else if (TextUtils.equals(jumpKey, codec.decode(new byte[]{}, new byte[]{}))) {
                // Passes a DialogItem built from the target uid to the room.
                String uid = currentContent.mJump_uid;
                DialogItem dialogItem = DialogItem.fromTitle(uid);
                room.addGiftItem(dialogItem);
            } else if (TextUtils.equals(jumpKey, codec.decode(new byte[]{}, new byte[]{}))) {
                // 个人主页
                String uid = currentContent.mJump_uid;
                // isSelf tells the user page whether the uid equals the logged-in user's token;
                // requireNonNull throws if the session helper is missing.
                boolean isSelf = TextUtils.equals(uid, UserManager.instance.getToken());
                ActivityHelper helper = SessionManager.getInstance().session;
                Context context = room.getContext();
                Objects.requireNonNull((ActivityLauncher) helper);
                ChatLauncher.openUserPage(context, uid, null, 0, isSelf);
            } else if (TextUtils.equals(jumpKey, codec.decode(new byte[]{}, new byte[]{}))) {
                // 打开封面
                String plateId = currentContent.mJump_plateId;
                // An empty plate id does nothing beyond recording the click.
                if (TextUtils.isEmpty(plateId)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                room.showCover(plateId);
            } else if (TextUtils.equals(jumpKey, codec.decode(new byte[]{}, new byte[]{}))
                    && room.isReady()) {
                // 点击退出直播间
                room.stopPlayback();
            } else if (TextUtils.equals(jumpKey, codec.decode(new byte[]{}, new byte[]{}))) {
                // 点击跳转落地页面
                String h5Url = currentContent.mH5Url;
                String listId = currentContent.mListId;
                // With neither a list id nor a URL nothing happens, and a non-empty list id other
                // than the codec value with no URL also does nothing. Such a list id with a URL
                // goes to the host as action 12; otherwise the URL, if present, opens in the
                // room's pay dialog.
                if (TextUtils.isEmpty(listId) && TextUtils.isEmpty(h5Url)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (!TextUtils.isEmpty(listId)
                        && !codec.decode(new byte[]{}, new byte[]{}).equals(listId)
                        && TextUtils.isEmpty(h5Url)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if ((!TextUtils.isEmpty(listId) && !codec.decode(new byte[]{}, new byte[]{}).equals(listId))) {
                    // 本地列表
                    if (host != null) {
                        // The host must be a MarqueeListener; its owner receives the list id, its
                        // extras and the URL.
                        MarqueeHost marqueeHost = host;
                        ((MarqueeListener) marqueeHost).owner.onMarqueeAction(12, listId, ((MarqueeListener) marqueeHost).extras, h5Url);
                    }
                } else {
                    // 落地页
                    if (!TextUtils.isEmpty(h5Url)) {
                        final LiveRoomView liveRoom = room;
                        liveRoom.showPayDialog(h5Url, true, false);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Takes the marquee off screen: drops the layout listener, hides whichever layout is active,
     * stops its text view and, for the dual layout, clears the effect animation, then restarts the
     * dispatcher.
     */
    public final void hide() {
        if (marqueeView != null) {
            marqueeView.setOnGlobalLayoutListener(null);
            MarqueeView view = this.marqueeView;
            if (view.isSingleLayout()) {
                view.showLayout(view.singleLayout, false);
                MarqueeTextView textView = view.singleTextView;
                if (textView != null) {
                    textView.stop();
                }
            } else {
                view.showLayout(view.dualLayout, false);
                MarqueeTextView textView = view.dualTextView;
                if (textView != null) {
                    textView.stop();
                }
                ImageView imageView = view.effectImageView;
                if (imageView != null) {
                    imageView.clearAnimation();
                }
            }
            this.marqueeView.setVisibility(View.GONE);
        }
        if (queue != null) {
            queue.restart();
        }
    }

    /**
     * The four lifecycle callbacks only forward this presenter to PageLifecycleHandlers for the
     * matching page event.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }

}
