/*
 * Drives a twelve-seat voice panel on top of AudioSeatControl. initSeats builds a two-column grid
 * whose taps go to onSeatClicked, and seat events from the base class are mirrored into the
 * adapter. onRoomChanged creates the LiveStreamEngine in player, and the mute, beam, speak and
 * reset hooks drive it; player stays null before onRoomChanged and after reset, so each use checks
 * it. Tapping a seat opens a bottom sheet through EllatiaDialogHelper, kept in dialogHelper so
 * mute updates can refresh it and dismissDialog can close it. The paused flag, set when the level
 * is zero, switches the panel to a path that puts the current user on seat 0.
 */
package ellatia.together.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.audio.GroupVcallUser;
import app.camera.core.AudioRecorder;
import app.config.LevelConfig;
import device.DeviceInfo;
import app.level.LevelConverter;
import app.live.LiveEventListener;
import app.live.LiveStreamEngine;
import app.obvidex.EllatiaFragmentHolder;
import app.session.UserManager;
import app.settings3.SettingsWriter;
import app.util.BackgroundHelper;
import app.util3.ScreenUtils;
import app.vcall.panel.AudioSeatControl;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;
import ui.listener.ViewListener;

import com.beldetia.security.util.CustomAlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.melvono.fragment.EllatiaTogetherFragment;
import com.melvono.vcall.EllatiaTogetherVcallAdapter;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class EllatiaTogetherPanel extends AudioSeatControl {
   /**
    * Null until initSeats runs; onOwnerChanged uses it without a check, so initSeats must come
    * first on the paused path.
    */
   public EllatiaTogetherVcallAdapter adapter;
   public ViewGroup entries;
   /**
    * Read only by onAlreadyOnSeat, which casts it to EllatiaFragmentHolder, so any value stored
    * here must be of that type.
    */
   public FragmentListener listener;
   /**
    * Audio engine for the current room; set by onRoomChanged and cleared by reset, so every caller
    * in between checks it for null.
    */
   public LiveStreamEngine player;
   public RecyclerView recyclerView;
   /**
    * Helper for the seat sheet that is open now, or null; replaced on each accepted tap and
    * cleared by dismissDialog.
    */
   public EllatiaDialogHelper dialogHelper;

   public EllatiaTogetherPanel(Context context, String roomId, int myLevel, Handler handler) {
      // The context is cast to Activity, so a non-Activity context throws ClassCastException here.
      this.activity = (Activity)context;
      this.roomId = roomId;
      this.myLevel = myLevel;
      this.roomType = AudioSeatControl.DEFAULT_ROOM_TYPE;
      this.seatCount = 12;
      this.mainHandler = handler;
      // Level zero marks the panel as paused, which gates onAlreadyOnSeat and selects the seat-0
      // path in onOwnerChanged.
      this.paused = this.myLevel == 0;
   }

   @Override
   public void logSeatCount() {
      super.logSeatCount();
      // Set only after the base logging returns normally.
      this.joined = true;
   }

   @Override
   public void initSeats(ViewGroup container) {
      super.initSeats(container);
      // The inflated grid is kept in entries and later replaces whatever the container held.
      this.entries = (ViewGroup)this.activity.getLayoutInflater().inflate(R.layout.brp, null);
      this.recyclerView = (RecyclerView)this.entries.findViewById(R.id.ot);
      // Two columns, vertical: positions fill left to right, so seats 0 and 1 share the first row.
      RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.activity, 2, RecyclerView.VERTICAL, false);
      this.recyclerView.setLayoutManager(layoutManager);
      // Without an item animator, updateSeat changes redraw in place with no default change
      // animation.
      this.recyclerView.setItemAnimator(null);
      this.adapter = new EllatiaTogetherVcallAdapter(this.mainHandler, this.activity);
      this.recyclerView.setAdapter(this.adapter);
      // Grid taps go to the base onSeatClicked with both flags false, the same entry point
      // onOwnerChanged uses with seat -1.
      this.adapter.onItemClickListener = new ViewListener() {
         @Override
         public void onViewEvent(View view, int position) {
            EllatiaTogetherPanel.this.onSeatClicked(position, false, false);
         }
      };
      // Cleared first so repeated initSeats calls leave only one grid, sized 140 by 420 dp
      // converted to whole pixels.
      container.removeAllViews();
      container.addView(this.entries, ScreenUtils.dpToPixelsRounded(140.0F), ScreenUtils.dpToPixelsRounded(420.0F));
   }

   @Override
   public void setMuted(boolean muted) {
      byte[] encoded = {100, -13, 99, -37, 98, -30, 114, -74, 45, -74, 55, -1, 100, -11, 123, -7, 100, -13, 45, -74, 55};
      byte[] key = {23, -106};
      int length = encoded.length;
      int keyLength = key.length;
      int i = 0;
      int keyIndex = 0;

      while (i < length) {
         if (keyIndex >= keyLength) {
            keyIndex = 0;
         }

         encoded[i] = (byte)(encoded[i] ^ key[keyIndex]);
         ++i;
         ++keyIndex;
      }

      new String(encoded, StandardCharsets.UTF_8);
      super.setMuted(muted);
      // The base mute runs first; output is then muted when either muted or finished is true, so
      // setMuted(false) still keeps output silent once finished is set.
      if (this.player != null) {
         this.player.setMuteOutput(muted || this.finished, true);
      }

   }

   @Override
   public void onSeatOccupiedTap(int seat, boolean fromClick) {
      // The sheet opens only for the caller's own seat or a seat canTakeSeat allows; any sheet
      // already open is dismissed before the new one is built.
      if (seat == this.mySeat || this.canTakeSeat(seat)) {
         this.dismissDialog();
         int mode;
         // Mode 1 means the caller's own seat and mode 2 any other; the helper uses it for the
         // action button and for isActionEnabled.
         if (seat != this.mySeat) {
            mode = 2;
         } else {
            mode = 1;
         }

         // The paused flag is passed in the helper's isSelf position, and the callback carries
         // this panel and the seat index for the button handlers.
         EllatiaDialogHelper helper = new EllatiaDialogHelper(this.activity, this.seats.get(seat), mode, this.paused, new PanelItemCallback(this, seat));
         this.dialogHelper = helper;
         // A fresh helper has no dialog yet, so this branch runs on every tap that reaches here.
         if (helper.securityDialog == null) {
            Context context = helper.context;
            // Skips building when the context is null or is an Activity that is already destroyed.
            if (context != null && (!(context instanceof Activity) || !((Activity) context).isDestroyed())) {
               CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(helper.context, R.style.ala);
               FrameLayout layout = (FrameLayout) LayoutInflater.from(helper.context).inflate(R.layout.tn, null);
               builder.setViewWithSpacing(layout, true);
               builder.setViewWithPadding(layout, 0, 0, 0, 0);
               CustomAlertDialog dialog = builder.create();
               helper.securityDialog = dialog;
               // Gravity 80 is bottom; it is set on the dialog config now and on the window after
               // show() so the sheet sits at the screen bottom.
               dialog.controller.gravity = 80;
               dialog.setCanceledOnTouchOutside(true);
               // Both listeners clear helper.securityDialog and the helper's pending handler work,
               // so an outside tap or back press leaves no stale reference.
               dialog.dismissListener = new DismissListener(helper);
               dialog.setCanceledOnTouchOutside(true);
               helper.securityDialog.setOnCancelListener(new CancelListener(helper));
               helper.securityDialog.show();
               // Window attributes are changed after show(); the width is forced to the full
               // display width in pixels.
               Window window = helper.securityDialog.getWindow();
               WindowManager.LayoutParams attributes = window.getAttributes();
               attributes.width = DeviceInfo.getInstance().getDisplayMetrics().widthPixels;
               window.setGravity(80);
               window.setAttributes(attributes);
               window.setWindowAnimations(R.style.aig);
               // These lookups assume the inflated layout holds each id; a missing view makes the
               // following setter or listener call throw.
               helper.bottomView = helper.securityDialog.findViewById(R.id.ll_bottom);
               helper.followButton = (ShapeImageView) helper.securityDialog.findViewById(R.id.duj);
               helper.followButton.setOnClickListener(helper);
               helper.titleText = (LMTextView) helper.securityDialog.findViewById(R.id.lmk);
               helper.titleText.setOnClickListener(helper);
               helper.badgeView = (BitmapGuardImageView) helper.securityDialog.findViewById(R.id.dru);
               helper.levelIcon = (BitmapGuardImageView) helper.securityDialog.findViewById(R.id.dox);
               helper.levelText = (LMTextView) helper.securityDialog.findViewById(R.id.lhy);
               helper.actionButton = helper.securityDialog.findViewById(R.id.ffr);
               helper.actionButton.setOnClickListener(helper);
               boolean isSelf = helper.isSelf;
               // The action button is hidden for the own seat in mode 1 and for other seats in mode 2
               if (isSelf && helper.mode == 1) {
                  helper.actionButton.setVisibility(8);
               } else if (!isSelf && helper.mode == 2) {
                  helper.actionButton.setVisibility(8);
               }
               helper.speakButton = helper.securityDialog.findViewById(R.id.feh);
               helper.speakButton.setOnClickListener(helper);
               helper.closeButton = helper.securityDialog.findViewById(R.id.dpn);
               helper.closeButton.setOnClickListener(helper);
               helper.micIcon = (BitmapGuardImageView) helper.securityDialog.findViewById(R.id.dsg);
               // Sets the mic icon, its alpha and the speak background from micOn and the status
               // copied from user.type.
               helper.refreshIcons();
               helper.followButton.displayImage(helper.user.avatarUrl, R.drawable.bzd);
               ShapeImageView followButton = helper.followButton;
               // The border color is XOR-decoded with a two-byte key the same way as KvStore.name,
               // then parsed by Color.parseColor, which throws if the text is not a color.
               byte[] colorBytes = {60, -93, 89, -93, 89, -93, 89, -93, 89};
               byte[] colorKey = {31, -27};
               int i = 0;
               int keyIndex = 0;
               while (i < 9) {
                  if (keyIndex >= 2) {
                     keyIndex = 0;
                  }
                  colorBytes[i] ^= colorKey[keyIndex];
                  i++;
                  keyIndex++;
               }
               followButton.setBorder(1, Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
               helper.titleText.setAppText(helper.user.nickname);
               // The badge comes from accountId through LevelConverter, while the level row below
               // is driven by badgeKey.
               BackgroundHelper.setBadge(helper.badgeView, LevelConverter.Companion.convert(helper.user.accountId));
               // The level icon and text are shown (0) only when LevelConfig allows, otherwise
               // removed from layout (8).
               if (LevelConfig.isLevelVisible()) {
                  helper.levelIcon.setBackgroundResource(BackgroundHelper.getLevelBackground(helper.user.badgeKey));
                  helper.levelIcon.setImageResource(BackgroundHelper.getLevelIcon(helper.user.badgeKey));
                  helper.levelText.setAppText(BackgroundHelper.getLevelText(helper.user.badgeKey));
                  helper.levelIcon.setVisibility(0);
                  helper.levelText.setVisibility(0);
               } else {
                  helper.levelIcon.setVisibility(8);
                  helper.levelText.setVisibility(8);
               }
            }
         }
      }
   }

   @Override
   public void onAlreadyOnSeat() {
      // Acts only for a paused panel with a listener; the listener is cast to
      // EllatiaFragmentHolder to reach the fragment's seat counters.
      if (this.paused && this.listener != null) {
         EllatiaFragmentHolder holder = (EllatiaFragmentHolder) this.listener;
         EllatiaTogetherFragment fragment = holder.fragment;
         // A full room, for example 8 users with a limit of 8, shows the kwo message and returns
         // without applying.
         if (fragment.currentCount >= fragment.limitCount) {
            androidx.appcompat.view.menu.a_2.w(R.string.kwo, fragment.attachedActivity, 0);
            return;
         }

         // Setting 516 is written as an empty string before the fragment applies for a seat.
         SettingsWriter.saveSetting(516, "");
         holder.fragment.showPayDialog();
      }

   }

   @Override
   public void onSeatUpdated(int seat, GroupVcallUser user) {
      // isValidSeat keeps out-of-range indexes away from the adapter here, while onSeatChanged
      // forwards every index.
      if (this.adapter != null && this.isValidSeat(seat)) {
         this.adapter.updateSeat(seat, user);
      }

   }

   @Override
   public void logRoomState(boolean canSpeak) {
      // The engine learns the speak state first, then the base class logs it.
      if (this.player != null) {
         this.player.setCanSpeake(canSpeak);
      }

      super.logRoomState(canSpeak);
   }

   @Override
   public void startRefresh() {
      super.startRefresh();
      // Beaming starts only after the base refresh and only when an engine exists.
      if (this.player != null) {
         this.player.startBeam(true);
      }

   }

   @Override
   public void leaveSeat() {
      // After the base leaves the seat, the beam stops and setMuted(false) clears mute; player
      // output stays muted while finished is set.
      super.leaveSeat();
      if (this.player != null) {
         this.player.stopBeam();
      }

      this.setMuted(false);
   }

   @Override
   public void onSeatChanged(int seat, GroupVcallUser user) {
      if (this.adapter != null) {
         this.adapter.updateSeat(seat, user);
      }

   }

   @Override
   public void onSeatCountChanged(int count) {
   }

   @Override
   public void onOwnerChanged(String ownerId) {
      // When paused, the current user goes into seat 0 as an online type-0 entry with level 0, the
      // adapter and seat view are refreshed, and mySeat becomes 0.
      if (this.paused) {
         GroupVcallUser self = new GroupVcallUser();
         self.level = 0;
         self.nickname = UserManager.instance.getCurrentUser().nickname;
         self.avatarUrl = UserManager.instance.getCurrentUser().avatar;
         // accountId is the numeric user id turned into a string, while userId holds the session
         // token, the same token passed to the audio engine.
         self.accountId = UserManager.instance.getCurrentUser().userId + "";
         self.badgeKey = UserManager.instance.getCurrentUser().badgeKey;
         self.userId = UserManager.instance.getToken();
         self.online = true;
         self.type = 0;
         this.seats.set(0, self);
         this.adapter.updateSeat(0, self);
         this.refreshSeat(0);
         this.mySeat = 0;
      } else {
         // Otherwise the base tap handler runs with seat -1 and both flags false.
         this.onSeatClicked(-1, false, false);
      }

   }

   @Override
   public void onMicOnline() {
   }

   @Override
   public void onUserOffline(String userId) {
   }

   @Override
   public void onUserMuteChanged(String userId, int status, boolean micOn) {
      // Refreshes the sheet only while it is showing and belongs to userId; status and micOn are
      // copied in so isActionEnabled and the mic icon use the new values.
      if (this.dialogHelper != null) {
         Dialog dialog = this.dialogHelper.securityDialog;
         if (dialog != null && dialog.isShowing() && TextUtils.equals(userId, this.dialogHelper.userId)) {
            this.dialogHelper.status = status;
            this.dialogHelper.user.micOn = micOn;
            this.dialogHelper.refreshIcons();
         }
      }

   }

   public void dismissDialog() {
      // Each step checks for null, so this also works when no sheet is open.
      if (this.dialogHelper != null) {
         CustomAlertDialog dialog = this.dialogHelper.securityDialog;
         if (dialog != null) {
            dialog.dismiss();
            // Cleared here as well as in DismissListener, so the reference is gone before this
            // method returns.
            this.dialogHelper.securityDialog = null;
         }
         this.dialogHelper = null;
      }

   }

   @Override
   public void reset() {
      // Seats are released and the view listener cleared before the engine is torn down.
      super.reset();
      this.viewListener = null;
      if (this.player != null) {
         // Stop, release, then detach the delegate and info listener; player is nulled last so
         // later hooks skip the engine until onRoomChanged makes a new one.
         this.player.stopBeam();
         this.player.release();
         this.player.setLiveSDKDelegate(null);
         this.player.setInfoListener(null);
         this.player = null;
      }

   }

   @Override
   public void onRoomChanged(String channel, int streamType) {
      // Stream type 4 uses createAudioEngine and any other value createEngine; both get the
      // channel and the session token.
      if (streamType == 4) {
         this.player = AudioRecorder.createAudioEngine(channel, UserManager.instance.getToken(), 7, false, false, 0, 0);
      } else {
         this.player = AudioRecorder.createEngine(channel, UserManager.instance.getToken(), 7, false, false, true, 0, 0);
      }

      // Viewer mode is set before init(), and the delegate is attached after it.
      this.player.setViewerMode(true);
      this.player.init();
      this.player.setLiveSDKDelegate(new LiveEventListener() {
         @Override
         public void onConnected() {

         }

         @Override
         public void onDisconnected() {

         }

         @Override
         public boolean onStreamReady(String userId, int value, int extra) {
            return false;
         }

         // Only remote-join events act, forwarding the user id and both ints to
         // updateSpeakingState; onStreamReady always returns false.
         @Override
         public void onRemoteJoined(String userId, int value, int extra) {
            EllatiaTogetherPanel.this.updateSpeakingState(userId, value, extra);
         }

         @Override
         public void onUserLeft(String userId) {
         }

         @Override
         public void onTextMessage(String sender, String text) {
         }

         @Override
         public void onCustomEvent(String name, String detail, Double value) {
         }

         @Override
         public void onStatistics(int type, String name, String detail, long start, long end, long duration) {
         }

         @Override
         public void onMessage(int code, String message) {
         }
      });
   }

   /**
    * Marker type with no methods; onAlreadyOnSeat needs the instance to be a
    * EllatiaFragmentHolder.
    */
   public interface FragmentListener {
   }
}
