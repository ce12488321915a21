/*
 * Holds the views and state of one seat bottom sheet and handles its clicks. EllatiaTogetherPanel
 * builds the dialog, fills the view fields and then calls refreshIcons; mode and status decide
 * through isActionEnabled whether the speak control is live. Clicks reach the panel through
 * callback, which must be a PanelItemCallback, and every click path ends by reporting the click to
 * the analytics helper.
 */
package ellatia.together.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.chat.audio.GroupVcallUser;
import app.vcall.panel.AudioSeatControl;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;
import app.chat.util.ChatUtils;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.security.util.CustomAlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class EllatiaDialogHelper implements View.OnClickListener {
   /**
    * Index 0 when the mic is on, 1 when it is off.
    */
   public static final int[] micIcons = new int[]{R.drawable.egw, R.drawable.egx};
   public static final int[] beamBackgrounds = new int[]{R.drawable.agu, R.drawable.agw};
   /**
    * Index 0 (full opacity) when the action is enabled, 1 (0.4) when not; beamBackgrounds uses the
    * same index.
    */
   public static final float[] alphas = new float[]{1.0F, 0.4F};
   public CustomAlertDialog securityDialog;
   public View bottomView;
   public ShapeImageView followButton;
   public LMTextView titleText;
   public BitmapGuardImageView badgeView;
   public LMTextView levelText;
   public BitmapGuardImageView levelIcon;
   public View actionButton;
   public View speakButton;
   public BitmapGuardImageView micIcon;
   public View closeButton;
   /**
    * Time of the last accepted action or profile click, passed to isFastClick to drop rapid
    * repeats.
    */
   public long lastClickTime;
   public Context context;
   public DialogCallback callback;
   public String userId = "";
   /**
    * Starts as user.type and is updated by the panel's onUserMuteChanged.
    */
   public int status;
   public boolean isSelf = false;
   public GroupVcallUser user;
   public int mode;
   /**
    * Bound to the main looper; the dismiss and cancel listeners clear its pending messages.
    */
   public Handler handler = new Handler(Looper.getMainLooper());

   public EllatiaDialogHelper(Context context, GroupVcallUser user, int mode, boolean isSelf, DialogCallback callback) {
      this.context = context;
      this.callback = callback;
      this.user = user;
      this.mode = mode;
      this.userId = user.userId;
      this.status = user.type;
      this.isSelf = isSelf;
   }

   /**
    * Mode 1 accepts status 0 or 2, any other mode status 0 or 1; for example, mode 2 with status 2
    * returns false, which dims the mic to 0.4.
    */
   public final boolean isActionEnabled() {
      int currentMode = this.mode;
      boolean result = false;
      boolean matched;
      if (currentMode == 1) {
         matched = result;
         if (this.status == 0) {
            matched = true;
         }

         result = matched;
         if (this.status == 2) {
            result = true;
         }

         return result;
      } else {
         matched = result;
         if (this.status == 0) {
            matched = true;
         }

         result = matched;
         if (this.status == 1) {
            result = true;
         }

         return result;
      }
   }

   public final void refreshIcons() {
      this.micIcon.setImageResource(micIcons[this.user.micOn ? 0 : 1]);
      this.micIcon.setAlpha(alphas[!this.isActionEnabled() ? 1 : 0]);
      this.speakButton.setBackgroundResource(beamBackgrounds[!this.isActionEnabled() ? 1 : 0]);
   }

   @Override
   @SensorsDataInstrumented
   public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.ffr) {
         // Debounced by lastClickTime; an accepted tap invites userId to this seat index and
         // closes the sheet.
         if (CommonsSDK.isFastClick(this.lastClickTime)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
         }

         this.lastClickTime = System.currentTimeMillis();
         DialogCallback currentCallback = this.callback;
         String targetId = this.userId;
         PanelItemCallback item = (PanelItemCallback)currentCallback;
         item.panel.inviteUser(targetId, item.index);
         item.panel.dismissDialog();
      } else if (id == R.id.feh) {
         // A disabled action only logs the click; otherwise the button is disabled so a second tap
         // sends no second request.
         if (!this.isActionEnabled()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
         }

         this.speakButton.setEnabled(false);
         DialogCallback currentCallback = this.callback;
         String targetId = this.userId;
         // mute is the inverse of micOn: a user with micOn true gets requestUnmute, one with micOn
         // false gets requestMute.
         boolean mute = this.user.micOn ^ true;
         PanelItemCallback item = (PanelItemCallback)currentCallback;
         if (mute) {
            item.panel.requestMute(targetId, item.index);
         } else {
            item.panel.requestUnmute(targetId, item.index);
         }
         AudioSeatControl seatControl = item.panel;
         // Reports the action with the room id and level taken from the panel before the sheet
         // closes.
         ChatUtils.reportUserAction(seatControl.roomId, targetId, seatControl.myLevel, 8, 2, 0, 0);
         item.panel.dismissDialog();
      } else if (id != R.id.lmk && id != R.id.duj) {
         // The close button only dismisses; other ids fall through to the analytics call.
         if (id == R.id.dpn) {
            this.securityDialog.dismiss();
         }
      } else {
         // Avatar and name taps are debounced and stamp lastClickTime; past that they only require
         // a non-null callback and throw if it is null.
         if (CommonsSDK.isFastClick(this.lastClickTime)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
         }

         this.lastClickTime = System.currentTimeMillis();
         Objects.requireNonNull(this.callback);
      }

      // Every path, early returns included, reports the click exactly once.
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
   }

   public interface DialogCallback {
   }
}
