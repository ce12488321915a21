package listeners;

import java.util.List;

import app.live.panel2.PanelCallbacks;
import app.live.panel2.PanelHost;
import app.live.panel2.PanelItem;
import app.livechat.LiveChatFragment2;
import app.util.StatsReporter;
import app.widget.SafeImageView;
import com.galvatix.video.chat.gamecenter.GameCenterController;
import com.plusme.live.R;
import gametask.GameTask;

/**
 * Items of the bottom bar in the live chat: which game entries show, with the task's icon, and
 * what a click on each item opens.
 */
public class SectionShareCallback implements PanelHost.PanelHostListener {
    public final LiveChatFragment2 fragment;

    public SectionShareCallback(LiveChatFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isSelectable(int key) {
        GameCenterController controller = fragment.gameCenterController;
        switch (key) {
            case 32:
            case 201:
                return false;
            case 119:
                return controller != null && bindTaskIcon(key, controller.findSelectedTask());
            case 127:
                return controller != null && bindTaskIcon(key, controller.findPrimaryTask());
            default:
                return true;
        }
    }

    private boolean bindTaskIcon(int key, GameTask task) {
        if (task == null || fragment.bonusListView == null) {
            return false;
        }
        PanelItem item = fragment.bonusListView.getItem(key);
        if (item == null || item.view == null) {
            return false;
        }
        SafeImageView icon = (SafeImageView) item.view.findViewById(R.id.fcc);
        if (icon != null) {
            icon.loadUrlWithFallback(task.iconUrl, 0);
        }
        return true;
    }

    @Override
    public boolean isExpandable(int key) {
        return true;
    }

    @Override
    public void onItemClick(int key) {
        final GameCenterController controller = fragment.gameCenterController;
        switch (key) {
            case 119:
            case 127: {
                GameTask task = controller == null ? null
                        : key == 119 ? controller.findSelectedTask() : controller.findPrimaryTask();
                if (task != null) {
                    controller.handleTask(task, false);
                }
                break;
            }
            case 204:
                StatsReporter.report(5006, "");
                if (controller != null && fragment.headerPresenter instanceof app.live.panel2.GameCenterPopup) {
                    ((app.live.panel2.GameCenterPopup) fragment.headerPresenter).collectVisibleItems(
                            new PanelCallbacks.ItemsLoadedListener() {
                                @Override
                                public void onItemsLoaded(boolean hasSelection, List<PanelItem> items) {
                                    if (hasSelection) {
                                        controller.showDialog(items);
                                    }
                                }
                            });
                }
                break;
            case 202:
                if (fragment.shouldIntercept(true)) {
                    fragment.showGiftPanelForUser(false, null, null, null);
                    StatsReporter.report(1717, "");
                }
                break;
            case 207:
                if (controller != null) {
                    controller.dismissDialog();
                }
                if (fragment.shouldIntercept(true)) {
                    fragment.bindUserInfo(null);
                    StatsReporter.report(1615, "");
                }
                break;
            case 5:
                fragment.hideTopBar();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemMoved(int from, int to) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemRemoved(int pos) {
    }
}
