/*
 * Wraps local message storage, remote history lookup and read-receipt sending for group chats
 * (source 2) and private chats (source 3). Most public methods check their arguments first, then
 * the config held by the LVIMSDK singleton, and several also check the logged-in user ID. Each
 * failed check returns its own small code before any call into IMDB, IMCore or IMBaseHelper.
 * Negative results from the local IMDB queries and deletes are shifted down by 1000000, and
 * nonzero results of the remote query by 10000, so callers can tell which layer failed. Deletes
 * notify the conversation manager afterwards, and the remote query hands its parsed messages to
 * the listener on the main thread.
 */
package com.im.imlogic;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;
import com.im.imlogic.utils.LvImLogs;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.crypto.XorCodec;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * Keeps no state besides the log tag; every call reads the current config and user ID from LVIMSDK
 * at the moment it runs.
 */
public class LVIMMsgManager {

    /**
     * Set once in the constructor and never reassigned.
     */
    private final String TAG;

    /**
     * Builds TAG by XORing each byte of data in place with the key, cycling through the two key
     * bytes so byte i uses key[i % 2], then reading the result as UTF-8.
     */
    public LVIMMsgManager() {
        // TAG is XOR-decoded from an embedded byte table
        byte[] data = {};
        byte[] key = {68, -69};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // Wraps the key index back to 0 once it passes the last key byte, so the key repeats
            // over data of any length.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(data, charset);
    }



    //查询群历史消息
    public int queryLocalGroupHistoryMessage(String gid, long offset_dbid, int nSize, boolean isReverse, List<IMMsg> callback) {
        // The order of checks fixes the error code: an empty gid gives -1, a null callback -2, a
        // missing or invalid config -3, and no logged-in user -7.
        if(TextUtils.isEmpty(gid))
        {
            return -1;
        }
        if (callback == null) {
            return -2;
        }

        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (config == null || config.invalid()) {
            return -3;
        }

        String currentUserID = LVIMSDK.sharedInstance().getUserID();
        if (TextUtils.isEmpty(currentUserID)) {
            return -7;
        }

        // Source 2 selects group messages; callback is passed through to IMDB, and a non-negative
        // IMDB result is returned unchanged.
        int result = IMDB.queryLocalHistoryMessage(2, currentUserID, gid, offset_dbid, nSize, isReverse, callback);
        if (result < 0) {
            // Offsets IMDB failures so they cannot collide with this method's own codes; for
            // example -5 becomes -1000005.
            return result - 1000000;
        }

        return result;
    }

    //删除群历史消息
    public int deleteLocalGroupHistoryMessage(String gid) {
        // Codes here differ from the query methods: an empty gid gives -1, a bad config -2, and no
        // logged-in user -6.
        if(TextUtils.isEmpty(gid))
        {
            return -1;
        }

        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (config == null || config.invalid()) {
            return -2;
        }

        String currentUserID = LVIMSDK.sharedInstance().getUserID();
        if (TextUtils.isEmpty(currentUserID)) {
            return -6;
        }

        int result = IMDB.deleteLocalHistoryMessage(2, currentUserID, gid);
        if (result < 0) {
            return result - 1000000;
        }
        // Runs only after a non-negative delete result; the conversation manager is notified with
        // null rather than with a specific message.
        LVIMSDK.sharedInstance().getConversationManager().notifyMessage(null);

        return result;
    }

    /**
     * Returns 3105 both for a null message and for any source other than 2 or 3; for those two
     * sources the IMDB result is returned instead.
     */
    public long insertMessage(int nSrc, IMMsg message) {
        if (message == null) {
            return 3105L;
        }
        //私聊消息与群聊消息
        if (nSrc == 3 || nSrc == 2) {
            // Overwrites the caller's message.dbid with whatever IMDB returns; the final flag true
            // is the only argument that differs from updateMediaMessage.
            message.dbid =  IMDB.updateMessage(nSrc, message.cmdType, message.subType, message.cmsgid,
                    message.toID, message.extend1,  message.msgContent, message.pushTitle, message.extend2,
                    message.extend3, message.extend4, message.extend5,message.extend6,
                    message.ctime, message.send_state.value(), true);
            return message.dbid;
        }
        return 3105L;
    }

    //更新图片，音频，视频等URL地址等状态
    public int updateMediaMessage(int nSrc, IMMsg message) {
        if (message == null) {
            return 3105;
        }
        //私聊消息与群聊消息
        if (nSrc == 3 || nSrc == 2) {
            return IMDB.updateMessage(nSrc, message.cmdType, message.subType, message.cmsgid,
                    message.toID, message.extend1,  message.msgContent, message.pushTitle, message.extend2,
                    message.extend3, message.extend4, message.extend5,message.extend6,message.ctime, message.send_state.value(), false);

        }
        return 3105;

    }



    //查询私聊历史消息
    public int queryLocalPrivateHistoryMessage(String peerID, long offset_dbid, int nSize, boolean isReverse, List<IMMsg> callback) {
        // Mirrors the group query with the same codes (-1, -2, -3, -7), but uses peerID and source
        // 3.
        if(TextUtils.isEmpty(peerID))
        {
            return -1;
        }
        if (callback == null) {
            return -2;
        }

        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (config == null || config.invalid()) {
            return -3;
        }

        String currentUserID = LVIMSDK.sharedInstance().getUserID();
        if (TextUtils.isEmpty(currentUserID)) {
            return -7;
        }
        // A negative IMDB result is shifted by -1000000 below, just as in the group variant.
        int result = IMDB.queryLocalHistoryMessage(3, currentUserID, peerID, offset_dbid, nSize, isReverse, callback);
        if (result < 0) {
            return result - 1000000;
        }

        return result;
    }

    //删除私聊消息
    public int deleteLocalPrivateHistoryMessage(String peerID) {
        // Mirrors the group delete: codes -1, -2 and -6, source 3, and a null notification only
        // after a non-negative result.
        if(TextUtils.isEmpty(peerID))
        {
            return -1;
        }

        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (config == null || config.invalid()) {
            return -2;
        }

        String currentUserID = LVIMSDK.sharedInstance().getUserID();
        if (TextUtils.isEmpty(currentUserID)) {
            return -6;
        }

        int result = IMDB.deleteLocalHistoryMessage(3, currentUserID, peerID);
        if (result < 0) {
            return result - 1000000;
        }
        LVIMSDK.sharedInstance().getConversationManager().notifyMessage(null);

        return result;
    }

    //查询私聊需要回执消息id (peerID,sendtime,size最大不能超过50)
    public int queryLocalPrivateNeedReadedMessage(String peerID, long sendtime, int nSize, boolean isReverse, List<IMMsg> callback) {
        // Uses the same argument and state codes as the private history query: -1, -2, -3 and -7.
        if(TextUtils.isEmpty(peerID))
        {
            return -1;
        }

        if (callback == null) {
            return -2;
        }

        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (config == null || config.invalid()) {
            return -3;
        }

        String currentUserID = LVIMSDK.sharedInstance().getUserID();
        if (TextUtils.isEmpty(currentUserID)) {
            return -7;
        }

        // Caps the page size at 50: an nSize of 80 becomes 50 and 20 stays 20, while zero or
        // negative values pass through unchanged.
        int size = nSize < 50 ? nSize :50;
        // Passes sendtime instead of a dbid as the starting point, together with the READED_ACK
        // send-state value, to a different IMDB query.
        int result = IMDB.queryLocalReceivedMessages(3, currentUserID,  peerID, sendtime, size, isReverse, IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_READED_ACK.value(), callback);
        if (result < 0) {
            return result - 1000000;
        }

        return result;
    }


    /**
     * 远程历史消息
     */
    public int queryRemoteSessionMessage(String sesionID,
                                         long cusor,
                                         int direction,
                                         int nSize,

                                         final IMBridger.IMQueryRemoteSessionMessageListener listener)
    {
        //判定参数类型
        if (TextUtils.isEmpty(sesionID)) {
            // Codes: an empty session ID gives -1, a bad config -2, and no logged-in user -6; the
            // callback argument is not checked for null.
            return -1;
        }

        //判定状态现在
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (config == null || config.invalid())
            return -2;

        String appUserID = LVIMSDK.sharedInstance().getUserID();
        if(TextUtils.isEmpty(appUserID))
            return -6;

        // res reflects only the outcome of issuing the request; the listener gets its results
        // later through the callback below.
        int res = IMBaseHelper.getInstance().querySessionMessage(sesionID, cusor, direction, nSize, new IMBridger.IMQuerySessionMessageListener() {
            @Override
            public void onIMQuerySessionMessageCallback(final int code, final int httpScode, final int scode, final JSONObject responseObject) {

                // Parsing and every listener call run inside this Runnable, which is posted to the
                // main looper, so the listener is always invoked on the UI thread.
                Runnable sharedRunnable = new Runnable() {
                    @Override
                    public void run() {
                        XorCodec decoder = CryptoTables.tableI;
                        LvImLogs.d(decoder.decode(new byte[]{}, new byte[]{}),
                                decoder.decode(new byte[]{}, new byte[]{}) + code);
                        // A transport or server failure is forwarded unchanged with a null list;
                        // the checks below add -4001 for a null response, -4002 for a missing data
                        // object and -4003 for a missing message array.
                        if (code != 0 || 200 != httpScode || 200 != scode) {
                            listener.onIMQueryRemoteSessionListCallback(code, httpScode, scode, null);
                            return;
                        }
                        if (responseObject == null) {
                            listener.onIMQueryRemoteSessionListCallback(-4001, httpScode, scode, null);
                            return;
                        }

                        LvImLogs.d(decoder.decode(new byte[]{}, new byte[]{}),
                                decoder.decode(new byte[]{}, new byte[]{}) + String.valueOf(responseObject));

                        JSONObject responseData = responseObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                        if (responseData == null) {
                            //错误，返回状态码
                            listener.onIMQueryRemoteSessionListCallback(-4002, httpScode, scode, null);
                            return;
                        }

                        JSONArray messageArray = responseData.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                        if (messageArray == null) {
                            listener.onIMQueryRemoteSessionListCallback(-4003, httpScode, scode, null);
                            return;
                        }

                        List<IMMsg> messagelist = new ArrayList<IMMsg>();
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        for (int i = 0; i < messageArray.length(); ++i) {
                            JSONObject messageobj = messageArray.optJSONObject(i);
                            if (messageobj == null)
                                continue;
                            IMMsg msg = IMMsg.fromJsonObject(messageobj);
                            messagelist.add(msg);

                        }

                        // On success the original code, which is 0 at this point, is passed along
                        // with the parsed list.
                        listener.onIMQueryRemoteSessionListCallback(code, httpScode, scode, messagelist);
                    }
                };
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(sharedRunnable);
            }
        });

        // Shifts only nonzero helper results; for example 3 becomes -9997 and -1 becomes -10001,
        // while 0 stays 0.
        if (res != 0) {
            res -= 10000;
        }
        return res;

    }


    /**
     * 发送私聊消息已读回执
     */
    public int sendPrivateMessageReadedAck(List<IMMsg>  msgs, String fromID, Object  context, IMBridger.IMSendMessageListener listener){

        //判定参数类型
        if ( msgs == null || msgs.size() == 0 || fromID == null || fromID.isEmpty()) {
            // Unlike the query methods, failures here use positive codes: 1 for a null or empty
            // list or an empty fromID, 3 for a bad config, and 6 when the app user has not logged
            // in.
            return 1;
        }

        //判定当前是否允许发送
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (config == null || config.invalid())
            return 3;

        if (config.isAppUserLoginSuccessed() == false)
            return 6;

        LVIMSDK.sharedInstance().mLogic.resetQueryState();

        //装填上下文
        IMBridger.IMSendMessageContext sendContext = new IMBridger.IMSendMessageContext();
        sendContext.context = context;
        // The context object carries the caller's context and listener to IMCore and marks that
        // the listener should run on the UI thread.
        sendContext.isRunOnUIThread = true;
        sendContext.listener = listener;

        // The list is turned into an Object array, and IMCore's return value is passed back
        // unchanged.
        return IMCore.sendPrivateMessageReadedAck(msgs.toArray(), fromID, sendContext);
    }

    /**
     * 设定聊天当前页那一条消息时间戳后的消息已读ack
     */
    public int sendPrivateReadedAckWithStime(long  stime, String fromID, Object  context, IMBridger.IMSendMessageListener listener){

        //判定参数类型
        if ( stime <= 0 || fromID == null || fromID.isEmpty()) {
            // stime must be positive; zero or a negative value returns 1, and the remaining codes
            // match the list-based ack.
            return 1;
        }

        //判定当前是否允许发送
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (config == null || config.invalid())
            return 3;

        if (config.isAppUserLoginSuccessed() == false)
            return 6;

        LVIMSDK.sharedInstance().mLogic.resetQueryState();

        //装填上下文
        IMBridger.IMSendMessageContext sendContext = new IMBridger.IMSendMessageContext();
        sendContext.context = context;
        sendContext.isRunOnUIThread = true;
        sendContext.listener = listener;

        return IMCore.sendPrivateReadedAckWithStime(stime, fromID, sendContext);
    }


    //设置存储上限
    public int setDBStorageMax(int eMsgSrc, int count) {
        // count must be at least 1. eMsgSrc is passed to IMDB without any check, and no login is
        // needed, only a valid config (otherwise -3).
        if (count <= 0) {
            return -1;
        }

        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (config == null || config.invalid()) {
            return -3;
        }
        return IMDB.setDBStorageMax(eMsgSrc, count);
    }

}
