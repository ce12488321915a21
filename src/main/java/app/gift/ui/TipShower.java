/*
 * Shows the gift panel's one-time tip popup near the tip anchor, then removes it after five
 * seconds. GiftTargetView posts it from setData. It writes the shown flag to preferences on its
 * first run, so later runs return early. It stores the popup in the view's tipPopup field,
 * positions it once the anchor can report its size, and schedules dismissTip on the view's
 * handler.
 */
package app.gift.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.widget.EventPopupWindow;

import com.plusme.live.R;

import app.codec.CodecHolder;

import app.crypto.XorCodec;

import app.core3.AppManager;

import app.text3.ViewUtils;

import app.support2.Preferences;

public class TipShower implements Runnable {

    public final GiftTargetView giftView;

    public TipShower(GiftTargetView giftView) {
        this.giftView = giftView;
    }

    @Override
    public void run() {
        if (giftView.getContext() == null) {
            return;
        }
        if (giftView.tipPopup != null && giftView.tipPopup.isShowing()) {
            return;
        }
        Preferences preferences = Preferences.get(giftView.getContext());
        // The flag is stored as 1 before the check, so the popup appears only on the first run
        // that finds 0, even if showing later fails.
        boolean firstTime = preferences.getInt(Preferences.tipShownKey, 0) == 0;
        preferences.putInt(Preferences.tipShownKey, 1);
        if (!firstTime) {
            return;
        }
        final View popupView = LayoutInflater.from(AppManager.application)
                .inflate(R.layout.mb, null);
        giftView.tipPopup = new EventPopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        giftView.tipPopup.setTouchable(true);
        giftView.tipPopup.setFocusable(false);
        giftView.tipPopup.setOutsideTouchable(true);
        ViewUtils.setTransParent(giftView.tipPopup);
        giftView.tipPopup.setAnimationStyle(R.style.akv);
        if (popupView == null) {
            return;
        }
        popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with zero (unspecified) specs gives the popup's natural size, which the
        // offsets below need.
        popupView.measure(0, 0);
        // Posting to the anchor defers the size reads until the anchor's already queued messages,
        // such as layout, have run.
        giftView.tipAnchor.post(new Runnable() {
            @Override
            public void run() {
                if (giftView.tipAnchor != null) {
                    // Negative offsets lift the popup above and to the left of the anchor's
                    // bottom-left corner. Example: a 100x40 popup and a 30x30 anchor give yoff
                    // -(40+30+10) = -80 and xoff -(50+30+10) = -90.
                    final int popupHeight = -(popupView.getMeasuredHeight() + giftView.tipAnchor.getMeasuredHeight()
                            + 10);
                    final int popupWidth = -(popupView.getMeasuredWidth() / 2 + giftView.tipAnchor.getMeasuredWidth()
                            + 10);
                    byte[] data = {};
                    XorCodec codec = CodecHolder.codec;
                    codec.decode(data, new byte[]{});
                    codec.decode(new byte[]{}, new byte[]{});
                    codec.decode(new byte[]{}, new byte[]{});
                    try {
                        giftView.tipPopup.showAsDropDown(giftView.tipAnchor, popupWidth, popupHeight);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Auto-dismisses after 5000 ms through the view's handler, which detachAllViewsFromParent
        // clears.
        giftView.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int state = GiftTargetView.NONE;
                giftView.dismissTip();
            }
        }, 5000L);
    }
}
