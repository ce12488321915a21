/*
 * Stand-in for the IM SDK's native message database (part of com.im.imcore, a JNI library that no
 * registry serves). Messages are kept in memory per source (2 group, 3 private, 4 system) and
 * peer, each with a row id, and trimmed to the storage limit set for their source; the received
 * state of server message ids is kept per source. Groups and members come only from the server,
 * which this stand-in has not, so none are held.
 */
package com.im.imcore;

import com.im.imlogic.IMMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMDB {

    private static final Map<String, List<IMMsg>> messages = new HashMap<>();
    private static final Map<Integer, Map<Long, Integer>> receiveStates = new HashMap<>();
    private static final Map<Integer, Integer> storageMax = new HashMap<>();
    private static final Map<String, Object> groupUsers = new HashMap<>();
    private static Object userGroups;
    private static long nextDbid = 1L;

    private static String key(int nSrc, String peerID) {
        return nSrc + ":" + peerID;
    }

    /**
     * Inserts a message (insert true: returns its new row id) or updates the stored one with the
     * same client message id (returns 0, or 3105 when there is none).
     */
    public static synchronized int updateMessage(int nSrc, int cmdType, int subType, long cmsgid, String toID, byte[] extend1,
                                                 byte[] msgContent, byte[] pushTitle, byte[] extend2, byte[] extend3, byte[] extend4,
                                                 byte[] extend5, byte[] extend6, long ctime, int sendState, boolean insert) {
        List<IMMsg> list = messages.get(key(nSrc, toID));
        IMMsg msg = null;
        if (list != null) {
            for (IMMsg item : list) {
                if (item.cmsgid == cmsgid) {
                    msg = item;
                    break;
                }
            }
        }
        if (msg == null) {
            if (!insert) {
                return 3105;
            }
            if (list == null) {
                list = new ArrayList<>();
                messages.put(key(nSrc, toID), list);
            }
            msg = new IMMsg();
            msg.dbid = nextDbid++;
            list.add(msg);
        }
        msg.cmdType = cmdType;
        msg.subType = subType;
        msg.cmsgid = cmsgid;
        msg.toID = toID;
        msg.extend1 = extend1;
        msg.msgContent = msgContent;
        msg.pushTitle = pushTitle;
        msg.extend2 = extend2;
        msg.extend3 = extend3;
        msg.extend4 = extend4;
        msg.extend5 = extend5;
        msg.extend6 = extend6;
        msg.ctime = ctime;
        msg.send_state = IMMsg.LVIM_MESSAGE_SEND_STATE.getEnumByValue(sendState);
        Integer max = storageMax.get(nSrc);
        while (max != null && list.size() > max) {
            list.remove(0);
        }
        return insert ? (int) msg.dbid : 0;
    }

    /**
     * Adds up to size messages of the peer to out, older than offsetDbid (all when it is 0 or
     * less), newest first unless isReverse; returns how many were added.
     */
    public static synchronized int queryLocalHistoryMessage(int nSrc, String userID, String peerID, long offsetDbid, int size, boolean isReverse, List<IMMsg> out) {
        if (out == null) {
            return -1;
        }
        List<IMMsg> list = messages.get(key(nSrc, peerID));
        if (list == null) {
            return 0;
        }
        List<IMMsg> found = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0 && found.size() < size; i--) {
            IMMsg msg = list.get(i);
            if (offsetDbid <= 0 || msg.dbid < offsetDbid) {
                found.add(msg);
            }
        }
        if (isReverse) {
            java.util.Collections.reverse(found);
        }
        out.addAll(found);
        return found.size();
    }

    /** Like queryLocalHistoryMessage, for the messages sent after sendTime that are not in the given state. */
    public static synchronized int queryLocalReceivedMessages(int nSrc, String userID, String peerID, long sendTime, int size, boolean isReverse, int state, List<IMMsg> out) {
        if (out == null) {
            return -1;
        }
        List<IMMsg> list = messages.get(key(nSrc, peerID));
        if (list == null) {
            return 0;
        }
        List<IMMsg> found = new ArrayList<>();
        for (IMMsg msg : list) {
            if (found.size() >= size) {
                break;
            }
            long time = msg.stime > 0 ? msg.stime : msg.ctime;
            if (time > sendTime && (msg.send_state == null || msg.send_state.value() != state)) {
                found.add(msg);
            }
        }
        if (!isReverse) {
            java.util.Collections.reverse(found);
        }
        out.addAll(found);
        return found.size();
    }

    public static synchronized int deleteLocalHistoryMessage(int nSrc, String userID, String peerID) {
        List<IMMsg> removed = messages.remove(key(nSrc, peerID));
        return removed == null ? 0 : removed.size();
    }

    /** Marks a server message id as received in the given state; returns 1 when it was already marked. */
    public static synchronized int setReceiveMessageStateBySMsgID(int nSrc, long smsgid, int state) {
        Map<Long, Integer> states = receiveStates.get(nSrc);
        if (states == null) {
            states = new HashMap<>();
            receiveStates.put(nSrc, states);
        }
        Integer old = states.put(smsgid, state);
        return old != null ? 1 : 0;
    }

    /** Drops the mark of a server message id when it is in the given state; returns 1 when dropped. */
    public static synchronized int removeReceiveMessageStateBySMsgID(int nSrc, long smsgid, int state) {
        Map<Long, Integer> states = receiveStates.get(nSrc);
        if (states == null) {
            return 0;
        }
        Integer old = states.get(smsgid);
        if (old == null || old != state) {
            return 0;
        }
        states.remove(smsgid);
        return 1;
    }

    public static synchronized int setDBStorageMax(int nSrc, int count) {
        storageMax.put(nSrc, count);
        return 0;
    }

    public static synchronized Object localUserGroups() {
        return userGroups;
    }

    public static synchronized Object localGroupUsers(String gid) {
        return groupUsers.get(gid);
    }
}
