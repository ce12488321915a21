/*
 * Declares the contract between chat code and the letter service: synchronous queries that return
 * counts, flags, labels and notification text, and event callbacks that report messages, calls,
 * users, groups and listener changes. Several methods take a
 * com.beldetia.letter.data.ChatListener, a ResultCallback or a Consumer, so an implementation can
 * answer later instead of returning a value. DefaultChatListener in this package implements every
 * method, forwarding some to a LetterService and leaving the rest empty, so a caller cannot assume
 * that an event has any effect. No call order is declared here, and onStart and onStop carry no
 * lifecycle contract of their own.
 */
package app.ads.query;

import android.os.Parcelable;
import android.text.SpannableString;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.NoteLetterMsg;
import com.beldetia.letter.view.BO.GroupDetailBo;

import app.chat.message.ChatMessage;

import app.chat3.RefreshListener;
import app.letter.callback.ListenerBase;
import app.media2.ResultCallback;
import app.remote2.PraiseConfig;
import app.request13.SessionRequest;
import message.MessageWrapper;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public interface ChatListener {
/**
 * DefaultChatListener answers this from LetterService.getLetterCount, the same lookup it uses for
 * getMentionCount.
 */
int getCount(String key);

boolean isBlocked(String userId);

String getLabel(int type);

String getNotificationText(BaseNotificationMsgContent content);

SpannableString buildNotificationText(BaseNotificationMsgContent content);

/**
 * Declared as Integer rather than int, so unboxing at a call site assumes the implementation does
 * not return null; the default implementation returns getGroupState as is.
 */
Integer getIntegerValue(String key);

/**
 * In DefaultChatListener this reads getGroupCount, while getMentionCount reads getLetterCount, so
 * the unread and mention counts come from different service lookups.
 */
int getUnreadCount(String targetId);

int getMentionCount(String targetId);

void refreshConversations();

void onCallback(com.beldetia.letter.data.ChatListener callback);

void onEvent(ListenerBase base);

void onError(Throwable error);

void onSecretReceived(@NonNull String secret);

void onNotifyContact(@NonNull String secret, @NonNull String address);

void onIdReceived(String id);

/**
 * The answer arrives through the Consumer rather than a return value; the default implementation
 * passes all three arguments to checkRelation.
 */
void checkPermission(String permission, String message, Consumer<Boolean> consumer);

void onGiftSent(int groupId, String userId, long sequence, long timestamp, long value, String token, int priority, String payload,
                com.beldetia.letter.data.ChatListener callback);

void onRedPacketOpened(int packetId, String senderId, int type, int groupId, int amount, com.beldetia.letter.data.ChatListener callback);

void onRequestStarted(String id, int type, com.beldetia.letter.data.ChatListener callback);

void onPureMessage(PureMsg msg);

void onPureMessageDeleted(PureMsg msg);

void onPureMessageSaved(PureMsg msg);

void onCallRecordSaved(String text1, String text2, String text3, String text4, String text5, int value1, int value2);

void onCallStateChanged(String text1, String text2, String text3, int value1, int value2, int value3, int value4, int value5, int value6, int value7);

void onRongMessage(Message rongMessage);

void onInviteSent(int groupId, String sessionId, String userId, String nickname, String phone, String sequence, int priority, com.beldetia.letter.data.ChatListener callback);

void onStateChanged(RefreshListener refreshListener);

void onReadStatusChanged(String first, String second, int status);

void onUsersLoaded(ArrayList<UserInfo> users, boolean flag);

void onQueryResult(String query, com.beldetia.letter.data.ChatListener callback);

void onUserUpdated(UserInfo user);

void onGroupUpdated(GroupDetailBo group);

void onUserAdded(UserInfo user);

void onStatusChanged(String id, int status);

/**
 * The default implementation is empty, so the callback is not invoked there, unlike
 * requestUserInfo, which forwards to fetchUserProfile.
 */
void requestGroupInfo(String groupId, ResultCallback callback);

void requestUserInfo(String userId, ResultCallback callback);

void onNoteReceived(NoteLetterMsg msg);

void onLetterResult(LetterMsg letterMsg, com.beldetia.letter.data.ChatListener callback);

void onLetterSent(LetterMsg msg, int status);

/**
 * The default implementation registers the listener through addChatListener; onListenerRemoved is
 * the counterpart that calls removeChatListener.
 */
void onConversationUpdated(MsgEventListener msgEventListener, boolean flag);

void onBaseMsgSent(BaseMsg msg, int status);

void onRoomJoined(String roomId);

/**
 * Unlike the other events, the default implementation sends this to ChatMessageManager rather than
 * to LetterService.
 */
void onPairUpdated(SessionRequest request, UserInfoCallback userInfoCallback);

void onBatchSent(ArrayList<String> ids, boolean flag, com.beldetia.letter.data.ChatListener callback);

void onRecordSaved(String text1, String text2, int value1, String text3, int value2, String text4, long time);

void onFriendsLoaded(List<ChatMessage> messages, boolean flag);

void onRoomLeft(String roomId);

void onGroupLoaded(GroupDetailBo group);

void onMessagesFetched(List<String> ids, int count, boolean flag);

void onClear();

void onMembersChanged(int type, ArrayList<String> members, Integer count);

void onListUpdated(ArrayList<String> ids);

/**
 * Like getIntegerValue, but the default implementation reads getLetterState instead of
 * getGroupState.
 */
Integer getIntegerOrNull(String key);

void onTokenChanged(String token);

void onKeyChanged(String key);

void onConversationRemoved(String targetId);

String formatLabel(int first, int second, String text);

void onSessionChanged(MessageWrapper wrapper);

void onMediaSent(int type, String text1, String text2, long duration, String text3, com.beldetia.letter.data.ChatListener callback);

void onGroupDetailUpdated(GroupDetailBo group);

void onListSent(ArrayList<String> ids, com.beldetia.letter.data.ChatListener callback);

void sendCallEvent(@NonNull PraiseConfig config, BaseMsg msg, UserInfo manager, ResultCallback callback);

void onMembersAdded(List<String> accounts, int point);

void onGroupMessage(GroupMsg msg);

void onParcelableResult(Parcelable result, int code);

void onListenerRemoved(MsgEventListener listener);

void onStart();

void onStop();

/**
 * Takes chat.ChatMessage, a different type from the app.chat.message.ChatMessage that
 * onFriendsLoaded receives.
 */
void onMessageUpdated(chat.ChatMessage message, int type);
}
