/*
 * Moves a view below the status bar by setting its top margin to the reported inset plus 6 dp.
 */
package app.ui.listeners2;

import android.view.View;
import android.view.ViewGroup;

import app.home2.HomeTabFragment;
import app.navigation.SessionManager;
import app.util3.ScreenUtils;
import ui.statusbar.StatusBarHelper.StatusBarHeightListener;

import java.util.Objects;

public class TopMarginListener implements StatusBarHeightListener {
    public final HomeTabFragment presenter;
    public final View marginView;

    public TopMarginListener(HomeTabFragment presenter, View marginView) {
        this.presenter = presenter;
        this.marginView = marginView;
    }

    @Override
    public void onTopInsetChanged(int topInset) {
        // Throws if the session manager holds no session, before the layout params are read.
        Objects.requireNonNull(SessionManager.getInstance().session);

        int offset = ScreenUtils.dpToPixelsRounded(6.0f);
        // For example, an inset of 72 px plus 6 dp converted to 18 px gives a margin of 90 px.
        int newMargin = topInset + offset;
        // The cast requires the view's parent to supply MarginLayoutParams. Any other type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.marginView.getLayoutParams();
        params.topMargin = newMargin;
        // The params are set back on the view so it requests a new layout with the new margin.
        this.marginView.setLayoutParams(params);
    }
}
