/*
 * Shows a single received note: the sender's avatar and rank badge, an emoji, text or voice
 * content, a relative send time and quick replies. All of these are filled once from the
 * serialized note in the fragment arguments. onClick handles close, delete, reply and report.
 * Close, delete and reply cast replyListener to DialogueResultCallback and reach into its
 * NoteChatListActivity to remove this fragment from the note container. Delete also removes the
 * conversation from the activity's user list and the local database. The inflated view is cached
 * in rootView, so later onCreateView calls reuse it.
 */
package app.letter.note;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bubble.AudioPlayerView;
import app.common.CommonHelper;
import app.crash.ViewUtils;
import app.letter.listeners.ChatSelectionListener;
import app.letter.listeners.ChatSideSpacingDecoration;
import app.letter.listeners.HideVisibilityOnTouch;
import app.live.ui2.UiUtils;
import app.live.widget.RankBadgeView;
import app.main.ReportType;
import app.media.thumb.ReportDialogFragment;
import app.media2.ResultCallback;
import app.message.db.NoteChatDao;
import app.net.request8.CountRequest;
import app.res.ResourceProvider;
import app.session.UserProfile;
import app.widget.ShapeImageView;

import com.app.stranger.bean.BubbleDetailBean;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.note.net.NoteReceiveNetWorkMessage;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class NoteReceiveFragment extends BaseFra implements View.OnClickListener {
    /**
     * Argument key under which the note is stored as a Serializable; decoded once when the class
     * loads.
     */
    public final static String ARG_NOTE = decode(new byte[]{(byte) -59, (byte) 47, (byte) -33, (byte) 37, (byte) -12, (byte) 41, (byte) -59, (byte) 38, (byte) -60}, new byte[]{(byte) -85, (byte) 64});

    /**
     * Cached so inflation and binding happen only on the first onCreateView.
     */
    public View rootView;
    public NoteReceiveNetWorkMessage.ResultObject note;
    public View closeButton;
    public View replyButton;
    public LinearLayout quickReplyLayout;
    /**
     * Must be a DialogueResultCallback, because onClick casts it. While it is null, close and reply do
     * nothing, and delete still sends the request but skips every UI and database change.
     */
    public ReplyListener replyListener;
    public ShapeImageView avatarImage;
    public RankBadgeView avatarView;
    public ShapeImageView emojiImage;
    public LMTextView emojiText;
    public LMTextView messageText;
    public LMTextView timeText;
    public View deleteButton;
    public ReportDialogFragment reportDialog;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Everything below runs only the first time. Later calls return the same view without
        // reading the arguments again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.amt, container, false);
            Bundle arguments = getArguments();
            if (arguments != null)
                note = (NoteReceiveNetWorkMessage.ResultObject) arguments.getSerializable(ARG_NOTE);
            // The empty handler makes the root clickable, so taps on it are consumed instead of
            // reaching views underneath.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            closeButton = rootView.findViewById(R.id.aub);
            messageText = rootView.findViewById(R.id.hae);
            deleteButton = rootView.findViewById(R.id.heh);
            replyButton = rootView.findViewById(R.id.ihf);
            emojiImage = rootView.findViewById(R.id.brv);
            avatarImage = rootView.findViewById(R.id.lse);
            emojiText = rootView.findViewById(R.id.bsg);
            avatarView = rootView.findViewById(R.id.iyn);
            timeText = rootView.findViewById(R.id.ltc);
            audioPlayerView = rootView.findViewById(R.id.mhx);

            quickReplyList = rootView.findViewById(R.id.hwx);
            // Quick replies scroll horizontally in a single row.
            quickReplyList.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false));
            quickReplyList.addItemDecoration(new ChatSideSpacingDecoration(this));

            quickReplyAdapter = new TextListAdapter(getContext());
            quickReplyList.setAdapter(quickReplyAdapter);
            // Taps on quick-reply items go to EmojiReportCallback, which holds this fragment.
            quickReplyAdapter.clickListener = new EmojiReportCallback(this);

            // The player is registered as a lifecycle observer, so it follows this fragment's
            // lifecycle events.
            getLifecycle().addObserver(audioPlayerView);
            audioPlayerView.setListener(new ChatSelectionListener(this));

            // Lets long text scroll inside messageText.
            messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
            quickReplyLayout = rootView.findViewById(R.id.hei);
            rootView.findViewById(R.id.iig).setOnClickListener(this);
            // Hidden by default; it is shown later only when the note reports isHaveFirstOut.
            quickReplyLayout.setVisibility(View.GONE);
            // Touches on this view go to HideVisibilityOnTouch, which receives the fragment.
            rootView.findViewById(R.id.cpa).setOnTouchListener(new HideVisibilityOnTouch(this));
            closeButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            replyButton.setOnClickListener(this);
            if (note != null) {
                UserInfo userInfo = note.getUserInfo();
                // Without user info nothing is bound, and the views keep their layout defaults.
                if (userInfo != null) {
                    // Requires non-null content, because its length is taken before the message
                    // type is checked.
                    int msgLength = note.getContent().length();
                    // Message type 2 sends the content and duration to audioPlayerView and hides
                    // the text. Every other type shows the content as text.
                    if (note.getMsgType() == 2){
                        audioPlayerView.setVisibility(View.VISIBLE);
                        audioPlayerView.play(note.getContent(), note.getDuration());
                        messageText.setVisibility(View.GONE);
                    } else {
                        audioPlayerView.setVisibility(View.GONE);
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setAppText(note.getContent());
                        // Font size falls as the text gets longer: 50 characters or fewer use 32,
                        // up to 150 use 24, and longer text uses 16. For example, 120 characters
                        // gets 24.
                        if (msgLength <= 50){
                            messageText.setTextSize(32f);
                        } else if (msgLength <= 150){
                            messageText.setTextSize(24f);
                        } else {
                            messageText.setTextSize(16f);
                        }
                    }

                    avatarView.applyState(userInfo.level, userInfo.unreadNum);
                    avatarImage.loadImage(userInfo.avatarUrl, R.drawable.bzd);
                    emojiImage.loadImage(note.getEmojiImg(), -1);
                    emojiText.setAppText(note.getEmojiText());

                    LMTextView tv = timeText;
                    // getSendTime is in seconds, so it is scaled to milliseconds before being
                    // compared with the system clock.
                    long time = note.getSendTime() * 1000L;
                    long now = System.currentTimeMillis();
                    long diff = now - time;
                    // diff becomes whole minutes, and hour and day are floored from it. For
                    // example, 150 minutes gives hour 2 and day 0.
                    diff = diff / 1000 / 60;//变成分钟
                    long hour = diff / 60;
                    long day = hour / 24;
                    // The first match wins: under one minute uses a fixed string, then minutes
                    // under 60, hours under 24, and days otherwise. 150 minutes therefore shows 2
                    // with the hours string. A future send time gives a negative diff and also
                    // takes the first branch.
                    tv.setAppText(diff < 1 ? ResourceProvider.getInstance().getString(R.string.jwc)
                            : diff < 60 ? ViewUtils.appendStringResource(R.string.iix, UiUtils.toStringBuilder(diff))
                            : hour < 24 ? ViewUtils.appendStringResource(R.string.iiv, UiUtils.toStringBuilder(hour))
                            : ViewUtils.appendStringResource(R.string.iiu, UiUtils.toStringBuilder(day)));
                    quickReplyAdapter.items = note.getQuickReplyList();
                    if (note.isHaveFirstOut()){
                        quickReplyLayout.setVisibility(View.VISIBLE);
                    } else {
                        quickReplyLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.aub) {
            CommonHelper.reportValue(10302);
            // 关闭
            if (replyListener != null) {
                DialogueResultCallback handler = (DialogueResultCallback) replyListener;
                handler.activity.getSupportFragmentManager().beginTransaction().remove(handler.activity.receiveFragment).commit();
                handler.activity.fragmentContainer.setVisibility(View.GONE);
                handler.activity.receiveFragment = null;
                // The unread count is reset for handler.result's dialogue, not for this fragment's
                // own note.
                DataController.getInstance().updateUnreadCount(handler.result.getDialoguesID(), 0);
            }
        } else if(v.getId() == R.id.heh) {
            CommonHelper.reportValue(1030101);
            // 删除
            if (note != null) {
                // The request carries only the note id. If the result is an Integer, it becomes
                // the new leftCount on bubbleDetail; otherwise leftCount is 0.
                CountRequest countRequest = new CountRequest(note.getNoteID(), new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Object resultData) {
                        // All list and view changes are posted to mainHandler instead of running
                        // inside the result callback.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                int leftCount = 0;
                                if (resultData instanceof Integer)
                                    leftCount = (Integer) resultData;
                                // Both fields are read when the posted task runs, so their state
                                // at that moment decides whether anything is updated.
                                if (replyListener != null && note != null) {
                                    String chatUserId = note.getDialoguesID();
                                    DialogueResultCallback handler = (DialogueResultCallback) replyListener;
                                    NoteChatListActivity activity = handler.activity;
                                    int index = -1;
                                    // Linear search for the first entry whose userId matches the
                                    // note's dialogue id. Null entries are skipped, and matching
                                    // entries after the first are left in place.
                                    for (int i = 0; i < activity.userList.size(); i++) {
                                        UserInfo info = activity.userList.get(i);
                                        if (info != null && TextUtils.equals(info.userId, chatUserId)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    // If the user is not found, the list and adapter stay as they
                                    // are, but the database delete and the fragment removal still
                                    // happen.
                                    if (index >= 0) {
                                        activity.userList.remove(index);
                                        ChatListAdapter adapter = activity.userAdapter;
                                        // The adapter gets the same list object and then a full
                                        // refresh.
                                        adapter.users = activity.userList;
                                        adapter.notifyDataSetChanged();
                                    }
                                    NoteChatDao.getInstance().deleteChats(Collections.singletonList(chatUserId));
                                    if (activity.receiveFragment != null)
                                        activity.getSupportFragmentManager().beginTransaction().remove(activity.receiveFragment).commit();
                                    activity.fragmentContainer.setVisibility(View.GONE);
                                    activity.receiveFragment = null;
                                    // 会话列表为空时显示空页面
                                    if (activity.userList.size() <= 0) {
                                        activity.recyclerView.setVisibility(View.GONE);
                                        activity.emptyView.setVisibility(View.VISIBLE);
                                        activity.listContainer.setVisibility(View.GONE);
                                    }
                                    // The daily hint is refreshed whether or not an entry was removed.
                                    activity.updateDailyHint();
                                    BubbleDetailBean bean = activity.bubbleDetail;
                                    // Without bubbleDetail, the returned count is dropped.
                                    if (bean != null) {
                                        bean.leftCount = leftCount;
                                        activity.updateFreeCountText();
                                    }
                                }
                            }
                        });

                    }
                });
                // Nothing changes locally until the request returns. With a null note, a delete
                // tap only records the report value.
                HttpManager.getInstance().post(countRequest);
            }
        } else if(v.getId() == R.id.ihf) {
            CommonHelper.reportValue(1030102);
            // 立即回复
            if (replyListener != null) {
                ((DialogueResultCallback) replyListener).onReply("");
            }
        } else if (v.getId() == R.id.iig){
            // Report: the note content goes into exactly one array by message type, the voices
            // array for type 2 and imgs otherwise. Only non-empty arrays are put into extraJson,
            // so it holds one of the two decoded keys.
            JSONArray imgs = new JSONArray();
            JSONArray voices = new JSONArray();
            // This branch requires a non-null note, and further down a non-null user info as well.
            if (note.getMsgType() == 2){
                voices.put(note.getContent());
            } else {
                imgs.put(note.getContent());
            }
            JSONObject extraJson = new JSONObject();
            try {
                if (voices.length() > 0)
                extraJson.put(decode(new byte[]{(byte) -60, (byte) -85, (byte) -63, (byte) -73, (byte) -54, (byte) -83}, new byte[]{(byte) -91, (byte) -34}), voices);
                if (imgs.length() > 0)
                extraJson.put(decode(new byte[]{(byte) -37, (byte) -76, (byte) -41, (byte) -91, (byte) -36}, new byte[]{(byte) -81, (byte) -47}), imgs);
            }catch (JSONException e) {
                // A JSONException is only printed; the dialog still opens with whatever extraJson
                // already holds.
                e.printStackTrace();
            }
            reportDialog = new ReportDialogFragment(attachedActivity);
            UserProfile profile = new UserProfile();
            // The profile carries an empty user id and only the avatar. The note id and the
            // sender's user id are passed to setReportTarget separately.
            profile.userId = "";
            profile.avatar = note.getUserInfo().avatarUrl;
            reportDialog.setup(profile, false, note.getNoteID(), note.getUserInfo().userId, ReportType.REPORT_TYPE.NOTE_REPORT.getValue(), "", null, 0, "");
            reportDialog.extraJson = extraJson.toString();
            FragmentManager fragmentManager = getChildFragmentManager();
            // show commits a transaction, which would throw once state is saved, so in that case
            // the dialog is skipped.
            if (!fragmentManager.isStateSaved())
            reportDialog.show(fragmentManager, ReportDialogFragment.class.getName());
        }
        // Tracking runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 以密钥循环异或解出字符串
    private static String decode(byte[] data, byte[] key) {
        // Repeating-key XOR over data in place, read as UTF-8.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Takes the reply to the note. onClick casts any instance to DialogueResultCallback, so any other
     * implementation throws ClassCastException on close, delete or reply.
     */
    public interface ReplyListener {
        void onReply(String summary);
    }
    public TextListAdapter quickReplyAdapter;

    public RecyclerView quickReplyList;
    public AudioPlayerView audioPlayerView;
}
