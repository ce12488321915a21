/*
 * Base for the live-room share tab page. A row of up to nine tab buttons acts as a toggleable
 * single choice, stored as both a view id and an index. When a share result arrives as a
 * ResultCallback, a successful one is recorded: it may send a consume request through
 * TaskManager2, then marks the user as having shared and closes the chat fragment. onCreate must
 * run first, since it sets hostActivity and creates the item list and state holder. onDestroy
 * resets and pauses the controller.
 */
package app.share;

import android.os.Bundle;
import android.view.View;

import app.widget.BitmapGuardImageView;

import com.beldetia.user.snsUtils.SnsBaseFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;
import app.main.LiveRoomActivity;

import app.share3.ShareController;
import app.share3.GiftTable;
import app.share3.ShareHandler;

import app.task.banner.TaskManager;
import app.task.banner.TaskManager2;
import app.session.UserManager;
import app.support2.Preferences;
import app.util3.ToastUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * 直播间tab分享页
 */
public abstract class ShareTabFragment extends SnsBaseFragment implements MessageTextProvider.ResultCallback {
    /**
     * Must be filled before selectTab or the click listener runs, because selectTab dereferences
     * every entry.
     */
    public BitmapGuardImageView[] tabButtons;

    /**
     * A value of -1 in both selectedTabId and selectedIndex means no tab is selected.
     */
    public int selectedTabId;
    public int selectedIndex;
    public GameItem shareData;
    public ShareController shareHelper;
    public boolean initialized;
    public LinkedList<GiftTable.GiftItem> shareItems;
    public MessageTextProvider.MessageSpec shareState;

    public LiveRoomActivity hostActivity;
    /**
     * Each id's position in this array equals the selectedIndex the click listener assigns, from 0
     * for the first to 8 for the last.
     */
    public final int[] tabIds = {R.id.bla
            , R.id.blm
            , R.id.bly
            , R.id.blg
            , R.id.bkx
            , R.id.bls
            , R.id.blp
            , R.id.bkr
            , R.id.blj
    };

    public ShareTabFragment() {
        shareHelper = null;
        initialized = false;
    }

    /**
     * Marks only the button whose id matches as selected and clears all others. An id that matches
     * no button, such as the -1 the listener passes, clears every button.
     */
    public void selectTab(int targetId) {
        int i = 0;
        while (i < tabButtons.length) {
            if (tabButtons[i].getId() == targetId) {
                tabButtons[i].setSelected(true);
            } else {
                tabButtons[i].setSelected(false);
            }
            ++i;
        }
    }


    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Each button's tag must be a Boolean. A false tag shows a toast and leaves the
            // selection unchanged. Every exit path reports the click to SensorsDataAutoTrackHelper
            // before returning.
            if (!((Boolean) v.getTag())) {
                ToastUtils.showToast(hostActivity, R.string.jcd, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            int id = v.getId();
            // Clicking the tab that is already selected turns it off.
            if (selectedTabId == id) {
                selectTab(-1);
                selectedTabId = -1;
                selectedIndex = -1;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            selectTab(id);
            selectedTabId = id;
            // An id outside tabIds still changes selectedTabId but leaves selectedIndex at its
            // previous value.
            if (id == R.id.bla) {
                selectedIndex = 0;
            } else if (id == R.id.blm) {
                selectedIndex = 1;
            } else if (id == R.id.bly) {
                selectedIndex = 2;
            } else if (id == R.id.blg) {
                selectedIndex = 3;
            } else if (id == R.id.bkx) {
                selectedIndex = 4;
            } else if (id == R.id.bls) {
                selectedIndex = 5;
            } else if (id == R.id.blp) {
                selectedIndex = 6;
            } else if (id == R.id.bkr) {
                selectedIndex = 7;
            } else if (id == R.id.blj) {
                selectedIndex = 8;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void onResult(boolean success, int code) {
        // Code 100 is ignored whatever its success. Any other successful result records the share
        // with both flags set.
        switch (code) {
            case 100:
                break;
            default: {
                if (success) {
                    submitShareRecord(true, true);
                }

                break;
            }
        }
    }

    /**
     * ck gates both steps. The consume request also needs TaskManager to report retry code 6, and
     * the preference write plus chat dismissal also need ok. hostActivity comes from onCreate, so
     * this must not run before it.
     */
    public void submitShareRecord(boolean ck, boolean ok) {
        if (ck && TaskManager.getInstance().isRetryCode(6)) {
            TaskManager2 manager = TaskManager2.InstanceHolder.instance;
            String token = UserManager.instance.getToken();
            // decode the obfuscated argument
            byte[] data = {-56};
            byte[] mask = {-2, -40};
            int i = 0;
            int j = 0;
            // XORs each data byte with the mask byte at the matching position, resetting the mask
            // index at 2. With a single data byte, only the first mask byte is applied.
            while (i < 1) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The host activity's hash code is passed along with the user token and the rebuilt
            // string.
            manager.requestConsume(token, new String(data, charset), hostActivity.hashCode(), null);
        }

        if (ck && ok) {
            // The shared flag is written before the chat fragment is dismissed.
            Preferences.getInstance(hostActivity).putBoolean(Preferences.KEY_HAS_SHARED, true);
            hostActivity.dismissChatFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hostActivity = (LiveRoomActivity) getActivity();
        // shareItems and shareState start empty here, so they exist only after onCreate.
        shareItems = new LinkedList<>();
        shareState = new MessageTextProvider.MessageSpec();
    }

    @Override
    public void onDestroy() {
        ShareController helper = shareHelper;
        if (helper != null) {
            if (helper != null) {
                // The controller's ShareHandler, if present, is reset before the share is paused.
                ShareHandler h = helper.shareHelper;
                if (h != null) {
                    h.reset();
                }
            }

            helper.pauseShare();
        }

        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}
