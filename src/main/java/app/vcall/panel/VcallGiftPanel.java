/*
 * Runs the seat strip of a group voice call for gift sending: it measures the grid's seat views,
 * animates them between an expanded layout (mode 1) and a collapsed strip (mode 2), opens an
 * action sheet for a tapped seat, marks the gift target among the seats and sends stat reports
 * through MetricsReporter. measureItems must run first, because it fills the parallel lists
 * itemViews, itemRects and itemTargetRects and sets layoutReady, and onSeatCountChanged animates
 * only after that. Seat data (seats, mySeat, seatCount, paused, roomId) comes from
 * AudioSeatControl. Events go out through panelListener, which several methods cast to
 * AbstractLiveChatFragment.
 */
package app.vcall.panel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;

import app.live.actiondialog.BottomActionDialog;

import app.audience.EmojiPreviewQueue;

import app.chat.audio.GroupVcallUser;

import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;

import app.dialog15.DebugFlags;

import app.livechat.AbstractLiveChatFragment;

import actiondialog.LiveUserView;

import app.connection.FileLogger;

import app.chat.message.ChatMessage;

import app.stats2.ReportHelper;

import app.util3.ScreenUtils;

import app.session.UserManager;

import app.stream.MetricsReporter;

import app.ui.userlist.UserListAdapter;

import app.util.AppUtils;
import app.util.CryptoTables;

import app.widget.BitmapGuardImageView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class VcallGiftPanel extends AudioSeatControl
    implements BaseVcallControl.GiftVcallHostCallback, UserListAdapter.ActionListener,
      View.OnClickListener {

  public GridView gridView = null;
  public LiveUserView avatarView = null;
  public BitmapGuardImageView leftArrow;
  public BitmapGuardImageView rightArrow;
  public View containerView;
  public UserListAdapter userAdapter = null;
  public GroupVcallUser selfUser = null;
  public Rect hostRect = null;
  public PanelListener panelListener = null;
  /**
   * Seat views in grid-child order, filled by measureItems; an index here matches the same index
   * in itemRects.
   */
  public ArrayList<View> itemViews = new ArrayList<>();
  /**
   * Global visible bounds of each item at measure time; the collapse offsets are taken from these
   * centers.
   */
  public ArrayList<Rect> itemRects = new ArrayList<>();
  /**
   * Bounds each item takes in the collapsed strip, one per grid child, built by measureItems.
   */
  public ArrayList<Rect> itemTargetRects = new ArrayList<>();
  public BottomActionDialog bottomDialog;
  /**
   * 1 means expanded and 2 means collapsed; it starts at 1, so a first request for mode 1 is
   * ignored.
   */
  public int currentMode = 1;
  /**
   * Set to 0.42 in measureItems; it is the end scale of collapsed items and sizes the strip's top
   * edge.
   */
  public float scaleFactor;
  /**
   * Set true as soon as a mode change starts; while it is true, later requests are only stored in
   * pendingPosition.
   */
  public boolean animating;
  public Rect containerRect = new Rect();
  /**
   * Captured in measureItems; the collapse animates the width down from this value and the expand
   * animates back up to it.
   */
  public int containerWidth;
  public int containerHeight;
  /**
   * Slot width of the collapsed strip: 40dp, or less when the screen cannot fit that many slots.
   */
  public int itemWidth;
  /**
   * Bottom edge of the first measured item, kept once it is non-zero; the collapsed strip is
   * aligned to it.
   */
  public int gridBottom;
  /**
   * True only after measureItems has recorded the bounds of at least one child.
   */
  public boolean layoutReady;
  public boolean blocked;
  /**
   * Seat chosen for gifting; buildGiftTargetInfo returns null while this is null.
   */
  public VCallUser targetUser = null;
  /**
   * Last mode requested while no animation could start; a later request replaces it.
   */
  public int pendingPosition;
  public VCallUser pendingUser = null;
  /** Whether the panel's layout mode is kept on the server (host panels) or only here. */
  public boolean remoteMode;
  /** The session state, one of AudioSeatControl's STATE_ values. */
  public int state;
  /** Set once the host's own seat is in place. */
  public boolean active;
  /** The seat the panel has selected. */
  public int currentSeat;
  /** The inflated seat grid. */
  public ViewGroup rootView;
  /** The gift panel tab the room opens on, and the tab chosen now. */
  public int defaultTab;
  public int selectedTab;

  /**
   * Callbacks to the hosting screen; startUserSession and sendChatMessage also expect the
   * implementation to be an AbstractLiveChatFragment.
   */
  public interface PanelListener {
    void onUserSelected(boolean random, VCallUser pick, BaseVcallControl.GiftVcallHostCallback callback);
    void onGiftUpdated();

    void onPanelToggled(boolean expanded);
  }

  /**
   * Builds a send-only report with the token, the target id (each empty when null), the current
   * user's id, the constant 10, 1 for muted or 2 otherwise, the caller's code and two fixed
   * entries, then sends it. Callers here use codes 18 and 19 for the follow action, 20 for profile
   * and 9 or 10 for mic changes.
   */
  public static void sendStatLog(String targetId, boolean muted, int code) {
    MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[0], new byte[0]));
    String tokenKey = CryptoTables.tableL.decode(new byte[0], new byte[0]);
    String token = UserManager.instance.getToken();
    reporter.putString(tokenKey, token == null ? "" : token);
    reporter.putString(CryptoTables.tableL.decode(new byte[0], new byte[0]),
        targetId == null ? "" : targetId);
    reporter.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]),
        Long.valueOf(UserManager.instance.getCurrentUser().userId));
    reporter.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]),
        Integer.valueOf(10));
    reporter.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]),
        Integer.valueOf(muted ? 1 : 2));
    reporter.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]),
        Integer.valueOf(code));
    reporter.params.put(
        CryptoTables.tableL.decode(new byte[0], new byte[0]),
        Integer.valueOf(1));
    reporter.putString(CryptoTables.tableL.decode(new byte[0], new byte[0]),
        CryptoTables.tableL.decode(new byte[0], new byte[0]));

    reporter.send();
  }

  @Override
  public void onMicOnline() {
    // A mic coming online makes the listener re-run selection with no chosen user.
    if (panelListener != null) {
      panelListener.onUserSelected(false, null, this);
    }
  }

  @Override
  public void onUserOffline(String uid) {
    if (panelListener != null) {
      panelListener.onUserSelected(false, null, this);
    }
  }

  /** A tap on a taken seat opens that user's session sheet. */
  @Override
  public void onSeatOccupiedTap(int seat, boolean autoJoin) {
    startUserSession(seat, autoJoin);
  }

  /**
   * Opens the action sheet for the seat at index level in seats; intercept is copied to the
   * sheet's forceHideProfile.
   */
  public void startUserSession(int level, boolean intercept) {
    if (panelListener != null) {
      // When a listener is set and it refuses the interception check, no sheet opens.
      if (!((AbstractLiveChatFragment) panelListener).shouldIntercept(true)) return;
    }
    // Any open sheet is closed first, so only one sheet is held in bottomDialog at a time.
    dismissSession();
    // Mode 1 is the user's own seat and mode 2 any other; for example with mySeat 3, tapping seat
    // 3 gives mode 1.
    int mode = level == mySeat ? 1 : 2;
    bottomDialog = new BottomActionDialog(activity, seats.get(level), mode,
        paused, new BottomActionDialog.ActionListener() {
      @Override
      public void onFollowClick(String uid, boolean follow) {
        // true calls requestMute and false calls requestUnmute for the same seat; the stat is sent
        // only when not paused, with code 18 for true and 19 for false.
        if (follow) {
          requestMute(uid, level);
        } else {
          requestUnmute(uid, level);
        }
        if (!paused) {
          sendStatLog(roomId, false, follow ? 18 : 19);
        }
        dismissSession();
      }

      @Override
      public void onProfileClick(String uid) {
        // The rejoin check runs before the sheet closes; the stat code here is 20.
        rejoinIfNeeded();
        dismissSession();
        if (!paused) {
          sendStatLog(roomId, false, 20);
        }
      }

      @Override
      public void onTitleClick(String uid) {
        // Passes the token, the signature and the avatar, in that order, as sendChatMessage's
        // three arguments.
        sendChatMessage(UserManager.instance.getToken(), UserManager.instance.getCurrentUser().signature,
            UserManager.instance.getCurrentUser().avatar);
        dismissSession();
      }
    });
    // Set after construction and before show().
    bottomDialog.forceHideProfile = intercept;
    bottomDialog.show();
  }

  /**
   * Clears both the inner dialog and the wrapper, so a second call finds nothing and does nothing.
   */
  public void dismissSession() {
    if (bottomDialog != null) {
      if (bottomDialog.dialog != null) {
        bottomDialog.dialog.dismiss();
        bottomDialog.dialog = null;
      }
      bottomDialog = null;
    }
  }

  /** Animates the items, the container, the arrow and the avatar back to their full layout. */
  public final void expandItems() {
    AnimatorSet set;
    // Each item animates for 350ms from its current scale and translation values back to 1 and 0,
    // with its own ShowPlaceholderAnimator listener.
    for (int i = 0; i < itemViews.size(); i++) {
      ObjectAnimator firstAnim;
      ObjectAnimator secondAnim;
      ObjectAnimator thirdAnim;
      ObjectAnimator fourthAnim;
      View item = itemViews.get(i);
      firstAnim =
          ObjectAnimator.ofFloat(item, CryptoTables.tableL.decode(new byte[0], new byte[0]),
              item.getScaleX(), 1.0f);
      secondAnim =
          ObjectAnimator.ofFloat(item, CryptoTables.tableL.decode(new byte[0], new byte[0]),
              item.getScaleY(), 1.0f);
      thirdAnim =
          ObjectAnimator.ofFloat(item, CryptoTables.tableL.decode(new byte[0], new byte[0]),
              item.getTranslationX(), 0f);
      fourthAnim =
          ObjectAnimator.ofFloat(item, CryptoTables.tableL.decode(new byte[0], new byte[0]),
              item.getTranslationY(), 0f);

      set = new AnimatorSet().setDuration(350);
      set.setInterpolator(new AccelerateDecelerateInterpolator());
      set.playTogether(firstAnim, secondAnim, thirdAnim, fourthAnim);
      set.addListener(new ShowPlaceholderAnimator(this, item));
      set.start();
    }

    // The container's current translationY is handed to the width updater as its vertical value.
    float maxTransY = containerView.getTranslationY();
    // Start width matches the collapsed strip: with itemWidth 120 and seatCount 5 it is 600 when
    // paused and 480 otherwise, and it then grows to containerWidth.
    int maxTransX;
    if (paused) {
      maxTransX = itemWidth * seatCount;
    } else {
      maxTransX = itemWidth * (seatCount - 1);
    }

    ValueAnimator widthAnim =
        ValueAnimator.ofInt(maxTransX, containerWidth);
    widthAnim.addUpdateListener(new CollapseWidthUpdater(this, maxTransY));
    widthAnim.addListener(new HidePanelEndListener(this));
    widthAnim.setDuration(350);
    widthAnim.start();

    // The left arrow is animated only when paused: one animator runs from 0 to 1, the other from
    // the arrow's current translationY to 0, and ShowButtonAnimator watches the set.
    if (paused) {
      byte[] firstProperty = {};
      byte[] firstPropertyKey = {44, 124};
      int firstIndex = 0;
      int firstKeyIndex = 0;
      while (firstIndex < 5) {
        if (firstKeyIndex >= 2) {
          firstKeyIndex = 0;
        }
        firstProperty[firstIndex] ^= firstPropertyKey[firstKeyIndex];
        firstIndex++;
        firstKeyIndex++;
      }
      ObjectAnimator firstArrowAnim =
          ObjectAnimator.ofFloat(leftArrow, new String(firstProperty, StandardCharsets.UTF_8), 0f, 1f);
      byte[] secondProperty = {};
      byte[] secondPropertyKey = {5, 60};
      int secondIndex = 0;
      int secondKeyIndex = 0;
      while (secondIndex < 12) {
        if (secondKeyIndex >= 2) {
          secondKeyIndex = 0;
        }
        secondProperty[secondIndex] ^= secondPropertyKey[secondKeyIndex];
        secondIndex++;
        secondKeyIndex++;
      }
      ObjectAnimator secondArrowAnim =
          ObjectAnimator.ofFloat(leftArrow, new String(secondProperty, StandardCharsets.UTF_8),
              leftArrow.getTranslationY(), 0f);

      set = new AnimatorSet().setDuration(350);
      set.setInterpolator(new AccelerateDecelerateInterpolator());
      set.playTogether(firstArrowAnim, secondArrowAnim);
      set.addListener(new ShowButtonAnimator(this));
      set.start();
    }

    // The avatar returns from its current values to scale 1 and offset 0 on both axes; this set
    // has no listener.
    ObjectAnimator firstAvatarAnim =
        ObjectAnimator.ofFloat(avatarView, CryptoTables.tableL.decode(new byte[0], new byte[0]),
            avatarView.getScaleX(), 1.0f);
    ObjectAnimator secondAvatarAnim =
        ObjectAnimator.ofFloat(avatarView, CryptoTables.tableL.decode(new byte[0], new byte[0]),
            avatarView.getScaleY(), 1.0f);
    ObjectAnimator thirdAvatarAnim =
        ObjectAnimator.ofFloat(avatarView, CryptoTables.tableL.decode(new byte[0], new byte[0]),
            avatarView.getTranslationY(), 0f);

    set = new AnimatorSet().setDuration(350);
    set.setInterpolator(new AccelerateDecelerateInterpolator());
    set.playTogether(firstAvatarAnim, secondAvatarAnim, thirdAvatarAnim);
    set.start();
  }

  /** Records the current item bounds and computes the bounds of the collapsed layout. */
  public final void measureItems() {
    int count = gridView.getChildCount();
    byte[] prefix = {};
    byte[] prefixKey = {-101, 77};
    int prefixLength = prefix.length;
    int prefixKeyLength = prefixKey.length;
    int index = 0;
    int keyIndex = 0;
    while (index < prefixLength) {
      if (keyIndex >= prefixKeyLength) {
        keyIndex = 0;
      }
      prefix[index] ^= prefixKey[keyIndex];
      index++;
      keyIndex++;
    }
    new String(prefix, StandardCharsets.UTF_8);
    // With no children it returns before layoutReady is set, so mode changes stay pending.
    if (count == 0) {
      return;
    }

    // The left arrow is shown only when paused, matching the extra slot the paused strip reserves.
    if (paused) {
      leftArrow.setVisibility(View.VISIBLE);
    } else {
      leftArrow.setVisibility(View.GONE);
    }

    // Item width and height come from the first child that reports a non-zero size.
    int itemW = 0;
    int itemH = 0;
    for (int i = 0; i < count; i++) {
      Rect itemRect;

      View item = gridView.getChildAt(i);
      // Null children are skipped here and add no entry to itemViews or itemRects.
      if (item == null) continue;

      if (itemW == 0) itemW = item.getWidth();
      if (itemH == 0) itemH = item.getHeight();

      itemViews.add(item);
      itemRect = new Rect();
      item.getGlobalVisibleRect(itemRect);
      // Only the first item's bottom is stored while gridBottom is still zero; later calls keep
      // the old value.
      if (gridBottom == 0) {
        gridBottom = itemRect.bottom;
      }

      byte[] firstText = {};
      byte[] firstTextKey = {-72, 72};
      int firstLength = firstText.length;
      int firstKeyLength = firstTextKey.length;
      int firstIndex = 0;
      int firstKeyIndex = 0;
      while (firstIndex < firstLength) {
        if (firstKeyIndex >= firstKeyLength) {
          firstKeyIndex = 0;
        }
        firstText[firstIndex] ^= firstTextKey[firstKeyIndex];
        firstIndex++;
        firstKeyIndex++;
      }
      new String(firstText, StandardCharsets.UTF_8);
      byte[] secondText = {};
      byte[] secondTextKey = {118, -1};
      int secondLength = secondText.length;
      int secondKeyLength = secondTextKey.length;
      int secondIndex = 0;
      int secondKeyIndex = 0;
      while (secondIndex < secondLength) {
        if (secondKeyIndex >= secondKeyLength) {
          secondKeyIndex = 0;
        }
        secondText[secondIndex] ^= secondTextKey[secondKeyIndex];
        secondIndex++;
        secondKeyIndex++;
      }
      new String(secondText, StandardCharsets.UTF_8);
      itemRect.toString();
      itemRects.add(itemRect);
    }

    // itemWidth is the smaller of 40dp and the fitted width. For example, on a 1080px screen at
    // density 3 with seatCount 5, fitWidth is (1080 - 30) / 5 = 210, so itemWidth stays at 120;
    // with seatCount 10 fitWidth is 105, which replaces it.
    int minWidth = ScreenUtils.dpToPixelsRounded(40.0f);
    AppManager.getAppContext();
    int screenWidth = ScreenUtils.displayMetrics.widthPixels;
    itemWidth = minWidth;
    int fitWidth;
    // With zero or one seat the whole screen width is used, so the division never sees zero.
    if (seatCount > 1) {
      fitWidth = (int) ((screenWidth - ScreenUtils.dpToPixelsRounded(10.0f)) * 1.0f / seatCount);
    } else {
      fitWidth = screenWidth;
    }

    CryptoTables.tableL.decode(new byte[0], new byte[0]);
    CryptoTables.tableL.decode(new byte[0], new byte[0]);
    CryptoTables.tableL.decode(new byte[0], new byte[0]);
    CryptoTables.tableL.decode(new byte[0], new byte[0]);
    CryptoTables.tableL.decode(new byte[0], new byte[0]);
    if (fitWidth < minWidth) {
      itemWidth = fitWidth;
    }
    // defX centers the strip. With a 1080px screen, itemWidth 120, not paused and seatCount 5, the
    // strip holds 4 slots (480px), so defX = 300; paused adds one slot.
    scaleFactor = 0.42f;
    int defX = (int) ((screenWidth - itemWidth * (paused ? seatCount : (seatCount - 1))) * 1.0f / 2);
    // The strip's top sits itemH × 0.42 above gridBottom; for example gridBottom 900 and itemH 200
    // give defY 816.
    int defY = (int) (gridBottom - itemH * scaleFactor);

    // Slot i spans defX + itemWidth × i to one itemWidth further; with defX 300 and width 120,
    // slot 0 is 300–420 and slot 1 is 420–540.
    for (int i = 0; i < count; i++) {
      Rect rect = new Rect(defX + itemWidth * i,
          defY, defX + itemWidth * i + itemWidth,
          gridBottom);
      byte[] firstText = {};
      byte[] firstTextKey = {-122, 82};
      int firstLength = firstText.length;
      int firstKeyLength = firstTextKey.length;
      int firstIndex = 0;
      int firstKeyIndex = 0;
      while (firstIndex < firstLength) {
        if (firstKeyIndex >= firstKeyLength) {
          firstKeyIndex = 0;
        }
        firstText[firstIndex] ^= firstTextKey[firstKeyIndex];
        firstIndex++;
        firstKeyIndex++;
      }
      new String(firstText, StandardCharsets.UTF_8);
      byte[] secondText = {};
      byte[] secondTextKey = {-64, 124};
      int secondLength = secondText.length;
      int secondKeyLength = secondTextKey.length;
      int secondIndex = 0;
      int secondKeyIndex = 0;
      while (secondIndex < secondLength) {
        if (secondKeyIndex >= secondKeyLength) {
          secondKeyIndex = 0;
        }
        secondText[secondIndex] ^= secondTextKey[secondKeyIndex];
        secondIndex++;
        secondKeyIndex++;
      }
      new String(secondText, StandardCharsets.UTF_8);
      rect.toString();
      itemTargetRects.add(rect);
    }

    // Container bounds and size are read last, and layoutReady is set only after every list is
    // filled.
    containerView.getGlobalVisibleRect(containerRect);
    containerWidth = containerView.getWidth();
    containerHeight = containerView.getHeight();
    layoutReady = true;
  }

  @Override
  public boolean isLayoutReady() {
    return false;
  }

  @Override
  public boolean isAnimating() {
    return false;
  }

  @Override
  public boolean isSelected(String uid) {
    return false;
  }

  @Override
  public boolean isBlocked() {
    return false;
  }

  @Override
  public void onOwnerChanged(String uid) {
  }

  @Override
  public void onRoomChanged(String uid, int roomId) {
  }

  @Override
  public void onAlreadyOnSeat() {
  }

  @Override
  public void onSeatClicked(String seatId) {
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
  }

  @Override
  public boolean canSend(String uid) {
    return true;
  }

  @Override
  public void onUserLeft(String uid) {
  }

  /**
   * Clears the selected flag on selfUser and on every seat, then refreshes the list and the
   * avatar's gift highlight; selfUser, userAdapter and avatarView must already be set.
   */
  public void clearSelection() {
    selfUser.selected = false;
    for (int i = 0; i < seats.size(); i++) {
      seats.get(i).selected = false;
    }

    userAdapter.notifyDataSetChanged();
    avatarView.setGiftSelect(false);
  }

  /** A seat's user was tapped in the list: that user's card opens. */
  public void showUserCard(String userId, String nickname, String avatar) {
    ((app.dialog6.AppServiceImpl) AppManager.service).openUserCard(activity, userId, avatar, nickname, 0, 0, 0, 0, false, null, null);
  }

  /**
   * When paused and the index is the user's own seat, this opens the action sheet instead. Every
   * other case goes to the three-argument onSeatClicked. The result is always true.
   */
  public boolean selectPosition(int seatIndex) {
    if (paused) {
      if (seatIndex == selfUser.seatPosition) {
        startUserSession(seatIndex, false);
        return true;
      }
    }
    onSeatClicked(seatIndex, false, false);
    return true;
  }

  /**
   * Returns null when no target is set. Otherwise it copies the target's fields, tags the result
   * as a VCALL gift and marks that user's seat as selected.
   */
  public SendGiftTargetInfo buildGiftTargetInfo() {
    SendGiftTargetInfo result = null;
    if (targetUser != null) {
      result = new SendGiftTargetInfo();
      result.avatarUrl = targetUser.avatarUrl;
      result.badgeUrl = targetUser.badgeUrl;
      result.userId = targetUser.userId;
      result.nickName = targetUser.nickname;
      result.giftType = CommonsSDK.GiftType.VCALL;
      result.sendTime = targetUser.sendTime;

      // Both values are parsed in one try: with countText "3" and requestId "abc", count becomes 3
      // and requestId keeps its default; if count fails, requestId is not parsed at all.
      try {
        result.count = Integer.parseInt(targetUser.countText);
        result.requestId = Long.parseLong(targetUser.requestId);
      } catch (Exception e) {
        // unparsable values keep their defaults
      }

      selectGiftTarget(result.userId);
    }
    return result;
  }

  /**
   * Matching ignores case, and every non-matching seat is unselected; targetId must not be null
   * because equalsIgnoreCase is called on it.
   */
  public void selectGiftTarget(String targetId) {
    GroupVcallUser user;

    for (int i = 0; i < seats.size(); i++) {
      if (targetId.equalsIgnoreCase(seats.get(i).userId)) {
        user = seats.get(i);
        user.selected = true;
      } else {
        user = seats.get(i);
        user.selected = false;
      }
    }
    userAdapter.notifyDataSetChanged();
    // The avatar's highlight mirrors the selection of the seat at index 0.
    avatarView.setGiftSelect(seats.get(0).selected);
  }

  /**
   * Builds the gift host's user list from the seats that are non-null and running, in seat-list
   * order, tagged as GIFTTOP_AUDIOLIVE.
   */
  @Override
  public BaseVcallControl.GiftVcallHostCallback.UserListBean buildUserList() {
    ArrayList<EmojiPreviewQueue> users = new ArrayList<>();

    for (int i = 0; i < seats.size(); i++) {
      VCallUser user;

      if (seats.get(i) == null || !seats.get(i).running) {
        continue;
      }

      user = new VCallUser();
      user.sendTime = seats.get(i).sendTime;
      user.rank = seats.get(i).rank;
      user.level = String.valueOf(seats.get(i).level);
      user.vipLevel = seats.get(i).vipLevel;
      user.avatarUrl = seats.get(i).avatarUrl;
      user.seatType = seats.get(i).seatType;
      user.micOff = seats.get(i).micOff;
      user.running = seats.get(i).running;
      user.requestId = seats.get(i).requestId;
      user.nickName = seats.get(i).nickName;
      user.status = seats.get(i).status;
      user.userId = seats.get(i).userId;
      user.badgeUrl = seats.get(i).badgeUrl;
      user.extraInfo = seats.get(i).extraInfo;
      user.extraTag = seats.get(i).extraTag;

      // Each copy is wrapped in a queue whose currentIndex is the seat's position and whose
      // running flag comes from the seat.
      EmojiPreviewQueue queue = new EmojiPreviewQueue();
      queue.user = user;
      user.running = queue.running;
      queue.currentIndex = seats.get(i).seatPosition;
      queue.setRunning(seats.get(i).running);
      users.add(queue);
    }
    return new BaseVcallControl.GiftVcallHostCallback.UserListBean(users,
        BaseVcallControl.GiftVcallHostCallback.UserListBean.UserGiftTopType.GIFTTOP_AUDIOLIVE);
  }

  /**
   * Mode 1 expands the panel, mode 2 collapses it. A request that arrives before the
   * layout is measured, while animating or while blocked is only remembered.
   */
  @Override
  public void onSeatCountChanged(int newCount) {
    byte[] prefix = {};
    byte[] prefixKey = {-69, -4};
    int prefixLength = prefix.length;
    int prefixKeyLength = prefixKey.length;
    int index = 0;
    int keyIndex = 0;
    while (index < prefixLength) {
      if (keyIndex >= prefixKeyLength) {
        keyIndex = 0;
      }
      prefix[index] ^= prefixKey[keyIndex];
      index++;
      keyIndex++;
    }
    new String(prefix, StandardCharsets.UTF_8);
    // Nothing happens once the activity is gone.
    if (!isActivityAlive()) {
      return;
    }

    // A request for the mode already in place is dropped, so repeated taps on the same arrow do
    // nothing.
    if (newCount == currentMode) {
      return;
    }

    // Values that AppUtils.isSingleOrDouble rejects are dropped without being stored as pending.
    if (!AppUtils.isSingleOrDouble(newCount)) {
      return;
    }

    // Animation starts only after measurement, when no other animation is running and when not
    // blocked; any other case falls through to pendingPosition.
    if (layoutReady && !animating && !blocked) {
      // Flag and mode are set before any animator starts, so a second call within the 350ms is
      // stored as pending.
      animating = true;
      currentMode = newCount;
      if (newCount == 1) {
        expandItems();
      } else if (newCount == 2) {
        // Each item shrinks from 1 to scaleFactor and moves by the gap between its target center
        // and its measured center; a measured center x of 540 with a target of 360 moves it by
        // -180.
        for (int i = 0; i < itemViews.size(); i++) {
          View item = itemViews.get(i);
          Rect curRect = itemRects.get(i);
          Rect tarRect = itemTargetRects.get(i);
          ObjectAnimator firstAnim =
              ObjectAnimator.ofFloat(item, CryptoTables.tableL.decode(new byte[0], new byte[0]), 1f, scaleFactor);
          ObjectAnimator secondAnim =
              ObjectAnimator.ofFloat(item, CryptoTables.tableL.decode(new byte[0], new byte[0]), 1f, scaleFactor);
          ObjectAnimator thirdAnim =
              ObjectAnimator.ofFloat(item, CryptoTables.tableL.decode(new byte[0], new byte[0]), 0f, tarRect.centerX() - curRect.centerX());
          ObjectAnimator fourthAnim =
              ObjectAnimator.ofFloat(item, CryptoTables.tableL.decode(new byte[0], new byte[0]), 0f, tarRect.centerY() - curRect.centerY());

          AnimatorSet set = new AnimatorSet().setDuration(350);
          set.setInterpolator(new AccelerateDecelerateInterpolator());
          set.playTogether(firstAnim, secondAnim, thirdAnim, fourthAnim);
          set.addListener(new HidePlaceholderAnimator(this, item));
          set.start();
        }

        // Vertical value for the width updater; for example gridBottom 900, itemWidth 120 and a
        // container center y of 700 give 900 - 60 - 700 = 140.
        float maxTransY = gridBottom - itemWidth * 1.0f / 2 - containerRect.centerY();
        int maxTransX;
        if (paused) {
          maxTransX = itemWidth * seatCount;
        } else {
          maxTransX = itemWidth * (seatCount - 1);
        }

        // Width shrinks from containerWidth to the strip width, which has one more slot when
        // paused, the reverse of expandItems.
        ValueAnimator widthAnim =
            ValueAnimator.ofInt(containerWidth, maxTransX);
        widthAnim.addUpdateListener(new ExpandWidthUpdater(this, maxTransY));
        widthAnim.addListener(new ShowPanelEndListener(this));
        widthAnim.setDuration(350);
        widthAnim.start();

        AnimatorSet set;
        // When paused, the left arrow animates from 1 to 0 and from 0 to -100 under
        // HideButtonAnimator.
        if (paused) {
          byte[] firstProperty = {};
          byte[] firstPropertyKey = {-33, -127};
          int firstIndex = 0;
          int firstKeyIndex = 0;
          while (firstIndex < 5) {
            if (firstKeyIndex >= 2) {
              firstKeyIndex = 0;
            }
            firstProperty[firstIndex] ^= firstPropertyKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
          }
          ObjectAnimator firstArrowAnim =
              ObjectAnimator.ofFloat(leftArrow, new String(firstProperty, StandardCharsets.UTF_8), 1f, 0f);
          byte[] secondProperty = {};
          byte[] secondPropertyKey = {-30, 81};
          int secondIndex = 0;
          int secondKeyIndex = 0;
          while (secondIndex < 12) {
            if (secondKeyIndex >= 2) {
              secondKeyIndex = 0;
            }
            secondProperty[secondIndex] ^= secondPropertyKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
          }
          ObjectAnimator secondArrowAnim =
              ObjectAnimator.ofFloat(leftArrow, new String(secondProperty, StandardCharsets.UTF_8),
                  0f, -100f);

          set = new AnimatorSet().setDuration(350);
          set.setInterpolator(new AccelerateDecelerateInterpolator());
          set.playTogether(firstArrowAnim, secondArrowAnim);
          set.addListener(new HideButtonAnimator(this));
          set.start();
        }

        // The avatar grows from 1 to 1.5 on both axes and its third value moves from 0 to 50.
        ObjectAnimator firstAvatarAnim =
            ObjectAnimator.ofFloat(avatarView, CryptoTables.tableL.decode(new byte[0], new byte[0]), 1f, 1.5f);
        ObjectAnimator secondAvatarAnim =
            ObjectAnimator.ofFloat(avatarView, CryptoTables.tableL.decode(new byte[0], new byte[0]), 1f, 1.5f);
        ObjectAnimator thirdAvatarAnim =
            ObjectAnimator.ofFloat(avatarView, CryptoTables.tableL.decode(new byte[0], new byte[0]),
                0f, 50f);

        set = new AnimatorSet().setDuration(350);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(firstAvatarAnim, secondAvatarAnim, thirdAvatarAnim);
        set.start();
      }
      return;
    }
    // Only the latest blocked request is kept here; this method does not replay it later.
    pendingPosition = newCount;
    byte[] suffix = {};
    byte[] suffixKey = {80, 28};
    int suffixLength = suffix.length;
    int suffixKeyLength = suffixKey.length;
    int suffixIndex = 0;
    int suffixKeyIndex = 0;
    while (suffixIndex < suffixLength) {
      if (suffixKeyIndex >= suffixKeyLength) {
        suffixKeyIndex = 0;
      }
      suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
      suffixIndex++;
      suffixKeyIndex++;
    }
    new String(suffix, StandardCharsets.UTF_8);
  }

  @Override
  public void onUserMicChanged(String uid, boolean micOff) {
    // micOff true calls requestUnmute and false calls requestMute; a user with no seat skips this
    // step but still gets the stat and the listener call.
    GroupVcallUser user = findSeat(uid);
    if (user != null) {
      if (micOff) {
        requestUnmute(uid, user.seatPosition);
      } else {
        requestMute(uid, user.seatPosition);
      }
    }

    // Sent with the muted flag true and code 10 when micOff is set, 9 otherwise.
    sendStatLog(roomId, true, micOff ? 10 : 9);
    if (panelListener != null) {
      panelListener.onUserSelected(false, user, this);
    }
  }

  @Override
  public void onSeatChanged(int seatIndex, GroupVcallUser targetUser) {
    // Seat 0 is shown on the avatar view, with talking taken from muted and mute from micOff; any
    // other seat index refreshes the list adapter instead.
    if (seatIndex == 0) {
      avatarView.setTalking(targetUser.muted);
      avatarView.setMute(targetUser.micOff);
    } else {
      if (userAdapter != null) {
        userAdapter.removeItem(seats, 0);
      }
    }
  }

  @Override
  public void onSeatUpdated(int seatIndex, GroupVcallUser targetUser) {
    if (seatIndex == 0) {
      avatarView.setTalking(targetUser.muted);
      avatarView.setMute(targetUser.micOff);
    } else {
      if (userAdapter != null) {
        userAdapter.removeItem(seats, 0);
      }
    }

    // With debug logging on, the seat index and the joined seat list are written to the file log
    // under ReportHelper.KEY.
    if (panelListener != null) {
      String tag = ReportHelper.KEY;
      if (DebugFlags.enabled) {
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {-49, 88};
        int index = 0;
        int keyIndex = 0;
        while (index < 33) {
          if (keyIndex >= 2) {
            keyIndex = 0;
          }
          prefix[index] ^= prefixKey[keyIndex];
          index++;
          keyIndex++;
        }
        StringBuilder withIndex = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(seatIndex);
        byte[] middle = {75, 41};
        byte[] middleKey = {103, 9};
        int middleIndex = 0;
        int middleKeyIndex = 0;
        while (middleIndex < 2) {
          if (middleKeyIndex >= 2) {
            middleKeyIndex = 0;
          }
          middle[middleIndex] ^= middleKey[middleKeyIndex];
          middleIndex++;
          middleKeyIndex++;
        }
        String message = withIndex.append(new String(middle, StandardCharsets.UTF_8))
            .append(ReportHelper.joinItems(seats)).toString();
        FileLogger.logEvent(tag, message);
      }
      Objects.requireNonNull(panelListener);
    }
  }

  @Override
  public void onUserMuteChanged(String uid, int mute, boolean force) {
    // Only an open sheet whose targetId equals uid is updated; TextUtils.equals treats two nulls
    // as equal.
    if (bottomDialog != null) {
      if (bottomDialog.isShowing()) {
        if (TextUtils.equals(uid, bottomDialog.targetId)) {
          bottomDialog.role = mute;
          bottomDialog.roomInfo.micOff = force;
          bottomDialog.refreshFollowState();
        }
      }
    }

    // The listener hears about the change even when no sheet was updated.
    if (panelListener != null) {
      panelListener.onGiftUpdated();
    }
  }

  @Override
  public void rejoinIfNeeded() {
    // The parent's rejoin logic runs first; then a report like sendStatLog's goes out with the
    // room id and the fixed values 10, 2, 1 and 0.
    super.rejoinIfNeeded();
    MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[0], new byte[0]));
    String tokenKey = CryptoTables.tableL.decode(new byte[0], new byte[0]);
    String token = UserManager.instance.getToken();
    reporter.putString(tokenKey, token == null ? "" : token);
    reporter.putString(CryptoTables.tableL.decode(new byte[0], new byte[0]),
        roomId != null ? roomId : "");
    reporter.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]),
        Long.valueOf(UserManager.instance.getCurrentUser().userId));
    reporter.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]),
        Integer.valueOf(10));
    reporter.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]),
        Integer.valueOf(2));
    reporter.params.put(
        CryptoTables.tableL.decode(new byte[0], new byte[0]),
        Integer.valueOf(1));
    reporter.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]),
        Integer.valueOf(0));

    reporter.send();
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // The left arrow asks for mode 2 (collapse) and the right arrow for mode 1 (expand); every
    // click is then passed to the tracking helper.
    if (v == leftArrow) {
      onSeatCountChanged(2);
    } else if (v == rightArrow) {
      onSeatCountChanged(1);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  public boolean isUserMuted(String uid) {
    GroupVcallUser user = findSeat(uid);
    // A uid with no seat counts as not muted.
    return user != null ? user.micOff : false;
  }

  @Override
  public void onGiftTargetChanged(String uid) {
    selectGiftTarget(uid);
  }

  /**
   * The message is built with a null fourth argument, 2 and 0, and is shown through the listener's
   * showRedPacket; without a listener it is dropped.
   */
  public void sendChatMessage(String token, String name, String userId) {
    ChatMessage msg = new ChatMessage(token, name, userId,
        null, 2, 0);
    if (panelListener != null) {
      AbstractLiveChatFragment impl =
          (AbstractLiveChatFragment) panelListener;
      Objects.requireNonNull(impl).showRedPacket(msg);
    }
  }

  /**
   * Returns null when no seat has this id.
   */
  public ViewGroup findUserAvatarContainer(String seatId) {
    GroupVcallUser user = findSeat(seatId);
    if (user != null) {
      // Position 0 is the avatar view; the grid holds positions from 1 on.
      if (user.seatPosition == 0) {
        return avatarView.getAnimHeadViewGroup();
      } else {
        // getChildAt counts only visible children, so the first visible position is subtracted;
        // for example seat position 4 with first visible position 2 gives child 1.
        View view = gridView.getChildAt(user.seatPosition - 1
            - gridView.getFirstVisiblePosition());
        return (ViewGroup) view.findViewById(com.plusme.live.R.id.anim_head_container);
      }
    }
    return null;
  }
}
