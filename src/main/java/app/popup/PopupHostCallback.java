/*
 * Dismiss listener that holds the PopupManager whose handler NotificationPopup reschedules.
 */
package app.popup;

public class PopupHostCallback implements NotificationPopup.DismissListener {
   public final PopupManager host;

   public PopupHostCallback(PopupManager host) {
      this.host = host;
   }
}
