/*
 * Reacts to LiveData updates for the gift panel, and the constructor's eventType picks one of two
 * jobs. With eventType 0 it takes a GiftPageData: it clears or keeps tab extras, selects a tab,
 * may start the first-send or first-charge guide through the controller's sendQueue, and for page
 * 0 schedules countdowns for gifts of type 46. Any other eventType takes a GiftSendContext: on
 * success it updates the current user's values, refreshes the combo UI, updates timers for locked
 * gift groups and reports the send; on failure it reacts to the status code. Every step reads and
 * writes state held on the shared GiftController.
 */
package app.live.callback3;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.PopupDialog;
import com.galvatix.video.chat.guide.GuideStage;
import com.plusme.live.R;

import app.aitools.listeners.CallbackDispatcher;
import app.core3.AppManager;
import app.data.CopyableEntry;
import app.data.CopyableState;
import app.data.Product;
import app.gift.GiftController;
import app.gift.GiftPanelDialog;
import app.gift.combo.GiftComboController;
import app.gift.giftset.CountdownManager;
import app.gift.guide.BonusFilter;
import app.gift.panel.GiftPageData;
import gift.send.GiftSendContext;
import app.livechat.AbstractLiveChatFragment.FragmentHostAdapter;
import app.remote2.GiftListRequest;
import app.session.UserManager;
import app.support2.Preferences;
import app.task.banner.TaskManager;
import app.task.banner.TaskManager2;
import app.widget.TypedAnimatorUpdater;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LiveRoomObserver2 implements Observer
{
    /**
     * Picks the branch in onChanged: 0 expects a GiftPageData value, and every other number
     * expects a GiftSendContext; a value of the other type throws ClassCastException at the cast.
     */
    public final int eventType;

    /**
     * Owns all the state both branches read and change, such as dialogs, the combo controller,
     * sendQueue, the busy flag and pendingDelays.
     */
    public final GiftController controller;

    public LiveRoomObserver2(final GiftController controller, final int eventType) {
        this.eventType = eventType;
        this.controller = controller;
    }

    // 0: gift page data update; otherwise: gift send result
    @Override
    public final void onChanged(final Object obj) {
        // The default label comes first in the source, but Java still sends 0 to case 0, so the
        // default body handles every nonzero eventType.
        switch (this.eventType) {
            default: {
                final GiftController controller = this.controller;
                final GiftSendContext result = (GiftSendContext)obj;
                final String dialogTag = GiftController.DIALOG_TAG;
                final GiftListRequest.GiftItem giftItem = result.giftInfo;
                final CopyableState state = result.giftConfig;
                final Product giftBean = result.giftInfo2;
                // Success path; the shared fragment-host callback after the if/else runs whether
                // or not the send succeeded.
                if (result.isBasicType()) {
                    // Amount 103 compares the user's double balance with expireTime; every other
                    // amount compares the long flag with it. In both cases the user value is
                    // written only when it is at least the cost, so a balance of 50.0 against a
                    // cost of 80 changes nothing.
                    if (giftItem.amount == 103) {
                        final double balance = UserManager.INSTANCE.getCurrentUser().balance;
                        final double cost = giftItem.expireTime;
                        if (balance >= cost) {
                            UserManager.INSTANCE.setAmount(cost);
                        }
                    }
                    else {
                        final long flag = UserManager.INSTANCE.getCurrentUser().flag;
                        final long cost = giftItem.expireTime;
                        if (flag >= cost) {
                            // intValue keeps only the low 32 bits of the long cost, the same as an
                            // (int) cast.
                            UserManager.INSTANCE.setLevel(Long.valueOf(cost).intValue());
                        }
                    }
                    // The combo UI changes only when the send context allows a combo and the gift
                    // itself is a combo gift; a missing comboController skips it without error.
                    if (state != null && state.comboFlag && GiftComboController.isComboGift(giftBean)) {
                        final GiftComboController combo = controller.comboController;
                        if (combo != null) {
                            // Running animations are cancelled first, so the bounce, countdown and
                            // pulse below start over instead of piling onto animations still
                            // running.
                            combo.cancelAnimations();
                            combo.updateSendText(combo.comboCount, giftBean);
                            combo.updateHeight(combo.streak);
                            combo.applyState(combo.computeComboIndex(combo.streak, combo.comboCount, giftBean));
                            final TextView countText = combo.countText;
                            if (countText != null) {
                                final StringBuilder builder = new StringBuilder();
                                // The count label's prefix is built by XOR-ing each byte of this
                                // table with a two-byte key that repeats, decoding the result as
                                // UTF-8, and then appending the current streak number.
                                byte[] bs = {-8};
                                byte[] bs1 = {-128, -44};
                                int i1 = 0;
                                int i2 = 0;
                                while (i1 < 1) {
                                    if (i2 >= 2) {
                                        i2 = 0;
                                    }
                                    bs[i1] ^= bs1[i2];
                                    i1++;
                                    i2++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                countText.setText(builder.append(new String(bs, charset)).append(combo.streak).toString());
                            }
                            // currentItem is set before the countdown starts, so the countdown
                            // callback created below sees the gift just sent.
                            combo.currentItem = giftBean;
                            combo.bounceView(combo.comboButton);
                            combo.startCountdown(new TypedAnimatorUpdater(combo, 2));
                            combo.pulseView(combo.countText);
                        }
                    }
                    // pageTitle is read as a JSON object, and one boolean inside it, under a key
                    // built from a byte table, decides whether a system message is posted.
                    final String pageTitle = giftItem.pageTitle;
                    boolean boolean1;
                    try {
                        final JSONObject object = new JSONObject(pageTitle);
                        byte[] bs = {-17, -6, -40, -8, -7, -27, -48, -27, -9, -12, -19};
                        byte[] bs1 = {-97, -111};
                        int i1 = 0;
                        int i2 = 0;
                        while (i1 < 11) {
                            if (i2 >= 2) {
                                i2 = 0;
                            }
                            bs[i1] ^= bs1[i2];
                            i1++;
                            i2++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        boolean1 = object.getBoolean(new String(bs, charset));
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                        boolean1 = false;
                    }
                    if (boolean1) {
                        controller.sendSystemMessage(giftBean, giftItem);
                    }
                    // Locked gifts are grouped by imageUrl: every gift that findGiftsByTarget
                    // returns for the same imageUrl shares one countdown timer.
                    if (giftBean.isLocked()) {
                        final String imageUrl = giftBean.imageUrl;
                        final String serverId = giftBean.productId;
                        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(serverId)) {
                            final List<Product> findGiftsByTarget = controller.findCountdownGifts(imageUrl);
                            if (findGiftsByTarget != null && !findGiftsByTarget.isEmpty() && !TextUtils.isEmpty(serverId)) {
                                final Map<String, Product> map = controller.pendingGifts.get(imageUrl);
                                // Resets the group only when pendingGifts already holds every
                                // other gift of the group, this productId is not among them, and
                                // the timer is still running. Example: a group of 3 gifts with 2
                                // pending entries that lack this id.
                                if (map != null && findGiftsByTarget.size() - 1 == map.size() && !map.containsKey(serverId)
                                        && CountdownManager.InstanceHolder.INSTANCE.getRemainingSeconds(imageUrl) > 0L) {
                                    // For each gift the map is cleared, ttl is set to 0 and the
                                    // featured mark is removed. n starts at 1 and grows before
                                    // each check, so with 3 gifts it reaches 2, 3 and 4, and
                                    // scheduleCountdown with delay 0 runs for the last two gifts.
                                    int n = 1;
                                    for (final Product giftBean2 : findGiftsByTarget) {
                                        map.clear();
                                        giftBean2.setTtl(0L);
                                        giftBean2.featured = false;
                                        if (++n >= findGiftsByTarget.size()) {
                                            controller.scheduleCountdown(giftBean2.imageUrl, 0L);
                                        }
                                    }
                                }
                                else {
                                    // Otherwise each gift gets a fresh ttl: its own timestamp when
                                    // that is positive, else a value taken from the manager's
                                    // stage.
                                    int n2 = 1;
                                    for (final Product giftBean3 : findGiftsByTarget) {
                                        if (giftBean3.getTimestamp() > 0L) {
                                            giftBean3.setTtl(giftBean3.getTimestamp());
                                        }
                                        else {
                                            // The stage counts down by one, and a stage of 0 or
                                            // less wraps to 59. For example, stage 10 gives a ttl
                                            // of 9 and stage 0 gives 59.
                                            int n3 = CountdownManager.InstanceHolder.INSTANCE.stage;
                                            if (n3 <= 0) {
                                                n3 = 59;
                                            }
                                            else {
                                                --n3;
                                            }
                                            giftBean3.setTtl(n3);
                                        }
                                        // featured is never cleared in this loop: once true it
                                        // stays true, and a false flag becomes true only for the
                                        // gift whose productId equals serverId.
                                        if (!giftBean3.featured) {
                                            giftBean3.featured = serverId.equals(giftBean3.productId);
                                        }
                                        if (++n2 >= findGiftsByTarget.size()) {
                                            controller.scheduleCountdown(giftBean3.imageUrl, giftBean3.getTimestamp());
                                        }
                                    }
                                    // Listeners are notified once, after every gift's ttl has been
                                    // set, so they never see the group half updated.
                                    CountdownManager.InstanceHolder.INSTANCE.notifyListeners();
                                }
                            }
                        }
                    }
                    // When TaskManager reports true for 5, a consume request goes out with the
                    // session token, a one-character value built from a byte table, and the
                    // context's hash code.
                    if (TaskManager.getInstance().isRetryCode(5)) {
                        final TaskManager2 taskManager = TaskManager2.InstanceHolder.instance;
                        final String token = UserManager.INSTANCE.getToken();
                        byte[] bs = {-93};
                        byte[] bs1 = {-106, 126};
                        int i1 = 0;
                        int i2 = 0;
                        while (i1 < 1) {
                            if (i2 >= 2) {
                                i2 = 0;
                            }
                            bs[i1] ^= bs1[i2];
                            i1++;
                            i2++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        taskManager.requestConsume(token, new String(bs, charset), controller.context.hashCode(), null);
                    }
                    // Lets the host refresh its UI after a successful send; a null listener is
                    // skipped.
                    final GiftController.GiftEventListener eventListener = controller.eventListener;
                    if (eventListener != null) {
                        eventListener.onGiftSent();
                    }
                    // Stats use code 9 for a successful send and code 10 for a failed one below.
                    controller.statsTracker.reportGift(giftBean, "", 9);
                    controller.reportGiftSent(giftBean);
                }
                else {
                    // Failure path: the status code chooses the reaction, and every failure then
                    // stops the combo and records stats.
                    final int status = giftItem.status;
                    if (status == 0) {
                        // Status 0 reports an error with the state's progress only for sends that
                        // are not from the list and whose amount is not 103.
                        if (!giftItem.isFromList() && giftItem.amount != 103) {
                            controller.reportError((short)0, state.progress, null);
                        }
                    }
                    else if (status == 50004) {
                        // Nothing is shown once the controller is destroyed, so no dialog can open
                        // on a dead context.
                        if (!controller.destroyed) {
                            final Dialog2 loadingDialog = controller.loadingDialog;
                            // The new dialog is stored in loadingDialog, so a repeated 50004 while
                            // it is still showing opens no second dialog.
                            if (loadingDialog == null || !loadingDialog.isShow()) {
                                // The host listener is cancelled before the dialog opens.
                                final GiftController.GiftEventListener eventListener = controller.eventListener;
                                if (eventListener != null) {
                                    eventListener.onDone();
                                }
                                final Context context = controller.context;
                                final Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
                                // The dialog id comes from this byte table: each byte is XOR-ed
                                // with the two-byte key, and the result is decoded as UTF-8.
                                byte[] bs = {-91, -17, -108, -23, -79, -13, -112, -18};
                                byte[] bs1 = {-10, -102};
                                int i1 = 0;
                                int i2 = 0;
                                while (i2 < 8) {
                                    if (i1 >= 2) {
                                        i1 = 0;
                                    }
                                    bs[i2] ^= bs1[i1];
                                    i2++;
                                    i1++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                builder.id = new String(bs, charset);
                                builder.setLayoutRes(R.layout.acf);
                                builder.windowAnimations = R.style.aic;
                                builder.setCanceledOnTouchOutside(false);
                                // Gravity 17 equals Gravity.CENTER, so the dialog is centered;
                                // touching outside it does not close it.
                                builder.gravity = 17;
                                // Views inside the dialog are bound through CallbackDispatcher
                                // with mode 2, which holds a reference back to the controller.
                                builder.viewBinder = new CallbackDispatcher(controller, 2);
                                ((PopupDialog)(controller.loadingDialog = builder.build())).show();
                            }
                        }
                    }
                    else if (status == 50022) {
                        // Status 50022 passes the current send target id to the fragment host,
                        // which is cast to FragmentHostAdapter.
                        final GiftController.FragmentHost fragmentHost = controller.fragmentHost;
                        if (fragmentHost != null) {
                            final String targetId = controller.sendInfo.getTargetName();
                            ((FragmentHostAdapter)fragmentHost).showLimitTip(targetId);
                        }
                    }
                    // Every failed send, whatever its status, ends the combo streak.
                    controller.stopCombo();
                    controller.statsTracker.reportGift(giftBean, "", 10);
                }
                // The fragment host hears every result, success or failure, with the gift, the
                // state's text, the status, extraInfo and whether the send came from the list.
                final GiftController.FragmentHost fragmentHost = controller.fragmentHost;
                if (fragmentHost != null) {
                    final String text = state.text;
                    final int status = giftItem.status;
                    final String extraInfo = giftItem.extraInfo;
                    final boolean fromList = giftItem.isFromList();
                    ((FragmentHostAdapter)fragmentHost).onSendResult(giftBean, text, status, extraInfo, fromList);
                }
                return;
            }
            // Page-data branch: adjusts tabs and guides, then for tabId 0 schedules gift
            // countdowns.
            case 0: {
                final GiftController controller2 = this.controller;
                final GiftPageData giftPageData = (GiftPageData)obj;
                final String dialogTag = GiftController.DIALOG_TAG;
                final List<CopyableEntry> tabs = giftPageData.tabs;
                final int selectedIndex = giftPageData.selectedIndex;
                // The selected gift is read once here, and the guide below decides its path from
                // whether it is null.
                final Product selectedGift = controller2.giftData.selectedGift;
                // A null or empty tab list skips all tab and guide work; the countdown step below
                // then has no tabs to loop over.
                if (tabs != null && tabs.size() != 0) {
                    // While playback is not idle, every tab's extra is cleared, so no tab keeps
                    // its extra data during playback.
                    if (!controller2.isPlaybackIdle()) {
                        for (int i = 0; i < tabs.size(); ++i) {
                            tabs.get(i).extra = null;
                        }
                    }
                    if (controller2.isPlaybackIdle() && controller2.isPanelShowing()) {
                        // selectedIndex is used only when it lies within 0 to size-1, so a stale
                        // index of -1 or size selects no tab.
                        if (selectedIndex >= 0 && tabs.size() > 0 && selectedIndex < tabs.size()) {
                            final GiftPanelDialog giftPanelDialog = controller2.giftPanel;
                            if (giftPanelDialog != null && giftPanelDialog.isShowing() && selectedIndex >= 0) {
                                giftPanelDialog.selectTabByPosition(selectedIndex);
                            }
                        }
                        byte[] bs = {120, 25, 97, 92, 99, 15, 115, 14, 54, 15, 115, 16, 115, 31, 98, 25, 114, 92,
                                113, 21, 112, 8};
                        byte[] bs1 = {22, 124};
                        int i1 = 0;
                        int i2 = 0;
                        while (i1 < 22) {
                            if (i2 >= 2) {
                                i2 = 0;
                            }
                            bs[i1] ^= bs1[i2];
                            i1++;
                            i2++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        new String(bs, charset);
                        int mode = BonusFilter.guideMode;
                    }
                    else {
                        byte[] bs = {126, 125, 103, 56, 101, 107, 117, 106, 48, 118, 127, 108, 48, 107, 117, 116,
                                117, 123, 100, 125, 116, 56, 119, 113, 118, 108};
                        byte[] bs1 = {16, 24};
                        int i1 = 0;
                        int i2 = 0;
                        while (i1 < 26) {
                            if (i2 >= 2) {
                                i2 = 0;
                            }
                            bs[i1] ^= bs1[i2];
                            i1++;
                            i2++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        new String(bs, charset);
                        int mode = BonusFilter.guideMode;
                        // When playback is busy or the panel is hidden, a panel that is still
                        // showing falls back to selectTabByGiftId(1).
                        final GiftPanelDialog giftPanelDialog = controller2.giftPanel;
                        if (giftPanelDialog != null && giftPanelDialog.isShowing()) {
                            giftPanelDialog.selectTabByGiftId(1);
                        }
                    }
                    byte[] bs = {-13, -116, -11, -119, -9, -120, -43, -120, -20, -72, -24, -120, -23, -66, -2, -125,
                            -1, -86, -14, -117, -17, -86, -18, -124, -1, -120};
                    byte[] bs1 = {-101, -19};
                    int i1 = 0;
                    int i2 = 0;
                    while (i1 < 26) {
                        if (i2 >= 2) {
                            i2 = 0;
                        }
                        bs[i1] ^= bs1[i2];
                        i1++;
                        i2++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(bs, charset);
                    // compareAndSet(false, true) works as a lock: only one page update at a time
                    // can go into the guide flow. The flag stays set on the paths that show a
                    // guide, and FilteredGiftListener.onProgress clears it later.
                    if (controller2.sendQueue != null && controller2.isPanelShowing() && controller2.busy.compareAndSet(false, true)) {
                        // With no selected gift, a ready queue simply advances with 3.
                        if (selectedGift == null) {
                            if (controller2.sendQueue.isReady()) {
                                controller2.sendQueue.advance(3);
                            }
                        }
                        else if (controller2.sendQueue.isReady()) {
                            // The first-send guide stores a preference keyed by the user's token
                            // plus GUIDE_KEY_SUFFIX, so the guide is marked as shown for that user
                            // only.
                            final BonusFilter sendQueue = controller2.sendQueue;
                            byte[] bs2 = {-45, 82, -35, 67, -47, 97, -35, 85, -57, 83, -25, 66, -38, 67, -13, 78,
                                    -46, 83, -25, 83, -43, 85, -64};
                            byte[] bs3 = {-76, 39};
                            int i3 = 0;
                            int i4 = 0;
                            while (i3 < 23) {
                                if (i4 >= 2) {
                                    i4 = 0;
                                }
                                bs2[i3] ^= bs3[i4];
                                i3++;
                                i4++;
                            }
                            Charset charset1 = StandardCharsets.UTF_8;
                            new String(bs2, charset1);
                            final String token = UserManager.INSTANCE.getToken();
                            final Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
                            preferences.putBoolean(token + Preferences.GUIDE_KEY_SUFFIX, true);
                            sendQueue.stage = GuideStage.FIRST;
                            int guideType;
                            // A user flag of 1 gives guide type 1, and every other flag gives 0;
                            // the same value goes on the gift and into showGuide.
                            if (UserManager.INSTANCE.getCurrentUser().flag == 1) {
                                guideType = 1;
                            }
                            else {
                                guideType = 0;
                            }
                            selectedGift.guideType = guideType;
                            selectedGift.guideStep = 0;
                            // The guide is shown first, then updated, and its step is set to 0,
                            // which matches the guideStep of 0 written on the gift.
                            sendQueue.showGuide(BonusFilter.GuideAction.FIRST_GUIDE, guideType, -1, null);
                            sendQueue.updateGuide();
                            sendQueue.setGuideStep(0);
                        }
                        else {
                            final BonusFilter sendQueue = controller2.sendQueue;
                            // The first-charge guide is considered only when the queue's state is
                            // NEED_SHOW and the send-gift guide has finished.
                            if (sendQueue.state == GuideStage.NEED_SHOW && sendQueue.stage == GuideStage.SEND_GIFT_GUIDE_END) {
                                final boolean enabled = UserManager.INSTANCE.getSettings().isEnabled();
                                // Both the queue's chargeAllowed flag and the user's settings must
                                // allow it; otherwise no guide is shown and busy stays set.
                                if (sendQueue.chargeAllowed.get() && enabled) {
                                    sendQueue.stage = GuideStage.FIRST_CHARGE_GUIDE_START;
                                    sendQueue.showGuide(BonusFilter.GuideAction.FIRST_CHARGE_GUIDE, -1, -1, null);
                                    byte[] bs2 = {51, -12, 61, -27, 49, -57, 61, -13, 39, -11, 23, -23, 53, -13, 51,
                                            -28, 7, -11, 53, -13, 32};
                                    byte[] bs3 = {84, -127};
                                    int i3 = 0;
                                    int i4 = 0;
                                    while (i3 < 21) {
                                        if (i4 >= 2) {
                                            i4 = 0;
                                        }
                                        bs2[i3] ^= bs3[i4];
                                        i3++;
                                        i4++;
                                    }
                                    Charset charset1 = StandardCharsets.UTF_8;
                                    new String(bs2, charset1);
                                }
                                else {
                                    byte[] bs2 = {-18, 118, -32, 103, -20, 69, -32, 113, -6, 119, -54, 107, -24,
                                            113, -18, 102, -38, 119, -24, 113, -3, 35, -25, 108, -3, 35, -6, 107,
                                            -26, 116, -87, 101, -32, 113, -6, 119, -37, 102, -22, 107, -24, 113,
                                            -18, 102, -87, 62, -87};
                                    byte[] bs3 = {-119, 3};
                                    int i3 = 0;
                                    int i4 = 0;
                                    while (i3 < 47) {
                                        if (i4 >= 2) {
                                            i4 = 0;
                                        }
                                        bs2[i3] ^= bs3[i4];
                                        i3++;
                                        i4++;
                                    }
                                    Charset charset1 = StandardCharsets.UTF_8;
                                    new String(bs2, charset1);
                                }
                            }
                            else {
                                // Any other guide state shows nothing, so the lock is released
                                // right away for the next update.
                                controller2.busy.compareAndSet(true, false);
                            }
                        }
                    }
                }
                // Countdown setup runs only for page data whose tabId is 0, and null tabs or null
                // item lists are skipped.
                if (giftPageData.tabId == 0 && tabs != null) {
                    for (final CopyableEntry next : tabs) {
                        if (next == null) {
                            continue;
                        }
                        final List<Product> items = next.items;
                        if (items == null) {
                            continue;
                        }
                        for (final Product giftBean4 : items) {
                            // Only gifts of type 46 get a countdown; null entries and every other
                            // type are skipped.
                            if (giftBean4 == null || giftBean4.typeCode != 46) {
                                continue;
                            }
                            // The gift takes its group from the tab's priority, so gifts from the
                            // same tab share a group.
                            giftBean4.group = next.sort;
                            final CountdownManager countdownManager = CountdownManager.InstanceHolder.INSTANCE;
                            final long elapsedSeconds = countdownManager.elapsedSeconds;
                            final long remainingSeconds = countdownManager.getRemainingSeconds(giftBean4.imageUrl);
                            // The delay is the first value that is positive and below the gift's
                            // timestamp: the remaining seconds, then the elapsed seconds, then the
                            // timestamp itself. Example with timestamp 300: remaining 120 gives
                            // 120; remaining 0 and elapsed 50 gives 50; both 0 gives 300.
                            if (remainingSeconds > 0L && remainingSeconds < giftBean4.getTimestamp()) {
                                controller2.pendingDelays.put(giftBean4.imageUrl, remainingSeconds);
                                giftBean4.setTtl(remainingSeconds);
                                continue;
                            }
                            if (elapsedSeconds > 0L && elapsedSeconds < giftBean4.getTimestamp()) {
                                controller2.pendingDelays.put(giftBean4.imageUrl, elapsedSeconds);
                                giftBean4.setTtl(elapsedSeconds);
                                continue;
                            }
                            // Falling back to the timestamp writes the delay into the map but
                            // leaves the gift's ttl as it was.
                            controller2.pendingDelays.put(giftBean4.imageUrl, giftBean4.getTimestamp());
                        }
                    }
                    // Every entry in pendingDelays is scheduled, including entries left from
                    // earlier updates, and not only gifts seen in this pass.
                    for (final Map.Entry<String, Long> entry : controller2.pendingDelays.entrySet()) {
                        controller2.scheduleCountdown(entry.getKey(), entry.getValue().longValue());
                    }
                    // The countdown manager's callback is set to null once the controller is
                    // destroyed, so ticks no longer reach the dead controller.
                    CountdownManager.InstanceHolder.INSTANCE.callback = (controller2.destroyed ? null : controller2.timerCallback);
                }
                return;
            }
        }
    }
}
