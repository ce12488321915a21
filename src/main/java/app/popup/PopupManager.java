/*
 * Shows one in-app notification banner at a time on the top activity, driven by messages on a
 * main-thread Handler. messageCallback takes items from a PostingQueue: notification contents
 * become message 1, and anything else resumes the queue. Message 1 builds and shows a
 * NotificationPopup and arms message 3 five seconds later. Message 3 dismisses the banner and
 * sends 4 after 300 ms, and 4 resumes the queue so the next item can be taken. Message 2 tears
 * everything down and clears the static instance.
 */
package app.popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.app.immsg.msg.NotificationCommonMsgContent;

import app.chat.join.PostingQueue;
import app.core3.AppManager;
import app.main.LiveRoomActivity;

public class PopupManager {
   /**
    * Declared volatile so that a null written by message 2 on the main thread is seen by other
    * threads reading instance.
    */
   public static volatile PopupManager instance;
   public Handler handler;
   public NotificationPopup popup;
   public PostingQueue.Listener messageCallback;
   public PostingQueue messageListener;

   /** The shared manager; a new one is made after teardown has dropped the old one. */
   public static PopupManager getInstance() {
      if (instance == null) {
         synchronized (PopupManager.class) {
            if (instance == null) {
               instance = new PopupManager();
            }
         }
      }
      return instance;
   }

   public PopupManager() {
      // Bound to the main looper, so popup views are created and dismissed on the UI thread
      // whichever thread sends the messages.
      this.handler = new Handler(Looper.getMainLooper()) {
         @Override
         public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what != 1) {
               if (what != 2) {
                  if (what != 3) {
                     // Message 4 is ignored when no queue is attached.
                     if (what == 4 && PopupManager.this.messageListener != null) {
                        PopupManager.this.messageListener.resume();
                     }
                  } else {
                     if (PopupManager.this.popup != null) {
                        PopupManager.this.popup.dismiss();
                        PopupManager.this.popup = null;
                     }

                     Message resumeMessage = PopupManager.this.handler.obtainMessage();
                     resumeMessage.what = 4;
                     PopupManager.this.handler.sendMessageDelayed(resumeMessage, 300L);
                  }
               } else {
                  // Teardown expects messageListener to be set. It clears the queue before
                  // dismissing the popup and dropping every pending message.
                  PopupManager.this.messageListener.clear();
                  if (PopupManager.this.popup != null) {
                     PopupManager.this.popup.dismiss();
                     PopupManager.this.popup = null;
                  }

                  // Passing null removes every pending callback and message on this handler, so a
                  // delayed 3 or 4 cannot fire after teardown.
                  PopupManager.this.handler.removeCallbacksAndMessages((Object)null);
                  PopupManager.instance = null;
               }
            } else {
               NotificationCommonMsgContent content = (NotificationCommonMsgContent)message.obj;
               Activity activity = AppManager.service.getTopActivity();
               if (activity == null) {
                  return;
               }

               // Notification type 1 is dropped while a LiveRoomActivity is on top; no popup is
               // built and no timer is armed.
               if (activity instanceof LiveRoomActivity && content.getType() == 1) {
                  return;
               }

               View contentView;
               // The order of the checks matters: contentView is assigned and tested only after
               // the activity is known to be alive and to have a window.
               boolean attached = !activity.isFinishing() && !activity.isDestroyed() && activity.getWindow() != null
                       && (contentView = activity.findViewById(android.R.id.content)) != null && contentView.isAttachedToWindow();
               if (attached) {
                  View anchor = activity.findViewById(android.R.id.content);
                  NotificationPopup notificationPopup = new NotificationPopup(activity, content, new PopupHostCallback(PopupManager.this));
                  PopupManager.this.popup = notificationPopup;
                  if (anchor != null && anchor.isAttachedToWindow()) {
                     Activity popupActivity = notificationPopup.activity;
                     if (popupActivity != null && !popupActivity.isFinishing() && !notificationPopup.activity.isDestroyed()) {
                        int[] location = new int[2];
                        anchor.getLocationOnScreen(location);

                        try {
                           // Gravity 48 is Gravity.TOP. With x 0 and y set to the content view's
                           // screen top, the banner appears at the top edge of the content area.
                           notificationPopup.popupWindow.showAtLocation(anchor, 48, 0, location[1]);
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                     }
                  }

                  // Removing any earlier message 3 before re-arming restarts the five-second
                  // auto-dismiss for the new banner.
                  this.removeMessages(3);
                  this.sendEmptyMessageDelayed(3, 5000L);
               }
            }

         }
      };
      this.messageCallback = new PostingQueue.Listener() {
         @Override
         public void accept(Object object) {
            // Items that are not notifications are never shown, and the queue is resumed at once
            // so it moves on.
            if (object instanceof NotificationCommonMsgContent) {
               Message message = PopupManager.this.handler.obtainMessage();
               message.what = 1;
               message.obj = (NotificationCommonMsgContent)object;
               PopupManager.this.handler.sendMessage(message);
            } else if (PopupManager.this.messageListener != null) {
               PopupManager.this.messageListener.resume();
            }

         }
      };
   }
}
