/*
 * Handles taps on call-history records, using the record's title as the user id throughout. Each
 * handler ignores a null record or a fragment without a context or activity. It then opens a chat
 * or user page, or fetches user info to start a call.
 */
package app.call.callbacks;

import android.app.Activity;

import app.dialog6.InfoLoader;
import app.home2.ChatLauncher;
import app.model2.ReportRecord;

import chat.call.CallLaunchConsumer;

import com.misatec.adapter.ChatCallHistoryListAdapter;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.fragment.ChatCallHistoryFragment;

public class ChatCallHistoryItemListener implements ChatCallHistoryListAdapter.RecordListener {
    public final ChatCallHistoryFragment fragment;

    public ChatCallHistoryItemListener(ChatCallHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreClick(ReportRecord record) {
        // Uses the activity rather than the context, and returns early if the fragment is
        // detached.
        Activity activity = fragment.getActivity();
        if (record == null || activity == null) return;
        ChatLauncher.openChat(activity, record.title);
    }

    @Override
    public void onRadioClick(ReportRecord record) {
        if (record == null || fragment.getContext() == null) return;
        // Builds minimal user info from the record, with title as id, url as nickname and width as
        // gender. It then fetches full info by id, and CallLaunchConsumer handles the result with
        // index 0.
        ChatCallUserInfo userInfo = new ChatCallUserInfo();
        userInfo.userId = record.title;
        userInfo.nickname = record.url;
        userInfo.gender = record.width;
        InfoLoader.SingletonHolder.INSTANCE.fetchInfoById(userInfo.userId,
                new CallLaunchConsumer(fragment.getContext(), userInfo, 0, null));
    }

    @Override
    public void onAvatarClick(ReportRecord record) {
        if (record == null || fragment.getContext() == null) return;
        ChatLauncher.openUser(fragment.getContext(), record.title);
    }

    @Override
    public void onHandleClick(ReportRecord record) {
        // Handle clicks open the user page exactly as avatar clicks do.
        if (record == null || fragment.getContext() == null) return;
        ChatLauncher.openUser(fragment.getContext(), record.title);
    }
}
