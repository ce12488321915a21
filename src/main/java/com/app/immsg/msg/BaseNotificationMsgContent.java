/*
 * Defines the shared base for group, legion and system notification payloads. It holds the group,
 * the target user, the acting operator and the envelope fields. The envelope fields come from a
 * JSON byte payload or a Parcel, and they are written back through buildJson, buildGroupJsonObj
 * and buildUserJsonObj. On arrival, onReceiveGroupNotification stamps the timing and conversation
 * fields and hands the object to the shared listener list. saveGroupNotification then runs the
 * static filters to choose which stores receive the group and user records and the built messages.
 * All of these are passed to the ChatListener held as RefreshLayoutHelper's container.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.text.SpannableString;
import android.text.TextUtils;

import app.session.UserManager;
import app.session.UserProfile;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;

import app.ads.query.ChatListener;
import app.ads.query.Logger2;
import app.ads.query.MsgEventListener;
import app.ads.query.RefreshLayoutHelper;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.media2.ResultCallback;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses override getType to return one of the codes below, and the filters and the save path
 * branch on that code.
 */
public abstract class BaseNotificationMsgContent extends BaseContent {
    private final static String TAG = BaseNotificationMsgContent.class.getName();

    /**
     * Type codes compared against getType(): 0 to 14 cover family and group events and 107 to 121
     * cover legion events, while DEFAULT_TYPE is what the base class reports.
     */
    public static final int DEFAULT_TYPE = -1;
    public static final int ADMIN_MANAGE = 0;
    public static final int DISMISS_GROUP = 1;
    public static final int GROUP_INFO = 2;
    public static final int REQUEST_JOIN_GROUP = 3;
    public static final int REQUEST_JOIN_GROUP_RESULT_AGREED = 4;
    public static final int REQUEST_JOIN_GROUP_RESULT_REFUSED = 5;
    public static final int INVITE_JOIN_GROUP = 6;
    public static final int INVITE_JOIN_GROUP_RESULT_AGREED = 7;
    public static final int INVITE_JOIN_GROUP_RESULT_REFUSED = 8;
    public static final int LEAVE_GROUP = 9;
    public static final int CREATE_GROUP = 10;
    public static final int GROUP_CARD = 11;
    public static final int LEAVE_PRIME_FAMILY = 12;
    public static final int INVITE_JOIN_KINGDOM = 13;  //受邀加入王国
    public static final int MUTE_FAMILY = 14;  //禁言部分、全部
    public static final int LEGION_MONTHETASKMSG = 108;  //军团月荣耀任务达成
    public static final int LEGION_DAYTASKMSG = 109;     //军团日荣耀任务达成
    public static final int LEGION_FREEZE = 107;         //军团被冻结
    public static final int KINDOM_TO_LEGION_START = 110; // 冻结领土
    public static final int KINDOM_TO_LEGION_DAY_TOAST = 111; // 冻结领土提醒
    public static final int KINDOM_TO_LEGION_END_DAY_TOAST = 112; // 冻结领土提醒
    public static final int KINDOM_TO_LEGION_END_TOAST = 113; // 冻结领土提醒结束
    public static final int LEGION_DECORATE_TOAST = 114;
    public static final int LEGION_BOX_PROGRESS_TOAST = 115;
    public static final int LEGION_BOX_RECEIVE_TOAST = 116;
    public static final int LEGION_REWARD_BOX_MESSAGE = 117;//开启奖励宝箱
    public static final int LEGION_REWARD_BOX_RECEIVE_MESSAGE = 118;//激活礼包
    public static final int LEGION_PIN_MESSAGE = 119; // 军团置顶消息
    public static final int GROUP_MESSAGE_REVERT = 120; // 群消息撤回
    public static final int GROUP_ALL_MUTE = 121;  //禁言全部

    /**
     * Group fields start as empty strings so that the TextUtils.isEmpty checks in the getInvolved
     * methods treat an unset group as absent.
     */
    public String gid = "", gname = "", gavatar = "";
    /**
     * gtype 0 counts as a family group and 2 as a legion, and many branches below test for exactly
     * these two values.
     */
    public int gtype = 0;

    /**
     * gNum, gStatus and finish_count travel with the group JSON object and the Parcel, not with
     * the envelope JSON.
     */
    public int gNum = 0; //当前累计贡献力 主题任务
    private int gStatus = 0; //当前任务状态 主题任务

    /**
     * Target user of the event; uIsVerified is kept as an int and only the value 1 becomes
     * verified in getInvolvedUserInfoList.
     */
    public String uid = "", uname = "", uavatar = "";
    public int ulevel, uIsVerified;

    /**
     * The user who performed the action, kept apart from the target so that both can be stored and
     * looked up.
     */
    public String operateUid = "", operateUname = "", operateUavatar = "";
    public int operateUlevel, operateUIsVerified;

    /**
     * time is the sender's send time from the Message, and localTime is the device clock when the
     * notice was received.
     */
    public long time, localTime;
    public int type;
    public Conversation.ConversationType conversationType;
    public int readState;
    private int finish_count;  //已经完成总任务的任务数

    public int getFinish_count() {
        return finish_count;
    }

    public void setFinish_count(int finish_count) {
        this.finish_count = finish_count;
    }

    /**
     * Listener list shared by reference; when it is null, realDispatch does nothing, and while
     * dispatching the list itself is the lock.
     */
    public List<MsgEventListener> receivers = null;

    /**
     * @param msg
     * @return false - 不存
     */
    public static boolean isNeedSaveToChatDB(BaseNotificationMsgContent msg) {
        // Only GROUP conversations can reach the chat table, and every other conversation type
        // falls through to the final false.
        if (msg.conversationType == Conversation.ConversationType.GROUP) {
            //组群相关通知(过滤部分)
            if (msg.getGtype() == 2) {
                if (msg.getType() == GROUP_INFO) {
                    // A GROUP_INFO code is assumed to come from a GroupInfoMsgContent; any other
                    // class with that code would fail this cast.
                    GroupInfoMsgContent groupInfoMsgContent = ((GroupInfoMsgContent) msg);
                    // A group-info notice is kept out when optType is 0 and the notice text
                    // changed, or when the group is frozen.
                    if (groupInfoMsgContent.getOptType() == 0 &&
                            groupInfoMsgContent.isChangeNotice()) {
                        return false;
                    }
                    if (groupInfoMsgContent.isFrozen()) {
                        return false;
                    }
                } else if (msg.getType() == LEGION_BOX_RECEIVE_TOAST && msg instanceof LegionBoxReceiveTipsMsgContent) {
                    // A box-receive tip decides for itself whether it is stored.
                    return ((LegionBoxReceiveTipsMsgContent) msg).isSaveToChatDB();
                }  else if (msg instanceof LegionBoxReceiveMsgContent) {
                    // Any other box-receive message is stored only when
                    // LegionBoxReceiveTipsMsgContent.isOpen reports true for this gid.
                    return LegionBoxReceiveTipsMsgContent.isOpen(msg.gid);
                }
                return true;
            } else {
                // In a non-legion group, create and dismiss are dropped, and a leave is dropped
                // only when isActive is true; a LEAVE_GROUP code is assumed to be a
                // LeaveGroupMsgContent.
                if (msg.getType() == CREATE_GROUP || msg.getType() == DISMISS_GROUP  // 家族创建/解散不要
                        || (msg.getType() == LEAVE_GROUP && ((LeaveGroupMsgContent) msg).isActive())) {  // 家族主动退出能过滤
                    return false;
                }
            }
            // Order matters: a pin is rejected first, and an all-mute returns true before the mute
            // filters, so it is stored even if it is a GroupMuteMsgContent with scope 1.
            if(msg.getType() == LEGION_PIN_MESSAGE){  // 置顶消息不存
                return false;
            }
            if(msg.getType() == GROUP_ALL_MUTE){ //全员禁言
                return true;
            }
            if(msg instanceof GroupMuteMsgContent){
                GroupMuteMsgContent groupMute = (GroupMuteMsgContent) msg;
                // Mute notices with scope 1 are dropped, and the rest are kept only when the value
                // from UserManager.instance.getToken() matches the operator or the target.
                if (groupMute.silenceScope == 1) {
                    return false;
                }
                //依然减少非本人的禁言提醒
                if(!UserManager.instance.getToken().equals(groupMute.operateUid) && !UserManager.instance.getToken().equals(groupMute.uid)){
                    return false;
                }
                // Lifting a mute is never stored in the chat table, even when it involves the
                // current user.
                if(groupMute.muteType == GroupMuteMsgContent.MUTE_TYPE_CANCEL_MUTE){ //解禁忽略
                    return false;
                }
            }

            // Any other non-legion group notice that got past the filters above is stored.
            return true;
        }
        //非群聊不存
        return false;
    }

    /**
     * @param msg
     * @return false - 不存
     */
    public static boolean isNeedSaveToGroupNoticeDB(BaseNotificationMsgContent msg) {
        //System/SYSTEM聊天列表, 两个全存
        if (msg.conversationType == Conversation.ConversationType.SYSTEM) {
            // SYSTEM conversations always go to the notice store, whatever their type.
            return true;
        }
        // For GROUP conversations only create, dismiss, admin-manage and mute notices can pass,
        // and each of the last two must also involve the owner or the current user.
        if (msg.conversationType == Conversation.ConversationType.GROUP) {
            //组群事件
            if (msg.getType() == CREATE_GROUP || msg.getType() == DISMISS_GROUP) {
                return true;
            } else if (msg.getType() == ADMIN_MANAGE && msg instanceof AdminManageMsgContent) {
                AdminManageMsgContent adminMsg = (AdminManageMsgContent) msg;
                if (adminMsg.isOwner() || adminMsg.isMyself()) {
                    return true;
                }
            }  //禁言消息
            else if(msg.getType() == MUTE_FAMILY && msg instanceof GroupMuteMsgContent){
                GroupMuteMsgContent groupMute = (GroupMuteMsgContent) msg;
                // Scope 1 is the whole-group mute, which never goes to the notice store.
                if (groupMute.silenceScope == 1) { //全部不用存
                    return false;
                }
                if (groupMute.isOwner() || groupMute.isMyself()) { //族长 和自己
                    return true;
                }
            }
        }
        // Every other case, for example a LEAVE_GROUP in a GROUP conversation, is not stored as a
        // notice.
        return false;
    }

    // 对于Group相关通知
    public boolean isFamilyGroup() {
        // A gtype of 1, or any value other than 0 and 2, is neither a family group nor a legion.
        return getGtype() == 0;
    }

    public boolean isLegion() {
        return getGtype() == 2;
    }

    /**
     * Notifications are never sampled: both probabilities are 1 for every msgType.
     */
    @Override
    public double probabilityOfSend(int msgType){
        return 1;
    }

    @Override
    public double probabilityOfShow(int msgType){
        return 1;
    }

    /**
     * Fills the envelope from the incoming Message before dispatch, so listeners and a later
     * buildJson see the subclass code in type.
     */
    public void onReceiveGroupNotification(Message message) {
        this.time = message.getSentTime();
        this.localTime = System.currentTimeMillis();
        this.type = getType();
        this.conversationType = message.getConversationType();
        // Arrival sets readState to 2, the same default the JSON constructor uses when the key is
        // missing.
        this.readState = 2;
        this.realDispatch();
    }

    /**
     * Reads the field once into a local for the null check, then holds the list's monitor while
     * each listener is called synchronously in list order.
     */
    public void realDispatch() {
        List<MsgEventListener> receivers = this.receivers;
        if (receivers != null) {
            synchronized (receivers) {
                for (MsgEventListener listener : this.receivers) {
                    listener.onNotificationMsg(this);
                }
            }
        }
    }

    /**
     * The base reports -1, and none of the filter branches tests for it.
     */
    public int getType() {
        return DEFAULT_TYPE;
    }

    /**
     * Keeps the caller's list object, so entries added to it later are seen by realDispatch.
     */
    public void setGroupNotificationReceiver(List<MsgEventListener> receivers) {
        this.receivers = receivers;
    }

    /**
     * Text comes from the ChatListener held as RefreshLayoutHelper's container, so that container
     * must implement ChatListener or the cast fails.
     */
    public String buildChatDisplayContent() {
        ChatListener listener = (ChatListener) RefreshLayoutHelper.getInstance().container;
        String string = listener.getNotificationText(this);
        return string;
    }

    /**
     * A null object leaves the group fields unchanged. Otherwise, org.json's optString and optInt
     * give "" and 0 for missing keys, so absent keys reset the fields.
     */
    public void parseGroupJsonObj(JSONObject json) {
        if (json == null)
            return;
        gid = json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{}));
        gname = json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{}));
        gavatar = json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{}));
        setGtype(json.optInt(Logger2.codec.decode(new byte[]{}, new byte[]{})));
        setgNum(json.optInt(Logger2.codec.decode(new byte[]{}, new byte[]{})));
        setgStatus(json.optInt(Logger2.codec.decode(new byte[]{}, new byte[]{})));
        setFinish_count(json.optInt(Logger2.codec.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * Reads one user object into locals, then assigns it to either the operator or the target, so
     * one JSON shape serves both roles.
     */
    public void parseUserJsonObj(JSONObject json, boolean operate) {
        if (json == null)
            return;

        String uid = json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{}));
        String uname = json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{}));
        String uavatar = json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{}));
        int ulevel = json.optInt(Logger2.codec.decode(new byte[]{}, new byte[]{}));
        int uIsVerified = json.optInt(Logger2.codec.decode(new byte[]{}, new byte[]{}));
        if (operate) {
            operateUid = uid;
            operateUname = uname;
            operateUavatar = uavatar;
            operateUlevel = ulevel;
            operateUIsVerified = uIsVerified;
        } else {
            this.uid = uid;
            this.uname = uname;
            this.uavatar = uavatar;
            this.ulevel = ulevel;
            this.uIsVerified = uIsVerified;
        }
    }

    /**
     * Writes the same seven group fields that parseGroupJsonObj reads. A JSONException is only
     * printed, and the object built so far is returned.
     */
    public JSONObject buildGroupJsonObj() {
        JSONObject gJson = new JSONObject();
        try {
            gJson.put(Logger2.codec.decode(new byte[]{}, new byte[]{27, 32}), gid);
            gJson.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), gname);
            gJson.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), gavatar);
            gJson.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), getGtype());
            gJson.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), getgNum());
            gJson.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), getgStatus());
            gJson.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), getFinish_count());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gJson;
    }

    /**
     * Same five keys as parseUserJsonObj, with the flag choosing the operator or target values.
     */
    public JSONObject buildUserJsonObj(boolean operate) {
        JSONObject uJson = new JSONObject();
        try {
            uJson.put(Logger2.codec.decode(new byte[]{}, new byte[]{106, -103}), operate ? operateUid : uid);
            uJson.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), operate ? operateUname : uname);
            uJson.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), operate ? operateUavatar : uavatar);
            uJson.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), operate ? operateUlevel : ulevel);
            uJson.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), operate ? operateUIsVerified : uIsVerified);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uJson;
    }

    /**
     * Styled text for the notice list; buildNotificationDisplayContent flattens it to a plain
     * string for the call record.
     */
    public SpannableString buildNoticeDisplayContent() {
        ChatListener listener = (ChatListener) RefreshLayoutHelper.getInstance().container;
        return listener.buildNotificationText(this);
    }

    public String buildNotificationDisplayContent() {
        return buildNoticeDisplayContent().toString();
    }

    /**
     * Runs in a fixed order: group records, then user records, then the notice store, then the
     * chat table.
     */
    public void saveGroupNotification() {
        ArrayList<UserInfo> gList = getInvolvedGroupInfoList();
        if (gList != null && gList.size() != 0) {
            // Each group id is sent to onListSent as a one-item list. Only when the callback gets
            // a null or empty list is the group record written, followed by onRoomLeft for a
            // legion or onIdReceived otherwise.
            for (final UserInfo groupInfo : gList) {
                ((ChatListener) RefreshLayoutHelper.getInstance().container).onListSent(
                        new ArrayList<String>(Collections.singletonList(groupInfo.userId)),
                        new com.beldetia.letter.data.ChatListener() {

                            @Override
                            public void onBlacklistLoaded(ArrayList<UserInfo> list) {
                                if (list == null || list.size() == 0) {
                                    ((ChatListener) RefreshLayoutHelper.getInstance().container).onUserUpdated(groupInfo);
                                    if (isLegion()) {
                                        ((ChatListener) RefreshLayoutHelper.getInstance().container).onRoomLeft(groupInfo.userId);
                                    } else {
                                        ((ChatListener) RefreshLayoutHelper.getInstance().container).onIdReceived(groupInfo.userId);
                                    }
                                }
                            }
                        });
            }
        }
        ArrayList<UserInfo> uList = getInvolvedUserInfoList();
        if (uList != null && uList.size() != 0) {
            // Users get the same check. After the local record is written, fetchData is called,
            // and a code 1 with a UserProfile replaces it with a fresh rank-1 record.
            for (final UserInfo userInfo : uList) {
                ((ChatListener) RefreshLayoutHelper.getInstance().container).onListSent(
                        new ArrayList<String>(Collections.singletonList(userInfo.userId)),
                        new com.beldetia.letter.data.ChatListener() {
                            @Override
                            public void onBlacklistLoaded(ArrayList<UserInfo> list) {
                                if (list == null || list.size() == 0) {
                                    ((ChatListener) RefreshLayoutHelper.getInstance().container).onUserUpdated(userInfo);
                                    ((AppServiceImpl) AppManager.service).fetchData(userInfo.userId, new ResultCallback() {
                                        @Override
                                        public void onResult(int code, Object obj) {
                                            if (code == 1 && obj != null &&
                                                    obj instanceof UserProfile) {
                                                UserInfo userInfo = UserInfo.fromUserProfile((UserProfile) obj);
                                                userInfo.rank = 1;
                                                ((ChatListener) RefreshLayoutHelper.getInstance().container).onUserUpdated(userInfo);
                                            }
                                        }
                                    });
                                }
                            }
                        });
            }
        }
        // The result types below pass the filter only in a SYSTEM conversation, because the GROUP
        // branch accepts only create, dismiss, admin and mute. Request results use category 3 with
        // uid as the other party, while invite results use category 6 with operateUid.
        if (isNeedSaveToGroupNoticeDB(this)) {
            //组群申请结果通知
            if (getType() == REQUEST_JOIN_GROUP_RESULT_AGREED || getType() == REQUEST_JOIN_GROUP_RESULT_REFUSED) {
                ((ChatListener) RefreshLayoutHelper.getInstance().container).onRecordSaved(
                        gid, uid, 3, uid, getType(), buildJson().toString(), time);
            }
            //组群邀请通知
            if (getType() == INVITE_JOIN_GROUP_RESULT_AGREED || getType() == INVITE_JOIN_GROUP_RESULT_REFUSED) {
                ((ChatListener) RefreshLayoutHelper.getInstance().container).onRecordSaved(
                        gid, uid, 6, operateUid, getType(), buildJson().toString(), time);
            }
            // Every accepted notice is stored with its serialized envelope, and non-legion notices
            // also get a call record with the flattened display text.
            PureMsg pureMsg = new PureMsg(gid, uid, getType(), buildJson().toString(), readState, time, getGtype());
            ((ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessage(pureMsg);
            //通话通知(不包括军团)
            if (getGtype() != 2) {
                ((ChatListener) RefreshLayoutHelper.getInstance().container).onCallRecordSaved(gid, gname, uname,
                        buildNotificationDisplayContent(), gavatar, -1, getGtype());
            }
        }
        /*
         * 群组相关需要写入聊天记录表的DB
         */
        if (isNeedSaveToChatDB(this)) {
            // Each legion type maps to its own msgType code, and every other type uses the default
            // code. The reward-box message also carries the envelope JSON in tag and gid in title,
            // and the progress message carries its process value in tag.
            GroupMsg msg = new GroupMsg();
            if (getType() == KINDOM_TO_LEGION_DAY_TOAST) {
                msg.msgType = 1048628;
            } else if (getType() == LEGION_BOX_PROGRESS_TOAST) {
                msg.msgType = 1048634;
                if (this instanceof LegionBoxProgressMsgContent) {
                    msg.tag = String.valueOf(((LegionBoxProgressMsgContent) this).process);
                }
            } else if (getType() == LEGION_BOX_RECEIVE_TOAST) {
                msg.msgType = 1048635;
            } else if (getType() == LEGION_REWARD_BOX_MESSAGE) {
                msg.tag = buildJson().toString();
                msg.title = gid;
                msg.msgType = 1048640;
            } else if (getType() == LEGION_REWARD_BOX_RECEIVE_MESSAGE) {
                msg.msgType = 1048641;
            }else if (getType() == GROUP_MESSAGE_REVERT) {
                msg.msgType = 1048650;
            } else {
                msg.msgType = 1048584;
            }
            // Group fields are reused in sender, receiver and nickname slots. messageId is the
            // send time as text, so two notices sent in the same millisecond share an id.
            msg.senderId = gid;
            msg.receiverId = gname;
            msg.nickname = gavatar;
            msg.content = buildChatDisplayContent();
            msg.messageId = time + "";
            msg.extraData = "" + getGtype();
            msg.status = getGtype();
            // Stored first, then passed to onGroupMessage only when it is not one of the listed
            // types.
            PureMsg pureMsg = new PureMsg(msg, readState, 2, 262);
            //存库
            ((ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessage(pureMsg);
            ////存消息列表
            boolean needSaveNotice = getType() == ADMIN_MANAGE // 设置/取消管理员
                    || getType() == GROUP_INFO // 群组信息
                    || getType() == INVITE_JOIN_GROUP_RESULT_AGREED //同意加入
                    || getType() == REQUEST_JOIN_GROUP_RESULT_AGREED // 允许加入
                    || getType() == LEAVE_GROUP
                    || getGtype() == 2;

            // Example: a family-group MUTE_FAMILY that passed the chat filter reaches
            // onGroupMessage, but any legion notice never does because gtype 2 sets
            // needSaveNotice.
            if (!needSaveNotice) {
                ((ChatListener) RefreshLayoutHelper.getInstance().container).onGroupMessage(msg);
            }
        }

    }

    /**
     * Returns zero to two rank-1 records, target first and then operator, skipping empty ids, and
     * never returns null.
     */
    public ArrayList<UserInfo> getInvolvedUserInfoList() {
        ArrayList<UserInfo> infoList = new ArrayList<>();
        if (!TextUtils.isEmpty(uid)) {
            UserInfo info = new UserInfo();
            info.rank = 1;
            info.userId = uid;
            info.account = uname;
            info.avatarUrl = uavatar;
            info.level = ulevel;
            info.verified = uIsVerified == 1;
            infoList.add(info);
        }
        if (!TextUtils.isEmpty(operateUid)) {
            UserInfo info = new UserInfo();
            info.rank = 1;
            info.userId = operateUid;
            info.account = operateUname;
            info.avatarUrl = operateUavatar;
            info.level = operateUlevel;
            info.verified = operateUIsVerified == 1;
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * One rank-4 record built from the group fields, or an empty list when gid is empty.
     */
    public ArrayList<UserInfo> getInvolvedGroupInfoList() {
        if (TextUtils.isEmpty(gid)) {
            return new ArrayList<>();
        }
        UserInfo groupInfo = new UserInfo();
        groupInfo.rank = 4;
        groupInfo.userId = gid;
        groupInfo.account = gname;
        groupInfo.avatarUrl = gavatar;
        return new ArrayList<>(Collections.singletonList(groupInfo));
    }

    /**
     * Same ordering as getInvolvedUserInfoList: target id, then operator id.
     */
    public ArrayList<String> getInvolvedUserIds() {
        ArrayList<String> userIds = new ArrayList<>();
        if (!TextUtils.isEmpty(uid)) {
            userIds.add(uid);
        }
        if (!TextUtils.isEmpty(operateUid)) {
            userIds.add(operateUid);
        }
        return userIds;
    }

    public ArrayList<String> getInvolvedGroupIds() {
        if (TextUtils.isEmpty(gid)) {
            return new ArrayList<>();
        }
        return new ArrayList<String>(Collections.singleton(gid));
    }

    /**
     * Decodes only the envelope keys, leaving the group and user fields at their defaults for
     * subclasses to fill from the same payload.
     */
    public BaseNotificationMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            byte[] charsetBytes = {};
            byte[] charsetKey = {-44, -65};
            // Repeating-key XOR: j cycles 0, 1, 0, 1, so byte index 2 is combined with
            // charsetKey[0] and index 3 with charsetKey[1].
            for (int i = 0, j = 0; i < charsetBytes.length; i++) {
                if (j >= charsetKey.length) {
                    j = 0;//恢复初始位置
                }
                charsetBytes[i] ^= charsetKey[j];
                j++;
            }
            String charsetName = new String(charsetBytes, StandardCharsets.UTF_8);
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            time = json.optLong(Logger2.codec.decode(new byte[]{}, new byte[]{-33, -87}));
            localTime = json.optLong(Logger2.codec.decode(new byte[]{}, new byte[]{}));
            type = json.optInt(Logger2.codec.decode(new byte[]{}, new byte[]{}));
            // The stored int must be a valid ConversationType ordinal, as buildJson writes it; a
            // missing key gives 0 and so the first constant.
            conversationType = Conversation.ConversationType.values()[json.optInt(Logger2.codec.decode(new byte[]{}, new byte[]{}))];
            // When the key is missing, readState falls back to 2, the same value used on live
            // arrival.
            readState = json.optInt(Logger2.codec.decode(new byte[]{}, new byte[]{}), 2);
        } catch (JSONException e) {
            byte[] tagBytes = {};
            byte[] tagKey = {106, 72};
            for (int i = 0, j = 0; i < tagBytes.length; i++) {
                if (j >= tagKey.length) {
                    j = 0;
                }
                tagBytes[i] ^= tagKey[j];
                j++;
            }
            new String(tagBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Reads in a fixed sequence: group, target user, operator, envelope, _cuuid_, then gtype,
     * gNum, gStatus and finish_count. Moving any field shifts every value read after it.
     */
    public BaseNotificationMsgContent(Parcel in) {
        this.gid = ParcelUtils.readFromParcel(in);
        this.gname = ParcelUtils.readFromParcel(in);
        this.gavatar = ParcelUtils.readFromParcel(in);
        this.uid = ParcelUtils.readFromParcel(in);
        this.uname = ParcelUtils.readFromParcel(in);
        this.uavatar = ParcelUtils.readFromParcel(in);
        this.ulevel = ParcelUtils.readIntFromParcel(in);
        this.uIsVerified = ParcelUtils.readIntFromParcel(in);
        this.operateUid = ParcelUtils.readFromParcel(in);
        this.operateUname = ParcelUtils.readFromParcel(in);
        this.operateUavatar = ParcelUtils.readFromParcel(in);
        this.operateUlevel = ParcelUtils.readIntFromParcel(in);
        this.operateUIsVerified = ParcelUtils.readIntFromParcel(in);
        this.time = ParcelUtils.readLongFromParcel(in);
        this.localTime = ParcelUtils.readLongFromParcel(in);
        this.type = ParcelUtils.readIntFromParcel(in);
        // The int is an ordinal index, so the value written must be a valid ConversationType
        // ordinal.
        this.conversationType = Conversation.ConversationType.values()[ParcelUtils.readIntFromParcel(in)];
        this.readState = ParcelUtils.readIntFromParcel(in);
        this._cuuid_ = ParcelUtils.readFromParcel(in);
        setGtype(ParcelUtils.readIntFromParcel(in));
        setgNum(ParcelUtils.readIntFromParcel(in));
        setgStatus(ParcelUtils.readIntFromParcel(in));
        setFinish_count(ParcelUtils.readIntFromParcel(in));
    }

    /**
     * Writes the five envelope keys the byte constructor reads back, with conversationType as its
     * ordinal so the round trip restores it. Returns null if put throws.
     */
    public JSONObject buildJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(Logger2.codec.decode(new byte[]{}, new byte[]{74, -11}), time);
            json.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), localTime);
            json.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), type);
            json.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), conversationType.ordinal());
            json.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), readState);
        } catch (JSONException e) {
            byte[] tagBytes = {};
            byte[] tagKey = {-86, 12};
            for (int i = 0, j = 0; i < tagBytes.length; i++) {
                if (j >= tagKey.length) {
                    j = 0;
                }
                tagBytes[i] ^= tagKey[j];
                j++;
            }
            new String(tagBytes, StandardCharsets.UTF_8);
            e.getMessage();
            return null;
        }
        return json;
    }

    public int getGtype() {
        return gtype;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public int getgNum() {
        return gNum;
    }

    public void setgNum(int gNum) {
        this.gNum = gNum;
    }

    /**
     * gStatus is private, unlike gNum, so parsing and Parcel reading go through this getter and
     * setter.
     */
    public int getgStatus() {
        return gStatus;
    }

    public void setgStatus(int gStatus) {
        this.gStatus = gStatus;
    }
}
