/*
 * Hosts one lucky turntable inside the turntable dialog and drives a spin from tap to result.
 * startSpin sends a play request whose answer arrives through the view model's resultLiveData,
 * which is observed from onViewCreated. The wheel then reports back through onSpinFinished, which
 * clears the host's gift list and, when a result is waiting, opens the result dialog. Subclasses
 * supply the layout, the wheel view, the view model (created in bindViews) and whether the plate
 * is the supreme one. A main-thread handler carries the once-per-second countdown and the delayed
 * loading reset, and it is emptied in onDestroy.
 */
package garritia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.widget.TextHelper;

import app.session.ApiClient;
import app.session.UserManager;

import app.util.CryptoTables;
import app.crypto.XorCodec;
import app.common.CommonHelper;
import app.guard.ResultInfo;
import app.wellavan.TurnplatePlayRequest;
import app.turntable.ui.ResultListener;
import app.turntable.ui.SpinResultObserver;
import app.turntable.ui.TurnplateDataObserver;
import dispatch.ObserverDispatcher;

import com.beldetia.common.http.HttpManager;
import com.beldetia.game.garritia.adapter.GarriTiaGiftAdapter;
import com.beldetia.game.garritia.bean.GarriTiaGiftInfo;
import com.beldetia.game.garritia.bean.GarriTiaInfo;
import com.beldetia.game.garritia.bean.GarriTiaResultInfo;
import com.beldetia.game.garritia.bean.GarriTiaTopInfo;
import com.beldetia.game.garritia.fragment.GarriTiaResultFragment;
import com.beldetia.game.newluckyturnplate.bean.ChallengerGiftBean;
import com.beldetia.game.newluckyturnplate.viewmodel.LuckyTurntableViewModel;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.network.NetworkLiveData;
import com.beldetia.user.fra.BaseFra;

import app.roulette.LuckyTurntableView;
import app.roulette.RouletteLayout;
import app.roulette.TurntableController;

import java.nio.charset.StandardCharsets;
import java.util.List;

public abstract class BaseTurntableFragment extends BaseFra
        implements RouletteLayout.RouletteListener {

    /**
     * Argument keys under which onCreate reads the plate, room and user ids; they are decoded once
     * in the static block below.
     */
    public static final String ARG_TURNPLATE_ID;
    public static final String ARG_ROOM_ID;
    public static final String ARG_USER_ID;

    /**
     * Filled from the arguments in onCreate. Bundle.getString can leave them null, so startSpin
     * replaces null with an empty string before it builds the request.
     */
    public String turnplateId = "";
    public String roomId = "";
    public String userId = "";
    /**
     * Time of the last accepted spin request, passed to CommonsSDK.isClickTooFast so that a tap
     * arriving too soon after it is ignored.
     */
    public long startTime;
    /**
     * Gate for the result dialog: onSpinFinished opens the dialog only while this is true and
     * clears it first, so one pending result opens at most one dialog.
     */
    public boolean pendingResult;
    /** When a link of the dialog was last opened, so quick repeated taps open it once. */
    public long lastClickTime;

    public LuckyTurntableViewModel viewModel;
    /**
     * Set by the owning dialog. Every use casts it to GarriTiaDialog.AnimationCallback, so any
     * other TurntableHost here would throw ClassCastException; when it is null, spins run without
     * touching the dialog.
     */
    public TurntableHost host;
    public TurntableListener dataListener;
    public TurntableCallback callback;
    /** The live room presenter that opened the turntable dialog. */
    public PresenterCallback presenterCallback;


    public GarriTiaInfo turnplateInfo;
    public TurntableController turntableController;

    /**
     * Bound to the main looper, so posted countdown ticks and messages run on the UI thread.
     * Message 100 turns loading off; onSpinFinished removes that message before doing the same
     * directly, and onDestroy drops everything still queued.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                viewModel.loading.postValue(Boolean.FALSE);
            }
        }

    };

    static {
        // The three keys are built once at class load with the shared XOR codec.
        byte[] empty = {};
        XorCodec codec = CryptoTables.xorCodec;
        ARG_TURNPLATE_ID = codec.decode(empty, new byte[]{});
        ARG_ROOM_ID = codec.decode(new byte[]{}, new byte[]{});
        ARG_USER_ID = codec.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public void onSpinFinished() {
        // The wheel has stopped, so a queued message 100 is dropped and loading is cleared now
        // instead of later.
        handler.removeMessages(100);
        viewModel.loading.postValue(Boolean.FALSE);

        if (host != null) {
            // The gifts picked for this spin are emptied when it ends, and then the host is told
            // that the spin stopped.
            GarriTiaGiftAdapter adapter = ((GarriTiaDialog.AnimationCallback) host).owner.giftAdapter;
            if (adapter != null) {
                adapter.gifts.clear();
                adapter.notifyDataSetChanged();
            }
            ((GarriTiaDialog.AnimationCallback) host).onSpinStop(false);
        }

        // This is the result the view model stored after the play request. The dialog is shown
        // only if a result exists, the fragment is still attached (isAdded, which
        // getChildFragmentManager needs) and a result is pending.
        GarriTiaResultInfo result = viewModel.resultInfo.get();

        if (result != null && isAdded() && pendingResult) {
            pendingResult = false;
            boolean isSupreme = isSupremeMode();
            ResultListener listener = new ResultListener(this);
            GarriTiaResultFragment fragment = new GarriTiaResultFragment();
            fragment.resultInfo = result;
            fragment.callback = listener;
            // isWin carries the supreme flag, so a supreme plate's result dialog gets true and a
            // default plate's gets false.
            fragment.isWin = isSupreme;
            // The child fragment manager ties the result dialog to this fragment, so it is
            // destroyed along with it.
            FragmentManager manager = getChildFragmentManager();
            byte[] data = {};
            byte[] key = {-108, 48};
            for (int i = 0, k = 0; i < 13; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            fragment.show2(manager, new String(data, StandardCharsets.UTF_8));
        }
    }

    public abstract View createContentView();
    public abstract LuckyTurntableView getTurntable();
    public abstract boolean isSupremeMode();

    /**
     * Returns the challenger gift held by the view model, or null before one has arrived.
     */
    public ChallengerGiftBean getChallengerGift() {
        if (viewModel.challengerGift.get() == null) return null;
        return viewModel.challengerGift.get();
    }

    /** The plate info this fragment shows, null until it is loaded. */
    public GarriTiaInfo getState() {
        return turnplateInfo;
    }

    /** Runs the spins of one result on this fragment's turntable, telling this fragment when all are done. */
    public TurntableController getTurntableController() {
        // The controller is created on first use and reused afterwards. getTurntable() must
        // already return the bound wheel, so this must not be called before bindViews has run.
        if (turntableController == null) {
            turntableController = new TurntableController(getTurntable());
            turntableController.listener = this;
        }
        return turntableController;
    }

    public abstract void bindViews(View root);

    public abstract boolean isReadyToSpin();

    /**
     * Does nothing here; the subclasses override it to show or hide their loading views.
     */
    public void setLoading(boolean state) {

    }

    /**
     * One tick of the countdown. It holds the seconds left when it was posted; when run, it
     * redraws the text with one second less, and that call schedules the next tick.
     */
    public class CountdownTask implements Runnable {
        public long remaining;

        public CountdownTask(long remainingTime) {
            remaining = remainingTime;
        }

        @Override
        public void run() {
            long newRemaining = remaining - 1L;
            BaseTurntableFragment.this.updateCountdown(newRemaining, true);
        }
    }

    /**
     * Formats the seconds left as days, hours, minutes and seconds, writes the text into the
     * host's hint view and schedules the next tick one second later. For 90061 seconds: days =
     * 90061 / 86400 = 1, hours = 3661 / 3600 = 1, minutes = 61 / 60 = 1, seconds = 1. Hours,
     * minutes and seconds below 10 get a decoded prefix before the number.
     */
    public final void updateCountdown(long remainingTime, boolean autoDismiss) {
        byte[] empty = {};
        XorCodec codec = CryptoTables.xorCodec;
        String text = codec.decode(empty, new byte[]{});
        long remainingSeconds = remainingTime;
        // At zero or below, the formatting is skipped and the starting text is shown.
        if (remainingSeconds > 0L) {
            long days = remainingSeconds / 86400L;
            long hours = remainingSeconds % 86400L / 3600L;
            long minutes = remainingSeconds % 3600L / 60L;
            long seconds = remainingSeconds % 60L;

            text = new StringBuffer()
                    .append(days)
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(hours >= 10L ? (Object) hours
                            : TextHelper.concat(new StringBuilder(), codec.decode(new byte[]{-62}, new byte[]{}), hours))
                    .append(codec.decode(new byte[]{29}, new byte[]{}))
                    .append(minutes >= 10L ? (Object) minutes
                            : TextHelper.concat(new StringBuilder(), codec.decode(new byte[]{115}, new byte[]{}), minutes))
                    .append(codec.decode(new byte[]{-32}, new byte[]{-38, 44}))
                    .append(seconds >= 10L ? (Object) seconds
                            : TextHelper.concat(new StringBuilder(), codec.decode(new byte[]{22}, new byte[]{38, 67}), seconds))
                    .toString();
        }

        if (host != null) {
            TextView countdownText = ((GarriTiaDialog.AnimationCallback) host).owner.hintText;
            if (countdownText != null) {
                countdownText.setText(text);
            }
        }

        // The chain stops at zero: no further tick is posted, and with autoDismiss a single
        // follow-up runnable is posted one second later. Ticks posted by CountdownTask always pass
        // true.
        if (remainingSeconds <= 0L) {
            if (autoDismiss) {
                handler.postDelayed(new com.lanvitor.rtc.d_2(this, 21), 1000L);
            }
        } else {
            // The task receives this same value and subtracts one itself, so each tick lowers the
            // count by exactly one second.
            CountdownTask countdownTask = new CountdownTask(remainingSeconds);
            handler.postDelayed(countdownTask, 1000L);
        }
    }

    public interface TurntableCallback {
        void onResult(String title, String path, String query);
    }

    /**
     * Receives each plate's loaded data: the plate info, the challenger gift and the top list.
     */
    public interface TurntableListener {
        void onInfoLoaded(GarriTiaInfo info);
        void onChallengerGift(ChallengerGiftBean bean);
        void onTopListLoaded(List<GarriTiaTopInfo> list);
    }

    /** The presenter side of a turntable fragment. */
    public interface PresenterCallback {
    }

    /**
     * What the dialog offers each plate fragment: showing or hiding the banner or the gift list,
     * and marking itself busy.
     */
    public interface TurntableHost {
        void onBannerVisibilityChanged(boolean isToBeShown);

        void onGiftListVisibilityChanged(boolean showLuckStar);

        void setBusy(boolean busy);
    }

    /**
     * Starts a spin unless the last one began too recently or isReadyToSpin() is true (the
     * subclasses shown return the disc's spinning flag). The mode is matched by its hash code and
     * then by an exact equals, because different strings can share a hash code. A match reports
     * state 2, 3 or 4; an unmatched mode reports nothing but still spins.
     */
    public final void startSpin(String mode) {
        if (!CommonsSDK.isClickTooFast(startTime) && !isReadyToSpin()) {
            int index = -1;
            int hashCode = mode.hashCode();
            if (hashCode == 49) {
                byte[] data = {-11};
                byte[] key = {-60, 124};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                if (mode.equals(new String(data, StandardCharsets.UTF_8))) {
                    index = 0;
                }
            } else if (hashCode == 1567) {
                byte[] data = {9, -69};
                byte[] key = {56, -117};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                if (mode.equals(new String(data, StandardCharsets.UTF_8))) {
                    index = 1;
                }
            } else if (hashCode == 48625) {
                byte[] data = {};
                byte[] key = {-97, -37};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                if (mode.equals(new String(data, StandardCharsets.UTF_8))) {
                    index = 2;
                }
            }

            if (index == 0) {
                CommonHelper.reportState(2, isSupremeMode());
            } else if (index == 1) {
                CommonHelper.reportState(3, isSupremeMode());
            } else if (index == 2) {
                CommonHelper.reportState(4, isSupremeMode());
            }

            // Recorded before the request is sent, so a tap that follows right after is checked
            // against this time.
            startTime = System.currentTimeMillis();
            if (host != null) {
                ((GarriTiaDialog.AnimationCallback) host).onSpinStart(true);
            }

            String uid = userId;
            String room = roomId;
            LuckyTurntableViewModel vm = viewModel;
            String id = turnplateId;
            boolean isSupreme = isSupremeMode();
            NetworkLiveData<ResultInfo> liveData = vm.resultLiveData;
            String token = UserManager.instance.getToken();
            // The supreme flag picks the plate type sent with the request.
            String modeType = isSupreme ? LuckyTurntableViewModel.TYPE_SUPREME : LuckyTurntableViewModel.TYPE_DEFAULT;

            // Null ids become empty strings, so the request never carries null for them; mode is
            // passed unchanged.
            ApiClient.BaseRequest request = new TurnplatePlayRequest(
                    token == null ? "" : token,
                    id == null ? "" : id,
                    uid == null ? "" : uid,
                    mode,
                    room == null ? "" : room,
                    modeType == null ? "" : modeType);
            // The answer is posted to resultLiveData, which onViewCreated observes with
            // SpinResultObserver.
            request.liveData = liveData;
            HttpManager.getInstance().send(request);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the ids keep their empty defaults.
        if (args != null) {
            turnplateId = args.getString(ARG_TURNPLATE_ID);
            roomId = args.getString(ARG_ROOM_ID);
            userId = args.getString(ARG_USER_ID);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass inflates its own layout, and bindViews binds it later.
        return createContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued countdown ticks and loading messages so that none run after the fragment
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // bindViews must run first, because the subclasses create viewModel there and the
        // observers below read it. All observers follow the view lifecycle, so they stop when the
        // view is destroyed.
        bindViews(root);
        viewModel.bountyLiveData.observe(getViewLifecycleOwner(), new TurnplateDataObserver(this, 0));
        viewModel.resultLiveData.observe(getViewLifecycleOwner(), new SpinResultObserver(this, 0));
        viewModel.giftLiveData.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 22));
        viewModel.turntableLiveData.observe(getViewLifecycleOwner(), new TurnplateDataObserver(this, 1));
        viewModel.loading.observe(getViewLifecycleOwner(), new SpinResultObserver(this, 1));
    }


    /**
     * A tapped gift is appended to the host's gift list; onSpinFinished clears that list again.
     */
    @Override
    public void onGiftClicked(GarriTiaGiftInfo info) {
        if (host != null) {
            GarriTiaGiftAdapter adapter = ((GarriTiaDialog.AnimationCallback) host).owner.giftAdapter;
            if (adapter != null) {
                adapter.gifts.add(info);
                adapter.notifyItemInserted(adapter.getItemCount());
            }
        }

    }
}
