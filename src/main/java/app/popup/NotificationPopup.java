/*
 * Builds and owns one notification banner. It inflates the layout, colours it from the message
 * content with fallback colours, and wraps it in a full-width PopupWindow. The button click goes
 * to PopupClickListener, and an upward fling is detected by a GestureDetector fed through onTouch.
 * Both paths end in dismissAndNotify, which closes the window and tells the PopupManager behind
 * the callback to cancel its auto-dismiss and resume its queue after 300 ms. Dismissing drops the
 * window and activity references, so the instance cannot be shown again.
 */
package app.popup;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import app.core3.AppManager;
import app.util3.ScreenUtils;
import app.widget.EventPopupWindow;

import com.app.immsg.msg.NotificationCommonMsgContent;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class NotificationPopup implements GestureDetector.OnGestureListener, View.OnTouchListener {
   /**
    * Set to null by dismiss; PopupManager checks this field for null before showing the window.
    */
   public Activity activity;
   public NotificationPopup.DismissListener callback;
   public View contentView;
   public GestureDetector gestureDetector;
   public PopupWindow popupWindow;

   public NotificationPopup(Activity activity, NotificationCommonMsgContent content, NotificationPopup.DismissListener callback) {
      Application application = AppManager.application;
      // The system service name is rebuilt by XOR-ing each byte with a repeating two-byte mask,
      // and the result is cast to LayoutInflater.
      byte[] serviceName = new byte[]{-51, -50, -40, -64, -44, -37, -2, -58, -49, -55, -51, -50, -43, -54, -45};
      byte[] mask = new byte[]{-95, -81};
      int index = 0;
      int maskIndex = 0;
      while (index < 15) {
         if (maskIndex >= 2) {
            maskIndex = 0;
         }

         serviceName[index] ^= mask[maskIndex];
         index++;
         maskIndex++;
      }

      // Inflation goes through the application rather than the activity and uses no parent view.
      View root = ((LayoutInflater)application.getSystemService(new String(serviceName, StandardCharsets.UTF_8))).inflate(R.layout.bou, null);
      this.contentView = root;
      View background = root.findViewById(R.id.vc);
      LMTextView describeView = (LMTextView)this.contentView.findViewById(R.id.liv);
      LMTextView buttonView = (LMTextView)this.contentView.findViewById(R.id.lio);
      int backgroundType = content.getBackgroundType();
      // Each colour falls back to its fixed int only when Color.parseColor throws, for example on
      // a malformed string.
      int startColor = this.parseColorOr(content.getBackgroundColor(), 2664611);
      int secondColor = this.parseColorOr(content.getBackgroundColor2(), 6152413);
      int endColor = secondColor;
      // For background type 1, both gradient stops use the first colour, giving a solid fill;
      // otherwise the fill runs left to right from the first colour to the second.
      if (backgroundType == 1) {
         endColor = this.parseColorOr(content.getBackgroundColor(), 2664611);
      }

      GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
      backgroundDrawable.setCornerRadius((float)ScreenUtils.dpToPixelsRounded(8.0F));
      background.setBackgroundDrawable(backgroundDrawable);
      describeView.setTextColor(this.parseColorOr(content.getFontColor(), 16777215));
      describeView.setAppText(content.getDescribe());
      buttonView.setAppText(content.getButtonText());
      buttonView.setTextColor(this.parseColorOr(content.getButtonFontColor(), 2664611));
      int buttonColor = this.parseColorOr(content.getButtonBackgroudColor(), 16777215);
      // Using the same colour at both stops makes the button a solid rounded fill.
      GradientDrawable buttonDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{buttonColor, buttonColor});
      buttonDrawable.setCornerRadius((float)ScreenUtils.dpToPixelsRounded(14.0F));
      buttonView.setBackground(buttonDrawable);
      buttonView.setOnClickListener(new PopupClickListener(this, content));
      this.activity = activity;
      this.callback = callback;
      // The wrap-content branch with a transparent background is taken only when the 50 dp
      // conversion yields zero or less.
      int popupHeight = ScreenUtils.dpToPixelsRounded(50.0F);
      this.gestureDetector = new GestureDetector(this);
      if (popupHeight > 0) {
         // Width -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the banner spans the window; its
         // height is the converted 50 dp value.
         this.popupWindow = new EventPopupWindow(this.contentView, -1, popupHeight, true);
         this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
      } else {
         this.popupWindow = new EventPopupWindow(this.contentView, -1, -2, true);
         ColorDrawable transparent = new ColorDrawable(0);
         this.popupWindow.setBackgroundDrawable(transparent);
      }

      // The window is touchable but neither focusable nor outside-touchable, so taps reach the
      // banner and outside touches do not close it; update applies these flags.
      this.popupWindow.setTouchable(true);
      this.popupWindow.setOutsideTouchable(false);
      this.popupWindow.setFocusable(false);
      this.popupWindow.update();
   }

   /**
    * The window is dismissed first. The pending message 3 is then removed so the five-second timer
    * cannot fire, and message 4 is queued to resume after 300 ms. The listener must be a
    * PopupHostCallback, or the cast throws.
    */
   public final void dismissAndNotify() {
      this.dismiss();
      NotificationPopup.DismissListener listener = this.callback;
      if (listener != null) {
         PopupHostCallback hostCallback = (PopupHostCallback)listener;
         hostCallback.host.handler.removeMessages(3);
         PopupManager manager = hostCallback.host;
         Message message = manager.handler.obtainMessage();
         message.what = 4;
         manager.handler.sendMessageDelayed(message, 300L);
      }

   }

   public final int parseColorOr(String color, int fallback) {
      int parsed;
      try {
         parsed = Color.parseColor(color);
      } catch (Exception e) {
         parsed = fallback;
      }

      return parsed;
   }

   public void dismiss() {
      // The window is dismissed only while its activity is alive, but both references are cleared
      // either way; a second call finds popupWindow null and only clears them again.
      if (this.popupWindow != null && this.popupWindow.isShowing()) {
         if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            try {
               this.popupWindow.dismiss();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      this.popupWindow = null;
      this.activity = null;
   }

   @Override
   public boolean onDown(MotionEvent event) {
      return false;
   }

   @Override
   public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
      float deltaX = end.getX() - start.getX();
      float deltaY = end.getY() - start.getY();
      // This counts as an upward fling only when vertical movement exceeds horizontal and goes
      // more than 70 pixels up. For example, from y 200 to y 100 with 20 pixels sideways gives
      // deltaY -100 and dismisses; from y 200 to y 150 does not.
      if (Math.abs(deltaY) > Math.abs(deltaX) && deltaY < -70.0F) {
         this.dismissAndNotify();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void onLongPress(MotionEvent event) {
   }

   @Override
   public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
      return false;
   }

   @Override
   public void onShowPress(MotionEvent event) {
   }

   @Override
   public boolean onSingleTapUp(MotionEvent event) {
      return false;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      // Every touch is passed to the detector, and its result is returned, so a handled fling
      // marks the touch as consumed.
      return this.gestureDetector.onTouchEvent(event);
   }

   /**
    * Marker interface with no methods; dismissAndNotify casts it to PopupHostCallback to reach the
    * manager.
    */
   public interface DismissListener {
   }
}
