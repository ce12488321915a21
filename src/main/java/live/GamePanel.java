package live;

import android.view.View;

/** The panel a room shows its game in: showPanel puts it on screen, dismissPanel takes it off. */
public class GamePanel {
    public final View panelView;

    public GamePanel(View panelView) {
        this.panelView = panelView;
    }

    public void showPanel() {
        if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissPanel() {
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
    }
}
