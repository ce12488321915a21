/*
 * Fills the guard panel of a ChargeDialog from a GuardInfos progress payload. Only mode 1 with a
 * non-null payload is handled. The first active guard, if there is one, is shown with its avatar
 * and an item holder bound to the dialog's progress bar; otherwise the panel is hidden. Nothing is
 * drawn once the dialog has been dismissed.
 */
package app.ui3;

import android.view.View;
import android.widget.ProgressBar;

import app.session.UserManager;

import com.plusme.live.R;

import app.dialog5.ChargeDialog;
import app.dialog5.AvatarView;
import app.dialog5.ProgressBinder;
import app.dialog5.ItemViewHolder;

import app.callback3.ProgressListener;

import app.renew.GuardInfos;
import app.renew.GuardFansInfo;

import app.util3.ScreenUtils;

public class CardBinder implements ProgressListener {
    public final ChargeDialog holder;

    public CardBinder(ChargeDialog dialog) {
        holder = dialog;
    }

    @Override
    public void onProgress(int mode, Object payload) {
        // The payload must be a GuardInfos or null, or the cast throws ClassCastException.
        GuardInfos infos = (GuardInfos) payload;
        GuardFansInfo guard;
        AvatarView avatar;
        boolean ok;
        View panel;
        String token;
        ProgressBar bar;
        if (mode == 1 && infos != null) {
            GuardFansInfo first = infos.firstActiveGuard();
            ok = first != null;
            if (ok) {
                guard = infos.firstActiveGuard();
            } else {
                guard = null;
            }
            // View work is skipped after dismissal.
            if (!holder.dismissed) {
                ChargeDialog dlg = holder;
                // The bar and panel come from the dialog's cached views, and the avatar comes from
                // inside the panel.
                bar = (ProgressBar) dlg.findCachedView(R.id.tf);
                panel = dlg.findCachedView(R.id.dck);
                avatar = panel.findViewById(R.id.mbm);
                // The token is compared with the guard's user id to form the holder's last
                // argument, which is true when they differ.
                token = UserManager.instance.getToken();
                if (guard != null) {
                    panel.setVisibility(View.VISIBLE);
                    // The size is 30 dp converted to rounded pixels, with a fallback drawable and
                    // the guard's stealth flag.
                    avatar.showAvatar(
                            ScreenUtils.dpToPixelsRounded(30.0F),
                            guard.getAvatar(),
                            R.drawable.bzd,
                            guard.getStealth());
                    // The holder is built here and is not stored.
                    new ItemViewHolder(panel, guard, new ProgressBinder(dlg, bar),
                            !token.equals(guard.getUserId()));
                } else {
                    panel.setVisibility(View.GONE);
                }
            }
        }
    }
}
