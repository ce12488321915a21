/*
 * Keeps the home tab fragment's content below the status bar by setting its top padding to the
 * reported inset plus 6 dp.
 */
package app.ui.listeners2;

import app.home2.HomeTabFragment;
import app.navigation.SessionManager;
import app.util3.ScreenUtils;
import ui.statusbar.StatusBarHelper.StatusBarHeightListener;
import com.beldetia.user.fra.BaseFra;

import java.util.Objects;

public class PaddingListener implements StatusBarHeightListener {
    public final HomeTabFragment fragment;

    public PaddingListener(HomeTabFragment presenter) {
        fragment = presenter;
    }

    @Override
    public void onTopInsetChanged(int insetValue) {
        // Throws if the session manager currently holds no session, before any padding is changed.
        Objects.requireNonNull(SessionManager.getInstance().session);

        // For example, if 6 dp converts to 18 px and the inset is 72 px, the padding is 90 px.
        int padding = ScreenUtils.dpToPixelsRounded(6.0f) + insetValue;

        BaseFra baseFra = this.fragment;
        String tag = HomeTabFragment.TAG;
        // Left, right and bottom are set to 0, replacing any padding the view had on those sides.
        baseFra.contentView.setPadding(0, padding, 0, 0);
    }

}
