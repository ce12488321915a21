/*
 * Drives a one-to-one letter chat screen with the user held in currentUser. It keeps the displayed
 * ChatMessage list, loads history pages from DataController, sends outgoing letters and call
 * invitations, and updates each message's status as send results arrive. The constructor registers
 * two listeners with ChatMessageManager, one for incoming letters and one for letter status
 * changes, and reload removes them, so the two calls must be paired. The list keeps the newest
 * entry at index 0: live and sent messages go in at the front, while history pages are appended at
 * the end. The view is reached through a weak reference, and each callback checks that it is still
 * present before using it.
 */
package app.chat2;

import android.app.Activity;
import android.text.TextUtils;

import app.ads.query.ApplyAdapter;
import app.ads.query.ChatListener;
import app.ads.query.ChatMessageManager;
import app.ads.query.LetterMsgListener;
import app.ads.query.MessageUtils;
import app.ads.query.MsgEventListener;
import app.ads.query.RefreshLayoutHelper;
import app.async.MainHandler;
import app.chat3.SessionListManager;
import app.dialog20.HttpRequests;
import app.dialog20.ValueCallback2;
import app.letter.callback.ResultHandler;
import app.main.GameItem;
import app.media2.ResultCallback;
import app.message.MessageHelper;
import app.remote2.GiftListRequest;
import app.remote2.PraiseConfig;
import app.request13.SessionRequest;
import app.request13.StatusCheckRequest2;
import app.request13.StatusRequest3;
import app.request13.TokenRequest2;
import app.request13.UserDetailRequest;
import app.session.LiveApi;
import app.session.UserManager;
import app.session.UserProfile;
import app.text.TextBuilder;
import app.ui13.ChatMessage;
import app.ui13.ChatMessageHandler;
import chat.input.WhisperChatFragment;
import data.model2.QueueItem;
import data.model2.ViewState;
import user.list.UserTag;

import com.app.immsg.msg.ActiveDialogLetterMsgContent;
import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.SelviTecInviteConnectBeamMessage;
import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.InviteNewUserEventMessage;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.LuckyTurntableRewardMsgContent;
import com.app.immsg.msg.MsgFlowTranslateMessage;
import com.app.immsg.msg.NVIPToolsMsgContent;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.app.immsg.msg.TeamPKUpLiveInviteMessage;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.BaseMessage;
import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.MessageRecord;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.letter.message.rong.NoteLetterMsg;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterChatPresenter implements ChatPresenter {

    /**
     * Index 0 holds the latest entry. Status updates find an entry by matching timestamp and
     * content, not by object identity.
     */
    public List<ChatMessage> messages = new ArrayList<>();
    public UserInfo currentUser;
    public UserProfile currentAccount;
    public UserProfile loginAccount;
    public GameItem extraInfo;
    public ApplyAdapter sessionParams;

    public WeakReference<ChatView> viewRef;

    public ViewState state;

    /**
     * Sender info merged from every loaded history page. It is passed to MessageUtils when records
     * are converted and looked up by user id when a call result arrives.
     */
    public Map<String, UserInfo> users = new HashMap<>();
    /**
     * Count of messages already held, passed to DataController when history loads. It grows by the
     * size of each page and by one for each locally built message added on status 263.
     */
    public int loadedCount = 0;
    public MsgEventListener letterListener = new IncomingLetterListener();
    /**
     * Status listener for letters. Only onLetterMsg acts; the group, note and base callbacks are
     * empty.
     */
    public LetterMsgListener messageCallback = new LetterMsgListener() {
        @Override
        public void onGroupMsg(GroupMsg groupMsg, int i) {
        }

        @Override
        public void onLetterMsg(LetterMsg letterMsg, int status) {
            // Only letters whose summary equals the chat partner's id concern this screen.
            if (letterMsg.summary.equals(currentUser.userId)) {
                ChatMessage chatMessage;
                // On status 263 the letter may be new here or may already be shown; the loop below
                // decides which.
                if (status == 263) {
                    String content = letterMsg.content;
                    int readState = letterMsg.readState;
                    String extra;
                    // For readState 24 the extra payload comes from extraData, otherwise from tag,
                    // which matches how dispatchMessage reads the two kinds.
                    if (readState == 24) {
                        extra = letterMsg.extraData;
                    } else {
                        extra = letterMsg.tag;
                    }
                    long timestamp = letterMsg.timestamp;
                    UserInfo userInfo = currentUser;
                    chatMessage = MessageUtils.buildLocalMessage(extra, content, readState, timestamp, userInfo, session.LoginInfo.of(currentAccount), 1, userInfo.userId);
                    ChatView view = viewRef.get();
                    int index = 0;
                    // Looks for an entry with the same timestamp and content. If one exists it is
                    // only marked 263 and redrawn, so the letter never appears twice.
                    while (true) {
                        if (index >= messages.size()) {
                            break;
                        } else {
                            ChatMessage existing = messages.get(index);
                            if (existing != null && letterMsg.timestamp == existing.timestamp && TextUtils.equals(letterMsg.content, existing.content)) {
                                existing.status = 263;
                                if (view != null) {
                                    view.showProgress(index);
                                    return;
                                }
                                return;
                            }
                            index++;
                        }
                    }
                    // A type outside isDisplayableType is left out of the list, but the view still
                    // scrolls and loadedCount still grows by one.
                    if (isDisplayableType(chatMessage.type)) {
                        messages.add(0, chatMessage);
                    }
                    if (view != null) {
                        view.scrollToBottom();
                    }
                    loadedCount++;
                    return;
                }
                // For any other status the first matching entry takes that status and is redrawn.
                // When the view is gone the loop keeps scanning, so later entries with the same
                // timestamp and content are updated too.
                for (int index = 0; index < messages.size(); index++) {
                    chatMessage = messages.get(index);
                    if (chatMessage != null && letterMsg.timestamp == chatMessage.timestamp && TextUtils.equals(letterMsg.content, chatMessage.content)) {
                        chatMessage.status = status;
                        ChatView view = viewRef.get();
                        if (view != null) {
                            view.showProgress(index);
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public void onNoteLetterMsg(NoteLetterMsg noteLetterMsg, int i) {
        }

        @Override
        public void onBaseMsg(BaseMsg baseMsg, int i, int i2) {
        }
    };

    /**
     * Casts chatView to WhisperChatFragment to hand it this presenter, so chatView must be that
     * fragment or the cast throws ClassCastException. currentAccount is read from UserManager at
     * construction, while loginAccount is the profile passed in; isSending compares against
     * loginAccount.
     */
    public LetterChatPresenter(ChatView chatView, UserInfo currentUser, UserProfile userProfile3, GameItem item, ApplyAdapter sessionParams) {
        ((WhisperChatFragment) chatView).presenter = this;
        viewRef = new WeakReference<>(chatView);
        this.currentUser = currentUser;
        loginAccount = userProfile3;
        extraInfo = item;

        this.currentAccount = UserManager.instance.getCurrentUser();
        this.sessionParams = sessionParams;
        // These registrations stay in ChatMessageManager, holding this presenter, until reload
        // removes them.
        ChatMessageManager.getInstance().addListener(letterListener, true);
        ChatMessageManager.getInstance().addGroupListener(messageCallback);
    }

    @Override
    public void clearMessages() {
        // Requests a history page for the chat partner, passing 30 and loadedCount. A returned
        // record merges its users into the map, converts each message using the updated map, and
        // appends the ones that are displayable and not already present by indexOf, so a page that
        // overlaps what is shown adds nothing twice. The dialog is dismissed only when a record
        // arrives; a null record leaves it open.
        DataController.i().p(1, currentUser.userId, 30, loadedCount, 1, new com.beldetia.letter.data.ChatListener() {
            @Override
            public void onMessageReceived(int userRole, String userId, int pageSize, int currentPage, MessageRecord record) {
                if (record != null) {
                    Map<String, UserInfo> recordUsers = record.users;
                    if (recordUsers != null && recordUsers.size() != 0) {
                        users.putAll(recordUsers);
                    }
                    List<BaseMessage> recordMessages = record.messages;
                    if (recordMessages != null && recordMessages.size() != 0) {
                        // loadedCount grows by the full page size, including messages later
                        // skipped as duplicates or as types that are not displayed.
                        loadedCount += recordMessages.size();
                        for (BaseMessage message : recordMessages) {
                            ChatMessage chatMessage = MessageUtils.convertMessage(message, currentUser, users, session.LoginInfo.of(currentAccount));
                            if (isDisplayableType(chatMessage.type) && messages.indexOf(chatMessage) == -1) {
                                messages.add(chatMessage);
                            }
                        }
                    }
                    MessageUtils.updateUserInfo(users, currentUser);
                    ChatView view = viewRef.get();
                    if (view != null) {
                        view.dismissDialog();
                    }
                }
            }
        });
    }

    @Override
    public void setMessageListener(ResultCallback callback) {
        // Wraps the caller's callback so the status check result is forwarded unchanged.
        HttpManager.b().c(new StatusCheckRequest2(new ResultCallback() {
            @Override
            public void onResult(int i, Object o) {
                callback.onResult(i, o);
            }
        }));
    }

    @Override
    public UserInfo getUserInfo() {
        return currentUser;
    }

    @Override
    public void addMessage(ChatMessage bmq) {
        if (viewRef == null) {
            return;
        }
        // When the view has been collected, the message is not added to the list at all.
        ChatView view = viewRef.get();
        if (view != null) {
            messages.add(0, bmq);
            view.scrollToBottom();
        }
    }

    @Override
    public List<ChatMessage> getMessages() {
        return messages;
    }

    @Override
    public boolean isSending() {
        // True when the chat partner's id equals the id of the login account passed to the
        // constructor; dispatchMessage uses this to choose the send path.
        return TextUtils.equals(currentUser.userId, loginAccount.userId);
    }

    /**
     * Returns false early when isSending holds, when the partner's vipLevel is 50008, when the
     * current account is an anchor, or when followCount is 1. Otherwise, if the message the helper
     * fetches from the list has direction 1 and a type outside 0, 21, 2 and 3, it returns false;
     * every remaining case returns the partner's muted flag.
     */
    @Override
    public boolean isLoading() {
        if (isSending()) {
            return false;
        }
        if (currentUser != null && currentUser.vipLevel == 50008) {
            return false;
        }
        if (UserManager.instance.getCurrentUser().isAnchor()) {
            return false;
        }
        if (currentUser != null && currentUser.followCount == 1) {
            return false;
        }
        if (!messages.isEmpty()) {
            // Example: an entry with direction 1 and type 5 gives false; with type 2 the check
            // falls through to muted.
            ChatMessage last = (ChatMessage) androidx.appcompat.view.menu.a_2.g(messages, 1);
            if (last.direction == 1) {
                int type = last.type;
                if (type != 0 && type != 21 && type != 2 && type != 3) {
                    return false;
                }
            }
        }
        return currentUser.muted;
    }

    @Override
    public boolean isMuted() {
        // Reports the partner's pinned flag.
        return currentUser.pinned;
    }

    @Override
    public Map<String, UserInfo> getUserMap() {
        return users;
    }

    @Override
    public void bindUser(ChatMessage message, UserInfo info) {
        if (message == null) {
            return;
        }
        int type = message.type;
        if (type == 1 || type == 24) {
            LetterMsg letterMsg = ChatMessageHandler.toLetterMsg(message, currentUser);
            dispatchMessage(letterMsg, false, 0, 0);
        }
    }

    /**
     * Accepts a fixed set of 14 message types; callers filter with it before inserting into the
     * list.
     */
    public static boolean isDisplayableType(int type) {
        if (type != 24 && type != 1 && type != 20 && type != 5 && type != 83 && type != 14 && type != 68 && type != 69 && type != 18 && type != 28 && type != 47 && type != 57 && type != 61 && type != 63) {
            return false;
        }
        return true;
    }

    @Override
    public void reload() {
        // Undoes both constructor registrations, after which no incoming letters or status changes
        // reach this presenter.
        ChatMessageManager.getInstance().removeListener(letterListener);
        ChatMessageManager.getInstance().removeGroupListener(messageCallback);
    }

    @Override
    public void markRead() {
        // Refetches the partner's profile. On code 1 it replaces currentUser with a fresh
        // UserInfo, forces rank to 1 (which connect later passes on), then requests user details,
        // whose result goes to ChatMessageListener. Any other code leaves currentUser unchanged.
        LiveApi.fetchRoomDetail(currentUser.userId, 0, new ResultCallback() {
            @Override
            public void onResult(int i, Object o) {
                if (i == 1) {
                    UserProfile result = (UserProfile) o;
                    currentUser = UserInfo.fromProfile(result);
                    currentUser.rank = 1;
                    UserDetailRequest request = new UserDetailRequest(currentUser.userId, new ChatMessageListener(LetterChatPresenter.this));
                    HttpManager.b().c(request);
                }
            }
        });
    }

    @Override
    public void sendMessage(BaseMsg baseMsg) {
        dispatchMessage(baseMsg, false, 0, 0);
    }

    @Override
    public void sendTextMessage(ChatMessage message, UserInfo userInfo) {
        // The edited message is removed from the list and a fresh type-1 letter carrying its text
        // is dispatched; dispatchMessage itself does not add that letter to the list.
        BaseMsg baseMsg = MessageUtils.buildLetterMsg(1, userInfo);
        baseMsg.content = message.text;
        messages.remove(message);
        sendMessage(baseMsg);
    }


    /**
     * Sends a letter in one of three ways; null and non-letter messages are ignored. readState 1
     * is text: when isSending holds it goes out as a SessionRequest through HttpManager, otherwise
     * through the RefreshLayoutHelper container. readState 24 is a call invitation sent through
     * sendCallEvent, and any other readState does nothing after the rate-limit step. The flag b
     * decides whether the result is written back through DataController.d, and chargeStatus and
     * chargeDays are merged into the JSON extra of text letters.
     */
    public void dispatchMessage(BaseMsg baseMsg, final boolean b, final int chargeStatus, final int chargeDays) {
        if (baseMsg == null) {
            return;
        }
        if (!(baseMsg instanceof LetterMsg)) {
            return;
        }
        // When UserManager reports valid, the letter is not sent. A short text built from XORed
        // bytes is shown in the activity instead, and nothing at all happens if the view is gone.
        if (UserManager.instance.isValid()) {
            ChatView view = viewRef.get();
            if (view == null) {
                return;
            }
            Activity activity = view.getActivity3();
            byte[] secure = new byte[]{-2};
            byte[] key = new byte[]{-54, -66};
            for (int i = 0; i < 1; i++) {
                secure[i] = (byte) (secure[i] ^ key[i % 2]);
            }
            MessageHelper.showMessage(activity, new String(secure, StandardCharsets.UTF_8));
            return;
        }
        // Captured before any request, so the result callbacks record both the letter's own
        // timestamp and the time the send began.
        final long timestamp = baseMsg.timestamp;
        final long currentTimeMillis = System.currentTimeMillis();
        // The rate limit is recorded only when the partner differs from the login account.
        if (!isSending()) {
            ChatMessageManager.getInstance().recordAndCheckRateLimit();
        }
        int readState = baseMsg.readState;
        UserInfo userInfo;
        if (readState == 1) {
            // buildPreview returns at least "{}" when the tag is empty, so the chargeDays key is
            // always added. Example: an empty tag, chargeStatus 0 and chargeDays 3 give a one-key
            // object holding 3. If the tag is not valid JSON, buildPreview returns it unchanged,
            // the parse below throws, and extra stays the raw tag.
            String extra = buildPreview(baseMsg.tag, chargeStatus);
            try {
                JSONObject ext;
                if (TextUtils.isEmpty(extra)) {
                    ext = new JSONObject();
                } else {
                    ext = new JSONObject(extra);
                }
                // The JSON key name is rebuilt at run time by XORing these twelve bytes with the
                // two key bytes in turn.
                byte[] secure = new byte[]{-94, 45, -112, 47, -96, 36, -85, 23, -87, 58, -86, 45};
                byte[] keyBytes = new byte[]{-49, 72};
                for (int j = 0; j < 12; j++) {
                    secure[j] = (byte) (secure[j] ^ keyBytes[j % 2]);
                }
                String key = new String(secure, StandardCharsets.UTF_8);
                ext.put(key, chargeDays);
                extra = ext.toString();

            } catch (JSONException ee) {
                ee.printStackTrace();
            }
            if (isSending()) {
                // A pending delay flag in state is cleared and the view refreshed once before
                // sending.
                if (state != null && state.delay == 1) {
                    state.delay = 0;
                    ChatView view = viewRef.get();
                    if (view != null) {
                        view.refreshMessages();
                    }
                }

                userInfo = currentUser;
                final ApplyAdapter container = this.sessionParams;
                // Status 262 shows the dialog and returns when the view exists, so no record is
                // written in that case. Codes 277, 279 and all others fall through, as does 262
                // when the view is gone. With b true the outcome is stored with both timestamps,
                // the content, the code and the message uid.
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(int i, Object o) {
                        if (i == 262) {
                            if (o != null && o instanceof BaseMsg && ((BaseMsg) o).needResend) {
                                // nothing to do for a resend result
                            }
                            ChatView view = viewRef.get();
                            if (view != null) {
                                view.showDialog(null, true, 0);
                                return;
                            }
                        } else if (i == 277) {
                            // nothing to do for this result
                        } else if (i == 279) {
                            // nothing to do for this result
                        }
                        if (!b) {
                            return;
                        }
                        DataController.i().d(1, currentUser.userId, timestamp, currentTimeMillis, timestamp, baseMsg.content, i, baseMsg.messageUid, new com.beldetia.letter.data.ChatListener() {
                            @Override
                            public void onConnectionChanged(boolean connected) {
                            }
                        });
                    }
                };

                // Attaches the user and extra to the letter, then links callback and request both
                // ways: the callback receives the request through its session field before the
                // request is queued.
                baseMsg.onUserUpdate(userInfo, extra, false);
                BaseMsg.SendCallback letterMessageCallback = (baseMsg).new SendCallback(callback, container, userInfo);
                SessionRequest request = new SessionRequest(baseMsg.title, baseMsg.summary, baseMsg.content, baseMsg.readState, "", 1, 1, letterMessageCallback);

                // An empty extra leaves channel at the value set by the constructor.
                if (!TextUtils.isEmpty(extra)) {
                    request.channel = extra;
                }
                letterMessageCallback.session = request;

                HttpManager.b().c(request);
            } else {
                String accountId = this.currentAccount.userId;
                String userId = this.currentUser.userId;
                SessionRequest request = new SessionRequest(accountId, userId, baseMsg.content, baseMsg.readState);
                // A timestamp of 0 or below means the letter has none yet, so the current time is
                // used instead.
                if (timestamp <= 0L) {
                    request.sendTime = System.currentTimeMillis();
                } else {
                    request.sendTime = timestamp;
                }
                if (!TextUtils.isEmpty(extra)) {
                    request.channel = extra;
                }
                userInfo = currentUser;
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(int i, Object o) {
                        if (i == 262 && o != null) {
                            boolean isRequest = o instanceof SessionRequest;
                        }
                        // The result is cast to SessionRequest, so with b true a non-null result
                        // of another type throws ClassCastException. The record takes its fields
                        // from the request rather than from baseMsg.
                        if (b && o != null) {
                            SessionRequest sent = (SessionRequest) o;
                            DataController.i().d(1, sent.deviceId, timestamp, sent.expiry, baseMsg.timestamp, sent.accountName, i, sent.token, new com.beldetia.letter.data.ChatListener() {
                                @Override
                                public void onConnectionChanged(boolean connected) {
                                }
                            });
                        }
                    }
                };
                // With a channel the extra is attached together with the user; otherwise only the
                // user is attached.
                if (!TextUtils.isEmpty(request.channel)) {
                    baseMsg.onUserUpdate(userInfo, request.channel, false);
                } else {
                    baseMsg.attachUser(userInfo, false);
                }
                ((ChatListener) RefreshLayoutHelper.getInstance().container).onPairUpdated(request, new ResultHandler(baseMsg, userInfo, callback));
            }
        } else if (readState == 24) {
            // The display name and subtitle from extraInfo are sent only when isSending holds;
            // otherwise both fields are empty.
            GameItem gameData = extraInfo;
            String displayName = "";
            String subtitle = "";
            if (gameData != null) {
                displayName = gameData.displayName;
                subtitle = gameData.subtitle;
            }
            // Nothing is sent when extraData does not parse into state info.
            MessageJsonCodec.StateInfo stateInfo = MessageJsonCodec.parseStateInfo(baseMsg.extraData);
            if (stateInfo != null) {
                String nickname = stateInfo.callParty.name;
                PraiseConfig.Builder builder = new PraiseConfig.Builder();
                builder.nickname = nickname;
                // The subtitle is the call party's level turned into text.
                builder.subtitle = TextBuilder.appendIntAndString(new StringBuilder(), stateInfo.callParty.level, "");
                builder.channel = isSending() ? displayName : "";
                builder.extra = isSending() ? subtitle : "";
                builder.message = stateInfo.callParty.face;
                builder.text = null;
                PraiseConfig praiseConfig = builder.build();

                userInfo = currentUser;
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(int i, Object o) {
                        ChatView view = viewRef.get();
                        if (view == null) {
                            return;
                        }
                        // The result code defaults to 261. On code 1 the GiftItem status maps as 1
                        // to 262, 0 to 272, 50005 to 258, 50006 to 259 and 50007 to 273; any other
                        // status keeps 261. Status 1 also pushes the partner's joinTime forward in
                        // the user map when the partner is present there.
                        int finalCode = 261;
                        int errorCode = 0;
                        if (i == 1) {
                            GiftListRequest.GiftItem result = (GiftListRequest.GiftItem) o;
                            int status = result.status;
                            if (status == 1) {
                                finalCode = 262;
                                UserInfo uInfo = users.get(currentUser.userId);
                                if (uInfo != null) {
                                    // one day from now
                                    uInfo.joinTime = System.currentTimeMillis() + 86400000L;
                                }
                            } else if (status == 0) {
                                finalCode = 272;
                            } else if (status == 50005) {
                                finalCode = 258;
                            } else if (status == 50006) {
                                finalCode = 259;
                            } else if (status == 50007) {
                                finalCode = 273;
                            }
                        }
                        // The payload is read as a JSON string for an error field that defaults to
                        // 261. When o is the GiftItem from code 1, the String cast throws, the
                        // catch swallows it and errorCode stays 0.
                        if (o != null) {
                            try {
                                JSONObject json = new JSONObject((String) o);
                                byte[] secure = new byte[]{-93, 26, -79, 26, -91, 29};
                                byte[] keyBytes = new byte[]{-48, 110};
                                for (int j = 0; j < secure.length; j++) {
                                    secure[j] = (byte) (secure[j] ^ keyBytes[j % 2]);
                                }
                                String key2 = new String(secure, StandardCharsets.UTF_8);
                                errorCode = json.optInt(key2, 261);
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                        // The dialog reports success only when finalCode is 262. After that, the
                        // first list entry matching the letter's timestamp and content takes
                        // finalCode and is redrawn.
                        view.showDialog(o, finalCode == 262, errorCode);
                        for (int j = 0; j < messages.size(); j++) {
                            ChatMessage bmq = messages.get(j);
                            if (baseMsg.timestamp == bmq.timestamp && TextUtils.equals(baseMsg.content, bmq.content)) {
                                bmq.status = finalCode;
                                view.showProgress(j);
                                return;
                            }
                        }
                    }
                };
                ((ChatListener) RefreshLayoutHelper.getInstance().container).sendCallEvent(praiseConfig, baseMsg, userInfo, callback);
            }
        }
    }

    @Override
    public ViewState getCurrentMessage() {
        return state;
    }

    @Override
    public void insertMessage(ChatMessage bmq, UserInfo userInfo, int visitStatus) {
        int type = bmq.type;
        if (type == 1 || type == 24) {
            int chargeDays;
            LetterMsg targetMsg = ChatMessageHandler.toLetterMsg(bmq, this.currentUser);
            try {
                JSONObject json = new JSONObject(bmq.extraJson);
                byte[] secure = new byte[]{125, 117, 79, 119, 127, 124, 116, 79, 118, 98, 117, 117};
                byte[] keyBytes = new byte[]{16, 16};
                for (int j = 0; j < secure.length; j++) {
                    secure[j] = (byte) (secure[j] ^ keyBytes[j % 2]);
                }
                String key = new String(secure, StandardCharsets.UTF_8);
                chargeDays = json.optInt(key, 0);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            dispatchMessage(targetMsg, true, visitStatus, chargeDays);
        }
    }

    @Override
    public void updateMessageStatus(BaseMsg baseMsg, int visitStatus, int chargeDays) {
        // Works like sendMessage but carries the charge values into the extra; no record is
        // written.
        dispatchMessage(baseMsg, false, visitStatus, chargeDays);
    }

    @Override
    public void release() {
        UserInfo info = this.currentUser;
        // The second argument is true when UserProfile.hasAudio rejects the partner's vipLevel.
        // Success disables input. Error enables it, first copying badgeType into vipLevel when the
        // error object is a UserTag.
        HttpRequests.requestSimple(info.userId, !UserProfile.hasAudio(info.vipLevel), new ValueCallback2() {
            @Override
            public void onSuccess(Object o, boolean b) {
                ChatView view = viewRef.get();
                if (view == null) {
                    return;
                }
                view.setInputEnabled(false);
            }

            @Override
            public void onError(Object o, boolean b) {
                if (o != null && o instanceof UserTag) {
                    currentUser.vipLevel = ((UserTag) o).badgeType;
                }
                ChatView view = viewRef.get();
                if (view == null) {
                    return;
                }
                view.setInputEnabled(true);
            }
        });
    }

    @Override
    public String buildPreview(String originalTag, int chargeStatus) {
        JSONObject json;
        try {
            if (!TextUtils.isEmpty(originalTag)) {
                json = new JSONObject(originalTag);
            } else {
                json = new JSONObject();
            }
            if (chargeStatus > 0) {
                byte[] secure = new byte[]{55, -123, 41, -109, 59, -121, 63, -65, 42, -110, 51, -125, 63};
                byte[] keyBytes = new byte[]{90, -32};
                for (int j = 0; j < secure.length; j++) {
                    secure[j] = (byte) (secure[j] ^ keyBytes[j % 2]);
                }
                String key1 = new String(secure, StandardCharsets.UTF_8);
                json.put(key1, chargeStatus);
                byte[] secure2 = new byte[]{-39, 39, -57, 49, -43, 37, -47, 29, -36, 35, -57, 29, -60, 35, -35, 38};
                byte[] keyBytes2 = new byte[]{-76, 66};
                for (int l = 0; l < secure2.length; l++) {
                    secure2[l] = (byte) (secure2[l] ^ keyBytes2[l % 2]);
                }
                String key2 = new String(secure2, StandardCharsets.UTF_8);
                json.put(key2, 1);
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return !TextUtils.isEmpty(originalTag) ? originalTag : "";
        }
    }

    @Override
    public void addListener(ResultCallback callback) {
        // Queries status for the chat partner; the callback is passed straight to the request.
        StatusRequest3 request = new StatusRequest3(currentUser.userId, callback);
        HttpManager.b().c(request);
    }

    @Override
    public void sendRequest(String sign, String inviteId, String inviterId, ResultCallback callback) {
        TokenRequest2 request2 = new TokenRequest2(inviteId, inviterId, sign, callback);
        // decodeSignKey runs on the request before HttpManager queues it.
        request2.decodeSignKey();
        HttpManager.b().c(request2);
    }

    @Override
    public void connect() {
        // Clears unread state for this partner before asking DataController for unread info. In
        // the hidden store a nonzero tagIndex decrements the badge, is reset to 0, and the list is
        // resorted. In the stranger store unread counts are adjusted by the old tagIndex, which is
        // then reset and the adapters refreshed. Neither store refreshes when its count was
        // already 0.
        ArrayList<String> list = new ArrayList<>();
        list.add(currentUser.userId);
        SessionListManager queueManager = SessionListManager.InstanceHolder.INSTANCE;
        QueueItem item = queueManager.hiddenStore.getItemByKey(1, currentUser.userId);
        boolean adapter = false;
        if (item != null) {
            if (item.userInfo.tagIndex != 0) {
                queueManager.decrementBadge(item, true);
                item.userInfo.tagIndex = 0;
                adapter = true;
            }
            if (adapter) {
                queueManager.sortAndRefresh();
            }
        }
        QueueItem item2 = queueManager.strangerStore.getItemByKey(1, currentUser.userId);
        if (item2 != null) {
            boolean strangerChanged = false;
            UserInfo info = item2.userInfo;
            if (info.tagIndex != 0) {
                queueManager.adjustUnread(1, 1, info.userId, info.tagIndex);
                item2.userInfo.tagIndex = 0;
                strangerChanged = true;
            }
            if (strangerChanged) {
                queueManager.refreshAdapters();
            }
        }
        // Uses currentUser.rank, which markRead sets to 1.
        queueManager.markPendingSend(currentUser.rank, currentUser.userId);

        DataController.i().l(3, list, null);
        // The same single-id list goes to both calls; UnreadInfoCallback receives the unread
        // result.
        DataController.i().t(currentUser.rank, list, new UnreadInfoCallback(this, list));
    }

    /**
     * Filters incoming letters for this chat. It sets mediaSize to 1 on a letter it takes and to 2
     * on one meant for another conversation. All other message kinds are ignored, and the two int
     * callbacks return 2.
     */
    public class IncomingLetterListener implements MsgEventListener {

        @Override
        public void onLetterMsg(LetterMsg msg) {
            // Both ids must be present
            if (msg == null || !ChatMessageHandler.isBothNotEmpty(msg.summary, msg.title)) {
                msg.mediaSize = 2;
                return;
            }
            // Only messages whose ids match this session's account and user are handled here
            boolean matchesAccount = TextUtils.equals(msg.summary, currentAccount.userId);
            boolean matchesChatUser = TextUtils.equals(msg.title, currentUser.userId);
            if (!matchesAccount || !matchesChatUser) {
                msg.mediaSize = 2;
                return;
            }
            // The letter is converted on the calling thread, and the result is handed with this
            // presenter to a MessageInsertTask posted through MainHandler.post2.
            ChatMessage message = ChatMessageHandler.fromLetterMsg(msg);
            MainHandler.post2(new MessageInsertTask(LetterChatPresenter.this, message));
            msg.mediaSize = 1;
        }

        @Override
        public void onGroupMsg(GroupMsg gm) {
        }

        @Override
        public void onNoteMsg(NoteLetterMsg nm) {
        }

        @Override
        public int onSittingReward(SittingRewardMsgContent msg) {
            return 2;
        }

        @Override
        public void onLuckyTurntableReward(LuckyTurntableRewardMsgContent msg) {
        }

        @Override
        public void onSelviTecInvite(SelviTecInviteConnectBeamMessage msg) {
        }

        @Override
        public int onChargePrize(ChargePrizeMsgContent msg) {
            return 2;
        }

        @Override
        public void onLetterSysMsg(LetterSysMsgContent letterSysMsgContent) {
        }

        @Override
        public void onFlowTranslateMsg(MsgFlowTranslateMessage msg) {
        }

        @Override
        public void onInviteNewUser(InviteNewUserEventMessage msg) {
        }

        @Override
        public void onTeamPKInvite(TeamPKUpLiveInviteMessage msg) {
        }

        @Override
        public void onNotificationMsg(BaseNotificationMsgContent baseNotificationMsgContent) {
        }

        @Override
        public void onUserInfo(UserInfo userInfo, SessionRequest sessionRequest) {
        }

        @Override
        public void onActiveDialogLetter(ActiveDialogLetterMsgContent activeDialogLetterMsgContent) {
        }

        @Override
        public void onNVIPTools(NVIPToolsMsgContent nVIPToolsLetterContent) {
        }
    }
}
