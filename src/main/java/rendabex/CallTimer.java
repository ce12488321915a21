package rendabex;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import com.beldetia.common.http.HttpManager;

import java.util.ArrayList;

import app.media2.ResultCallback;
import app.rendabex.dialog.ListUpdateListener;
import app.request16.GameListRequest;
import app.support2.Preferences;
import app.util3.ToastUtils;
import app.widget.ShapeImageView;
import net.pelrilix.ActionHandler;

/**
 * The PK match panel of a live room: it shows the choose, match and PK pages, keeps the game
 * list that the PK tab offers, and runs the match timer and the PK countdown.
 */
public class CallTimer implements View.OnClickListener {

    /** The pages the panel can show. */
    public enum SHOW_TYPE {
        CHOOSE,
        MATCH,
        PK
    }

    /** The PK channel of the room, handed in by the battle controller that runs it. */
    public interface ChannelRef {
    }

    /** Hears when the PK panel shows or hides. */
    public interface OnCallStatusChangedListener {
        void onVisibilityChanged(boolean isShowing);
    }

    /** Asks the host to confirm the game picked on the choose page. */
    public static class ChooseHandler {
        public final CallTimer host;

        public ChooseHandler(CallTimer host) {
            this.host = host;
        }
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_MATCHING = 1;
    public static final int STATE_PK = 2;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler = handler;
    public String roomId;
    public ChannelRef channel;
    public ChannelRef tabListener;
    public NortaLioView panel;
    public PkTabView tabView;
    public ImageView avatarView;
    public Dialog dialog;
    public ArrayList itemList = new ArrayList();
    public ArrayList extraList = new ArrayList();
    public int page;
    public int mode;
    public int currentState = STATE_IDLE;
    public boolean needReset;
    public boolean requested;
    public boolean loading;
    public SHOW_TYPE showType = SHOW_TYPE.CHOOSE;
    public long timerStart;
    public long countdownEnd;
    public final PkPageChangeListener pageListener = new PkPageChangeListener(this);
    /** The dialog's views, filled by RoomDialogBinder when the dialog binds its layout. */
    public FrameLayout frameLayout;
    public TextView titleText;
    public View contentView;
    public ImageView iconLeft;
    public ImageView iconRight;
    public ImageView iconCenter;
    public LiveToolbar toolbar;
    public View toolbarDivider;
    public TextView labelText;
    public ImageView actionIcon;
    public View footerView;
    public ShapeImageView anchor;
    public ImageView iconExtra;
    public View spacer;
    public TextView subtitleText;
    public ImageView avatar;
    public ShapeImageView anchor2;
    public TextView subtitle2Text;
    public ImageView avatar2;
    public LMTextView appTextView;
    public LiveActionBar actionBar;
    /** The room's PK controls, which the action bar drives; null while the room has none. */
    public ActionHandler liveController;
    /** The id the action bar acts on. */
    public String targetId;

    /** Shows the game list once a load has filled it. */
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            loading = false;
            update();
        }
    };

    /** Ticks every second while the match timer or the PK countdown runs. */
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            update();
            if (currentState != STATE_IDLE) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CallTimer(Context context, String roomId) {
        this.context = context;
        this.roomId = roomId;
    }

    /** True when the room's PK channel is there, so a PK can be started. */
    public static boolean isReady(CallTimer timer) {
        return timer != null && timer.channel != null && !timer.requested;
    }

    /** True when the panel may take a new match: no match or PK runs. */
    public static boolean isAvailable(CallTimer timer) {
        return timer != null && timer.currentState == STATE_IDLE;
    }

    public ActionHandler actionHandler() {
        return liveController;
    }

    /**
     * The toolbar's challenges and filter icons flip their switches; the action icon and its
     * spacer start the PK like the battle button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Preferences preferences = Preferences.getInstance(context);
        if (id == R.id.jjv && toolbar != null) {
            int on = preferences.getChallengesSwitch() == 1 ? 0 : 1;
            preferences.putInt("challenges_switch", on);
            toolbar.setChallgendsIcon(on == 1);
        } else if (id == R.id.jkk && toolbar != null) {
            int on = preferences.getInt(Preferences.KEY_FILTER_SWITCH, 0) == 1 ? 0 : 1;
            preferences.putInt(Preferences.KEY_FILTER_SWITCH, on);
            toolbar.setFilterIcon(on == 1);
        } else if (v == actionIcon || v == spacer) {
            if (isReady(this)) {
                startPk();
            } else {
                ToastUtils.showToast(context, R.string.juq, 0);
            }
        }
    }

    public PkPageChangeListener getPageListener() {
        return pageListener;
    }

    /** Loads the first page of PK games. */
    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        ResultCallback callback = new ListUpdateListener(this);
        HttpManager.getInstance().execute(new GameListRequest(true, callback));
    }

    /** Loads the next page of PK games. */
    public void loadMore() {
        page++;
        load();
    }

    public void update() {
        if (panel == null) {
            return;
        }
        panel.setVisibility(showType == SHOW_TYPE.CHOOSE && itemList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void showPanel(SHOW_TYPE type, boolean show, boolean reload) {
        showType = type;
        if (panel != null) {
            panel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (reload) {
            page = 0;
            load();
        }
    }

    public void showPkPanel() {
        showPanel(SHOW_TYPE.PK, true, false);
    }

    public void showRankHint() {
        showPanel(SHOW_TYPE.CHOOSE, true, false);
    }

    /** Sends the PK request once and starts the match timer. */
    public void startPk() {
        requested = true;
        applyState(STATE_MATCHING);
        startTimer(0);
    }

    public void applyState(int state) {
        currentState = state;
        showType = state == STATE_PK ? SHOW_TYPE.PK : state == STATE_MATCHING ? SHOW_TYPE.MATCH : SHOW_TYPE.CHOOSE;
        update();
    }

    /** Starts the match timer, counting up from {@code elapsedSeconds}. */
    public void startTimer(int elapsedSeconds) {
        timerStart = SystemClock.elapsedRealtime() - elapsedSeconds * 1000L;
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    public void stopTimer() {
        handler.removeCallbacks(tickRunnable);
    }

    /** Counts down {@code remainMillis} for the PK in {@code state}. */
    public void startCountdown(int state, long remainMillis) {
        applyState(state == 1 ? STATE_MATCHING : STATE_PK);
        countdownEnd = SystemClock.elapsedRealtime() + Math.max(0L, remainMillis);
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    /** Seconds the running countdown has left; 0 when none runs. */
    public long getRemainSeconds() {
        return Math.max(0L, countdownEnd - SystemClock.elapsedRealtime()) / 1000L;
    }

    public void resetState() {
        stopTimer();
        requested = false;
        countdownEnd = 0L;
        applyState(STATE_IDLE);
    }

    public void reset() {
        resetState();
        page = 0;
        itemList.clear();
        extraList.clear();
        showType = SHOW_TYPE.CHOOSE;
    }

    /** The call ended: the PK ends with it. */
    public void onHangup() {
        reset();
        needReset = true;
    }
}
