/*
 * Handles group chat messages on top of BaseMsg. Each callback pushes the message to the
 * ChatListener held as the container of the RefreshLayoutHelper singleton, and then to the
 * listener sets it inherits, which are walked while holding each set's lock. onReceive decides per
 * type whether a message is accepted. It then rewrites the content and title, notifies listeners,
 * emits a PureMsg and may start an at-me request. Type 1048587 skips the normal paths and goes to
 * onParcelableResult. All parcelled state belongs to BaseMsg.
 */
package com.beldetia.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.session.UserInfo2;
import app.session.UserManager;

import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.google.gson.JsonObject;
import com.plusme.live.R;

import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.MsgEventListener;
import app.ads.query.LetterMsgListener;
import app.ads.query.RefreshLayoutHelper;
import app.ads.query.ChatListener;
import app.ads.query.AckListener;

import app.letter.callback.GroupAtMeListener;

import app.res.ResourceProvider;

import app.chat.util.ChatUtils;

public class GroupMsg extends BaseMsg {
    /**
     * Rebuilds instances through the Parcel constructor. Because the Creator is raw, both methods
     * are typed as returning Object.
     */
    public static final Parcelable.Creator<GroupMsg> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new GroupMsg(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new GroupMsg[size];
        }
    };

    public String groupAvatar;
    public int groupType;
    public int groupKind;
    public String groupUid;
    public String groupAccount;
    public String alias;
    public String userId;
    public String roomData;
    public String chatJson;
    public String currency;
    public String envCode;
    public String payload;
    public String flowTranslate;
    public String giftInfo;
    public String quoteInfo;
    public boolean isVerified;
    public boolean isVideoCertified;
    public int maxCount;
    public int version;
    public int miniVersion;
    public String msgUid;
    public int nobleLevel;
    public int pushFlag;
    public int viewState;
    public String senderUid;
    public String senderBadge;
    public String senderFrame;
    public String senderExtra;
    public int senderGender;
    public int senderLevel;
    public int senderVipLevel;
    public int senderStatus;
    public String sentTime;
    public String targetAccount;
    public String targetAvatar;
    public String text;
    public String timeText;
    public String timestampText;
    public boolean urlExpose;
    public List<String> urlIcons;
    public String userCard;
    public int userNum;

    public GroupMsg() {
    }

    /**
     * Returns -1 when the input is null or empty, when the JSON is malformed (the exception is
     * only printed), or when the key is absent, because optInt falls back to -1.
     */
    public static int parseIntField(String json) {
        int result = -1;
        if (!TextUtils.isEmpty(json)) {
            try {
                // the field name is stored XOR-masked
                byte[] data = {33, -55, 59, -55, 33};
                byte[] mask = {77, -84};
                // The mask repeats: j goes back to 0 once it reaches the mask length. Five data
                // bytes therefore use mask indexes 0,1,0,1,0.
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    data[i] ^= mask[j];
                }
                // The unmasked bytes are read as UTF-8 to form the lookup key.
                String key = new String(data, StandardCharsets.UTF_8);
                result = (new JSONObject(json)).optInt(key, -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public void onLoad() {
        // Type 1048587 does nothing here. Every other type reports status 262 to the container and
        // to each letter listener.
        if (this.msgType != 1048587) {
            ((ChatListener)RefreshLayoutHelper.getInstance().container).onGiftSent(4, this.title, this.timestamp, Long.valueOf(this.messageId), this.timestamp, this.content, 262, this.errorCode, null);
            if (this.groupListeners != null && this.groupListeners.size() != 0) {
                // Walking the set under its own lock only protects against code that changes the
                // set while holding the same lock.
                synchronized(this.groupListeners) {
                    Iterator iterator = this.groupListeners.iterator();

                    while(iterator.hasNext()) {
                        LetterMsgListener listener = (LetterMsgListener)iterator.next();
                        listener.onGroupMsg(this, 262);
                    }
                }
            }
        }

    }

    @Override
    public boolean isGroupType() {
        // The range is inclusive at both ends, so 1048577 and 1048653 both count as group types.
        return this.msgType >= 1048577 && this.msgType <= 1048653;
    }

    @Override
    public void onMessage(int status, boolean flag, UserInfo info) {
        // The container receives the caller's status, but letter listeners always receive 261,
        // whatever status is passed.
        if (this.msgType != 1048587) {
            ((ChatListener)RefreshLayoutHelper.getInstance().container).onGiftSent(4, this.title, this.timestamp, Long.valueOf(this.messageId), this.timestamp, this.content, status, this.errorCode, null);
            if (this.groupListeners != null && this.groupListeners.size() != 0) {
                synchronized(this.groupListeners) {
                    Iterator iterator = this.groupListeners.iterator();

                    while(iterator.hasNext()) {
                        LetterMsgListener listener = (LetterMsgListener)iterator.next();
                        listener.onGroupMsg(this, 261);
                    }
                }
            }
        }

    }

    @Override
    public void onUserChanged(UserInfo info, boolean flag) {
        if (this.msgType != 1048587) {
            // Wraps the message with code 263 and copies the user type only when info is non-null.
            // Type 1048587 instead goes straight to onParcelableResult with 66.
            PureMsg msg = new PureMsg(this, 1, 1, 263);
            if (info != null) {
                msg.userInfo.type = info.type;
            }

            ((ChatListener)RefreshLayoutHelper.getInstance().container).onPureMessageSaved(msg);
            if (this.groupListeners != null && this.groupListeners.size() != 0) {
                synchronized(this.groupListeners) {
                    Iterator iterator = this.groupListeners.iterator();

                    while(iterator.hasNext()) {
                        LetterMsgListener listener = (LetterMsgListener)iterator.next();
                        listener.onGroupMsg(this, 263);
                    }
                }
            }
        } else {
            ((ChatListener)RefreshLayoutHelper.getInstance().container).onParcelableResult(this, 66);
        }

    }

    @Override
    public void onReceive(Message message) {
        // The base handling runs before any field below is read.
        super.onReceive(message);
        boolean accepted;
        // accepted decides whether anything after the type checks runs. For 1048608 it holds only
        // when the current user's id equals a field read from extraData.
        if (this.msgType == 1048608) {
            accepted = false;
            UserInfo2 currentUser = UserManager.instance.getCurrentUser();
            if (currentUser != null && !TextUtils.isEmpty(currentUser.userId)) {
                String userId = currentUser.userId;
                String value = super.extraData;
                String codecTag = MessageJsonCodec.tag;

                try {
                    // the field name is stored XOR-masked
                    byte[] data = {-35, -7, -52};
                    byte[] mask = {-88, -112};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= mask.length) {
                            j = 0;
                        }
                        data[i] ^= mask[j];
                    }
                    String key = new String(data, StandardCharsets.UTF_8);
                    value = (new JSONObject(value)).optString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure leaves an empty string, which never equals the user id
                    // because that id was checked to be non-empty.
                    value = "";
                }

                // A match reports an event naming the sender and receiver, then accepts the
                // message.
                if (userId.equals(value)) {
                    ChatUtils.reportLoginEvent(1, super.senderId, "", 0, super.receiverId, "", 1);
                    accepted = true;
                }
            }
        } else if (this.msgType == 1048611) {
            // For 1048611, acceptance is exactly what the container's isBlocked returns for the
            // sender.
            accepted = ((ChatListener)RefreshLayoutHelper.getInstance().container).isBlocked(super.senderId);
        } else if (this.msgType == 1048613) {
            accepted = false;
            int level = parseIntField(super.extraData);
            // The range is inclusive. A level of 3 is accepted, while 0, 6 or the -1 fallback from
            // parseIntField are rejected.
            if (level >= 1 && level <= 5) {
                accepted = true;
            }

            if (accepted) {
                // An accepted 1048613 message has its content replaced by a fixed string resource.
                super.content = ResourceProvider.getInstance().getString(R.string.ciz);
            }
        } else {
            accepted = true;
        }

        // A null msgListeners set stops everything below, including the PureMsg and the at-me
        // request.
        if (accepted && super.msgListeners != null) {
            if (this.msgType == 1048587) {
                ((ChatListener)RefreshLayoutHelper.getInstance().container).onParcelableResult(this, 66);
            } else {
                // These two types get their label once, before the listener loop.
                if (this.msgType == 1048616 || this.msgType == 1048617) {
                    super.content = ((ChatListener)RefreshLayoutHelper.getInstance().container).getLabel(this.msgType);
                }

                synchronized(super.msgListeners) {
                    boolean hasAckListener = false;
                    Iterator iterator = super.msgListeners.iterator();

                    while(iterator.hasNext()) {
                        MsgEventListener listener = (MsgEventListener)iterator.next();
                        // These rewrites sit inside the loop, so they run once per listener. With
                        // no listeners nothing is rewritten, and with two listeners
                        // updateGroupDetail runs twice for 1048609.
                        if (this.msgType == 1048608) {
                            super.content = ((ChatListener)RefreshLayoutHelper.getInstance().container).getLabel(this.msgType);
                            super.title = "";
                        } else if (this.msgType == 1048609) {
                            this.updateGroupDetail();
                        } else if (this.msgType == 1048610) {
                            super.content = ((ChatListener)RefreshLayoutHelper.getInstance().container).getLabel(this.msgType);
                        } else if (this.msgType == 1048611) {
                            super.content = ((ChatListener)RefreshLayoutHelper.getInstance().container).getLabel(this.msgType);
                            super.title = "";
                        } else if (this.msgType == 1048614) {
                            super.content = ((ChatListener)RefreshLayoutHelper.getInstance().container).getLabel(this.msgType);
                        } else if (this.msgType == 1048628) {
                            super.content = ((ChatListener)RefreshLayoutHelper.getInstance().container).getLabel(this.msgType);
                        }

                        listener.onGroupMsg(this);
                        // Remembers whether any listener also implements AckListener.
                        if (listener instanceof AckListener) {
                            hasAckListener = true;
                        }
                    }

                    // For 1048613 the container's onKeyChanged fires only when no listener was an
                    // AckListener.
                    if (this.msgType == 1048613 && !hasAckListener) {
                        ((ChatListener)RefreshLayoutHelper.getInstance().container).onKeyChanged(super.senderId);
                    }

                    if (super.mediaSize == 0) {
                        // A mediaSize of 0 defaults to 2. That value goes into the PureMsg and
                        // enables the at-me check below.
                        super.mediaSize = 2;
                    }
                }

                ((ChatListener)RefreshLayoutHelper.getInstance().container).onPureMessage(new PureMsg(this, super.mediaSize, 2, 262));
                ((ChatListener)RefreshLayoutHelper.getInstance().container).onGroupMessage(this);
                if (super.mediaSize == 2) {
                    // A flagged message starts the request at once. Otherwise the request needs a
                    // non-empty userIds list.
                    if (this.flagged) {
                        ((ChatListener)RefreshLayoutHelper.getInstance().container).onRequestStarted(super.senderId, 4, new GroupAtMeListener(this));
                    } else if (this.userIds != null && this.userIds.size() != 0) {
                        // The do-while returns from onReceive when the list runs out without any
                        // entry matching the current token. The request is only started on a
                        // match.
                        Iterator userIterator = this.userIds.iterator();

                        // only continue when the current user is among the listed ids
                        do {
                            if (!userIterator.hasNext()) {
                                return;
                            }
                        } while(!TextUtils.equals((String)userIterator.next(), UserManager.instance.getToken()));

                        ((ChatListener)RefreshLayoutHelper.getInstance().container).onRequestStarted(super.senderId, 4, new GroupAtMeListener(this));
                    }
                }
            }

        }
    }

    /**
     * Sets content from a formatted resource using avatarUrl, then builds a JSON object whose
     * properties are all set to 1. It packs the message fields into a UserInfo and wraps that in
     * GroupDetailBo. After that it reports the group's status and detail to the container.
     */
    public final void updateGroupDetail() {
        super.content = ResourceProvider.getInstance().getFormattedString(R.string.bqa, super.avatarUrl);
        super.title = "";
        JsonObject json = new JsonObject();
        // The first property is added only when the current user has no extraInfo.
        // getCurrentUser() is dereferenced without a null check here.
        if (UserManager.instance.getCurrentUser().extraInfo == null) {
            // the property name is stored XOR-masked
            byte[] data = {72, -84, 81, -77, 93};
            byte[] mask = {56, -34};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                data[i] ^= mask[j];
            }
            String key = new String(data, StandardCharsets.UTF_8);
            json.addProperty(key, 1);
        }

        // the property name is stored XOR-masked
        byte[] data = {99, -121, 103, -101};
        byte[] mask = {23, -2};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        String key = new String(data, StandardCharsets.UTF_8);
        // The second property is always added, so the JSON has one or two keys.
        json.addProperty(key, 1);
        GroupDetailBo bo = new GroupDetailBo();
        UserInfo info = new UserInfo();
        // The chained assignment sets both userId and nickname to the sender id.
        info.userId = info.nickname = super.senderId;
        info.alias = super.content;
        // Long.parseLong throws NumberFormatException if messageId is not a decimal number. That
        // aborts the method before any container call.
        info.lastActive = Long.parseLong(super.messageId);
        info.rank = 4;
        info.pendingCount = this.msgType;
        info.roomName = super.roomName;
        info.roomType = super.roomType;
        info.avatarUrl = super.nickname;
        // The JSON text is stored in signature, for example {"<first key>":1,"<second key>":1}
        // when both are present.
        info.signature = json.toString();
        bo.userInfo = info;
        // Called before getGroup() and joinState are read below, so keep that order.
        bo.init();
        ((ChatListener)RefreshLayoutHelper.getInstance().container).onStatusChanged(bo.getGroup().groupId, 1);
        // onGroupLoaded fires only when joinState is 1. onGroupDetailUpdated always fires.
        if (bo.joinState == 1) {
            ((ChatListener)RefreshLayoutHelper.getInstance().container).onGroupLoaded(bo);
        }

        ((ChatListener)RefreshLayoutHelper.getInstance().container).onGroupDetailUpdated(bo);
    }

    @Override
    public int describeContents() {
        // Returns 0, so no special contents such as file descriptors are declared.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Adds no fields of its own, so the layout stays in step with the constructor below, which
        // also delegates to BaseMsg.
        super.writeToParcel(parcel, flags);
    }

    /**
     * Used by CREATOR, and reads back exactly what writeToParcel wrote.
     */
    public GroupMsg(Parcel parcel) {
        super(parcel);
    }
}
