package app.ui.timer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.message.recovery.MessageRecoveryTask;
import com.app.message.recovery.dialog.MessageRecoverySyncDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.aimode.ui.ClickDispatcher;
import app.aimode.ui.EmojiSendTarget;
import app.dialog.click.RecoverySyncCallback;
import app.live.room.BaseActivity;
import app.recovery.RecoveryTaskObserver;
import app.rendabex.dialog.SwitchClickListener;
import app.share3.AppConstants;
import app.util.CountdownTimer;
import app.util3.ToastUtils;

/**
 * Syncs the message sessions back from the IM store. Each sync is kept as a record in the list;
 * the running one stays selected while the wait before the next sync counts down. A row opens the
 * help page.
 */
public class MessageRecoveryActivity extends BaseActivity {
    public static final String PAGE_URL = AppConstants.getHelpUrl();
    public static final String baseLabel = PAGE_URL;
    public static final String PREFS_NAME = "message_recovery";
    public static final String KEY_RECORDS = "records";
    public static final long COOLDOWN_SECONDS = 60;

    public MyAdapter adapter;
    public LMTextView countdownText;
    public SyncTask recoveryTask;
    public String syncId;
    public long countdownSeconds;
    public CountdownTimer countdownTimer;
    public MessageRecoverySyncDialog syncDialog;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MessageRecoveryActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_recovery_activity);
        findViewById(R.id.message_recovery_close).setOnClickListener(new SwitchClickListener(this, 14));
        findViewById(R.id.message_recovery_help).setOnClickListener(new ClickDispatcher(this, 18));
        findViewById(R.id.message_recovery_sync).setOnClickListener(new EmojiSendTarget(this, 20));
        countdownText = findViewById(R.id.message_recovery_countdown);
        countdownText.setVisibility(View.GONE);
        RecyclerView listView = findViewById(R.id.message_recovery_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        adapter.itemClickListener = new ItemClickHandler(this);
        adapter.items.addAll(loadRecords());
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (syncDialog != null && syncDialog.isShowing()) {
            syncDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Starts a sync when at least requiredBytes are free and no sync or wait is running; the sync
     * dialog shows its progress when showDialog is set.
     */
    public void checkStorageAndSync(long requiredBytes, boolean showDialog) {
        if ((recoveryTask != null && recoveryTask.status == SyncTask.STATUS_RUNNING) || countdownSeconds > 0) {
            ToastUtils.showToast(this, R.string.message_recovery_busy, 0);
            return;
        }
        StatFs statFs = new StatFs(getFilesDir().getPath());
        if (statFs.getAvailableBytes() < requiredBytes) {
            ToastUtils.showToast(this, R.string.message_recovery_no_space, 0);
            return;
        }
        if (showDialog) {
            syncDialog = new MessageRecoverySyncDialog(this);
            syncDialog.callback = new RecoverySyncCallback(this);
            syncDialog.show();
        }
        syncId = String.valueOf(System.currentTimeMillis());
        recoveryTask = new SyncTask(this);
        getWindow().getDecorView().post(recoveryTask);
    }

    public void onProgress(float progress) {
        if (syncDialog != null) {
            syncDialog.onProgress(progress);
        }
    }

    public void onComplete() {
        adapter.items.add(0, syncId);
        saveRecords(adapter.items);
        adapter.setSelectedId(syncId);
        if (syncDialog != null) {
            syncDialog.onComplete();
        }
        countdownSeconds = COOLDOWN_SECONDS;
        countdownText.setVisibility(View.VISIBLE);
        countdownTimer = new CountdownTimer(COOLDOWN_SECONDS * 1000);
        countdownTimer.listener = new CountdownListener(this);
        countdownTimer.start();
    }

    public void onCancel() {
        syncId = null;
        if (syncDialog != null) {
            syncDialog.onCancel();
        }
    }

    public final List<String> loadRecords() {
        List<String> records = new ArrayList<>();
        String saved = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString(KEY_RECORDS, "");
        for (String record : saved.split(",")) {
            if (!TextUtils.isEmpty(record)) {
                records.add(record);
            }
        }
        return records;
    }

    public final void saveRecords(List<String> records) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putString(KEY_RECORDS, TextUtils.join(",", records)).apply();
    }

    /** One sync: reloads the sessions from the IM store and reports to the page. */
    public static class SyncTask implements Runnable {
        public static final int STATUS_RUNNING = 1;
        public static final int STATUS_CANCELLED = 2;
        public static final int STATUS_SUCCEEDED = 3;

        public final MessageRecoveryActivity page;
        public int status = STATUS_RUNNING;

        public SyncTask(MessageRecoveryActivity page) {
            this.page = page;
        }

        @Override
        public void run() {
            if (page.isFinishing() || page.isDestroyed()) {
                status = STATUS_CANCELLED;
                page.onCancel();
                return;
            }
            page.onProgress(0f);
            MessageRecoveryTask task = new MessageRecoveryTask();
            page.getLifecycle().addObserver(new RecoveryTaskObserver(task));
            task.run();
            page.onProgress(1f);
            status = STATUS_SUCCEEDED;
            page.onComplete();
        }
    }

    /** The sync records, newest first; the running sync's record is selected. */
    public static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<String> items = new ArrayList<>();
        public Object itemClickListener;
        public String selectedId;

        public void setSelectedId(String selectedId) {
            this.selectedId = selectedId;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_recovery_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String id = items.get(position);
            TextView timeText = holder.itemView.findViewById(R.id.message_recovery_time);
            timeText.setText(DateFormat.format("yyyy-MM-dd HH:mm", Long.parseLong(id)));
            holder.itemView.setSelected(id.equals(selectedId));
            holder.itemView.setOnClickListener(new AdapterClickListener(this));
        }
    }
}
