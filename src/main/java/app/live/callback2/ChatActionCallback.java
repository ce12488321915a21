/*
 * Routes panel item events from the panel host to the live-room fragment, keyed by integer item
 * ids. Clicks hide or reset views, send a video-call request with a metrics report, open a
 * floating web page inside the cpb container, or toggle the microphone. Moves and refreshes remove
 * that floating page again. isSelectable decides per id, from the live session's state or a config
 * value. All state lives on the fragment, and this class only reads and writes its fields.
 */
package app.live.callback2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.widget.ShapeImageView;

import app.camera.core.AudioRecorder;

import com.beldetia.livesdk.ITaskUpLivePresenter;
import com.plusme.live.R;

import app.livechat.LiveRoomFragment;

import app.share.LiveWebFragment;

import app.live.panel2.PanelHost;
import app.util.AppUtils;
import app.config11.ConfigKeys;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.util3.ToastUtils;
import app.crypto.XorCodec;
import app.session.UserManager;
import app.share3.AppConstants;
import app.text.StringUtils2;
import helpers.StatHelpers;
import app.util.ParamsBuilder;
import app.stream.MetricsReporter;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ChatActionCallback implements PanelHost.PanelHostListener  {
    /**
     * The fragment that every handler acts on, set once in the constructor.
     */
    public final LiveRoomFragment presenter;

    public ChatActionCallback(LiveRoomFragment lrFragment) {
        presenter = lrFragment;
    }

    @Override
    public void onItemMoved(int itemId, int position) {
        // Only ids 32 and 36 react to a move; any other id is ignored.
        switch (itemId) {
            case 32:
                presenter.hideBottomPanel();
                break;
            case 36: {
                String tag = LiveRoomFragment.TAG;
                // Id 36 is the item that opens the floating web page in onItemClick, so moving it
                // removes that page.
                presenter.removeFloatingFragment();
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        String tag = LiveRoomFragment.TAG;
        // Same removal as a move of item 36, but done on every refresh whatever the item.
        presenter.removeFloatingFragment();
    }

    @Override
    public void onItemClick(int itemId) {
        // Ids with no case here fall through and do nothing.
        switch (itemId) {
            case 5:
                presenter.hideTopBar();
                StatsReporter.report(161005, "");
                break;
            case 10:
                presenter.bindUserInfo(null);
                StatsReporter.report(1615, "");
                break;
            case 22:
                presenter.resetRevenueView();
                break;
            case 31: {
                String tag = LiveRoomFragment.TAG;
                // Fails at once with NullPointerException if the fragment reference is null,
                // before any of its fields are read.
                Objects.requireNonNull(presenter);
                StatsReporter.report(1611, "");
                // The task panel is hidden whether or not the call request goes ahead.
                ITaskUpLivePresenter taskUpLivePresenter = presenter.taskUpPresenter;
                if (taskUpLivePresenter != null) {
                    taskUpLivePresenter.hideTaskPanel();
                }
                // Without room info or a call manager nothing more happens, not even the
                // disable-reason toast.
                if (presenter.roomInfo != null && presenter.vcallManager != null) {
                    boolean canStart;
                    // vcallState 1 allows the request; any other state blocks it and may show a
                    // toast chosen by vcallDisableReason.
                    if (presenter.vcallState == 1) {
                        // With no live session only a log line is written, and the request still
                        // goes ahead.
                        if (presenter.liveSession == null) {
                            String logTag = LiveRoomFragment.TAG;
                            // XOR-decode the log message
                            byte[] messageBytes = {};
                            byte[] messageMask = {-49, 38};
                            int messageIndex = 0;
                            int messageMaskIndex = 0;
                            while (messageIndex < 35) {
                                if (messageMaskIndex >= 2) {
                                    messageMaskIndex = 0;
                                }
                                messageBytes[messageIndex] ^= messageMask[messageMaskIndex];
                                messageIndex++;
                                messageMaskIndex++;
                            }
                            AppUtils.logWithTag(logTag, new String(messageBytes, StandardCharsets.UTF_8));
                        }
                        canStart = true;
                    } else {
                        int disableReason = presenter.vcallDisableReason;
                        // Reasons 1 and 3 each have their own toast with a duration of 3000; any
                        // other reason blocks with no message.
                        if (disableReason == 1) {
                            ToastUtils.show(presenter.attachedActivity, R.string.ffl, 3000);
                        } else if (disableReason == 3) {
                            ToastUtils.show(presenter.attachedActivity, R.string.fff, 3000);
                        }
                        canStart = false;
                    }
                    if (canStart) {
                        // Mode is 4 when isNineBeam is true, 3 for other multi-beam rooms and 1
                        // otherwise; for example isMultiBeam true and isNineBeam false gives 3.
                        int mode;
                        if (presenter.isMultiBeam()) {
                            mode = presenter.isNineBeam() ? 4 : 3;
                            // setRequesting(true) is set on both branches, before the report is
                            // built.
                            presenter.vcallManager.setRequesting(true);
                        } else {
                            presenter.vcallManager.setRequesting(true);
                            mode = 1;
                        }
                        // The report carries the user token, live id, user level, the chosen mode
                        // and three flags, each set to 1.
                        byte[] nameBytes = {};
                        XorCodec codec = CryptoTables.CODEC;
                        ParamsBuilder params = MetricsReporter.create(codec.decode(nameBytes, new byte[]{}));
                        String tokenKey = codec.decode(new byte[]{}, new byte[]{});
                        String token = UserManager.instance.getToken();
                        // A missing token or live id is sent as an empty string, never as null.
                        params.addString(tokenKey, token == null ? "" : token);
                        String liveIdKey = codec.decode(new byte[]{}, new byte[]{});
                        String liveId = presenter.liveId;
                        params.addString(liveIdKey, liveId != null ? liveId : "");
                        String levelKey = codec.decode(new byte[]{}, new byte[]{});
                        // getUserInfo() is read without a check, so it must be non-null whenever a
                        // request starts.
                        long level = UserManager.instance.getUserInfo().userLevel;
                        // Numbers go straight into the params map as boxed Long and Integer, while
                        // strings go through addString.
                        params.params.put(levelKey, Long.valueOf(level));
                        String modeKey = codec.decode(new byte[]{}, new byte[]{});
                        params.params.put(modeKey, Integer.valueOf(mode));
                        String firstFlagKey = codec.decode(new byte[]{}, new byte[]{});
                        params.params.put(firstFlagKey, Integer.valueOf(1));
                        String secondFlagKey = codec.decode(new byte[]{}, new byte[]{});
                        params.params.put(secondFlagKey, Integer.valueOf(1));
                        String thirdFlagKey = codec.decode(new byte[]{}, new byte[]{});
                        params.params.put(thirdFlagKey, Integer.valueOf(1));
                        String reportKey = codec.decode(new byte[]{}, new byte[]{});
                        StatHelpers.reportEvent(codec, new byte[]{-65}, new byte[]{-114, 36}, params, reportKey);
                    }
                }
                break;
            }
            case 32:
                presenter.resetPanel();
                break;
            case 36:
                // Only one floating page exists at a time: a click while it is open does nothing.
                if (presenter.floatingFragment == null) {
                    // The page address is the app prefix followed by a fixed suffix.
                    StringBuilder builder = new StringBuilder().append(AppConstants.getPrefix());
                    // XOR-decode the page suffix
                    byte[] suffixBytes = {};
                    byte[] suffixMask = {7, 113};
                    int suffixIndex = 0;
                    int suffixMaskIndex = 0;
                    while (suffixIndex < 29) {
                        if (suffixMaskIndex >= 2) {
                            suffixMaskIndex = 0;
                        }
                        suffixBytes[suffixIndex] ^= suffixMask[suffixMaskIndex];
                        suffixIndex++;
                        suffixMaskIndex++;
                    }
                    // The page gets a LiveStateCallback, whose onFinish calls
                    // removeFloatingFragment, so the page can close itself.
                    presenter.floatingFragment = LiveWebFragment.newInstance(true,
                            builder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString(), true, "",
                            false, 0,
                            new LiveStateCallback(presenter));
                    // attachedActivity must be a FragmentActivity here, or the cast throws
                    // ClassCastException.
                    FragmentTransaction transaction = ((FragmentActivity) presenter.attachedActivity)
                            .getSupportFragmentManager().beginTransaction();
                    // XOR-decode the back stack name
                    byte[] stackNameBytes = {};
                    byte[] stackNameMask = {-73, -42};
                    int stackNameIndex = 0;
                    int stackNameMaskIndex = 0;
                    while (stackNameIndex < 6) {
                        if (stackNameMaskIndex >= 2) {
                            stackNameMaskIndex = 0;
                        }
                        stackNameBytes[stackNameIndex] ^= stackNameMask[stackNameMaskIndex];
                        stackNameIndex++;
                        stackNameMaskIndex++;
                    }
                    // Putting the transaction on the back stack lets the back button pop the page.
                    transaction.addToBackStack(new String(stackNameBytes, StandardCharsets.UTF_8));
                    // The cpb container is made visible before the fragment is added into it.
                    presenter.contentView.findViewById(R.id.cpb).setVisibility(View.VISIBLE);
                    // The page reads the fragment's dialog host item through
                    // GiftPanelProvider.getData.
                    presenter.floatingFragment.dataProvider = new GiftPanelProvider(presenter);
                    transaction.add(R.id.cpb, presenter
                            .floatingFragment);
                    // commitAllowingStateLoss commits even after state is saved, at the cost of
                    // losing the transaction if the activity is later restored.
                    transaction.commitAllowingStateLoss();
                }
                break;
            case 37: {
                String tag = LiveRoomFragment.TAG;
                // The mic toggle runs only while the fragment is alive and a live session exists.
                if (presenter.isFragmentAlive()) {
                    AudioRecorder recorder = presenter.liveSession;
                    if (recorder != null) {
                        // micMuted ^= true flips the field and passes the new value; for example
                        // false becomes true, so the recorder is muted.
                        recorder.setMuted(presenter.micMuted ^= true, true);
                        boolean muted = presenter.micMuted;
                        // The icon is looked up in the view of panel item 37; if it is not found,
                        // the icon stays as it is but the mute still applies.
                        ShapeImageView icon = (ShapeImageView) presenter.bonusListView.getItem(37).view
                                .findViewById(R.id.feh);
                        if (icon != null) {
                            if (muted) {
                                // cwi is shown while muted and cwj while unmuted.
                                icon.setImageResource(R.drawable.cwi);
                            } else {
                                icon.setImageResource(R.drawable.cwj);
                            }
                        }
                        // XOR-decode the log tag and the log message
                        byte[] logTagBytes = {};
                        byte[] logTagMask = {-55, -33};
                        int logTagIndex = 0;
                        int logTagMaskIndex = 0;
                        while (logTagIndex < 3) {
                            if (logTagMaskIndex >= 2) {
                                logTagMaskIndex = 0;
                            }
                            logTagBytes[logTagIndex] ^= logTagMask[logTagMaskIndex];
                            logTagIndex++;
                            logTagMaskIndex++;
                        }
                        String logTag = new String(logTagBytes, StandardCharsets.UTF_8);
                        StringBuilder builder = new StringBuilder();
                        byte[] messageBytes = {};
                        byte[] messageMask = {70, -12};
                        int messageIndex = 0;
                        int messageMaskIndex = 0;
                        while (messageIndex < 26) {
                            if (messageMaskIndex >= 2) {
                                messageMaskIndex = 0;
                            }
                            messageBytes[messageIndex] ^= messageMask[messageMaskIndex];
                            messageIndex++;
                            messageMaskIndex++;
                        }
                        // The logged line ends with the new mute state, under a fixed tag.
                        StatHelpers.appendAndLog(builder.append(new String(messageBytes, StandardCharsets.UTF_8)),
                                presenter.micMuted, logTag);
                    }
                }
                break;
            }
        }
    }

    /**
     * Every item can be expanded, whatever its id.
     */
    @Override
    public boolean isExpandable(int itemId) {
        return true;
    }

    /**
     * Removing an item needs no handling here.
     */
    @Override
    public void onItemRemoved(int itemId) {

    }

    @Override
    public boolean isSelectable(int itemId) {
        // Ids 32 and 36 have conditions; any other id is selectable.
        switch (itemId) {
            case 32:
                // Item 32 needs a live session that reports itself active; a null session makes it
                // unselectable.
                return presenter.liveSession != null
                        && presenter.liveSession.isActive();
            case 36: {
                int configValue = ConfigKeys.DEFAULT;
                // XOR-decode the config section and key
                byte[] sectionBytes = {};
                byte[] sectionMask = {127, 28};
                int sectionIndex = 0;
                int sectionMaskIndex = 0;
                while (sectionIndex < 17) {
                    if (sectionMaskIndex >= 2) {
                        sectionMaskIndex = 0;
                    }
                    sectionBytes[sectionIndex] ^= sectionMask[sectionMaskIndex];
                    sectionIndex++;
                    sectionMaskIndex++;
                }
                String section = new String(sectionBytes, StandardCharsets.UTF_8);
                byte[] keyBytes = {};
                byte[] keyMask = {48, -79};
                int keyIndex = 0;
                int keyMaskIndex = 0;
                while (keyIndex < 25) {
                    if (keyMaskIndex >= 2) {
                        keyMaskIndex = 0;
                    }
                    keyBytes[keyIndex] ^= keyMask[keyMaskIndex];
                    keyIndex++;
                    keyMaskIndex++;
                }
                // Item 36 is selectable only when the config value read from this section and key
                // equals 1; 0 is passed as the default, so any other value disables it.
                return StringUtils2.getInt(section, new String(keyBytes, StandardCharsets.UTF_8), 0) == 1;
            }
        }
        return true;
    }
}
