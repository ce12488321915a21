/*
 * Keeps shared group state in one lazily created instance: the current group id, the loaded
 * detail, its member list and a list of change listeners. loadGroupDetail sends a ProfileRequest
 * whose LoadDetailCallback and ResultTask fill detail, currentGroupId and members. setMuted sends
 * an ItemRequest whose result rewrites members' state. Each result handler ends by calling
 * notifyListeners, so listeners re-read these fields afterwards. setMuted's success path and
 * getSelfMember walk members, so they rely on a detail load having stored that list first.
 */
package app.feed2;

import android.text.TextUtils;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.payload.SessionRecord;
import app.ui.listeners2.ToastHelper;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.BO.GroupDetailBo;

import io.ItemRequest;
import io.ProfileRequest;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GroupManager {

    /**
     * Declared volatile so that the double-checked read in getInstance sees a fully constructed
     * object once the reference is non-null.
     */
    public static volatile GroupManager instance = null;
    public static final String TAG = "GroupManager";
    /**
     * Monitor for getInstance, built as a new String in the static block below.
     */
    public static final String LOCK;

    static {
        // XOR-decode the string used as the singleton lock
        byte[] lockData = {};
        // The loop XORs each data byte with the key byte at the same position modulo the key
        // length. With a two-byte key, data positions 0, 1, 2 use key bytes 0, 1, 0. The result is
        // then read as UTF-8.
        byte[] lockKey = {17, 126};
        int lockLength = lockData.length;
        int lockKeyLength = lockKey.length;
        int lockIndex = 0;
        int lockKeyIndex = 0;
        while (lockIndex < lockLength) {
            if (lockKeyIndex >= lockKeyLength) {
                lockKeyIndex = 0;
            }
            lockData[lockIndex] ^= lockKey[lockKeyIndex];
            lockIndex++;
            lockKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        LOCK = new String(lockData, charset);
    }

    /**
     * Called with no arguments after a detail, mute or member-removal result has been handled,
     * including failed ones.
     */
    public interface Listener {
        void onChanged();
    }

    public List<GroupDetailBo> groupDetails = new ArrayList<>();
    /**
     * Replaced as a whole by ResultTask with result.badges, trimmed by LeaveCallback, and null
     * until the first successful load.
     */
    public ArrayList<SessionRecord> members;
    public ProfileRequest.ProfileResult detail;
    public boolean loading = false;
    public String currentGroupId;
    public ArrayList<Listener> listeners = new ArrayList<>();

    /**
     * A null or empty list is a no-op. Listeners run in registration order. An onChanged that adds
     * or removes a listener would change the ArrayList during the for-each and throw
     * ConcurrentModificationException, so registration must not change inside onChanged.
     */
    public static void notifyListeners(GroupManager customerManager) {
        if (customerManager.listeners != null && !customerManager.listeners.isEmpty()) {
            for (Listener listener : customerManager.listeners) {
                listener.onChanged();
            }
        }
    }

    /**
     * The outer null check avoids locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static GroupManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null)
                    instance = new GroupManager();
            }
        }
        return instance;
    }

    /**
     * Null listeners are ignored, and so are ones already present by equals, so each listener gets
     * exactly one onChanged per notify.
     */
    public void addListener(Listener listener) {
        if (listener == null)
            return;
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A null or empty id returns without sending anything. isMute is sent as 1 or 0 in the
     * request.
     */
    public void setMuted(String selfMemberId, final boolean isMute) {
        if (TextUtils.isEmpty(selfMemberId))
            return;
        ItemRequest request = new ItemRequest(selfMemberId, isMute == false ? 0 : 1, new ResultCallback() {

            @Override
            public void onResult(final int statusCode, final Object dataResult) {
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        // There are three failure paths: a status code other than 1, data that is
                        // not an ItemResult, and an ItemResult with null info or a status other
                        // than 1. Each one builds a message and a one-element details array and
                        // passes them to ToastHelper.showTip.
                        if (statusCode == 1) {
                            if (dataResult != null && dataResult instanceof ItemRequest.ItemResult) {
                                ItemRequest.ItemResult result = (ItemRequest.ItemResult) dataResult;
                                if (result != null && result.info != null && result.status == 1) {
                                    // Only the member whose contentId matches
                                    // result.info.contentId gets the new state; every other
                                    // non-null member is reset to 0. For members A, B, C with B
                                    // matching and isMute true, the states become 0, 1, 0. With
                                    // isMute false, all of them become 0.
                                    for (SessionRecord badge : members) {
                                        if (badge == null)
                                            continue;
                                        if (TextUtils.equals(badge.contentId, result.info.contentId)) {
                                            badge.state = isMute ? 1 : 0;
                                            continue;
                                        }
                                        badge.state = 0;
                                    }
                                } else {
                                    // The tip text is built with the same cycling-key XOR as LOCK,
                                    // and each failure branch has its own key pair.
                                    byte[] messageData = {};
                                    byte[] messageKey = {105, -31};
                                    int messageLength = messageData.length;
                                    int messageKeyLength = messageKey.length;
                                    int messageIndex = 0;
                                    int messageKeyIndex = 0;
                                    while (messageIndex < messageLength) {
                                        if (messageKeyIndex >= messageKeyLength) {
                                            messageKeyIndex = 0;
                                        }
                                        messageData[messageIndex] ^= messageKey[messageKeyIndex];
                                        messageIndex++;
                                        messageKeyIndex++;
                                    }
                                    Charset charset = StandardCharsets.UTF_8;
                                    String msg = new String(messageData, charset);
                                    // Holds exactly one element, decoded from the one-byte detail
                                    // table below.
                                    String[] details = new String[1];
                                    byte[] detailData = {-71};
                                    byte[] detailKey = {-116, 64};
                                    int detailLength = detailData.length;
                                    int detailKeyLength = detailKey.length;
                                    int detailIndex = 0;
                                    int detailKeyIndex = 0;
                                    while (detailIndex < detailLength) {
                                        if (detailKeyIndex >= detailKeyLength) {
                                            detailKeyIndex = 0;
                                        }
                                        detailData[detailIndex] ^= detailKey[detailKeyIndex];
                                        detailIndex++;
                                        detailKeyIndex++;
                                    }
                                    Charset detailCharset = StandardCharsets.UTF_8;
                                    details[0] = new String(detailData, detailCharset);
                                    ToastHelper.showTip(msg, details);
                                }
                            } else {
                                byte[] messageData = {};
                                byte[] messageKey = {14, -59};
                                int messageLength = messageData.length;
                                int messageKeyLength = messageKey.length;
                                int messageIndex = 0;
                                int messageKeyIndex = 0;
                                while (messageIndex < messageLength) {
                                    if (messageKeyIndex >= messageKeyLength) {
                                        messageKeyIndex = 0;
                                    }
                                    messageData[messageIndex] ^= messageKey[messageKeyIndex];
                                    messageIndex++;
                                    messageKeyIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                String msg = new String(messageData, charset);
                                String[] details = new String[1];
                                byte[] detailData = {54};
                                byte[] detailKey = {0, 75};
                                int detailLength = detailData.length;
                                int detailKeyLength = detailKey.length;
                                int detailIndex = 0;
                                int detailKeyIndex = 0;
                                while (detailIndex < detailLength) {
                                    if (detailKeyIndex >= detailKeyLength) {
                                        detailKeyIndex = 0;
                                    }
                                    detailData[detailIndex] ^= detailKey[detailKeyIndex];
                                    detailIndex++;
                                    detailKeyIndex++;
                                }
                                Charset detailCharset = StandardCharsets.UTF_8;
                                details[0] = new String(detailData, detailCharset);
                                ToastHelper.showTip(msg, details);
                            }
                        } else {
                            byte[] messageData = {};
                            byte[] messageKey = {-70, 102};
                            int messageLength = messageData.length;
                            int messageKeyLength = messageKey.length;
                            int messageIndex = 0;
                            int messageKeyIndex = 0;
                            while (messageIndex < messageLength) {
                                if (messageKeyIndex >= messageKeyLength) {
                                    messageKeyIndex = 0;
                                }
                                messageData[messageIndex] ^= messageKey[messageKeyIndex];
                                messageIndex++;
                                messageKeyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            String msg = new String(messageData, charset);
                            String[] details = new String[1];
                            byte[] detailData = {75};
                            byte[] detailKey = {124, -84};
                            int detailLength = detailData.length;
                            int detailKeyLength = detailKey.length;
                            int detailIndex = 0;
                            int detailKeyIndex = 0;
                            while (detailIndex < detailLength) {
                                if (detailKeyIndex >= detailKeyLength) {
                                    detailKeyIndex = 0;
                                }
                                detailData[detailIndex] ^= detailKey[detailKeyIndex];
                                detailIndex++;
                                detailKeyIndex++;
                            }
                            Charset detailCharset = StandardCharsets.UTF_8;
                            details[0] = new String(detailData, detailCharset);
                            ToastHelper.showTip(msg, details);
                        }
                        // Runs after the success path and after every failure path, so listeners
                        // are told even when no state changed.
                        notifyListeners(GroupManager.this);
                    }
                });
            }
        });

        // The callback is fully built before sending, and it runs only when the HTTP layer reports
        // a result.
        HttpManager.getInstance().sendRequest(request);
    }

    /**
     * Returns the first non-null member whose isActive() is true. It returns null when members is
     * null or when no member is active.
     */
    public SessionRecord getSelfMember() {
        if (this.members == null)
            return null;
        for (SessionRecord temp : this.members) {
            if (temp == null)
                continue;
            if (temp.isActive()) {
                return temp;
            }
        }
        return null;
    }

    /**
     * The group id is kept in LoadDetailCallback so that ResultTask can record it as
     * currentGroupId and find the member whose id equals it.
     */
    public void loadGroupDetail(String groupid, String model) {
        ProfileRequest request = new ProfileRequest(groupid, model, new LoadDetailCallback(this, groupid));
        HttpManager.getInstance().sendRequest(request);
    }

    /**
     * Null is ignored. ArrayList.remove drops only the first entry equal to the listener.
     */
    public void removeListener(Listener listener) {
        if (listener == null)
            return;
        if (listeners != null) {
            this.listeners.remove(listener);
        }
    }

}
