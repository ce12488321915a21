/*
 * Converts one chat-history record into a messaging-library MessageContent, or returns null when
 * the record is incomplete or nothing matches. The lowercased objectName is tested with substring
 * checks against a chain of decoded markers, and the first match picks which content class to
 * build from the record's nested content fields. A record that matches none of the markers before
 * the newMsgObj branch but has a newMsgObj is decided by that object's type instead. Every content
 * except plain text then gets the record's commonData and, for mysterious senders, a tag.
 * Exceptions are logged and swallowed, so callers only ever see a content object or null.
 */
package app.chat.message2;

import android.net.Uri;
import android.text.TextUtils;

import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.ChatMultiMediaMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.GiftSmashGoldenEggMsg;
import com.app.immsg.msg.GiftsFallMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LeaveChatroomMsgContent;
import com.app.immsg.msg.PraiseCountMsgContent;
import com.app.immsg.msg.PraiseMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.google.gson.Gson;
import com.galvatix.video.chat.request.result.ChatHistoryListResult;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import app.util.CryptoTables;

/**
 * Layer: 聊天消息
 * Role: 将聊天历史记录数据转为消息 Content。
 */
public class ChatMessageConverter {

    public static MessageContent toMessageContent(ChatHistoryListResult.ChatData chatHisMsg) {
        BaseContent content = null;
        try {
            Gson gson = new Gson();


            // A missing record, payload or objectName gives null before any marker is decoded.
            if (chatHisMsg == null || chatHisMsg.content == null)
                return null;

            if (chatHisMsg.objectName == null)
                return null;

            // Lowercasing is written back into the caller's record, so the later checks at the end
            // of the method also see the lowercased name.
            chatHisMsg.objectName = chatHisMsg.objectName.toLowerCase();

            // Because contains is a substring test and the branches are tried in order, a name
            // holding several markers takes the first matching branch; reordering branches can
            // change which class is built.
            if (chatHisMsg.objectName.contains(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}))) {
                TextMessage textMessage = TextMessage.obtain(chatHisMsg.content.content);
                textMessage.setExtra(chatHisMsg.content.extra);
                UserInfo userInfo = null;
                if (chatHisMsg.content.user != null) {
                    // A user entry becomes UserInfo only when present; a null icon gives a null
                    // Uri rather than a parse attempt.
                    userInfo = new UserInfo(chatHisMsg.content.user.id, chatHisMsg.content.user.name,
                            chatHisMsg.content.user.icon != null ? Uri.parse(chatHisMsg.content.user.icon) : null);
                }
                textMessage.setUserInfo(userInfo);
                content = ChatMsgContent.createChatMsgFromTextMessage(textMessage);
            } else if (chatHisMsg.objectName.contains(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}))) {
                // Besides record fields, the join content gets a decoded string and fixed
                // arguments 2, 0, 0 and null.
                content = new JoinChatroomMsgContent(chatHisMsg.content.name, chatHisMsg.content.logo, chatHisMsg.fromUserId, CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), 2, 0, 0, null, chatHisMsg.content.is_mysterious);
                ((JoinChatroomMsgContent) content).setInVisible(chatHisMsg.content.inVisible);
            } else if (chatHisMsg.objectName.contains(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}))) {
                content = new LeaveChatroomMsgContent(chatHisMsg.content.name, chatHisMsg.content.logo, chatHisMsg.fromUserId);
            } else if (chatHisMsg.objectName.contains(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}))) {
                content = new PraiseMsgContent(chatHisMsg.content.name, chatHisMsg.content.logo, chatHisMsg.content.count, chatHisMsg.content.color, 1, chatHisMsg.fromUserId);
            } else if (chatHisMsg.objectName.contains(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}))) {
                content = new PraiseCountMsgContent(chatHisMsg.content.name, chatHisMsg.content.logo, chatHisMsg.content.count, chatHisMsg.content.bozhume, chatHisMsg.fromUserId);
            } else if (chatHisMsg.objectName.contains(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}))) {
                content = new ChatMultiMediaMsgContent(chatHisMsg.content.name, chatHisMsg.content.logo, chatHisMsg.content.uid, chatHisMsg.content.mmfile, chatHisMsg.content.type, chatHisMsg.content.vid);
            } else if (chatHisMsg.objectName.contains(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}))
                    || chatHisMsg.objectName.contains(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}))
            ) {
                try {
                    int animationType = 0;
                    try {
                        // A missing or non-numeric animationType leaves it at 0 instead of
                        // aborting the gift.
                        animationType = Integer.parseInt(chatHisMsg.content.animationType);
                    } catch (Exception e) {

                    }
                    content = new GiftMsgContent(chatHisMsg.content.toString().getBytes());
                    content = new GiftMsgContent(chatHisMsg.content.name, chatHisMsg.content.logo, chatHisMsg.content.uid,
                            chatHisMsg.content.param1, chatHisMsg.content.param2, chatHisMsg.content.giftImage,
                            chatHisMsg.content.type, animationType, chatHisMsg.content.orderstamp,
                            chatHisMsg.content.giftcount, chatHisMsg.content.downloaduri);
                    ((GiftMsgContent) content).setExtra(chatHisMsg.content.extra);
                    ((GiftMsgContent) content).setEggIconUrl(chatHisMsg.content.eggIconUrl);
                    ((GiftMsgContent) content).setEggRewardGiftMsg(chatHisMsg.content.isEggRewardGiftMsg);
                    ((GiftMsgContent) content).setHighFive(chatHisMsg.content.isHighFive);
                    ((GiftMsgContent) content).setNewUserGiftStep(chatHisMsg.content.newUserGiftStep);
                    ((GiftMsgContent) content).setTextShadowColor(chatHisMsg.content.textShadowColor);
                    ((GiftMsgContent) content).setrUid(chatHisMsg.content.rUid);
                    ((GiftMsgContent) content).setrLogo(chatHisMsg.content.rLogo);
                    ((GiftMsgContent) content).setrName(chatHisMsg.content.rName);
                    try {
                        // lockType is applied only when non-empty and numeric; a bad number is
                        // logged and building continues.
                        if (!TextUtils.isEmpty(chatHisMsg.content.lockType)) {
                            ((GiftMsgContent) content).setLockType(Integer.parseInt(chatHisMsg.content.lockType));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    ((GiftMsgContent) content).setNaming(chatHisMsg.content.isNaming == 1);
                    if (chatHisMsg.content.namingInfo != null) {
                        ((GiftMsgContent) content).setNamingUid(chatHisMsg.content.namingInfo.uid);
                        ((GiftMsgContent) content).setNamingName(chatHisMsg.content.namingInfo.username);
                        ((GiftMsgContent) content).setNamingUrl(chatHisMsg.content.namingInfo.headphoto);
                    }
                    // A mysterious sender hides the card and tags the gift with the record's
                    // mystery identifier.
                    if (chatHisMsg.content.is_mysterious == 1) {
                        ((GiftMsgContent) content).setIsWearSendGiftHideCard(true);
                        ((GiftMsgContent) content).setGiftMessageTag(chatHisMsg.content.mystery_identifier);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure part-way returns the gift built so far and skips the commonData
                    // step below.
                    return content;
                }

            } else if (chatHisMsg.newMsgObj != null) {
                // TextUtils.equals is null-safe; a non-matching type leaves content null.
                if (TextUtils.equals(chatHisMsg.newMsgObj.type, CryptoTables.decodeViaL(new byte[]{}, new byte[]{}))) {
                    content = new GiftSmashGoldenEggMsg(chatHisMsg.newMsgObj.content);
                }
            } else if (chatHisMsg.objectName.contains(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}))) {
                try {

                    // animationType is parsed without a fallback here, so a bad value throws
                    // before assignment and the catch returns null.
                    content = new GiftsFallMsgContent(chatHisMsg.content.logo, chatHisMsg.toUserId, Integer.parseInt(chatHisMsg.content.animationType));
                    ((GiftsFallMsgContent) content).setGiftImage(chatHisMsg.content.giftImage);
                    ((GiftsFallMsgContent) content).setZipUrl(chatHisMsg.content.downloaduri);
                } catch (Exception e) {
                    e.printStackTrace();
                    return content;
                }

            }

            // Text content built from TextMessage is excluded, so only the other content classes
            // receive commonData.
            if (content != null && !(content instanceof ChatMsgContent)) {
                BaseContent.CommonData commonData = BaseContent.CommonData.fromJson(chatHisMsg.content.commonData);
                content.setCommonData(commonData);

                if (chatHisMsg.content.is_mysterious == 1) {
                    // The tag is applied again only when the name also contains one of two further
                    // markers.
                    if (chatHisMsg.objectName.contains(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}))
                            || chatHisMsg.objectName.contains(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}))) {
                        content.setGiftMessageTag(chatHisMsg.content.mystery_identifier);
                    }
                }
            }

        } catch (Exception e) {
            // Any other exception, including a null nested field, is logged and whatever content
            // was assigned so far is returned.
            e.printStackTrace();
        }
        return content;
    }
}
