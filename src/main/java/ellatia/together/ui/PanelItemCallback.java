/*
 * Carries the panel and seat index that EllatiaDialogHelper's click handlers cast back out to act
 * on.
 */
package ellatia.together.ui;

public class PanelItemCallback implements EllatiaDialogHelper.DialogCallback {
   public final EllatiaTogetherPanel panel;
   public final int index;

   public PanelItemCallback(EllatiaTogetherPanel panel, int index) {
      this.panel = panel;
      this.index = index;
   }
}
