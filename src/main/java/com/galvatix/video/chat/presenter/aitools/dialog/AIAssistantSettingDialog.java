package com.galvatix.video.chat.presenter.aitools.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.presenter.aitools.adapter.AssistantRemindAdapter;
import com.galvatix.video.chat.presenter.aitools.adapter.AssistantrReplyAdapter;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.aitools.listeners.ReplyListener;
import app.aitools.listeners.SettingCallback;
import app.model12.AppInfo;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import app.network.request2.MapParamsRequest;
import app.network.request2.UserInfoRequest;
import app.ranking.Label;
import app.ranking.ProfileData;
import app.widget.AnchorView;

/**
 * Settings sheet of the AI assistant: the assistant, its auto replies and its reminders, each with
 * its own switch. onCreate loads the settings; the save button sends them back, once at a time.
 * Both replies come back through SettingCallback and DialogUpdateTask on the main thread.
 */
public class AIAssistantSettingDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    public interface SettingListener {
    }

    public SettingListener settingListener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AtomicBoolean isSaving = new AtomicBoolean(false);
    public ProfileData settings;
    public boolean assistantOn;
    public boolean replyOn;
    public boolean remindOn;
    public List<Label> remindItems;
    public List<AppInfo> replyItems;
    public AssistantRemindAdapter remindAdapter;
    public AssistantrReplyAdapter replyAdapter;
    public AnchorView assistantSwitchView;
    public AnchorView replySwitchView;
    public AnchorView remindSwitchView;
    public View contentView;
    public RecyclerView replyList;
    public RecyclerView remindList;
    public View loadingView;
    public View closeView;
    public View saveView;
    /** The reply text field that last took focus, set by its focus listener. */
    public LMEditText focusedEditText;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.id = "AIAssistantSettingDialog";
        builder.setLayoutRes(R.layout.dialog_ai_assistant_setting);
        builder.gravity = Gravity.BOTTOM;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        contentView = findViewById2(R.id.ai_assistant_content);
        assistantSwitchView = findViewById2(R.id.ai_assistant_switch);
        replySwitchView = findViewById2(R.id.ai_assistant_reply_switch);
        remindSwitchView = findViewById2(R.id.ai_assistant_remind_switch);
        replyList = findViewById2(R.id.ai_assistant_reply_list);
        remindList = findViewById2(R.id.ai_assistant_remind_list);
        loadingView = findViewById2(R.id.ai_assistant_loading);
        closeView = findViewById2(R.id.ai_assistant_close);
        saveView = findViewById2(R.id.ai_assistant_save);
        assistantSwitchView.setOnClickListener(this);
        replySwitchView.setOnClickListener(this);
        remindSwitchView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        saveView.setOnClickListener(this);

        replyAdapter = new AssistantrReplyAdapter(context);
        replyAdapter.listener = new ReplyListener(this);
        replyList.setLayoutManager(new LinearLayoutManager(context));
        replyList.setAdapter(replyAdapter);
        remindAdapter = new AssistantRemindAdapter(context);
        remindList.setLayoutManager(new LinearLayoutManager(context));
        remindList.setAdapter(remindAdapter);

        showLoading(true);
        HttpManager.getInstance().execute(new UserInfoRequest(new SettingCallback(this, 1)));
    }

    @Override
    public void onClick(View view) {
        if (view == closeView) {
            dismiss();
        } else if (view == assistantSwitchView) {
            assistantOn = !assistantOn;
            refreshState();
            refreshLayout();
        } else if (view == replySwitchView) {
            replyOn = !replyOn;
            replySwitchView.setIcon(replyOn ? R.drawable.btt : R.drawable.bts);
            refreshLayout();
        } else if (view == remindSwitchView) {
            remindOn = !remindOn;
            refreshState();
            refreshLayout();
        } else if (view == saveView) {
            save();
        }
    }

    /** Sends the switches, the reminder counts and the reply texts; a save under way is not repeated. */
    public final void save() {
        if (settings == null || !isSaving.compareAndSet(false, true)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("assistantFlag", String.valueOf(assistantOn ? 1 : 0));
        params.put("replyFlag", String.valueOf(replyOn ? 1 : 0));
        params.put("remindFlag", String.valueOf(remindOn ? 1 : 0));
        if (remindItems != null) {
            String[] keys = {"firstRemind", "secondRemind", "thirdRemind", "fourthRemind", "fifthRemind"};
            for (int i = 0; i < keys.length && i < remindItems.size(); i++) {
                params.put(keys[i], String.valueOf(remindItems.get(i).count));
            }
        }
        if (replyAdapter != null) {
            List<String> replies = new ArrayList<>();
            for (AppInfo reply : replyAdapter.replies) {
                replies.add(reply.text);
            }
            params.put("items", new org.json.JSONArray(replies).toString());
        }
        HttpManager.getInstance().execute(new MapParamsRequest(params, new SettingCallback(this, 0)));
    }

    public final void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the assistant and reminder switches as they stand. */
    public final void refreshState() {
        assistantSwitchView.setIcon(assistantOn ? R.drawable.btt : R.drawable.bts);
        remindSwitchView.setIcon(remindOn ? R.drawable.btt : R.drawable.bts);
    }

    /** The sections show only while the assistant is on, and each list only while its switch is on. */
    public final void refreshLayout() {
        contentView.setVisibility(assistantOn ? View.VISIBLE : View.GONE);
        replyList.setVisibility(replyOn ? View.VISIBLE : View.GONE);
        remindList.setVisibility(remindOn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
