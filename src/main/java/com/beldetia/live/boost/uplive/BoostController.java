/*
 * Boost entry of a live room: keeps the room's boost progress, shows or hides the entry view, and
 * tells the registered listeners when the invite dialog shows or goes.
 */
package com.beldetia.live.boost.uplive;

import app.selvitec.RoomStateCheck;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.plusme.live.R;

import app.boost.RoomDelegate;
import app.ui14.AppRouter;
import boost.BoostDependency;
import selvitec.SelviTecHost;

import java.util.ArrayList;
import java.util.List;

public class BoostController implements SelviTecHost {
    public Activity activity;
    public RoomDelegate roomDelegate;
    public BoostDependency roomHost;
    public RoomStateCheck boostService;
    public String sourceType;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<SelviTecListener> listeners = new ArrayList<>();
    public UpLiveSelviTecDialog boostDialog;
    public View rootView;
    public int progress;
    public int max;
    public int total;
    public boolean enabled;
    public boolean entryHidden;
    public boolean boostDisabled;
    public boolean hasBoost;
    public boolean inviteDialogShowing;
    public boolean dialogShown;
    public boolean loaded;

    /**
     * Hides the entry again some time after it was shown.
     */
    public final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            setEntryVisible(false);
        }
    };

    /**
     * A tap on the entry, run once taps settle: opens the boost dialog when it is not showing yet.
     */
    public final Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            if (boostDialog == null && activity != null) {
                boostDialog = new UpLiveSelviTecDialog(activity, BoostController.this, boostPeer);
            }
            if (boostDialog != null && !boostDialog.isShowing()) {
                boostDialog.show();
            }
        }
    };

    public void setEntryVisible(boolean visible) {
        View entryView = rootView != null ? rootView.findViewById(R.id.tx) : null;
        if (entryView != null) {
            entryView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (!visible) {
            handler.removeCallbacks(dismissRunnable);
        }
    }

    /** The peer whose live the host boosts, and where the boost was started from. */
    public String boostPeer;
    public int boostSource;

    /** Starts boosting the live of peer: the boost entry of the room shows it. */
    public void startBoost(Context context, String peer, int source) {
        if (TextUtils.isEmpty(peer) || (boostService != null && !boostService.isRoomActive())) {
            return;
        }
        boostPeer = peer;
        boostSource = source;
        hasBoost = true;
        setEntryVisible(true);
    }

    /** Reports a boost event of that type about the feed with that title. */
    public void report(int type, String title) {
        AppRouter.sendStat(title, sourceType, type, 1);
    }

    public static void dispatch(BoostController controller, SelviTecListener.MethodType type) {
        for (SelviTecListener listener : new ArrayList<>(controller.listeners)) {
            listener.onMethod(type);
        }
    }
}
