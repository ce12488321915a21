/*
 * Runs one of two panel actions, chosen by mode. Mode 0 pulses the first visible gift icon and
 * sets up a pulse for the send button; any other mode makes the panel the action button's click
 * listener. To find the icon, mode 0 walks from the outer page list to the gift grid inside the
 * first visible page. It does nothing if the panel is destroyed or any view on that path is
 * missing. It also stores a per-user preference flag and keeps the icon animation in
 * panel.balanceAnimator, which LoopAnimationListener restarts later.
 */
package app.live.callback3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core3.AppManager;
import app.gift.GiftGridView;
import app.gift.GiftListFragment;
import app.gift.GiftPanelDialog;
import app.support2.Preferences;
import app.session.UserManager;
import app.widget.SafeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class GiftAnimationRunnable implements Runnable {
    /**
     * Picks the branch in run(): 0 for the icon pulse, any other value for wiring the action
     * button.
     */
    public final int mode;
    public final GiftPanelDialog panel;

    public GiftAnimationRunnable(GiftPanelDialog panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                GiftPanelDialog panel = this.panel;
                if (!panel.isDestroyed) {
                    GiftListFragment listFragment = panel.bannerFragment;
                    if (listFragment != null) {
                        // Find the first visible gift icon of the first visible page
                        SafeImageView iconView;
                        // Every failed lookup along the page-to-grid chain leaves iconView null,
                        // so the animation block runs only when a real GiftItemViewHolder icon was
                        // found.
                        if (listFragment.recyclerView != null) {
                            int firstPagePosition = listFragment.layoutManager.findFirstVisibleItemPosition();
                            View pageView = listFragment.recyclerView.getChildAt(firstPagePosition);
                            if (pageView != null && listFragment.recyclerView.getChildViewHolder(pageView) != null) {
                                GiftListFragment.GiftPageHolder pageHolder =
                                        (GiftListFragment.GiftPageHolder) listFragment.recyclerView.getChildViewHolder(pageView);
                                LinearLayoutManager layoutManager = pageHolder.gridView.getLayoutManage();
                                if (layoutManager != null) {
                                    int firstGiftPosition = layoutManager.findFirstVisibleItemPosition();
                                    View giftView = pageHolder.gridView.getChildAt(firstGiftPosition);
                                    RecyclerView.ViewHolder giftHolder;
                                    // The holder at that slot must be a GiftItemViewHolder; any other
                                    // holder type gives no icon.
                                    if (giftView != null && pageHolder.gridView.getChildViewHolder(giftView) != null
                                            && (giftHolder = pageHolder.gridView.getChildViewHolder(giftView))
                                                    instanceof GiftGridView.GiftItemViewHolder) {
                                        iconView = ((GiftGridView.GiftItemViewHolder) giftHolder).thumbnail;
                                    } else {
                                        iconView = null;
                                    }
                                } else {
                                    iconView = null;
                                }
                            } else {
                                iconView = null;
                            }
                        } else {
                            iconView = null;
                        }

                        if (iconView != null) {
                            LMTextView sendButton = panel.sendButton;
                            if (sendButton != null) {
                                Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
                                String token = UserManager.instance.getToken();
                                StringBuilder builder = new StringBuilder();
                                // XOR-decode the obfuscated preference key prefix
                                byte[] bs = {-41, 114, -52, 76, -52, 123, -48, 100, -32, 113, -34, 116, -32, 116,
                                        -42, 117, -53, 76, -34, 125, -42, 126, -32};
                                byte[] bs1 = {-65, 19};
                                int i = 0;
                                int i1 = 0;
                                // Each of the 23 bytes is XORed with the two key bytes in
                                // alternation, the key index wrapping back to 0 after 1.
                                while (i < 23) {
                                    if (i1 >= 2) {
                                        i1 = 0;
                                    }
                                    bs[i] ^= bs1[i1];
                                    i++;
                                    i1++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                // The user token is appended to that prefix, so the true flag is
                                // stored separately for each account.
                                preferences.putBoolean(builder.append(new String(bs, charset)).append(token).toString(), true);
                                // The send button scales 1.0 → 1.1 → 1.0 on both axes. A repeat
                                // count of 2 plays it three times, and AnimatorSet.setDuration
                                // makes each pass 500 ms.
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(sendButton, View.SCALE_X,
                                        new float[]{1.0F, 1.1F, 1.0F});
                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(sendButton, View.SCALE_Y,
                                        new float[]{1.0F, 1.1F, 1.0F});
                                scaleX.setInterpolator(new LinearInterpolator());
                                scaleY.setInterpolator(new LinearInterpolator());
                                scaleX.setRepeatCount(2);
                                scaleY.setRepeatCount(2);
                                AnimatorSet set = new AnimatorSet();
                                set.setDuration(500L);
                                set.playTogether(scaleX, scaleY);
                                // When this set ends, LoopAnimationListener restarts
                                // panel.balanceAnimator after a 500 ms delay.
                                set.addListener(new LoopAnimationListener(panel, set));
                            }

                            // The icon pulses harder than the button, 1.0 → 1.3 → 1.0, also for
                            // three passes of 500 ms.
                            ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(iconView, View.SCALE_X,
                                    new float[]{1.0F, 1.3F, 1.0F});
                            ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(iconView, View.SCALE_Y,
                                    new float[]{1.0F, 1.3F, 1.0F});
                            iconScaleX.setInterpolator(new LinearInterpolator());
                            iconScaleY.setInterpolator(new LinearInterpolator());
                            iconScaleX.setRepeatCount(2);
                            iconScaleY.setRepeatCount(2);
                            // The set is kept on the panel field so LoopAnimationListener can
                            // restart this same set, and it starts at once.
                            panel.balanceAnimator = new AnimatorSet();
                            panel.balanceAnimator.setDuration(500L);
                            panel.balanceAnimator.playTogether(iconScaleX, iconScaleY);
                            panel.balanceAnimator.addListener(new GiftAnimationEndListener(panel));
                            panel.balanceAnimator.start();
                        }
                    }
                }
                return;
            }
            default: {
                GiftPanelDialog panel = this.panel;
                // Unlike the guarded mode-0 path, this branch needs actionButton to be non-null.
                panel.actionButton.setOnClickListener(panel);
                return;
            }
        }
    }
}
