/*
 * Shows a dialog anchored to the bottom of the screen with a participant's avatar, name, level,
 * tag and action buttons during a call, and forwards button taps to a VCallActionListener. show()
 * builds and displays the dialog and then calls bindViews(), which looks up the views and fills
 * them from the session's user. Dismissing or cancelling the dialog clears the dialog field and
 * all pending handler callbacks, so show() can build a new dialog later. The follow, mic and
 * waiting states live in fields and are drawn by updateIcons(); onFollowFinished() must follow
 * each follow request to re-enable the button and flip the state.
 */
package app.vcall.net;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.audience.EmojiPreviewQueue;
import app.live.widget.AvatarView;
import app.service.provider.ProviderFacade;
import app.res.ResourceProvider;
import app.dialog6.TextValidator;
import app.util.DeviceChecks;
import app.widget.BitmapGuardImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.security.util.CustomAlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class VCallDialogHelper implements View.OnClickListener {
   public Context context;
   public EmojiPreviewQueue session;
   public int mode;
   public CustomAlertDialog dialog;
   public VCallDialogHelper.VCallActionListener listener;

   public AvatarView avatar;
   public LMTextView nameText;
   public BitmapGuardImageView tagIcon;
   public LMTextView badgeText;
   public BitmapGuardImageView levelBadge;
   public View closeButton;
   public View micButton;
   public BitmapGuardImageView micIcon;
   public View switchButton;
   public View reportButton;
   public View followButton;
   public BitmapGuardImageView modeIcon;
   public View bottomBar;
   /**
    * Timestamp shared by the report and avatar taps; CommonsSDK.isFastClick compares against it,
    * so a tap on one of them can throttle the other.
    */
   public long lastClickTime;

   public String userId = "";
   public BaseVcallControl.VCALL_NINE_TYPE nineType;
   public boolean followed;
   public boolean waiting;

   /**
    * Main-thread handler that runs the delayed button re-enables; its queue is emptied when the
    * dialog goes away.
    */
   public Handler handler;
   /**
    * Indexed by updateIcons with 0 for the default state and 1 for the followed or waiting state.
    */
   public static final int[] muteIcons = new int[]{R.drawable.egx, R.drawable.egw};
   /**
    * Indexed by session.visible: 1 when it is true and 0 otherwise.
    */
   public static final int[] speakerIcons = new int[]{R.drawable.egs, R.drawable.egt};
   /**
    * 背景图标 默认/带等待图标
    */
   public static final int[] backgroundIcons = new int[]{R.drawable.agu, R.drawable.agw};
   /**
    * 图标透明度 默认/等待
    */
   public static final float[] iconAlphas = new float[]{1.0F, 0.4F};

   /**
    * In mode 1 the follow state comes from the user record. In any other mode it comes from
    * session.muted, and waiting is the inverse of session.enabled.
    */
   public VCallDialogHelper(Context context, EmojiPreviewQueue session, int mode, BaseVcallControl.VCALL_NINE_TYPE nineType, VCallDialogHelper.VCallActionListener listener) {
      this.followed = false;
      this.waiting = false;
      this.handler = new Handler(Looper.getMainLooper());
      this.context = context;
      this.listener = listener;
      this.session = session;
      this.mode = mode;
      this.userId = session.user.uid;
      if (mode == 1) {
         this.followed = session.user.followed;
      } else {
         this.followed = session.muted;  // 初始粉丝值
         this.waiting = !session.enabled;  // 初始等待值
      }

      this.nineType = nineType;
   }

   /**
    * Clears the field so that a later show() builds a fresh dialog; the dismiss listener also
    * clears it.
    */
   public void dismissDialog() {
      if (this.dialog != null) {
         this.dialog.dismiss();
         this.dialog = null;
      }

   }

   /**
    * Requires a created and showing dialog, because every view is looked up in it; only show()
    * calls it, and only after dialog.show().
    */
   public final void bindViews() {
      this.bottomBar = this.dialog.findViewById(R.id.ll_bottom);
      this.avatar = (AvatarView)this.dialog.findViewById(R.id.duj);
      this.avatar.setOnClickListener(this);
      this.nameText = (LMTextView)this.dialog.findViewById(R.id.lmk);
      this.nameText.setOnClickListener(this);
      this.levelBadge = (BitmapGuardImageView)this.dialog.findViewById(R.id.dru);
      this.tagIcon = (BitmapGuardImageView)this.dialog.findViewById(R.id.dox);
      this.badgeText = (LMTextView)this.dialog.findViewById(R.id.lhy);
      this.micButton = this.dialog.findViewById(R.id.ezz);
      this.micButton.setOnClickListener(this);
      this.switchButton = this.dialog.findViewById(R.id.fhj);
      this.switchButton.setOnClickListener(this);
      this.reportButton = this.dialog.findViewById(R.id.ffr);
      this.reportButton.setOnClickListener(this);
      this.followButton = this.dialog.findViewById(R.id.feh);
      this.followButton.setOnClickListener(this);
      this.closeButton = this.dialog.findViewById(R.id.dpn);
      this.closeButton.setOnClickListener(this);
      this.modeIcon = (BitmapGuardImageView)this.dialog.findViewById(R.id.dsg);
      this.micIcon = (BitmapGuardImageView)this.dialog.findViewById(R.id.dpm);
      // 关注
      this.updateIcons();
      // 麦克风
      this.micIcon.setImageResource(speakerIcons[this.session.visible ? 1 : 0]);
      this.avatar.loadImage(this.session.user.avatar, R.drawable.bzd);
      // XOR 解码边框颜色
      byte[] colorBytes = new byte[]{};
      byte[] colorKey = new byte[]{-2, -108};
      int colorLen = colorBytes.length;
      int keyLen = colorKey.length;
      int i = 0;
      int j = 0;
      while (i < colorLen) {
         if (j >= keyLen) {
            j = 0;
         }
         colorBytes[i] ^= colorKey[j];
         i++;
         j++;
      }
      this.avatar.setBorder(1, Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
      this.nameText.setAppText(this.session.user.nickname);

      TextValidator.bindLevel(this.levelBadge, Integer.valueOf(this.session.user.level));
      // The tag icon and the tag text are shown together or hidden together, depending only on
      // this flag.
      if (ProviderFacade.isEnabledFlag()) {
         this.tagIcon.setBackgroundResource(TextValidator.tagBackgroundRes(this.session.user.tagType));
         this.tagIcon.setImageResource(TextValidator.tagIconRes(this.session.user.tagType));
         this.badgeText.setAppText(TextValidator.tagText(this.session.user.tagType));
         this.tagIcon.setVisibility(View.VISIBLE);
         this.badgeText.setVisibility(View.VISIBLE);
      } else {
         this.tagIcon.setVisibility(View.GONE);
         this.badgeText.setVisibility(View.GONE);
      }

      // Mode 1 hides report and lets the device check decide the follow button; every other mode
      // forces the mic button visible.
      if (this.mode == 1) {
         this.reportButton.setVisibility(View.GONE);
         if (DeviceChecks.isFlagL()) {
            this.followButton.setVisibility(View.GONE);
         } else {
            this.followButton.setVisibility(View.VISIBLE);
         }
      } else {
         this.micButton.setVisibility(View.VISIBLE);
      }

      // Runs last so that for voice calls it hides the switch and mic buttons whatever the mode
      // branch set above.
      if(BaseVcallControl.VCALL_NINE_TYPE.VOICE == this.nineType){
         this.switchButton.setVisibility(View.GONE);
         this.micButton.setVisibility(View.GONE);
      }
   }

   public boolean isDialogShowing() {
      return this.dialog != null && this.dialog.isShowing();
   }

   /**
    * Flips the state unconditionally, so it must be called exactly once per follow request; the
    * click handler disabled the button until this call.
    */
   public void onFollowFinished() {
      this.followButton.setEnabled(true);
      this.followed = !this.followed;
      this.updateIcons();
   }

   /**
    * Does nothing if a dialog already exists or there is no context, so repeated calls never stack
    * dialogs.
    */
   public void show() {
      if (this.dialog == null && this.context != null) {
         CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this.context, R.style.ala);
         FrameLayout layout = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.abp, null);
         builder.setViewWithSpacing(layout, true);
         builder.setViewWithPadding(layout, 0, 0, 0, 0);
         this.dialog = builder.create();
         // 80 is the value of Gravity.BOTTOM; it is set on both the dialog controller and the
         // window.
         this.dialog.controller.gravity = 80;
         this.dialog.setCanceledOnTouchOutside(true);
         this.dialog.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
               // Removing the pending runnables stops the delayed re-enable tasks from touching
               // views of a dialog that is gone.
               VCallDialogHelper.this.handler.removeCallbacksAndMessages((Object)null);
               VCallDialogHelper.this.dialog = null;
            }
         };
         this.dialog.setCanceledOnTouchOutside(true);
         this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
               VCallDialogHelper.this.handler.removeCallbacksAndMessages((Object)null);
               VCallDialogHelper.this.dialog = null;
            }
         });

         // Failures while showing or binding, such as a color parse error, are printed instead of
         // being thrown to the caller.
         try {
            this.dialog.show();
            Window window = this.dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ResourceProvider.getInstance().getDisplayMetrics2().widthPixels;
            window.setGravity(80);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.aig);
            if (this.dialog != null && this.dialog.isShowing()) {
               this.bindViews();
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }

      }
   }

   /**
    * In mode 3 the icon uses index 1 when followed or waiting, and waiting also dims it to 0.4 and
    * swaps the follow background. For example, followed=false with waiting=true gives
    * muteIcons[1], alpha 0.4 and backgroundIcons[1]. Other modes look only at followed.
    */
   public final void updateIcons() {
      if (this.mode == 3) {
         boolean isOnStage = this.waiting;
         this.modeIcon.setImageResource(muteIcons[!this.followed && !isOnStage ? 0 : 1]);
         this.modeIcon.setAlpha(iconAlphas[this.waiting ? 1 : 0]);  // 图标透明度
         this.followButton.setBackgroundResource(backgroundIcons[this.waiting ? 1 : 0]); // 背景样式 等待样式
      } else {
         this.modeIcon.setImageResource(muteIcons[this.followed ? 1 : 0]);
      }

   }

   @Override
   @SensorsDataInstrumented
   public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.ezz) {
         // 麦克风
         this.micButton.setEnabled(false);
         this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               VCallDialogHelper.this.micButton.setEnabled(true);
            }
         }, 1500L);
         boolean open = this.session.visible;
         this.listener.onMicToggled(open);
         this.session.visible = !this.session.visible;
         this.micIcon.setImageResource(speakerIcons[this.session.visible ? 1 : 0]);
      } else if (id == R.id.fhj) {
         // The switch button is disabled for 2 s before the listener is called, so fast repeated
         // taps reach it at most once in that time.
         this.switchButton.setEnabled(false);
         this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               VCallDialogHelper.this.switchButton.setEnabled(true);
            }
         }, 2000L);
         this.listener.onSwitch();
      } else if (id == R.id.ffr) {
         // 举报
         if (!CommonsSDK.isFastClick(this.lastClickTime)) {
            this.lastClickTime = System.currentTimeMillis();
            this.listener.onReport(this.userId);
         }

      } else if (id == R.id.feh) {
         // 关注 or 取消
         this.followButton.setEnabled(false);
         this.listener.onFollow(this.userId, this.followed);
      } else if (id != R.id.lmk && id != R.id.duj) {  // 点击头像
         if (id == R.id.dpn) {    // 点击关闭
            this.dialog.dismiss();
         }
      } else {
         if (!CommonsSDK.isFastClick(this.lastClickTime)) {
            this.lastClickTime = System.currentTimeMillis();
            this.listener.onAvatarClick(this.userId);
         }

      }
      // Tracking is recorded for every tap, whichever branch ran and even when a throttle skipped
      // the action.
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
   }

   /**
    * Receives the user actions from the dialog; each callback that carries a user id gets the id
    * captured at construction.
    */
   public interface VCallActionListener {
      void onMicToggled(boolean open);

      void onSwitch();

      void onReport(String uid);

      void onFollow(String uid, boolean followed);

      void onAvatarClick(String uid);
   }
}
