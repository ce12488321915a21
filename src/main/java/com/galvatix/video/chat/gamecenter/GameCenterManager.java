package com.galvatix.video.chat.gamecenter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.live.panel2.PanelItem;
import app.live.panel2.SectionPanel;
import app.main.GameItem;
import app.main.LivePlayFragment;
import app.popup5.DropDownPopup;

import com.plusme.live.R;

import java.util.List;

/**
 * The room's game list as the server sent it, filtered for the host, link mode and private rooms
 * (DispatchRunnable case 17), with the game center's toolbar item, its dialog and its first-time guide.
 */
public class GameCenterManager {
    /** The toolbar item of the game center. */
    public static final int TOOLBAR_ITEM = 101;
    public static final long GUIDE_DURATION = 3000L;

    /** Told of a game that opens by itself. */
    public interface Listener {
        void onAutoOpen(GameItem item);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public List<GameItem> gameList;
    public String hostId;
    public boolean isLinkMode;
    public LivePlayFragment playFragment;
    public Listener listener;
    public SectionPanel toolbarPresenter;
    /** How many times the game center was opened. */
    public int openCount;
    public GameCenterDialog dialog;
    public DropDownPopup guidePopup;

    public final Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            showGuide();
        }
    };

    public final Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            if (guidePopup != null && guidePopup.isShowing()) {
                guidePopup.dismiss();
            }
        }
    };

    /** Shows the guide under the game center's toolbar item for a few seconds. */
    public void showGuide() {
        if (toolbarPresenter == null) {
            return;
        }
        PanelItem item = toolbarPresenter.getItem(TOOLBAR_ITEM);
        View anchor = item == null ? null : item.view;
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        if (guidePopup == null) {
            guidePopup = new DropDownPopup(anchor.getContext());
            guidePopup.textView.setText(R.string.game_center_guide);
        }
        guidePopup.showAsDropDown(anchor);
        handler.postDelayed(hideGuideRunnable, GUIDE_DURATION);
    }
}
