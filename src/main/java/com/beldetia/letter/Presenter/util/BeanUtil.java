/*
 * Turns chat message objects into models the UI shows. It pulls a ThemeStyle out of a letter
 * message's JSON extras, copies queue-item user data into a UserProfile, picks a notification
 * content class from a numeric type code, and maps notifications and messages onto UserInfo rows.
 * The two UserInfo builders compare ids with UserManager's current token, so the user's own
 * actions get a configured label instead of a name. toMessageUserInfo calls parseLetterExtra for
 * notify-mode letters, and it can hand back a mention-marked row built through GroupDetailBo.
 */
package com.beldetia.letter.Presenter.util;

import android.text.TextUtils;

import app.session.UserProfile;
import app.session.ThemeStyle;
import app.session.UserManager;
import app.session.ProfileHolder;

import com.app.immsg.msg.AdminManageMsgContent;
import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.CreateGroupMsgContent;
import com.app.immsg.msg.CreateKingDomMsgContent;
import com.app.immsg.msg.DismissGroupMsgContent;
import com.app.immsg.msg.GroupCardMsgContent;
import com.app.immsg.msg.GroupFreezeMsgContent;
import com.app.immsg.msg.GroupInfoMsgContent;
import com.app.immsg.msg.GroupMuteMsgContent;
import com.app.immsg.msg.InviteJoinGroupMsgContent;
import com.app.immsg.msg.InviteJoinGroupResultMsgContent;
import com.app.immsg.msg.KindomToLegionDalyToastMsgContent;
import com.app.immsg.msg.KindomToLegionEndDalyToastMsgContent;
import com.app.immsg.msg.KindomToLegionStartMsgContent;
import com.app.immsg.msg.KindomToLegionSuccessToastMsgContent;
import com.app.immsg.msg.LeaveGroupMsgContent;
import com.app.immsg.msg.LeavePrimeFamMsgContent;
import com.app.immsg.msg.LegionDayTaskMsgContent;
import com.app.immsg.msg.LegionJoinItemMsgContent;
import com.app.immsg.msg.LegionMontheTaskMsgContent;
import com.app.immsg.msg.RequestJoinGroupMsgContent;
import com.app.immsg.msg.RequestJoinGroupResultMsgContent;
import com.beldetia.letter.data.BaseMessage;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.plusme.live.R;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import data.model2.QueueItem;

import app.chat.listener2.ViewUtils;

public class BeanUtil {

    /**
     * Only a LetterMsg can yield a result. readState 1 reads the JSON from extraData, while
     * readState 5, 14, 20, 68 and 69 read it from tag; any other state, a missing nested object,
     * or any exception while parsing or building the key gives null rather than a thrown error.
     */
    public static ThemeStyle parseLetterExtra(BaseMsg msg) {
        if (msg instanceof LetterMsg) {
            JSONObject obj = null;
            try {
                if (msg.readState == 1) {
                    JSONObject extra = new JSONObject(msg.extraData);
                    // decode the key of the nested object
                    byte[] name = {};
                    // The nested object's key name is built by XOR-ing each byte with the two-byte
                    // key in turn, using key[i % 2].
                    byte[] key = {-28, -94};
                    for (int i = 0; i < 7; i++) {
                        name[i] ^= key[i % key.length];
                    }
                    obj = extra.optJSONObject(new String(name, StandardCharsets.UTF_8));
                } else if (msg.readState == 5 || msg.readState == 14 || msg.readState == 20 || msg.readState == 68 || msg.readState == 69) {
                    JSONObject extra = new JSONObject(msg.tag);
                    byte[] name = {};
                    byte[] key = {125, -65};
                    for (int i = 0; i < 7; i++) {
                        name[i] ^= key[i % key.length];
                    }
                    obj = extra.optJSONObject(new String(name, StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                obj = null;
            }
            // ThemeStyle.parse runs only when the nested object was found.
            if (obj != null) {
                ThemeStyle payInfo = ThemeStyle.parse(obj);
                return payInfo;
            }
        }
        return null;
    }


    /**
     * A null item gives null. Otherwise msg.userInfo must be non-null, because its fields are read
     * without a check. levelText holds the numeric level as text, for example level 12 becomes
     * "12", and vipLevel is derived from the copied vipType through UserProfile.vipLevelOf.
     */
    public static UserProfile buildUserBean(QueueItem msg) {
        if (msg == null) return null;
        UserProfile bean = new UserProfile();
        bean.avatar = msg.userInfo.avatarUrl;
        bean.age = msg.userInfo.age;
        bean.account = msg.userInfo.account;
        bean.levelText = String.valueOf(msg.userInfo.level);
        bean.userId = msg.userInfo.userId;
        bean.age = msg.userInfo.gender;
        bean.vipType = msg.userInfo.vipLevel;
        bean.vipLevel = UserProfile.vipLevelOf(bean.vipType);
        bean.frameLevel = msg.userInfo.leftCount;
        bean.badgeLevel = msg.getRank();
        if (bean.account == null) {
            String defaultAccount = UserProfile.DEFAULT_ACCOUNT;
        }
        // The badge is wrapped in a new ProfileHolder.ResponseInfo only when present, so
        // avatarFrameInfo stays at its default otherwise.
        if (msg.userInfo.badge != null) {
            ProfileHolder.ResponseInfo responseInfo = new ProfileHolder.ResponseInfo();
            responseInfo.payInfo = msg.userInfo.badge;
            bean.avatarFrameInfo = responseInfo;
        }
        return bean;
    }

    /**
     * Encodes the message content to bytes and uses msg.type to choose which content class decodes
     * them. A null message, or an UnsupportedEncodingException for the charset, leaves the result
     * null.
     */
    public static BaseNotificationMsgContent parseNotificationContent(BaseMessage msg) {
        BaseNotificationMsgContent bean = null;
        if (msg != null) {
            try {
                String content = msg.content;
                // decode the charset name
                byte[] charsetName = {};
                // The charset name is built by XOR-ing each byte with the two-byte key, cycling
                // with i % key.length; the loop is bounded by the array's own length.
                byte[] key = {-1, 3};
                for (int i = 0; i < charsetName.length; i++) {
                    charsetName[i] ^= key[i % key.length];
                }
                byte[] data = content.getBytes(new String(charsetName, StandardCharsets.UTF_8));
                switch (msg.type) {
                    case 0:
                        bean = new AdminManageMsgContent(data);
                        break;
                    case 1:
                        bean = new DismissGroupMsgContent(data);
                        break;
                    case 2:
                        bean = new GroupInfoMsgContent(data);
                        break;
                    case 3:
                        bean = new RequestJoinGroupMsgContent(data);
                        break;
                    case 4:
                    // Types 4 and 5 share one result class, just as 7 and 8 do below.
                    case 5:
                        bean = new RequestJoinGroupResultMsgContent(data);
                        break;
                    case 6:
                        bean = new InviteJoinGroupMsgContent(data);
                        break;
                    case 7:
                    case 8:
                        bean = new InviteJoinGroupResultMsgContent(data);
                        break;
                    case 9:
                        bean = new LeaveGroupMsgContent(data);
                        break;
                    case 10:
                        bean = new CreateGroupMsgContent(data);
                        break;
                    case 11:
                        bean = new GroupCardMsgContent(data);
                        break;
                    case 12:
                        bean = new LeavePrimeFamMsgContent(data);
                        break;
                    case 13:
                        bean = new CreateKingDomMsgContent(data);
                        break;
                    case 14:
                        bean = new GroupMuteMsgContent(data);
                        break;
                    case 107:
                        bean = new GroupFreezeMsgContent(data);
                        break;
                    case 108:
                        bean = new LegionMontheTaskMsgContent(data);
                        break;
                    case 109:
                        bean = new LegionDayTaskMsgContent(data);
                        break;
                    case 110:
                        bean = new KindomToLegionStartMsgContent(data);
                        break;
                    case 111:
                        bean = new KindomToLegionDalyToastMsgContent(data);
                        break;
                    case 112:
                        bean = new KindomToLegionEndDalyToastMsgContent(data);
                        break;
                    case 113:
                        bean = new KindomToLegionSuccessToastMsgContent(data);
                        break;
                    case 114:
                        bean = new LegionJoinItemMsgContent(data);
                        break;
                    // Unknown types still get decoded, as an anonymous subclass whose
                    // getMessageTag is null, so callers receive a non-null bean for any code.
                    default:
                        bean = new BaseNotificationMsgContent(data) {
                            @Override
                            public String getMessageTag() {
                                return null;
                            }
                        };
                        break;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Builds a group-style row (rank 4) from the group id, name and avatar held in the
     * notification.
     */
    public static UserInfo toNotificationUserInfo(BaseNotificationMsgContent message) {
        if (message == null) return null;
        UserInfo bean = new UserInfo();
        bean.rank = 4;
        bean.userId = message.gid;
        bean.account = message.gname;
        bean.avatarUrl = message.gavatar;
        // Types 7 and 4 prefix the display text with who acted. The current user, matched by
        // token, gets the configured string R.string.bgc; anyone else gets uname, which appears as
        // the text null when it is null. A separator decoded by per-byte XOR follows each prefix.
        if (message.getType() == 7 || message.getType() == 4) {
            StringBuilder builder = new StringBuilder();
            byte[] separator;
            byte[] key;
            if (TextUtils.equals(UserManager.instance.getToken(), message.uid)) {
                ViewUtils.appendConfigText(R.string.bgc, builder);
                separator = new byte[]{1, -58};
                key = new byte[]{59, -26};
            } else {
                builder.append(message.uname + "");
                separator = new byte[]{-76, 79};
                key = new byte[]{-114, 111};
            }
            for (int i = 0; i < separator.length; i++) {
                separator[i] ^= key[i % key.length];
            }
            builder.append(new String(separator, StandardCharsets.UTF_8));
            builder.append(message.buildChatDisplayContent());
            bean.alias = builder.toString();
        } else {
            bean.alias = message.buildChatDisplayContent();
        }

        // Type 111 sets pendingCount to the fixed code 1048628, which is one of the states
        // toMessageUserInfo shows as plain content without a sender prefix.
        if (message.getType() == 111) {
            bean.pendingCount = 1048628;
        }

        bean.lastActive = message.time;
        bean.type = message.getGtype();
        return bean;
    }

    /**
     * Maps a GroupMsg or LetterMsg onto a UserInfo row, and isNotify1 chooses which message fields
     * feed some values. Other BaseMsg types get only lastActive and pendingCount. messageId must
     * hold a number, because Long.parseLong on it is not guarded here and throws otherwise.
     */
    public static UserInfo toMessageUserInfo(BaseMsg message, boolean isNotify1) {
        if (message == null) return null;
        UserInfo bean = new UserInfo();
        if (message instanceof GroupMsg) {
            bean.rank = 4;
            bean.userId = bean.nickname = ((GroupMsg) message).senderId;
            bean.account = ((GroupMsg) message).receiverId;
            bean.avatarUrl = ((GroupMsg) message).nickname;
            // createTime is taken from messageId only in notify mode; otherwise it is 0.
            bean.createTime = isNotify1 ? Long.parseLong(message.messageId) : 0L;
            // These seven readState codes use the content unchanged. Every other group state shows
            // the sender's label, then a separator decoded by per-byte XOR, then the content.
            if (message.readState == 1048608 || message.readState == 1048609
                    || message.readState == 1048610 || message.readState == 1048611
                    || message.readState == 1048613 || message.readState == 1048614
                    || message.readState == 1048628) {
                bean.alias = message.content;
            } else {
                StringBuilder builder = new StringBuilder();
                byte[] separator;
                byte[] key;
                // title is compared with the current token: a match uses the configured
                // R.string.bgc text, otherwise avatarUrl is used as the label.
                if (TextUtils.equals(UserManager.instance.getToken(), message.title)) {
                    ViewUtils.appendConfigText(R.string.bgc, builder);
                    separator = new byte[]{-72, 32};
                    key = new byte[]{-126, 0};
                } else {
                    builder.append(message.avatarUrl + "");
                    separator = new byte[]{12, -120};
                    key = new byte[]{54, -88};
                }
                for (int i = 0; i < separator.length; i++) {
                    separator[i] ^= key[i % key.length];
                }
                builder.append(new String(separator, StandardCharsets.UTF_8));
                builder.append(message.content);
                bean.alias = builder.toString();
            }
        } else if (message instanceof LetterMsg) {
            bean.rank = 1;
            bean.userId = isNotify1 ? message.title : message.summary;
            bean.account = message.avatarUrl;
            // A null or non-numeric localPath throws NumberFormatException, which falls back to
            // MessageKeys.LETTER_LEVEL.
            try {
                bean.level = Integer.parseInt(message.localPath);
            } catch (NumberFormatException e) {
                bean.level = MessageKeys.LETTER_LEVEL;
            }
            bean.avatarUrl = message.remotePath;
            bean.gender = message.mediaType;
            bean.roomName = isNotify1 ? message.jsonData : message.fileName;
            bean.vipLevel = message.width;

            bean.age = message.direction;

            bean.alias = message.content;
            // Only a height of exactly 1 gives a fansCount of 1; any other value gives 0.
            bean.fansCount = message.height == 1 ? 1 : 0;
            bean.unreadNum = message.convType;
            bean.priority = message.progress;

            bean.msgCount = message.duration;

            bean.leftCount = message.pageIndex;
            bean.rightCount = message.pageCount;
            // In notify mode the badge comes from the letter's JSON extras. Otherwise it is parsed
            // from a non-empty signature, and in any other case it keeps its default.
            if (isNotify1) {
               bean.badge = BeanUtil.parseLetterExtra(message);
            }
            if (!isNotify1 && !TextUtils.isEmpty(message.signature)) {
                bean.badge = ThemeStyle.parse(message.signature);
            }


            // In notify mode, readState 24 reads call state from extraData. The remark is used as
            // memo when it is non-empty, otherwise the name. A bad timestamp throws before memo is
            // set, so neither joinTime nor memo changes.
            if (message.readState == 24 && isNotify1) {
                MessageJsonCodec.StateInfo info = MessageJsonCodec.parseStateInfo(message.extraData);
                if (info != null) {
                    try {
                        bean.joinTime = Long.parseLong(info.timestamp);
                        if (info.callParty != null) {
                            bean.memo = TextUtils.isEmpty(info.callParty.remark) ? info.callParty.name : info.callParty.remark;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // These two fields are set for every message type, after the type-specific mapping.
        bean.lastActive = Long.parseLong(message.messageId);
        bean.pendingCount = message.readState;

        // A flagged message has its userIds replaced by a list holding only the current token,
        // which changes the message itself and guarantees a match below. On the first id equal to
        // the token, the row is rebuilt through GroupDetailBo with one AtMeInfo recording the
        // sender (title) and the time from messageId, and that result is returned instead of the
        // plain bean.
        if ((message.userIds != null && message.userIds.size() != 0) || message.flagged) {
            if (message.flagged) {
                message.userIds = new ArrayList<>();
                message.userIds.add(UserManager.instance.getToken());
            }
            for (String uid : message.userIds) {
                if (TextUtils.equals(uid, UserManager.instance.getToken())) {
                    GroupDetailBo detailBo = new GroupDetailBo();
                    detailBo.userInfo = bean;
                    // The new entry is added to the list the GroupDetailBo already holds, and that
                    // same list is then assigned back.
                    List<GroupDetailBo.AtMeInfo> setAtMeInfos = detailBo.atMeInfos;
                    GroupDetailBo.AtMeInfo atMeInfo = new GroupDetailBo.AtMeInfo();
                    atMeInfo.senderId = message.title;
                    atMeInfo.time = Long.parseLong(message.messageId);
                    setAtMeInfos.add(atMeInfo);
                    detailBo.atMeInfos = setAtMeInfos;
                    return detailBo.toUserInfo();
                }
            }
        }
        return bean;
    }
}
