/*
 * One-shot layout listener: on the first layout change of the banner holder, it removes itself and
 * sets the host's layout offset to 100 dp plus the heights of the bottom bar and centre panel,
 * which have been measured by then.
 */
package app.live.callback2;

import android.view.View;

import app.livechat.LiveChatFragment2;
import app.util3.ScreenUtils;

public class HeaderLayoutListener implements View.OnLayoutChangeListener {
    public final LiveChatFragment2 host;

    public HeaderLayoutListener(LiveChatFragment2 host) {
        this.host = host;
    }

    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        LiveChatFragment2 fragment = host;
        fragment.bannerHolder.removeOnLayoutChangeListener(this);
        fragment.adjustLayoutOffset(ScreenUtils.dpToPixelsRounded(100.0F) + fragment.bottomBarLayout.getHeight() + fragment.centerPanel.getHeight());
    }
}
