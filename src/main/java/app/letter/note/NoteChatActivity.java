/*
 * Shows one note chat. The launch intent supplies a chat id, a NoteChatInfo and an optional query.
 * The list is filled from stored history and from a profile request, and the user can send text or
 * a recorded voice file through OrderRequest. Results and pushes are posted to uiHandler under
 * codes 4097 to 4101. On the main looper, uiHandler hands each one to a callback that edits the
 * messages list, which the adapter shares. notifyListener is registered in onCreate and removed in
 * onDestroy. countdownHandler ticks once a second while recording and stops the recording at 60
 * seconds. On leaving, an item from the list is returned as the activity result.
 */
package app.letter.note;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.query.AudioRecorder;
import app.ads.query.ChatMessageManager;
import app.ads.query.MsgEventListener;
import app.ads.query.RefreshLayoutHelper;
import app.chat.listener.MenuBuilder;
import app.chat.listener.MenuEntry;
import app.cos.net.CosClient;
import app.letter.listeners.ChatRefreshSender;
import app.letter.listeners.ChatStatusCallback;
import app.letter.listeners.LetterBottomSpacingDecoration;
import app.letter.listeners.LetterSelectionListener;
import app.letter.listeners.LetterSideSpacingDecoration;
import app.letter.listeners.PopupDismissListener;
import app.letter.listeners.ChatDeleteSender;
import app.live.room.BaseActivity;
import app.live.widget.RankBadgeView;
import app.main.ReportType;
import app.media.thumb.ReportDialogFragment;
import app.media2.ResultCallback;
import app.net.request8.NoteItemRequest;
import app.net.request8.OrderRequest;
import app.net.request8.ProfileRequest;
import app.request13.SessionRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.session.UserProfile;
import app.text.TextBuilder;
import app.ui13.ChatMessage;
import app.ui13.GiftPanelView;
import app.ui13.HoldToRecordTextView;
import app.ui13.LightIndicatorView;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.BitmapGuardImageView;
import app.widget.EventPopupWindow;
import app.widget.ShapeImageView;
import ui.statusbar.StatusBarHelper;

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
import com.beldetia.letter.data.ChatListener;
import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.MessageRecord;
import com.beldetia.letter.data.NoteChatInfo;
import com.beldetia.letter.data.NoteLetterChatItemInfo;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.NoteLetterMsg;
import com.im.imlogic.uploader.IMUploadListener;
import com.im.imlogic.uploader.IMUploaderContext;
import com.im.imlogic.uploader.IMUploaderHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.rong.message.VoiceMessage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three extra keys are filled once in the static block below. launch writes the extras
     * under them and onCreate reads them back, so both sides use the same values.
     */
    public static final String EXTRA_CHAT_ID;
    public static final String EXTRA_CHAT_INFO;
    public static final String EXTRA_QUERY;
    /**
     * Read from the intent in onCreate and dereferenced without null checks almost everywhere, so
     * the activity relies on being started through launch, which refuses a null info. The
     * callbacks also write the last message fields and the note avatar, description and level into
     * it.
     */
    public NoteChatInfo chatInfo;
    public ChatInputBar inputBar;
    /**
     * The same list object is handed to messageAdapter in onCreate. Every add or remove here must
     * be followed by an adapter notify call, or the RecyclerView and the data disagree. Once the
     * profile arrives, index 0 holds the header item with viewType 1.
     */
    public ArrayList<NoteLetterChatItemInfo> messages = new ArrayList<>();
    public String targetId;
    public ShapeImageView avatarView;
    public View backButton;
    public LMTextView countdownText;
    public RankBadgeView headerView;
    public LinearLayout countdownPanel;
    public LinearLayout timeoutPanel;
    public LinearLayout recordingPanel;
    public RecyclerView messageList;
    public ChatMessageAdapter messageAdapter;
    public ReportDialogFragment reportDialog;
    public LightIndicatorView voicePlayer;
    /**
     * Set from the profile's enabled flag in chatStatusCallback. It is cleared to false by the
     * send and receive callbacks once both counters are non-zero.
     */
    public boolean hasMore;
    public LMTextView emptyHint;
    public TextListAdapter suggestionAdapter;
    public RecyclerView suggestList;
    /**
     * progressMax is the bar maximum, taken from the profile total. progress starts at the profile
     * rank and rises by one per successful own send. progressTotal starts at the score and rises
     * by one per new incoming item. The bar shows min(progress, progressTotal). Example: rank 3,
     * score 2, total 10 shows 2 of 10. After one send it still shows 2, and after one incoming
     * item it shows 3.
     */
    public int progressMax;
    public int progress;
    public int progressTotal;
    public ProfileRequest.Profile sessionDetail;
    /**
     * Advanced by 1000 on each 201 tick of countdownHandler. 60000 is the point where recording is
     * stopped.
     */
    public int elapsedMillis = 0;
    public AudioRecorder audioPlayer;
    public File voiceFile;
    public int pageIndex = 1;
    /**
     * Set by any successful send path, text included, and by history that holds an own item of
     * type 1 or 2. Once true, chatStatusCallback keeps the suggestion list hidden.
     */
    public boolean hasSentVoice = false;
    /**
     * When non-empty, onCreate sends it at once as a text message, and the suggestion list stays
     * hidden.
     */
    public String initialQuery;
    public PopupWindow actionPopup;
    /**
     * 50 dp in pixels. showActionPopup uses it as the popup width when choosing the popup x and
     * the arrow margin.
     */
    public int maxPopupWidth = ScreenUtils.dpToPixelsRounded(50.0F);

    static {
        CosClient.decoderJ.decode(new byte[]{-37, -115}, new byte[]{});
        EXTRA_CHAT_ID = CosClient.decoderJ.decode(new byte[]{}, new byte[]{});
        EXTRA_CHAT_INFO = CosClient.decoderJ.decode(new byte[]{}, new byte[]{});
        EXTRA_QUERY = CosClient.decoderJ.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Given to inputBar as its audio move listener in onCreate. countdownHandler also calls its
     * onRecordStop when the 60 second limit is reached.
     */
    public final HoldToRecordTextView.RecordGestureListener audioListener = new RecordController();

    /** Ends a voice recording when the hold is released; release drops the finished recorder. */
    public class RecordController implements HoldToRecordTextView.RecordGestureListener {
        public final NoteChatActivity activity = NoteChatActivity.this;

        /**
         * Clears the recorder's listener before dropping the field, so the recorder holds no
         * reference to that listener afterwards. With no recorder, the call does nothing.
         */
        public void release() {
            if (NoteChatActivity.this.audioPlayer != null) {
                NoteChatActivity.this.audioPlayer.listener = null;
                NoteChatActivity.this.audioPlayer = null;
            }
        }

        @Override
        public void onRecordStop() {
            if (NoteChatActivity.this.audioPlayer != null) {
                NoteChatActivity.this.audioPlayer.stopRecording(true);
            }

            // Stops the indicator view and hides all three recording panels. It then resets the
            // input bar's audio label and removes any pending 201 tick, so countdownHandler stops
            // counting. Without removeMessages the next tick would run again and could call
            // onRecordStop a second time.
            NoteChatActivity.this.voicePlayer.stopUpdates();
            NoteChatActivity.this.countdownPanel.setVisibility(8);
            NoteChatActivity.this.recordingPanel.setVisibility(8);
            NoteChatActivity.this.timeoutPanel.setVisibility(8);
            NoteChatActivity.this.inputBar.setAudioContent(ResourceProvider.getInstance().getString(R.string.ehz));
            NoteChatActivity.this.countdownHandler.removeMessages(201);
        }
    }
    public ChatActionDialog suggestAdapter;

    /**
     * Sends a recorded voice file. Users who are not anchors are stopped with a toast while
     * ChatMessageManager reports a rate limit. Otherwise the suggestion row is hidden and the file
     * is uploaded with IMUploaderHelper. Only a successful upload with a non-empty fdl leads to an
     * OrderRequest of type 2. Upload failures and progress are ignored, so a failed upload sends
     * nothing. A null file does nothing beyond hiding the suggestions.
     */
    public void sendVoice(final File file, final long duration) {
        if (!UserManager.instance.getCurrentUser().isAnchor() && ChatMessageManager.getInstance().isRateLimited()) {
            ToastUtils.showToastText(this, ResourceProvider.getInstance().getString(R.string.ejs), 1000);
        } else {
            if (this.suggestList != null) {
                this.suggestList.setVisibility(8);
            }

            if (file != null) {
                VoiceMessage.obtain(Uri.fromFile(file), (int) duration);
                IMUploaderHelper.uploadAudioFileToAS3(2, file.getAbsolutePath(), new IMUploadListener() {
                    @Override
                    public void onIMUploadFailed(IMUploaderContext uploadContext, int errorCode, String errorMsg, int subCode, String subMsg) {
                    }

                    @Override
                    public void onIMUploadProgress(IMUploaderContext uploadContext) {
                    }

                    @Override
                    public void onIMUploadSuccessed(IMUploaderContext uploadContext) {
                        NoteChatActivity activity = NoteChatActivity.this;
                        // The uploaded file's fdl becomes the order content. If it is empty, no
                        // request is made.
                        String fdl = uploadContext.mUploadModel.data.fdl;
                        // duration is narrowed to int once. The same seconds value goes into
                        // voiceJson and into the OrderRequest.
                        int seconds = (int) duration;
                        if (!TextUtils.isEmpty(fdl)) {
                            // voiceJson carries the duration, the fdl and a nested object with the
                            // note avatar and description from chatInfo. pushJson carries the
                            // sender's nickname, avatar, id and gender, the current time, the chat
                            // and user ids, the cover url and a resource string. It also holds
                            // voiceJson in its string form. This block reads
                            // sessionDetail.coverUrl, so it relies on chatStatusCallback having
                            // stored the profile.
                            JSONObject voiceJson = new JSONObject();
                            JSONObject pushJson = new JSONObject();
                            try {
                                voiceJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{-60, -24}), seconds);
                                voiceJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), fdl);
                                JSONObject styleJson = new JSONObject();
                                styleJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), activity.chatInfo.noteAvatarUrl);
                                styleJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), activity.chatInfo.noteDescription);
                                voiceJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), styleJson);
                                pushJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().nickname);
                                pushJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().avatar);
                                pushJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                                pushJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), activity.chatInfo.userId);
                                pushJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), activity.sessionDetail.coverUrl);
                                pushJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), ResourceProvider.getInstance().getString(R.string.lam));
                                pushJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), voiceJson.toString());
                                pushJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().nickname);
                                pushJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().userId);
                                pushJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), 2);
                                pushJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().gender);
                                pushJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), activity.chatInfo.chatId);
                                pushJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), activity.sessionDetail.coverUrl);
                                pushJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), "");
                            } catch (JSONException exception) {
                            }
                            // Set before the request is made, so the suggestions stay hidden even
                            // if the order later fails.
                            activity.hasSentVoice = true;
                            // Order arguments are the chat id, the peer user id, type 2, the fdl
                            // as content, the push JSON, the voice JSON and the seconds. The reply
                            // goes to a ChatDeleteSender built on this activity.
                            OrderRequest orderRequest = new OrderRequest(activity.targetId, activity.chatInfo.userId, 2, fdl, pushJson.toString(), voiceJson.toString(), seconds,
                                    new ChatDeleteSender(activity));
                            HttpManager.getInstance().enqueue(orderRequest);
                        }
                    }
                });
            }

        }
    }

    /**
     * Handles uiHandler code 4097, which sendTextMessage posts with the OrderRequest reply. Only
     * errorCode 200 goes on. A 401 shows goy, codes 1 or 2 show gox, and any other code shows ewh.
     * On success, a self item with viewType 2 and msgType 1 is built from the order id, expire
     * time and channel. A matching NoteLetterMsg is saved through the refresh container, the list
     * grows by one, and the counters move.
     */
    private void startVoiceCallback(int requestId, Object obj) {
        if (obj instanceof OrderRequest.OrderResult) {
            OrderRequest.OrderResult result = (OrderRequest.OrderResult) obj;
            if (result.errorCode == 401) {
                ToastUtils.showToast(this, R.string.goy, 0);
                return;
            }

            if (result.errorCode == 2 || result.errorCode == 1) {
                ToastUtils.showToast(this, R.string.gox, 0);
                return;
            }

            if (result.errorCode != 200) {
                ToastUtils.showToast(this, R.string.ewh, 0);
                return;
            }

            NoteLetterChatItemInfo letterItem = new NoteLetterChatItemInfo();
            letterItem.viewType = 2;
            letterItem.chatId = this.targetId;
            letterItem.msgId = result.orderId;
            letterItem.isSelf = true;
            letterItem.timestamp = result.expireTime;
            letterItem.content = result.channel;
            letterItem.msgType = 1;
            NoteLetterMsg note = new NoteLetterMsg();
            // The sender is the session token, the receiver is the peer from chatInfo, and
            // sendState is 1. These fields mirror the list item so the stored message matches what
            // is shown.
            note.senderId = UserManager.instance.getToken();
            note.receiverId = this.chatInfo.userId;
            note.content = result.channel;
            note.extraData = "";
            note.mediaData = "";
            note.msgType = 1;
            note.sendState = 1;
            note.msgId = result.orderId;
            note.timestamp = result.expireTime;
            // The chat summary is updated with this message, so whatever reads chatInfo later sees
            // it as the latest message.
            this.chatInfo.lastMsgType = 1;
            this.chatInfo.lastContent = result.channel;
            this.chatInfo.lastMsgTime = result.expireTime;
            note.chatInfo = this.chatInfo;
            ((app.ads.query.ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessageSaved(new PureMsg(note, 1, 1, 262));
            // The item is appended and the whole adapter refreshed. The list then scrolls to the
            // new last index.
            this.messages.add(letterItem);
            if (this.messageAdapter != null) {
                this.messageAdapter.notifyDataSetChanged();
            }

            if (this.messageList != null) {
                this.messageList.scrollToPosition(this.messages.size() - 1);
            }

            // Example: progress 4 and progressTotal 2 set the bar to 2. Own sends alone do not
            // move the bar past the incoming count.
            ++this.progress;
            if (this.inputBar != null) {
                this.inputBar.setProgressBarProgress(Math.min(this.progress, this.progressTotal));
            }

            // The empty hint is hidden only when the other counter is also non-zero. The hint
            // disappears once both sides have messages.
            if (this.progressTotal > 0) {
                this.hasMore = false;
                this.emptyHint.setVisibility(8);
            }
        }

    }

    /**
     * Handles uiHandler code 4101 with the same error mapping as startVoiceCallback: 401, then 1
     * or 2, then anything but 200. On success it builds a self item with viewType 4 and msgType 2.
     * Its extraData is the result's version and its mediaData the result's deviceId, and both are
     * copied into the saved NoteLetterMsg and the chatInfo summary.
     */
    private void videoCallback(int requestId, Object obj) {
        if (obj instanceof OrderRequest.OrderResult) {
            OrderRequest.OrderResult result = (OrderRequest.OrderResult) obj;
            if (result.errorCode == 401) {
                ToastUtils.showToast(this, R.string.goy, 0);
                return;
            }

            if (result.errorCode == 2 || result.errorCode == 1) {
                ToastUtils.showToast(this, R.string.gox, 0);
                return;
            }

            if (result.errorCode != 200) {
                ToastUtils.showToast(this, R.string.ewh, 0);
                return;
            }

            NoteLetterChatItemInfo letterItem = new NoteLetterChatItemInfo();
            letterItem.viewType = 4;
            letterItem.chatId = this.targetId;
            letterItem.msgId = result.orderId;
            letterItem.isSelf = true;
            letterItem.timestamp = result.expireTime;
            letterItem.content = result.channel;
            letterItem.msgType = 2;
            letterItem.extraData = result.version;
            letterItem.mediaData = result.deviceId;
            NoteLetterMsg note = new NoteLetterMsg();
            note.senderId = UserManager.instance.getToken();
            note.receiverId = this.chatInfo.userId;
            note.content = result.channel;
            note.extraData = result.version;
            note.mediaData = result.deviceId;
            note.msgType = 2;
            note.sendState = 1;
            note.msgId = result.orderId;
            note.timestamp = result.expireTime;
            // Besides type, content and time, this path also updates lastExtraData and
            // lastMediaData. The text path leaves those fields untouched.
            this.chatInfo.lastMsgType = 2;
            this.chatInfo.lastContent = result.channel;
            this.chatInfo.lastMsgTime = result.expireTime;
            this.chatInfo.lastExtraData = result.version;
            this.chatInfo.lastMediaData = result.deviceId;
            note.chatInfo = this.chatInfo;
            ((app.ads.query.ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessageSaved(new PureMsg(note, 1, 1, 262));
            this.messages.add(letterItem);
            if (this.messageAdapter != null) {
                this.messageAdapter.notifyDataSetChanged();
            }

            if (this.messageList != null) {
                this.messageList.scrollToPosition(this.messages.size() - 1);
            }

            ++this.progress;
            if (this.inputBar != null) {
                this.inputBar.setProgressBarProgress(Math.min(this.progress, this.progressTotal));
            }

            if (this.progressTotal > 0) {
                this.hasMore = false;
                this.emptyHint.setVisibility(8);
            }
        }

    }

    /**
     * Handles uiHandler code 4098, posted by dataListener. It appends the converted history after
     * the current items. If the header was inserted first it stays on top, and if it comes later
     * chatStatusCallback inserts it at index 0. The offset and count carried in arg1 and arg2 are
     * not used here.
     */
    private void recordCallback(int requestId, Object obj) {
        ArrayList list;
        if (obj instanceof ArrayList) {
            list = (ArrayList) obj;
            this.messages.addAll(list);
            if (this.messageAdapter != null) {
                this.messageAdapter.notifyDataSetChanged();
            }

            // Skips scrolling on an empty list, because scrollToPosition(-1) would make no sense.
            if (this.messageList != null && this.messages.size() > 0) {
                this.messageList.scrollToPosition(this.messages.size() - 1);
            }
        }

    }

    /**
     * Handles uiHandler code 4099 with the profile. It seeds the three counters and the bar, hands
     * the tags to the suggestion adapter, and decides whether suggestions and the empty hint show.
     * The profile's note data is copied into chatInfo. A header item is inserted at index 0, and
     * the input bar is enabled or locked by the hidden flag.
     */
    private void chatStatusCallback(int requestId, Object obj) {
        if (obj instanceof ProfileRequest.Profile) {
            sessionDetail = (ProfileRequest.Profile) obj;
            progress = sessionDetail.rank;
            progressTotal = sessionDetail.score;
            progressMax = sessionDetail.total;
            if (inputBar != null) {
                inputBar.setProgressBarProgress(Math.min(progress, progressTotal));
                inputBar.setProgressBarMax(progressMax);
            }

            hasMore = sessionDetail.enabled;
            if (suggestionAdapter != null && sessionDetail.tags != null) {
                suggestionAdapter.items = sessionDetail.tags;
            }

            // Suggestions show only when the profile has tags, nothing has been sent yet and no
            // initial query was given. In every other case they are hidden.
            if ((sessionDetail.tags != null) && !sessionDetail.tags.isEmpty() && !hasSentVoice && TextUtils.isEmpty(initialQuery)) {
                suggestList.setVisibility(0);
            } else {
                suggestList.setVisibility(8);
            }

            // The empty hint shows only when both rank and score are zero.
            if (progress == 0 && progressTotal == 0) {
                emptyHint.setVisibility(0);
            } else {
                emptyHint.setVisibility(8);
            }

            // Copying the note avatar and description here changes the style JSON that later
            // sendTextMessage and sendVoice calls build from chatInfo.
            this.chatInfo.noteAvatarUrl = this.sessionDetail.avatarUrl;
            this.chatInfo.noteDescription = this.sessionDetail.description;
            // The level is turned into text by appending the int and an empty string. The header
            // item gets the same value.
            this.chatInfo.noteLevel = TextBuilder.appendIntAndString(new StringBuilder(), this.sessionDetail.level, "");
            NoteLetterChatItemInfo letterItem = new NoteLetterChatItemInfo();
            letterItem.viewType = 1;
            letterItem.chatId = this.targetId;
            letterItem.content = this.sessionDetail.title;
            letterItem.levelText = TextBuilder.appendIntAndString(new StringBuilder(), this.sessionDetail.level, "");
            letterItem.avatarUrl = this.sessionDetail.avatarUrl;
            letterItem.description = this.sessionDetail.description;
            letterItem.timestamp = this.sessionDetail.updateTime;
            letterItem.msgType = this.sessionDetail.status;
            // Only a header with status 2 gets mediaData: a JSON object holding the profile's
            // pageSize and title.
            if (letterItem.msgType == 2) {
                JSONObject json = new JSONObject();

                try {
                    // JSON keys are stored XOR-masked
                    byte[] keyBytes = {};
                    byte[] mask = {-103, -20};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 13) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        keyBytes[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    json.put(new String(keyBytes, StandardCharsets.UTF_8), this.sessionDetail.pageSize);
                    byte[] keyBytes2 = {};
                    byte[] mask2 = {54, -81};
                    int index2 = 0;
                    int maskIndex2 = 0;
                    while (index2 < 8) {
                        if (maskIndex2 >= 2) {
                            maskIndex2 = 0;
                        }
                        keyBytes2[index2] ^= mask2[maskIndex2];
                        index2++;
                        maskIndex2++;
                    }
                    json.put(new String(keyBytes2, StandardCharsets.UTF_8), this.sessionDetail.title);
                } catch (JSONException exception) {
                }

                letterItem.mediaData = json.toString();
            }

            // Inserting at index 0 keeps the header above the history, whether the history reached
            // the list before or after the profile.
            this.messages.add(0, letterItem);
            if (this.messageAdapter != null) {
                this.messageAdapter.notifyDataSetChanged();
            }

            if (this.messageList != null && this.messages.size() > 0) {
                this.messageList.scrollToPosition(this.messages.size() - 1);
            }

            // A hidden profile disables the input bar and hides the keyboard. Otherwise the bar is
            // enabled, and if it has a keyboard panel, a task built from the bar is posted on its
            // root layout after 200 ms.
            if (this.sessionDetail.hidden) {
                if (this.inputBar != null) {
                    this.inputBar.setEnable(false);
                    this.inputBar.hideKeyboard();
                }
            } else if (this.inputBar != null) {
                this.inputBar.setEnable(true);
                ChatInputBar bar = this.inputBar;
                if (bar.keyboardPanel != null) {
                    bar.rootLayout.postDelayed(new com.lanvitor.rtc.d_2(bar, 23), 200L);
                }
            }


        }

    }

    /**
     * Handles uiHandler code 4100 from notifyListener. It keeps only notes for this chat that are
     * addressed to the current token. Types 1 and 2 always become new incoming items with viewType
     * 3 or 5. Types 4 and 5 first set the profile status to 3 or 4. They then look for an item
     * with the same msgId and update that item in place if one is found. Only new items are
     * appended and counted in progressTotal.
     */
    private void notifyCallback(Object obj) {
        if (obj instanceof NoteLetterMsg) {
            NoteLetterMsg note = (NoteLetterMsg) obj;
            if (note.chatInfo != null) {
                if (TextUtils.equals(note.chatInfo.chatId, this.targetId)) {
                    if (TextUtils.equals(note.receiverId, UserManager.instance.getToken())) {
                        NoteLetterChatItemInfo letterItem;
                        boolean isNew = true;
                        int position = -1;
                        letterItem = new NoteLetterChatItemInfo();
                        if (note.msgType == 1) {
                            letterItem.viewType = 3;
                            letterItem.msgType = 1;
                        } else if (note.msgType == 2) {
                            letterItem.viewType = 5;
                            letterItem.msgType = 2;
                        } else if (note.msgType == 4) {
                            if (this.sessionDetail != null) {
                                this.sessionDetail.status = 3;
                            }

                            int index = 0;

                            // A linear search for the first item whose msgId equals the note's.
                            // When found, that item is reused and its position kept for
                            // notifyItemChanged. If none matches, a new item is appended.
                            while (index < this.messages.size()) {
                                NoteLetterChatItemInfo existing = this.messages.get(index);
                                if (TextUtils.equals(existing.msgId, note.msgId)) {
                                    isNew = false;
                                    letterItem = existing;
                                    position = index;
                                    break;
                                }

                                ++index;
                            }

                            letterItem.viewType = 7;
                            letterItem.msgType = 4;
                        } else if (note.msgType == 5) {
                            if (this.sessionDetail != null) {
                                this.sessionDetail.status = 4;
                            }

                            int index = 0;
                            while (index < this.messages.size()) {
                                NoteLetterChatItemInfo existing = this.messages.get(index);
                                if (TextUtils.equals(existing.msgId, note.msgId)) {
                                    isNew = false;
                                    letterItem = existing;
                                    position = index;
                                    break;
                                }

                                ++index;
                            }

                            // Type 5 content is read as JSON for the card count, type, title, icon
                            // and name. optInt and optString give defaults for missing keys. A
                            // parse failure leaves the card fields as they were.
                            String content = note.content;

                            try {
                                JSONObject cardJson = new JSONObject(content);
                                letterItem.cardCount = cardJson.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{70, -13}));
                                letterItem.cardType = cardJson.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                                letterItem.cardTitle = cardJson.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                                letterItem.cardIcon = cardJson.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                                letterItem.cardName = cardJson.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                            } catch (JSONException exception) {

                            }

                            letterItem.viewType = 8;
                            letterItem.msgType = 5;
                        }

                        // These fields are written for both new and reused items. A matched item
                        // therefore takes on the note's content, extra data, media data and time,
                        // and it is marked as incoming.
                        letterItem.chatId = this.targetId;
                        letterItem.content = note.content;
                        letterItem.extraData = note.extraData;
                        letterItem.mediaData = note.mediaData;
                        letterItem.isSelf = false;
                        letterItem.timestamp = note.timestamp;
                        // A new item raises progressTotal by one and moves the bar. The hint is
                        // hidden, and the list is refreshed and scrolled to the end. A reused item
                        // only gets notifyItemChanged at its old position, and the counters stay
                        // the same.
                        if (isNew) {
                            this.messages.add(letterItem);
                            ++this.progressTotal;
                            if (this.inputBar != null) {
                                this.inputBar.setProgressBarProgress(Math.min(this.progress, this.progressTotal));
                            }

                            if (this.progress > 0) {
                                this.hasMore = false;
                                this.emptyHint.setVisibility(8);
                            }

                            this.emptyHint.setVisibility(8);
                            if (this.messageAdapter != null) {
                                this.messageAdapter.notifyDataSetChanged();
                                this.messageList.scrollToPosition(this.messages.size() - 1);
                            }
                        } else if (this.messageAdapter != null) {
                            this.messageAdapter.notifyItemChanged(position);
                        }

                    }
                }
            }
        }
    }

    /**
     * Puts an item from the list into the activity result with RESULT_OK (-1): its content, time,
     * type, chat id, extra data and media data. If that item is the header (viewType 1) and
     * chatInfo has a positive lastTime, that time is used instead. With an empty list no result is
     * set.
     */
    private void addTextOrBusinessCardCallback() {
        if (this.messages != null && this.messages.size() > 0) {
            NoteLetterChatItemInfo letterItem = (NoteLetterChatItemInfo) androidx.appcompat.view.menu.a_2.f(this.messages, 1);
            Intent resultIntent = new Intent();
            long timestamp = letterItem.timestamp;
            if (letterItem.viewType == 1 && this.chatInfo != null && this.chatInfo.lastTime > 0L) {
                timestamp = this.chatInfo.lastTime;
            }

            resultIntent.putExtra(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), letterItem.content);
            resultIntent.putExtra(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), timestamp);
            resultIntent.putExtra(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), letterItem.msgType);
            resultIntent.putExtra(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), letterItem.chatId);
            resultIntent.putExtra(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), letterItem.extraData);
            resultIntent.putExtra(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), letterItem.mediaData);
            this.setResult(-1, resultIntent);
        }
    }

    /**
     * Enqueues a NoteItemRequest for this chat and peer. The reply goes to a ChatRefreshSender
     * that carries the list position.
     */
    public static void requestChatStatus(NoteChatActivity activity, int position) {
        NoteItemRequest request = new NoteItemRequest(activity.targetId, activity.chatInfo.userId, new ChatRefreshSender(activity, position));
        HttpManager.getInstance().enqueue(request);
    }

    /** Removes the message at the position from the chat shown. */
    public static void deleteMessage(NoteChatActivity activity, int position) {
        // Positions outside the list are ignored. notifyItemRemoved lets the adapter shift the
        // rows below without a full refresh.
        if (position < 0 || position >= activity.messages.size()) {
            return;
        }
        activity.messages.remove(position);
        if (activity.messageAdapter != null) {
            activity.messageAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * False when the activity has no chat id. Otherwise this is an exact string match, so a null
     * chatId gives false.
     */
    public boolean isCurrentChat(String chatId) {
        return !TextUtils.isEmpty(this.targetId) && this.targetId.equals(chatId);
    }

    /**
     * The field is cleared after dismissing, so a second call does nothing and the next
     * showActionPopup starts fresh.
     */
    public static void dismissPopup(NoteChatActivity activity) {
        PopupWindow popup = activity.actionPopup;
        if (popup != null) {
            popup.dismiss();
            activity.actionPopup = null;
        }

    }

    /**
     * Builds and shows a one-entry menu above the pressed message. Its text is the item's content,
     * or for msgType 2 a value read from the mediaData JSON, which stays empty if parsing fails.
     * The shared MenuBuilder list is cleared and refilled with item 6, so entries left from any
     * earlier use are dropped. The panel reports taps to actionListener.
     */
    public static void showActionPopup(final NoteChatActivity activity, int position, View anchor) {
        final ChatMessage chatMsg = new ChatMessage();
        final NoteLetterChatItemInfo item = activity.messages.get(position);
        String text;
        if (item.msgType == 2) {
            String mediaData = item.mediaData;
            text = "";

            try {
                JSONObject mediaJson = new JSONObject(mediaData);
                // JSON key is stored XOR-masked
                byte[] keyBytes = {};
                byte[] mask = {-63, 110};
                int index = 0;
                int maskIndex = 0;
                while (index < 8) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    keyBytes[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                text = mediaJson.optString(new String(keyBytes, StandardCharsets.UTF_8));
            } catch (JSONException exception) {
            }
        } else {
            text = item.content;
        }

        chatMsg.content = text;
        chatMsg.msgType = item.msgType;
        GiftPanelView panel = new GiftPanelView(activity);
        panel.listener = activity.actionListener;
        panel.target = chatMsg;
        MenuBuilder menuBuilder = MenuBuilder.getInstance();
        menuBuilder.items.clear();
        menuBuilder.items.add(menuBuilder.createItem(6));
        panel.addItems(MenuBuilder.instance.items);

        FrameLayout panelContainer = panel.buildLayout();
        LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout menuLayout = new LinearLayout(activity);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.addView(panelContainer, panelParams);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int anchorWidth = anchor.getMeasuredWidth();
        anchor.getMeasuredHeight();
        int screenWidth = ScreenUtils.getRealWidth();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int popupX = location[0];
        // The popup's top sits above the anchor by the R.dimen.lr size plus 12 dp.
        int popupY = location[1] - ResourceProvider.getInstance().getDimensionPixelSize(R.dimen.lr) - ScreenUtils.dpToPixelsRounded(12.0F);
        int arrowMargin;

        // place the popup and its arrow depending on the anchor width and the space to the right
        if (activity.maxPopupWidth <= anchorWidth) {
            // When the anchor is at least as wide as the popup, x comes from that helper using the
            // anchor width, popup width, 2 and the current x. The arrow sits 10 dp left of the
            // popup's middle.
            popupX = androidx.appcompat.view.menu.a_2.b(anchorWidth, activity.maxPopupWidth, 2, popupX);
            arrowMargin = activity.maxPopupWidth / 2 - ScreenUtils.dpToPixelsRounded(10.0F);
        } else {
            int spaceRight = screenWidth - popupX;
            if (spaceRight >= activity.maxPopupWidth) {
                arrowMargin = anchorWidth / 2;
            } else if (anchorWidth <= activity.maxPopupWidth / 4) {
                arrowMargin = activity.maxPopupWidth - spaceRight - anchorWidth / 4;
                popupX -= anchorWidth * 2;
            } else if (anchorWidth > activity.maxPopupWidth / 4 && anchorWidth <= ScreenUtils.dpToPixelsRounded(50.0F)) {
                arrowMargin = activity.maxPopupWidth - spaceRight;
                popupX -= anchorWidth * 4 / 3;
            } else if (anchorWidth > ScreenUtils.dpToPixelsRounded(50.0F) && anchorWidth <= activity.maxPopupWidth / 3) {
                arrowMargin = activity.maxPopupWidth - spaceRight;
                popupX -= anchorWidth;
            } else if (anchorWidth > activity.maxPopupWidth / 3 && anchorWidth <= ScreenUtils.dpToPixelsRounded(70.0F)) {
                arrowMargin = activity.maxPopupWidth - (spaceRight - anchorWidth / 4);
                popupX -= ScreenUtils.dpToPixelsRounded(35.0F);
            } else if (anchorWidth > ScreenUtils.dpToPixelsRounded(70.0F) && anchorWidth <= activity.maxPopupWidth / 2) {
                arrowMargin = activity.maxPopupWidth - (spaceRight - anchorWidth / 4);
                popupX -= anchorWidth / 3;
            } else if (anchorWidth > activity.maxPopupWidth / 2 && anchorWidth <= ScreenUtils.dpToPixelsRounded(100.0F)) {
                arrowMargin = activity.maxPopupWidth - (spaceRight - anchorWidth / 3) + ScreenUtils.dpToPixelsRounded(10.0F);
            } else if (anchorWidth > ScreenUtils.dpToPixelsRounded(100.0F) && anchorWidth <= ScreenUtils.dpToPixelsRounded(120.0F)) {
                arrowMargin = ScreenUtils.dpToPixelsRounded(10.0F) + anchorWidth / 2;
            } else {
                arrowMargin = activity.maxPopupWidth / 2 - ScreenUtils.dpToPixelsRounded(10.0F);
            }
        }

        arrowParams.setMarginStart(arrowMargin);
        BitmapGuardImageView arrowView = new BitmapGuardImageView(activity);
        arrowView.setImageResource(R.mipmap.be);
        arrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        menuLayout.addView(arrowView, arrowParams);
        // The popup is outside-touchable and has a background drawable, so taps outside can
        // dismiss it. It is explicitly not focusable after construction. The dismiss listener is
        // tied to this activity.
        activity.actionPopup = new EventPopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        activity.actionPopup.setBackgroundDrawable(new BitmapDrawable());
        activity.actionPopup.setTouchable(true);
        activity.actionPopup.setOutsideTouchable(true);
        activity.actionPopup.setFocusable(false);
        activity.actionPopup.update();
        activity.actionPopup.setOnDismissListener(new PopupDismissListener(activity));
        CosClient.decoderJ.decode(new byte[]{}, new byte[]{});
        CosClient.decoderJ.decode(new byte[]{}, new byte[]{});
        CosClient.decoderJ.decode(new byte[]{}, new byte[]{});

        activity.actionPopup.showAtLocation(anchor, 8388659, popupX, popupY);
    }

    /**
     * Sends text as an OrderRequest of type 1 with no media and zero duration. Null or empty text
     * is ignored. The extras carry the note avatar and description from chatInfo. When called from
     * onCreate for the initial query, those come from the intent's chatInfo, because the profile
     * has not arrived yet. The reply is posted to uiHandler as 4097.
     */
    public final void sendTextMessage(String text) {
        if (!TextUtils.isEmpty(text)) {
            JSONObject extraJson = new JSONObject();

            try {
                JSONObject styleJson = new JSONObject();
                styleJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{-18, 67}), this.chatInfo.noteAvatarUrl);
                styleJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), this.chatInfo.noteDescription);
                extraJson.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), styleJson);
            } catch (JSONException exception) {
            }

            // Marked before the reply arrives, so the suggestion row stays hidden even if the
            // order is rejected.
            this.hasSentVoice = true;
            if (this.suggestList != null) {
                this.suggestList.setVisibility(8);
            }

            OrderRequest orderRequest = new OrderRequest(this.targetId, this.chatInfo.userId, 1, text, extraJson.toString(), "", 0, new ResultCallback() {
                @Override
                public void onResult(int code, Object result) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(4097, result));
                }
            });
            HttpManager.getInstance().enqueue(orderRequest);
        }
    }

    /**
     * Only onAction9 does anything. It opens a note report for the chosen message and then
     * dismisses the popup. The other eight actions are empty.
     */
    public final GiftPanelView.ItemActionListener actionListener = new GiftPanelView.ItemActionListener() {
        @Override
        public void onAction1(View view, MenuEntry entry, ChatMessage message) {
        }

        @Override
        public void onAction2(View view, MenuEntry entry, ChatMessage message) {
        }

        @Override
        public void onAction3(View view, MenuEntry entry, ChatMessage message) {
        }

        @Override
        public void onAction4(View view, MenuEntry entry, ChatMessage message) {
        }

        @Override
        public void onAction5(View view, MenuEntry entry, ChatMessage message) {
        }

        @Override
        public void onAction6(View view, MenuEntry entry, ChatMessage message) {
        }

        @Override
        public void onAction7(View view, MenuEntry entry, ChatMessage message) {
        }

        @Override
        public void onAction8(View view, MenuEntry entry, ChatMessage message) {
        }

        @Override
        public void onAction9(View view, MenuEntry entry, ChatMessage message) {
            JSONArray textArray = new JSONArray();
            JSONArray voiceArray = new JSONArray();
            // A msgType 2 message goes into one array and any other type into the other. Only a
            // non-empty array is put into the report JSON, so the JSON holds exactly one of the
            // two keys.
            if (message.msgType == 2) {
                voiceArray.put(message.content);
            } else {
                textArray.put(message.content);
            }

            JSONObject reportJson = new JSONObject();

            try {
                if (voiceArray.length() > 0) {
                    // JSON key is stored XOR-masked
                    byte[] keyBytes = {};
                    byte[] mask = {106, 78};
                    int length = keyBytes.length;
                    int maskLength = mask.length;
                    int maskIndex = 0;
                    int index = 0;
                    while (index < length) {
                        if (maskIndex >= maskLength) {
                            maskIndex = 0;
                        }
                        keyBytes[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    reportJson.put(new String(keyBytes, StandardCharsets.UTF_8), voiceArray);
                }

                if (textArray.length() > 0) {
                    byte[] keyBytes = {};
                    byte[] mask = {64, -98};
                    int length = keyBytes.length;
                    int maskLength = mask.length;
                    int index = 0;
                    int maskIndex = 0;
                    while (index < length) {
                        if (maskIndex >= maskLength) {
                            maskIndex = 0;
                        }
                        keyBytes[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    reportJson.put(new String(keyBytes, StandardCharsets.UTF_8), textArray);
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

            // The report dialog gets a profile with an empty nickname and the chat's avatar,
            // together with the chat and user ids and the NOTE_REPORT type. The report JSON is
            // attached as extraJson.
            NoteChatActivity.this.reportDialog = new ReportDialogFragment(NoteChatActivity.this);
            UserProfile user = new UserProfile();
            user.nickname = "";
            NoteChatInfo info = NoteChatActivity.this.chatInfo;
            user.avatar = info.avatarUrl;
            NoteChatActivity.this.reportDialog.setup(user, false, info.chatId, info.userId, ReportType.REPORT_TYPE.NOTE_REPORT.getValue(), "", null, 0, "");
            NoteChatActivity.this.reportDialog.extraJson = reportJson.toString();
            FragmentManager fragmentManager = NoteChatActivity.this.getSupportFragmentManager();
            // Skipped when the fragment state is already saved, because showing a fragment after
            // that throws IllegalStateException. The popup is still dismissed.
            if (!fragmentManager.isStateSaved()) {
                NoteChatActivity.this.reportDialog.showDialog(fragmentManager, ReportDialogFragment.class.getName());
            }

            NoteChatActivity.dismissPopup(NoteChatActivity.this);
        }
    };


    /**
     * Turns stored history into list items and posts them as 4098, with the offset and count as
     * arg1 and arg2. Changes to the list then happen on the main looper. A null record or empty
     * history posts nothing.
     */
    public final ChatListener dataListener = new ChatListener() {
        @Override
        public void onMessageReceived(int type, String chatId, int offset, int count, MessageRecord record) {
            if (record != null) {
                ArrayList<BaseMessage> history = record.messages;
                if (history != null && history.size() > 0) {
                    ArrayList list = new ArrayList();

                    // Walks the history from its last entry to its first. Example: stored [c, b,
                    // a] becomes list [a, b, c]. Null entries are skipped.
                    for (int index = history.size() - 1; index >= 0; --index) {
                        NoteLetterChatItemInfo letterItem = new NoteLetterChatItemInfo();
                        BaseMessage message = history.get(index);
                        if (message != null) {
                            boolean isSelf;
                            if (message.direction == 1) {
                                isSelf = true;
                            } else {
                                isSelf = false;
                            }

                            // Direction 1 marks an own message. Type 1 gives viewType 2 for own
                            // and 3 for incoming, and type 2 gives 4 and 5. Types 3 and 4 give 6
                            // and 7 either way. Type 5 gives 8 and parses the card JSON, and any
                            // other type is dropped by continue. Own messages of type 1 or 2 set
                            // hasSentVoice.
                            int msgType = message.msgType;
                            int viewType;
                            if (msgType == 1) {
                                if (isSelf) {
                                    hasSentVoice = true;
                                    viewType = 2;
                                } else {
                                    viewType = 3;
                                }
                            } else if (msgType == 2) {
                                if (isSelf) {
                                    NoteChatActivity.this.hasSentVoice = true;
                                    viewType = 4;
                                } else {
                                    viewType = 5;
                                }
                            } else if (msgType == 3) {
                                viewType = 6;
                            } else if (msgType == 4) {
                                viewType = 7;
                            } else {
                                if (msgType != 5) {
                                    continue;
                                }

                                viewType = 8;
                                String content = message.content;

                                try {
                                    JSONObject cardJson = new JSONObject(content);
                                    letterItem.cardCount = cardJson.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{121, 122}));
                                    letterItem.cardType = cardJson.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                                    letterItem.cardTitle = cardJson.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                                    letterItem.cardIcon = cardJson.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                                    letterItem.cardName = cardJson.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                                } catch (JSONException exception) {
                                }
                            }

                            letterItem.mediaData = message.mediaData;
                            letterItem.extraData = message.extraData;
                            letterItem.viewType = viewType;
                            letterItem.content = message.content;
                            letterItem.isSelf = isSelf;
                            letterItem.chatId = NoteChatActivity.this.targetId;
                            letterItem.msgId = message.msgId;
                            letterItem.msgType = msgType;
                            letterItem.timestamp = message.timestamp;
                            list.add(letterItem);
                        }
                    }

                    NoteChatActivity.this.uiHandler.sendMessage(NoteChatActivity.this.uiHandler.obtainMessage(4098, offset, count, list));
                }

            }
        }
    };

    /**
     * Only onNoteMsg forwards anything: the note is posted to uiHandler as 4100, and
     * notifyCallback filters it by chat and receiver. All other callbacks are ignored, and the two
     * that return an int return 0.
     */
    public final MsgEventListener notifyListener = new MsgEventListener() {
        @Override
        public void onNoteMsg(final NoteLetterMsg noteLetterMsg) {
            uiHandler.sendMessage(uiHandler.obtainMessage(4100, noteLetterMsg));
        }

        @Override
        public void onLetterMsg(LetterMsg letterMsg) {}

        @Override
        public void onNotificationMsg(BaseNotificationMsgContent baseNotificationMsgContent) {}

        @Override
        public void onLetterSysMsg(LetterSysMsgContent letterSysMsgContent) {}

        @Override
        public void onGroupMsg(GroupMsg groupMsg) {}

        @Override
        public void onUserInfo(UserInfo userInfo, SessionRequest sessionRequest) {}

        @Override
        public void onInviteNewUser(InviteNewUserEventMessage inviteNewUserEventMessage) {}

        @Override
        public int onSittingReward(SittingRewardMsgContent sittingRewardMsgContent) {
            return 0;
        }

        @Override
        public void onSelviTecInvite(SelviTecInviteConnectBeamMessage selviTecInviteConnectBeamMessage) {}

        @Override
        public void onLuckyTurntableReward(LuckyTurntableRewardMsgContent luckyTurntableRewardMsgContent) {}

        @Override
        public int onChargePrize(ChargePrizeMsgContent chargePrizeMsgContent) {
            return 0;
        }

        @Override
        public void onTeamPKInvite(TeamPKUpLiveInviteMessage teamPKUpLiveInviteMessage) {}

        @Override
        public void onActiveDialogLetter(ActiveDialogLetterMsgContent activeDialogLetterMsgContent) {}

        @Override
        public void onFlowTranslateMsg(MsgFlowTranslateMessage msgFlowTranslateMessage) {}

        @Override
        public void onNVIPTools(NVIPToolsMsgContent nVIPToolsMsgContent) {}
    };

    /**
     * Recording clock on the main looper. Ticks are ignored once the activity is destroyed. Each
     * 201 message adds one second and reschedules itself until the limit.
     */
    public final Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (!NoteChatActivity.this.isDestroyed()) {
                switch (message.what) {
                    case 201:
                        NoteChatActivity.this.elapsedMillis += 1000;
                        // Example: 50000 takes the silent branch, 51000 shows 9, and 59000 shows
                        // 1. At 60000 all panels are hidden and onRecordStop runs. onRecordStop
                        // removes any pending tick, and this branch posts no new one, so counting
                        // ends.
                        if (NoteChatActivity.this.elapsedMillis >= 60000) {
                            NoteChatActivity.this.countdownPanel.setVisibility(8);
                            NoteChatActivity.this.recordingPanel.setVisibility(8);
                            NoteChatActivity.this.timeoutPanel.setVisibility(8);
                            NoteChatActivity.this.audioListener.onRecordStop();
                        } else if (NoteChatActivity.this.elapsedMillis > 50000) {
                            NoteChatActivity.this.countdownPanel.setVisibility(8);
                            NoteChatActivity.this.recordingPanel.setVisibility(8);
                            NoteChatActivity.this.timeoutPanel.setVisibility(0);
                            NoteChatActivity.this.countdownText.setAppText(TextBuilder.newBuilderWith("").append((60000 - NoteChatActivity.this.elapsedMillis) / 1000).toString());
                            NoteChatActivity.this.countdownHandler.sendEmptyMessageDelayed(201, 1000L);
                        } else {
                            NoteChatActivity.this.countdownHandler.sendEmptyMessageDelayed(201, 1000L);
                        }
                }
            }

        }
    };


    /**
     * Dispatches background results to their callbacks on the main thread: 4097 text order reply,
     * 4098 history, 4099 profile, 4100 pushed note and 4101 order reply for a type 2 item. Other
     * codes are ignored.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 4097:
                    NoteChatActivity.this.startVoiceCallback(message.what, message.obj);
                    return;
                case 4098:
                    NoteChatActivity.this.recordCallback(message.what, message.obj);
                    return;
                case 4099:
                    NoteChatActivity.this.chatStatusCallback(message.what, message.obj);
                    return;
                case 4100:
                    NoteChatActivity.this.notifyCallback(message.obj);
                    return;
                case 4101:
                    NoteChatActivity.this.videoCallback(message.what, message.obj);
                    return;
                default:
            }
        }
    };


    /**
     * Does nothing unless the context is non-null, the info is non-null and the chat id is
     * non-empty. The intent is started through the given launcher, which receives the result set
     * by addTextOrBusinessCardCallback.
     */
    public static void launch(Context context, String target, NoteChatInfo info, String query, ActivityResultLauncher<Intent> letterLauncher) {
        if (context != null) {
            if (info != null) {
                if (!TextUtils.isEmpty(target)) {
                    Intent intent = new Intent(context, NoteChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(EXTRA_CHAT_ID, target);
                    bundle.putParcelable(EXTRA_CHAT_INFO, info);
                    bundle.putString(EXTRA_QUERY, query);
                    intent.putExtras(bundle);
                    letterLauncher.launch(intent);
                }
            }
        }
    }

    /**
     * Order matters. Views and adapters are set up first, then the extras are read. A non-empty
     * initial query is sent next, before the profile request, so its style extras come from the
     * intent's chatInfo. The header is filled, and the profile request, input bar callbacks, push
     * listener and history load follow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fz);
        StatusBarHelper.setStatusBarColor(this, ResourceProvider.getInstance().getColor(R.color.ew));
        this.backButton = this.findViewById(R.id.drq);
        this.avatarView = (ShapeImageView) this.findViewById(R.id.pu);
        this.headerView = (RankBadgeView) this.findViewById(R.id.iyn);
        this.messageList = (RecyclerView) this.findViewById(R.id.iop);
        this.emptyHint = (LMTextView) this.findViewById(R.id.ldm);
        this.suggestList = (RecyclerView) this.findViewById(R.id.hwx);
        // Suggestions scroll horizontally. A tap on a suggestion goes to a SendTextListener built
        // on this activity.
        this.suggestList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.suggestList.addItemDecoration(new LetterSideSpacingDecoration(this));
        this.suggestionAdapter = new TextListAdapter(this);
        this.suggestList.setAdapter(this.suggestionAdapter);
        this.suggestionAdapter.clickListener = new SendTextListener(this);
        this.emptyHint.setVisibility(View.GONE);
        this.messageList.setOnTouchListener(new androidx.core.view.c_2(this, 1));
        this.messageList.setLayoutManager(new LinearLayoutManager(this));
        this.messageAdapter = new ChatMessageAdapter(new ActivityRef(this), this.getLifecycle());
        this.messageAdapter.mediaListener = new LetterSelectionListener(this);
        this.messageList.setAdapter(this.messageAdapter);
        this.messageList.addItemDecoration(new LetterBottomSpacingDecoration(this));
        // The adapter gets this same list object rather than a copy. Later changes only need
        // notify calls.
        this.messageAdapter.messages = messages;
        this.messageAdapter.notifyDataSetChanged();
        this.inputBar = (ChatInputBar) this.findViewById(R.id.exa);
        this.countdownPanel = (LinearLayout) this.findViewById(R.id.ajo);
        this.recordingPanel = (LinearLayout) this.findViewById(R.id.ajp);
        this.timeoutPanel = (LinearLayout) this.findViewById(R.id.ajn);
        this.countdownText = (LMTextView) this.findViewById(R.id.jky);
        this.voicePlayer = (LightIndicatorView) this.findViewById(R.id.luo);
        this.backButton.setOnClickListener(this);
        Intent intent = this.getIntent();
        // With no intent, chatInfo stays null and the next lines that dereference it fail. The
        // activity must be opened through launch.
        if (intent != null) {
            this.targetId = intent.getStringExtra(EXTRA_CHAT_ID);
            this.chatInfo = (NoteChatInfo) intent.getParcelableExtra(EXTRA_CHAT_INFO);
            this.initialQuery = intent.getStringExtra(EXTRA_QUERY);
        }

        if (!TextUtils.isEmpty(this.initialQuery)) {
            this.sendTextMessage(this.initialQuery);
        }

        this.chatInfo.userId.equals(UserManager.instance.getToken());
        this.avatarView.displayImage(this.chatInfo.avatarUrl, R.drawable.bzd);
        this.headerView.applyState(this.chatInfo.badgeLevel, this.chatInfo.badgeType);
        ProfileRequest profileRequest = new ProfileRequest(this.targetId, this.chatInfo.userId, new ChatStatusCallback(this));
        HttpManager.getInstance().enqueue(profileRequest);
        this.inputBar.setILetterChatKeyboardViewCallBack(new ChatLoadListener(this));
        this.inputBar.setAudioViewMoveListener(this.audioListener);
        // Registers for pushed notes. onDestroy removes this listener.
        ChatMessageManager.getInstance().addListener(this.notifyListener, true);
        // Requests stored history for this chat. The converted items come back through
        // dataListener and uiHandler code 4098.
        DataController.getInstance().loadMessages(11, this.targetId, 50, 0, this.pageIndex, this.dataListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the push listener and any pending recording tick, so neither reaches a destroyed
        // activity.
        ChatMessageManager.getInstance().removeListener(this.notifyListener);
        this.countdownHandler.removeMessages(201);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, because a result set
        // after finishing is not delivered.
        this.addTextOrBusinessCardCallback();
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The back button returns the same result as the system back press and then finishes.
        // Every click is reported to SensorsData tracking afterwards.
        if (view.getId() == R.id.drq) {
            this.addTextOrBusinessCardCallback();
            this.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
