/*
 * Maps the ChatListener contract onto one LetterServiceImpl created with each instance. Queries
 * return whatever the matching service method returns, and many events pass their arguments
 * unchanged to a service method, often under a different name. Many other events have empty
 * bodies, so they are dropped and any callback passed with them is never answered. onPairUpdated
 * differs from the rest by going to the ChatMessageManager singleton. Where a ResultCallback is
 * forwarded, it is adapted with a method reference to onResult, so the service answers straight
 * through the caller's callback.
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
import app.letter.service.LetterService;
import app.letter.service.LetterServiceImpl;
import app.media2.ResultCallback;
import app.remote2.PraiseConfig;
import app.request13.SessionRequest;
import message.MessageWrapper;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/** The {@link ChatListener} the app registers; what the letter service does, it hands to it. */
public class DefaultChatListener implements ChatListener {
    /**
     * Created once per listener and never reassigned; because the field is public, other code can
     * reach the service directly instead of going through these methods.
     */
    public final LetterService letterService = new LetterServiceImpl();

    @Override
    public int getCount(String key) {
        // Same service call as getMentionCount, so both return the same value for the same string.
        return letterService.getLetterCount(key);
    }

    @Override
    public boolean isBlocked(String userId) {
        return letterService.isBlocked(userId);
    }

    @Override
    public String getLabel(int type) {
        return letterService.getMsgTypeText(type);
    }

    @Override
    public String getNotificationText(BaseNotificationMsgContent content) {
        return letterService.getNoticeSummary(content);
    }

    @Override
    public SpannableString buildNotificationText(BaseNotificationMsgContent content) {
        return letterService.getNoticeText(content);
    }

    @Override
    public Integer getIntegerValue(String key) {
        // Returns getGroupState unchanged, including any null it yields.
        return letterService.getGroupState(key);
    }

    /**
     * Empty: the callback is neither stored nor invoked, so a caller waiting on it gets no answer.
     */
    @Override
    public void onCallback(com.beldetia.letter.data.ChatListener callback) {

    }

    @Override
    public void onEvent(ListenerBase base) {

    }

    @Override
    public int getUnreadCount(String targetId) {
        // The unread count comes from getGroupCount, a different lookup from the one getCount and
        // getMentionCount use.
        return letterService.getGroupCount(targetId);
    }

    @Override
    public int getMentionCount(String targetId) {
        // Same call as getCount, so a target id and a key with the same text give the same number.
        return letterService.getLetterCount(targetId);
    }

    /**
     * Empty, so a refresh request has no effect through this implementation.
     */
    @Override
    public void refreshConversations() {

    }

    @Override
    public void onPureMessage(PureMsg msg) {

    }

    @Override
    public void onError(Throwable error) {
        // The error is handed to the service, and this method does not rethrow it.
        letterService.reportError(error);
    }

    /**
     * Empty: the secret is discarded.
     */
    @Override
    public void onSecretReceived(@NonNull String secret) {

    }

    @Override
    public void onNotifyContact(@NonNull String secret, @NonNull String address) {
        // Both non-null arguments go to notifyPairChanged in the same order.
        letterService.notifyPairChanged(secret, address);
    }

    @Override
    public void onIdReceived(String id) {

    }

    @Override
    public void checkPermission(String permission, String message, Consumer<Boolean> consumer) {
        // The consumer is passed through unchanged, so checkRelation decides when, and on which
        // thread, it receives the answer.
        letterService.checkRelation(permission, message, consumer);
    }

    /**
     * Empty: the callback passed with the gift is never called here.
     */
    @Override
    public void onGiftSent(int groupId, String userId, long sequence, long timestamp, long value, String token, int priority, String payload,
                           com.beldetia.letter.data.ChatListener callback) {

    }

    @Override
    public void onRedPacketOpened(int packetId, String senderId, int type, int groupId, int amount, com.beldetia.letter.data.ChatListener callback) {

    }

    @Override
    public void onRequestStarted(String id, int type, com.beldetia.letter.data.ChatListener callback) {

    }

    @Override
    public void onPureMessageDeleted(PureMsg msg) {

    }

    @Override
    public void onPureMessageSaved(PureMsg msg) {

    }

    /**
     * All seven arguments go to showGroupNotice by position; because five of them are Strings and
     * two are ints, reordering parameters on either side would swap values without a compile
     * error.
     */
    @Override
    public void onCallRecordSaved(String text1, String text2, String text3, String text4, String text5, int value1, int value2) {
        letterService.showGroupNotice(text1, text2, text3, text4, text5, value1, value2);
    }

    @Override
    public void onCallStateChanged(String text1, String text2, String text3, int value1, int value2, int value3, int value4, int value5,
                                   int value6, int value7) {
        // Ten arguments, three Strings then seven ints, are forwarded to reportCall in the same
        // order, so the positions on both sides must stay in step.
        letterService.reportCall(text1, text2, text3, value1, value2, value3, value4, value5, value6, value7);
    }

    @Override
    public void onRongMessage(Message rongMessage) {
        // Incoming Rong messages go straight to the service's onMessageReceived.
        letterService.onMessageReceived(rongMessage);
    }

    @Override
    public void onInviteSent(int groupId, String sessionId, String userId, String nickname, String phone, String sequence, int priority,
                             com.beldetia.letter.data.ChatListener callback) {

    }

    @Override
    public void onStateChanged(RefreshListener refreshListener) {

    }

    @Override
    public void onReadStatusChanged(String first, String second, int status) {
        // Forwarded to notifyRemarkChanged with the two strings and the status in the same order.
        letterService.notifyRemarkChanged(first, second, status);
    }

    @Override
    public void onUsersLoaded(ArrayList<UserInfo> users, boolean flag) {
        // The list and the flag pass to saveUserInfos unchanged.
        letterService.saveUserInfos(users, flag);
    }

    @Override
    public void onQueryResult(String query, com.beldetia.letter.data.ChatListener callback) {

    }

    @Override
    public void onUserUpdated(UserInfo user) {

    }

    @Override
    public void onGroupUpdated(GroupDetailBo group) {

    }

    @Override
    public void onUserAdded(UserInfo user) {

    }

    @Override
    public void onStatusChanged(String id, int status) {
        letterService.updateGroupFlag(id, status);
    }

    /**
     * Empty, so the callback never fires here; requestUserInfo below does forward its callback.
     */
    @Override
    public void requestGroupInfo(String groupId, ResultCallback callback) {

    }

    @Override
    public void requestUserInfo(String userId, ResultCallback callback) {
        // callback::onResult adapts the ResultCallback to the callback type fetchUserProfile
        // takes, so the profile result reaches the caller's onResult.
        letterService.fetchUserProfile(userId, callback::onResult);
    }

    @Override
    public void onNoteReceived(NoteLetterMsg msg) {
        letterService.showNoteNotice(msg);
    }

    @Override
    public void onLetterResult(LetterMsg letterMsg, com.beldetia.letter.data.ChatListener callback) {

    }

    @Override
    public void onLetterSent(LetterMsg msg, int status) {
        // Forwarded to notifyLetter with the status unchanged.
        letterService.notifyLetter(msg, status);
    }

    @Override
    public void onConversationUpdated(MsgEventListener msgEventListener, boolean flag) {
        // The flag passes through to addChatListener; onListenerRemoved is the matching removal.
        letterService.addChatListener(msgEventListener, flag);
    }

    @Override
    public void onBaseMsgSent(BaseMsg msg, int status) {
        // The send status is applied through updateMessageStatus.
        letterService.updateMessageStatus(msg, status);
    }

    @Override
    public void onRoomJoined(String roomId) {

    }

    @Override
    public void onPairUpdated(SessionRequest request, UserInfoCallback userInfoCallback) {
        // Goes to submitHttpRequest on the ChatMessageManager singleton instead of letterService;
        // the UserInfoCallback receives the outcome there.
        ChatMessageManager.getInstance().submitHttpRequest(request, userInfoCallback);
    }

    @Override
    public void onBatchSent(ArrayList<String> ids, boolean flag, com.beldetia.letter.data.ChatListener callback) {

    }

    @Override
    public void onRecordSaved(String text1, String text2, int value1, String text3, int value2, String text4, long time) {
        // Seven arguments go to updateSession by position, with the long time last.
        letterService.updateSession(text1, text2, value1, text3, value2, text4, time);
    }

    @Override
    public void onFriendsLoaded(List<ChatMessage> messages, boolean flag) {

    }

    @Override
    public void onRoomLeft(String roomId) {

    }

    @Override
    public void onGroupLoaded(GroupDetailBo group) {

    }

    @Override
    public void onMessagesFetched(List<String> ids, int count, boolean flag) {
        // Forwards the id list, count and flag to updateGroupState.
        letterService.updateGroupState(ids, count, flag);
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onMembersChanged(int type, ArrayList<String> members, Integer count) {
        // Forwards to deleteSessions; count is a boxed Integer passed as is, so a null from the
        // caller reaches the service.
        letterService.deleteSessions(type, members, count);
    }

    @Override
    public void onListUpdated(ArrayList<String> ids) {
        // The id list is handed to removeUsers.
        letterService.removeUsers(ids);
    }

    @Override
    public Integer getIntegerOrNull(String key) {
        return letterService.getLetterState(key);
    }

    @Override
    public void onTokenChanged(String token) {

    }

    @Override
    public void onKeyChanged(String key) {

    }

    @Override
    public void onConversationRemoved(String targetId) {

    }

    @Override
    public String formatLabel(int first, int second, String text) {
        // The label text is whatever getCallTip builds from the two ints and the string.
        return letterService.getCallTip(first, second, text);
    }

    @Override
    public void onSessionChanged(MessageWrapper wrapper) {

    }

    @Override
    public void onMediaSent(int type, String text1, String text2, long duration, String text3, com.beldetia.letter.data.ChatListener callback) {

    }

    @Override
    public void onGroupDetailUpdated(GroupDetailBo group) {

    }

    @Override
    public void onListSent(ArrayList<String> ids, com.beldetia.letter.data.ChatListener callback) {

    }

    @Override
    public void sendCallEvent(@NonNull PraiseConfig config, BaseMsg msg, UserInfo manager, ResultCallback callback) {
        // Forwards to sendMessage, adapting the callback with callback::onResult in the same way
        // as requestUserInfo.
        letterService.sendMessage(config, msg, manager, callback::onResult);
    }

    @Override
    public void onMembersAdded(List<String> accounts, int point) {
        // Forwards the account list and the int to updateUserState.
        letterService.updateUserState(accounts, point);
    }


    @Override
    public void onGroupMessage(GroupMsg msg) {
        letterService.showGroupMsgNotice(msg);
    }

    @Override
    public void onParcelableResult(Parcelable result, int code) {
        // The parcelable and its code go to saveParcel together.
        letterService.saveParcel(result, code);
    }

    @Override
    public void onListenerRemoved(MsgEventListener listener) {
        // Counterpart of onConversationUpdated: removes the listener from the service.
        letterService.removeChatListener(listener);
    }

    /**
     * Empty, so start and stop notifications have no effect in this implementation.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onMessageUpdated(chat.ChatMessage message, int type) {

    }
}
