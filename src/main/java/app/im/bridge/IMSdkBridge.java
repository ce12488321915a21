/*
 * Bridges the app to the LVIMSDK singleton. It answers status queries, logs a user in with private
 * and group chat forced on, validates and sends group and private messages, and turns the SDK's
 * connection and message-state reports into analytics events. getInstance creates one shared
 * bridge lazily and registers it as the SDK's report listener, and that registration is what
 * routes both onIMReport callbacks here. Each callback fills a HashMap of string parameters whose
 * keys come from ChatUtils decoders, then posts it through AppServiceImpl.sendEvent. Both send
 * methods return 0 on success, -1 to -5 for local validation failures, or the SDK's own nonzero
 * code.
 */
package app.im.bridge;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog6.AppServiceImpl;
import app.params.ViewHelper;
import app.text.TextBuilder;
import app.log.LogHelper;
import app.text.StringUtils2;
import app.widget.TextHelper;

import com.im.imcore.IMBridger;
import com.im.imlogic.IMConfig;
import com.im.imlogic.IMMsg;
import com.im.imlogic.LVIMEnumDefine;
import com.im.imlogic.LVIMSDK;
import com.im.imlogic.LVPushContent;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the SDK's report listener, so the two report callbacks only fire once getInstance has
 * run, because that is where the listener is registered.
 */
public class IMSdkBridge implements IMBridger.IMReportListener
{
    /**
     * Holds the shared bridge. Inside this class it is only assigned in getInstance's synchronized
     * block.
     */
    public static IMSdkBridge instance;

    /**
     * Uses double-checked lazy creation. The outer null test skips the lock once the bridge
     * exists, and the inner test under the class lock keeps two racing first callers from each
     * building a bridge and each registering a listener.
     */
    public static IMSdkBridge getInstance()
    {
        if(instance == null)
        {
            synchronized (IMSdkBridge.class)
            {
                if(instance == null)
                {
                    instance = new IMSdkBridge();
                    // Registration sits inside the lock next to construction, so each created
                    // bridge is registered exactly once. Code that assigns instance directly skips
                    // this step and gets no callbacks.
                    LVIMSDK.sharedInstance().setReportListener(instance);
                }
            }
        }
        return instance;
    }

    public static boolean initialized ;
    public String deviceId;
    /**
     * login2 sets this to its argument before calling the SDK, so it holds the tag of the latest
     * login attempt even when that attempt fails.
     */
    public String loginTag;
    /** The chat room being created or joined, until the SDK answers. */
    public String tokenCache;

    /**
     * Asks the SDK on every call. addCommonReportParams joins the result to an empty string, so a
     * null id reaches the map as the text "null".
     */
    public String getDeviceId()
    {
        return LVIMSDK.sharedInstance().getDeviceID();
    }

    /**
     * Asks the SDK on every call. onIMReportConnectState reads the same SDK value and drops its
     * report when it is empty.
     */
    public String getCurrentUserId()
    {
        return LVIMSDK.sharedInstance().getUserID();
    }

    /**
     * Reports the SDK flag that login2 forces to true after each login.
     */
    public boolean isGroupChatEnabled() {
        return LVIMSDK.sharedInstance().isGroupEnabled();
    }

    /**
     * Reports the SDK flag that login2 forces to true after each login.
     */
    public boolean isPrivateChatEnabled() {
        return LVIMSDK.sharedInstance().isPrivateEnabled();
    }

    /**
     * A null or empty account returns false before any lookup. Otherwise the account matches if it
     * equals one of two built-in account strings or one entry of a split list. contentEquals
     * compares exactly, so case and surrounding spaces must match.
     */
    public boolean isWhitelisted(String pktAccount) {

        if(TextUtils.isEmpty(pktAccount)){
            return false;
        }

        LVIMSDK.sharedInstance().getConfig();

        // configured white list, looked up by a masked key with a masked default
        String keyWhiteList = unmask(new byte[]{}, new byte[]{11, -28}, 5);
        String whiteList = unmask(new byte[]{}, new byte[]{81, -65}, 14);
        // whiteList is replaced by whatever StringUtils2.getString returns for the key, the
        // default and null. A null or empty result skips the list check further down.
        whiteList = StringUtils2.getString(keyWhiteList,whiteList,null);

        byte[] userABytes = {};
        String userA = unmask(userABytes, new byte[]{-48, -5}, userABytes.length);
        byte[] userBBytes = {};
        String userB = unmask(userBBytes, new byte[]{37, -109}, userBBytes.length);
        // The two fixed accounts are checked first, so they match even when no configured list
        // exists.
        String[] whiteNumbers = new String[]{userA,userB};
        for(int column=0;column<whiteNumbers.length;column++){
            if(pktAccount.contentEquals(whiteNumbers[column])){
                return true;
            }
        }

        // String.split treats its argument as a regular expression, so the unmasked separator is
        // read as a pattern. split also drops trailing empty entries, so an empty tail never
        // matches an account.
        if(!TextUtils.isEmpty(whiteList)){
            byte[] splitBytes = {-121};
            String split = unmask(splitBytes, new byte[]{-85, 86}, splitBytes.length);
            whiteNumbers = whiteList.split(split);
            if(whiteNumbers!=null && whiteNumbers.length>0){
                for(int column=0;column<whiteNumbers.length;column++){
                    if(pktAccount.contentEquals(whiteNumbers[column])){
                        return true;
                    }
                }
            }
        }
        // Reached only when neither the fixed accounts nor any list entry matched.
        return false;
    }

    // XORs the first count bytes of data in place with the repeating mask and decodes data as UTF-8
    private static String unmask(byte[] data, byte[] mask, int count)
    {
        // maskIndex wraps to 0 at mask.length, so the mask repeats. For example, data {1, 2, 3}
        // with mask {3, 1} and count 3 becomes 1^3=2, 2^1=3, 3^3=0. Bytes from count onward are
        // decoded unchanged. Because data is changed in place, running it twice on the same array
        // gives back the original bytes. count must not exceed data.length, and the mask must be
        // non-empty whenever count > 0, or the indexing throws.
        for(int index=0, maskIndex=0; index<count; index++, maskIndex++){
            if(maskIndex>=mask.length){
                maskIndex=0;
            }
            data[index] ^= mask[maskIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Starts an auto-type login and returns the SDK's code unchanged. Nothing after the login call
     * checks retCode, so chat flags, log visibility and the log line are set even when the login
     * reports failure.
     */
    public int login2(String pktAccount, String loginTag, String smsPassword)
    {
        this.loginTag = loginTag;
        
        int retCode = LVIMSDK.sharedInstance().login(pktAccount, smsPassword, LVIMEnumDefine.LVIM_LOGIN_TYPE_AUTO);
        
        // The setter is called only when the current state differs from true, which avoids a
        // redundant SDK write. After these two blocks both chat flags read true.
        boolean isPrivate = LVIMSDK.sharedInstance().isPrivateEnabled();
        boolean flagPrivate=true;
        if(flagPrivate!=isPrivate){
            LVIMSDK.sharedInstance().setPrivateEnableState(flagPrivate);
        }

        boolean isGroup = LVIMSDK.sharedInstance().isGroupEnabled();
        boolean flagGroup=true;
        if(flagGroup!=isGroup){
            LVIMSDK.sharedInstance().setGroupEnableState(flagGroup);
        }

        // The whitelist result drives both the SDK's log visibility and the last flag appended to
        // the log text below.
        boolean flagOverseas = isWhitelisted(pktAccount);

        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        // Log visibility changes only when a config exists, is not marked invalid and differs from
        // the flag. Without a usable config the SDK keeps its current setting.
        if(null!=config){
            if(!config.invalid()) {
                if (flagOverseas != config.mIsLogVisible) {
                    LVIMSDK.sharedInstance().setLogVisibleState(flagOverseas);
                }
            }
        }

        // The log text is built from four decoded boolean entries using the shared
        // ChatUtils.decoderB codec. The first three are fixed at true and the last carries the
        // whitelist result.
        StringBuilder stringBuilder = new StringBuilder();

        XorCodec decoder = ChatUtils.decoderB;
        TextHelper.appendDecodedBoolean(decoder, new byte[]{}, new byte[]{},stringBuilder,true);
        TextHelper.appendDecodedBoolean(decoder, new byte[]{}, new byte[]{},stringBuilder,true);
        TextHelper.appendDecodedBoolean(decoder, new byte[]{}, new byte[]{},stringBuilder,true);
        TextHelper.appendDecodedBoolean(decoder, new byte[]{}, new byte[]{},stringBuilder,flagOverseas);

        // The text is written through LogHelper with the same codec before retCode is returned.
        LogHelper.writeDecodedLog(decoder, new byte[]{-95},new byte[]{-120, 41},stringBuilder,true);
        return retCode;
    }

    /**
     * Mutates the caller's map. It puts the device id under a decoded key and adds one fixed
     * decoded pair only when group chat is enabled. Existing entries with the same keys are
     * overwritten.
     */
    public void addCommonReportParams(HashMap<String, String> eventParams)
    {
        String stringA = ChatUtils.decoderB.decode(new byte[]{},new byte[]{});
        // Joining with "" turns a null device id into the text "null" instead of putting a null
        // value.
        eventParams.put(stringA, "" + getDeviceId());

        if(isGroupChatEnabled()) {
            stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
            String stringB = ChatUtils.decoderB.decode(new byte[]{},new byte[]{});
            eventParams.put(stringA, stringB);
        }

        return ;
    }

    /**
     * Checks run in a fixed order and the first failure decides the code: msgType outside 0..8
     * gives -1, an empty senderJid -2, an empty senderNickname -3, an empty roomJid -4. For
     * example, msgType 9 with an empty roomJid returns -1, not -4.
     */
    public int sendGroupMessage(int msgType, String senderJid, String senderNickname, String roomJid, String pushTitle, String pushContent, String roomName, byte[] payload, IMBridger.IMSendMessageListener listener)
    {
        boolean flag = true;
        if (msgType < 0 || msgType > 8) {
            flag = false;
        }

        if(!flag){
            return -1;
        }

        if (null == senderJid || senderJid.isEmpty()) {
            return -2;
        }

        if (null == senderNickname || senderNickname.isEmpty()) {
            return -3;
        }

        if (null == roomJid || roomJid.isEmpty()) {
            return -4;
        }

        LVPushContent pushContentObj = new LVPushContent();
        pushContentObj.setBody(pushContent);
        pushContentObj.setTitle(pushTitle);
        // Group push content always carries an empty extra. The private path leaves extra unset.
        pushContentObj.setExtra("");

        // Every attempt that passes the checks gets a fresh local id from generateLocalMsgID, even
        // if the built message is then rejected with -5.
        IMMsg msg = IMMsg.buildGroupMessage(IMMsg.generateLocalMsgID(), msgType, senderJid, senderNickname, roomJid, pushContentObj, null, payload);

        // -5 covers both a builder that returns null and a message that fails the SDK's own group
        // validity check.
        if (msg == null || !msg.isValidGroupMessage()) {
            return -5;
        }

        // Push title and text are set on the push content object and again on the message itself
        // before sending.
        msg.setPushTitle(pushTitle);
        msg.setPushContent(pushContent);
        // listener goes to the SDK together with the message. A nonzero SDK code is passed back as
        // is, so the result is either a local validation code or the SDK's own code.
        int ret = LVIMSDK.sharedInstance().sendMessage(msg, null, listener);
        if (0 != ret) {
            // 消息发送失败,返回错误码
            return ret;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same check order and codes as sendGroupMessage, but msgType must be 0..3. A type of
     * 5 that groups accept returns -1 here. senderPhone and senderAccount go only to the private
     * builder.
     */
    public int sendPrivateMessage(int msgType, String senderJid, String senderNickname, String receiverJid, String pushTitle, String pushContent, String nickname, byte[] payload, String senderPhone, String senderAccount, IMBridger.IMSendMessageListener listener)
    {
        boolean flag = true;
        if (msgType < 0 || msgType > 3) {
            flag = false;
        }

        if(!flag){
            return -1;
        }

        if (null == senderJid || senderJid.isEmpty()) {
            return -2;
        }

        if (null == senderNickname || senderNickname.isEmpty()) {
            return -3;
        }

        if (null == receiverJid || receiverJid.isEmpty()) {
            return -4;
        }

        LVPushContent pushContentObj = new LVPushContent();
        pushContentObj.setBody(pushContent);
        pushContentObj.setTitle(pushTitle);

        // Every call that passes the checks uses a new local id. The builder receives the sender's
        // phone and account on top of the group arguments.
        IMMsg msg = IMMsg.buildPrivateMessage(IMMsg.generateLocalMsgID(), msgType, senderJid, senderNickname, receiverJid, pushContentObj, null, payload, senderPhone, senderAccount);

        // -5 covers a null message or one that fails the SDK's private-message validity check.
        if (msg == null || !msg.isValidPrivateMessage()) {
            return -5;
        }

        msg.setPushTitle(pushTitle);
        msg.setPushContent(pushContent);
        // A nonzero SDK code is returned unchanged and success is normalised to 0.
        int ret = LVIMSDK.sharedInstance().sendMessage(msg, null, listener);
        if (0 != ret) {
            // 消息发送失败,返回错误码
            return ret;
        } else {
            return 0;
        }
    }

    /**
     * Sends nothing for a null report or when the SDK has no current user id. Otherwise it copies
     * the report's fields, plus several fixed decoded values, into a map under decoded keys and
     * posts one event.
     */
    @Override
    public void onIMReportConnectState(IMBridger.IMReportConnState connState) {

        if(null == connState){
            return;
        }

        String userID = LVIMSDK.sharedInstance().getUserID();
        if(TextUtils.isEmpty(userID)){
            return;
        }

        HashMap<String, String> eventParams = new HashMap<>();

        String stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        // The user id is stored through ViewHelper.putConcatenated with an empty suffix, so the
        // entry holds the id as text.
        ViewHelper.putConcatenated(userID, "", eventParams, stringA);

        stringA = ChatUtils.decoderB.decode(new byte[]{},new byte[]{});
        String stringB = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, stringB);

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        stringB = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, stringB);

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        // Integer division by 1000 drops the remainder rather than rounding, so a timestamp of
        // 12345 is reported as 12.
        long connectTime = connState.timestamp / 1000L;
        eventParams.put(stringA, "" + connectTime);

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        // Numeric report fields become text by appending them to a new StringBuilder with an empty
        // suffix. host, dnsip and localDns go through TextHelper.putAppended, which stores the
        // entry itself.
        eventParams.put(stringA, TextBuilder.appendAndBuild(new StringBuilder(), connState.conntype, ""));

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, TextBuilder.appendAndBuild(new StringBuilder(), connState.connstate, ""));

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, TextBuilder.appendAndBuild(new StringBuilder(), connState.nettype, ""));

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, TextBuilder.appendAndBuild(new StringBuilder(), connState.netchangecount, ""));

        stringA = ChatUtils.decoderB.decode(new byte[]{},new byte[]{});
        eventParams.put(stringA, TextBuilder.appendAndBuild(new StringBuilder(), connState.netchangedelay, ""));

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, TextBuilder.appendAndBuild(new StringBuilder(), connState.netchangetype, ""));

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        // TextHelper.putAppended takes the map and key directly, so no separate put follows.
        TextHelper.putAppended(new StringBuilder(), connState.host, "", eventParams, stringA);

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        TextHelper.putAppended(new StringBuilder(), connState.dnsip, "", eventParams, stringA);

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, TextBuilder.appendAndBuild(new StringBuilder(), connState.port, ""));

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, TextBuilder.appendAndBuild(new StringBuilder(), connState.parse_delay, ""));

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, TextBuilder.appendAndBuild(new StringBuilder(), connState.connect_delay, ""));

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, TextBuilder.appendAndBuild(new StringBuilder(), connState.send_delay, ""));

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, TextBuilder.appendAndBuild(new StringBuilder(), connState.recv_delay, ""));

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, TextBuilder.appendAndBuild(new StringBuilder(), connState.full_delay, ""));

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, TextBuilder.appendAndBuild(new StringBuilder(), connState.report_number, ""));

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        TextHelper.putAppended(new StringBuilder(), connState.localDns, "", eventParams, stringA);

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        stringB = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, stringB);

        // These two decoded keys are always sent with empty values, whatever the report contains.
        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, "");

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, "");

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        // Signal strength is sent as its absolute value, so a reading of -67 is reported as 67.
        eventParams.put(stringA, "" + Math.abs(connState.wifiStrengths));

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        stringB = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, stringB);

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        // Same absolute-value rule for the mobile reading, so -95 is reported as 95.
        eventParams.put(stringA, "" + Math.abs(connState.mobileStrengths));

        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        stringB = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        eventParams.put(stringA, stringB);

        // Reads the static AppManager.service field directly, while the message-state handler
        // calls AppManager.getService(). The cast throws ClassCastException if the installed
        // service is not an AppServiceImpl.
        AppManager.AppService service = AppManager.service;
        stringA = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ((AppServiceImpl) service).sendEvent(stringA, eventParams, false, true, false);

        return ;
    }

    /**
     * Sends nothing for a null or empty map. Otherwise it copies a fixed series of entries from
     * the SDK's message-state map into a new map under separately decoded names, then posts one
     * event.
     */
    @Override
    public void onIMReportMessageState(Map<String, String> msgStateMap) {

        if (null == msgStateMap || msgStateMap.isEmpty()) {
            return ;
        }

        HashMap<String, String> eventParams = new HashMap<>();

        // Each block decodes a source key with ChatUtils.decodeWithKeyA, looks it up, and stores
        // the value under a second decoded key. useTime is reused for every field. A key missing
        // from the input gives null, which goes to putConcatenated with an empty suffix.
        String keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        String useTime = msgStateMap.get(keyStringA);
        String stringA = ChatUtils.decodeWithKeyA(new byte[]{},new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "", eventParams, stringA);

        // Same copy pattern as above: the later blocks differ only in which decoded source and
        // destination keys they use.
        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{},new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{},new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{},new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        useTime = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ViewHelper.putConcatenated(useTime, "",eventParams,stringA);

        // The last field is joined with "" directly rather than through putConcatenated, so a
        // missing send status arrives as the text "null".
        keyStringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        String sendStatus = msgStateMap.get(keyStringA);
        stringA = ChatUtils.decodeWithKeyA(new byte[]{},new byte[]{});
        eventParams.put(stringA, "" + sendStatus);

        // The service comes from AppManager.getService() here. The same AppServiceImpl cast and
        // sendEvent flags (false, true, false) are used as in the connection report.
        AppManager.AppService service = AppManager.getService();
        stringA = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ((AppServiceImpl) service).sendEvent(stringA, eventParams, false, true, false);

        return ;
    }
}
