/*
 * Click handler for items in TaskListActivity's item list. Highlighted items open an
 * exchange-or-give dialog fragment. Items whose type has an entry in the activity's loadingFlags
 * open a BagItemDialog, which replaces any item dialog already held. All other items show a toast
 * text chosen by type.
 */
package app.bag;

import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import app.dratanix.ui.ButtonClickListener;
import app.dratanix.ui.DismissListener;
import app.dialog12.BagItemDialog;
import app.live.model.LiveTaskItem;
import app.res.ResourceProvider;

import com.beldetia.user.bag.dialog.LMProExchangeOrGiveDialog;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ItemClickListener implements MessageFeedAdapter.ItemClickListener, FeedItemClickHandler {

    public final TaskListActivity activity;

    public ItemClickListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(LiveTaskItem item, View iv) {
        // A null item is ignored.
        if (item == null) {
            return;
        }
        if (LiveTaskItem.isHighlighted(item)) {
            LMDialogFragmentProxy dialog = new LMProExchangeOrGiveDialog(item);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // decode the dialog tag
            byte[] tag = {};
            byte[] key = {109, -33};
            int i = 0;
            int k = 0;
            // Uses the same two-byte key, with the index wrapping after 2, to build the fragment
            // tag passed to show2.
            while (i < 25) {
                if (k >= 2) {
                    k = 0;
                }
                tag[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            dialog.show2(fragmentManager, new String(tag, charset));
            // Returning here keeps highlighted items out of the type checks below.
            return;
        }
        int type = item.type;
        if (activity.loadingFlags.containsKey(item.type)) {
            // Any dialog already held is dismissed before the reference is replaced, so this path
            // keeps at most one item dialog open.
            if (activity.itemListener != null) {
                activity.itemListener.dismiss();
            }
            activity.itemListener = new BagItemDialog(activity.activity);
            // The dialog cannot be cancelled by an outside touch, and the no-title feature is
            // requested before show, as Android requires.
            activity.itemListener.setCanceledOnTouchOutside(false);
            activity.itemListener.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.itemListener.bindItem(
                    item,
                    activity.getLoadingFlag(item.type),
                    new ButtonClickListener(activity)
            );
            // Both the button and dismiss listeners get the activity, so dialog actions and
            // dismissal call back into it.
            activity.itemListener.dismissListener = new DismissListener(activity);
            activity.itemListener.show();
        } else {
            String info = "";
            // Types without a loading flag map to a message: 0 and 2 share one string, ten listed
            // types share another, 18 has its own, 52 and 53 share one, and every other type gets
            // the default.
            switch (type) {
                case 0:
                case 2:
                    info = ResourceProvider.getInstance().getString(R.string.afs);
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 11:
                case 13:
                case 16:
                case 22:
                case 24:
                case 25:
                    info = ResourceProvider.getInstance().getString(R.string.afb);
                    break;
                case 18:
                    info = ResourceProvider.getInstance().getString(R.string.afd);
                    break;
                case 52:
                case 53:
                    info = ResourceProvider.getInstance().getString(R.string.gxw);
                    break;
                default:
                    info = ResourceProvider.getInstance().getString(R.string.ani);
                    break;
            }
            activity.showToastText(info);
        }
    }
}
