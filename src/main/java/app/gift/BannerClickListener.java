/*
 * Handles banners in the gift panel. filter answers per banner from live-room state, and
 * onItemClick sends a tapped banner to one of three paths: an in-room action, a network request
 * behind a loading dialog, or a pay dialog. Banners are told apart by comparing their url or type
 * with strings decoded from CryptoTables. Room state is reached through the controller's fragment
 * host, which may be null. onDataLoaded and onLoadFailed do nothing.
 */
package app.gift;

import android.text.TextUtils;
import android.widget.ImageView;

import app.banner4.BannerLoader;
import app.crypto.Strings;
import app.dialog3.GarteViaView;
import app.presenter.GiftPresenter;
import app.livechat.AbstractLiveChatFragment;
import app.timer.state.TimerStateManager;
import app.util.CryptoTables;

import banner.task.BannerRequest;

import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.galvatix.video.chat.first.GarteViaTipsHelper;

import androidx.media3.exoplayer.analytics.k_2;

import java.util.ArrayList;

public class BannerClickListener implements BannerLoader.BannerListener {

    public final GiftPanelDialog host;

    public BannerClickListener(GiftPanelDialog host) {
        this.host = host;
    }

    @Override
    public void onDataLoaded(ArrayList items) {
    }

    /**
     * Returns true for any url that matches none of the three decoded markers. For a matching url,
     * the result comes from the room's blocked flag, the countdown check, or the timer manager, in
     * that order.
     */
    @Override
    public boolean filter(BannerItemData item) {
        GiftPresenter presenter = host.presenter;
        GiftController.FragmentHost fragmentHost = ((GiftController) presenter).fragmentHost;
        // Both room flags default to false when no fragment host is attached, so the first two
        // marker banners then make filter return false.
        boolean isBlocked2 = false;
        if (fragmentHost != null) {
            AbstractLiveChatFragment cej = ((AbstractLiveChatFragment.FragmentHostAdapter) fragmentHost).outer;
            isBlocked2 = cej.isBlocked2;
        }
        final boolean isCountingDown;
        GiftController.FragmentHost fragmentHost2 = ((GiftController) presenter).fragmentHost;
        if (fragmentHost2 != null) {
            AbstractLiveChatFragment cej2 = ((AbstractLiveChatFragment.FragmentHostAdapter) fragmentHost2).outer;
            isCountingDown = AbstractLiveChatFragment.isCountdownActive(cej2);
        } else {
            isCountingDown = false;
        }
        Strings tableL = CryptoTables.strings;
        // The marker comparisons run in order and the first match decides the result.
        if (TextUtils.equals(item.url, tableL.decode(new byte[]{}, new byte[]{}))) {
            return isBlocked2;
        }
        if (TextUtils.equals(item.url, tableL.decode(new byte[]{}, new byte[]{}))) {
            return isCountingDown;
        }
        if (TextUtils.equals(item.url, tableL.decode(new byte[]{}, new byte[]{}))) {
            final TimerStateManager manager = TimerStateManager.SingletonHolder.INSTANCE;
            // Either of the manager's two state values being 1 is enough to return true.
            return manager.getState() == 1 || manager.getTimerState() == 1;
        }
        return true;
    }

    @Override
    public void onItemClick(BannerItemData item) {
        // Without a listener the room fragment cannot be reached, so the click is ignored.
        if (host.listener == null) {
            return;
        }
        Strings tableL = CryptoTables.strings;
        if (TextUtils.equals(item.url, tableL.decode(new byte[]{}, new byte[]{}))) {
            GiftController.FragmentHost fragmentHost = ((GiftController.ControllerListener) host
                    .listener).outer.fragmentHost;
            if (fragmentHost != null) {
                AbstractLiveChatFragment cej = ((AbstractLiveChatFragment.FragmentHostAdapter) fragmentHost).outer;
                final GarteViaView view = cej.barrageHolder;
                if (view != null) {
                    final ImageView imageView = view.actionButton;
                    if (imageView != null) {
                        // Simulates a tap on the room's action button, so that button's own click
                        // handling runs.
                        imageView.performClick();
                    }
                }
            }
        } else if (TextUtils.equals(item.url, tableL.decode(new byte[]{}, new byte[]{}))) {
            GiftController.FragmentHost fragmentHost2 = ((GiftController.ControllerListener) host
                    .listener).outer.fragmentHost;
            if (fragmentHost2 != null) {
                AbstractLiveChatFragment.FragmentHostAdapter adapter = (AbstractLiveChatFragment.FragmentHostAdapter) fragmentHost2;
                AbstractLiveChatFragment cej2 = adapter.outer;
                GarteViaTipsHelper helper = cej2.chatInputView;
                if (helper != null) {
                    // The arguments come from the room fragment: host flag, room id, title and
                    // feature toggle. The first argument is always TRUE here.
                    helper.prepareTips(Boolean.TRUE, cej2.isHost, true, cej2.roomId2, cej2.getTitle(), adapter.outer.featureToggle);
                }
            }
        } else if (!TextUtils.isEmpty(item.url)) {
            // Two decoded type values take the request path; any other non-empty url opens the pay
            // dialog with that url.
            if (tableL.decode(new byte[]{}, new byte[]{}).equals(item.getType())
                    || tableL.decode(new byte[]{}, new byte[]{}).equals(item.getType())) {
                // The loading manager is created once and reused, and show is skipped while it is
                // already showing, so repeated taps do not stack it.
                if (host.loadingManager == null) {
                    host.loadingManager = new LoadingDlgManager(host.contentView);
                }
                if (!host.loadingManager.isShowing()) {
                    host.loadingManager.show();
                }
                // The request callback k_2 is built with this listener and the tapped item.
                BannerRequest.request(new k_2(this, item, 28));
            } else {
                GiftPanelDialog.GiftPanelListener listener = host.listener;
                String itemUrl = item.url;
                GiftController.FragmentHost fragmentHost3 = ((GiftController.ControllerListener) listener).outer.fragmentHost;
                if (fragmentHost3 != null) {
                    AbstractLiveChatFragment cej3 = ((AbstractLiveChatFragment.FragmentHostAdapter) fragmentHost3).outer;
                    // shouldIntercept is called once, or a second time when the first call returns
                    // false; the pay dialog opens either way.
                    if (!cej3.shouldIntercept(true)) {
                        cej3.shouldIntercept(true);
                    }
                    cej3.showPayDialog(itemUrl, true, false);
                }
            }
        }
    }

    @Override
    public void onLoadFailed() {
    }
}
