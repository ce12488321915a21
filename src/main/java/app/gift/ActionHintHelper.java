/*
 * Drives gift-panel behaviour tied to the selected gift. It closes the panel after certain
 * selections and forwards them to the call manager. It also supplies a hint string while the panel
 * is visible, and a status string for an item based on call state and the account's gold. Each
 * method reaches its state through the host dialog and casts the dialog's presenter or listener to
 * the concrete GiftController types, so those casts throw if the dialog is wired with other
 * implementations.
 */
package app.gift;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.data.Product;
import app.data.WrappedItem;
import app.livechat.AbstractLiveChatFragment;
import app.live.callback2.RoomViewContract;
import app.remote2.LayoutUtils;
import app.remote2.SelectionObservable;
import app.res.ResourceProvider;
import app.session.UserManager;

import com.plusme.live.R;

import app.listener.ItemCallback;

public class ActionHintHelper implements ItemCallback {

    public final GiftPanelDialog host;

    public ActionHintHelper(GiftPanelDialog host) {
        this.host = host;
    }

    /**
     * Returns early in landscape, with no selection, or with a selection that is neither a Product
     * nor a WrappedItem. A WrappedItem is unwrapped to its inner product, and b records that the
     * selection was wrapped; b later goes to setMute.
     */
    public void dismissIfNeeded() {
        if (this.isLandscape()) {
            return;
        }
        final SelectionObservable.Selectable selectable = host.selectedGift;
        if (selectable == null) {
            return;
        }
        boolean b = false;
        Product product;
        if (selectable instanceof Product) {
            product = (Product) selectable;
        } else {
            product = null;
            if (selectable instanceof WrappedItem) {
                final WrappedItem wrapped = (WrappedItem) selectable;
                product = wrapped.item;
                b = true;
            }
        }
        if (product == null) {
            return;
        }
        // Any one of these product flags closes the dialog. The call-manager step below runs
        // whether or not the dialog closed.
        if (product.isPlaying4() || product.closesPanel() || product.isKind15() || product.isKind41() || product.opensOverlay() || product.isKind48() ||
                Product.isKindCode50(product.typeCode) || product.visible) {
            host.dismiss();
        }
        // The listener is cast to ControllerListener to reach the controller's call manager; a
        // null manager skips the mute call.
        RoomViewContract vcall = ((GiftController.ControllerListener) host.listener).outer.vcallManager;
        if (vcall != null) {
            vcall.setMute(product, b);
        }
    }

    /**
     * Returns null, not an empty string, when the panel is not visible, so callers must check for
     * null.
     */
    public String getHintText() {
        if (((GiftController) host.presenter).panelVisible) {
            return ResourceProvider.getInstance().getString(R.string.hlf);
        }
        return null;
    }

    /**
     * Returns null for kind-15 items and whenever resId ends at 0; otherwise it returns the text
     * for the favorite, downloaded or gold branch.
     */
    public String getStatusText(Product item) {
        GiftController.RoomHost roomHost = ((GiftController) host.presenter).roomHost;
        if (roomHost != null) {
            ((AbstractLiveChatFragment.RoomHostAdapter) roomHost).outer.hasPendingCount();
        }
        boolean isCallConnecting = ((GiftController) host.presenter).isCallConnecting();
        boolean isCallOngoing = ((GiftController) host.presenter).isCallOngoing();
        long availableGold = UserManager.instance.getAccount().gold;
        int animTagKey = LayoutUtils.animTagKey;
        String str = null;
        if (!item.isKind15()) {
            boolean favorite = item.isFavorite();
            int resId = R.string.ayl;
            if (favorite) {
                // Favorites keep the default text unless a call is connecting or ongoing.
                if (isCallConnecting || isCallOngoing) {
                    resId = 0;
                }
            } else if (item.isDownloaded()) {
                // Downloaded items lose the text only while a call is ongoing, not while one is
                // connecting.
                if (isCallOngoing) {
                    resId = 0;
                }
            } else {
                int weight = item.weight;
                // Worked cases: weight 300 with 100 gold returns the formatted enj text with 300.
                // Weight 120 with exactly 120 gold picks eno, and with any other balance picks
                // enk. Weight 50 with 100 gold gives no text.
                if (availableGold < weight || weight == 120) {
                    if (weight != 120) {
                        return ResourceProvider.getInstance().getFormattedString(R.string.enj, item.weight);
                    }
                    if (availableGold == 120) {
                        resId = R.string.eno;
                    } else {
                        resId = R.string.enk;
                    }
                } else {
                    resId = 0;
                }
            }
            if (resId > 0) {
                str = ResourceProvider.getInstance().getString(resId);
            }
        }
        return str;
    }

    /**
     * Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE. A missing view context,
     * resources object or configuration counts as not landscape.
     */
    public boolean isLandscape() {
        Context context = host.contentView;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                Configuration configuration = resources.getConfiguration();
                return configuration != null && configuration.orientation == 2;
            }
        }
        return false;
    }
}
