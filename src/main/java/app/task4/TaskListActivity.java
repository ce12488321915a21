/*
 * Shows the task list in a pull-to-refresh ListView backed by a TaskListAdapter. The adapter is
 * first filled from the items already cached in TaskManager's store. A successful
 * TaskListResult rebuilds that shared cache and then copies it into the adapter, so TaskManager's
 * list and the adapter always end up with the same items. The inherited refreshData, run after
 * every consume result, and onResume both re-run adapter.refreshTasks and notifyDataSetChanged. An
 * empty list on resume puts the refresh view into its refreshing state.
 */
package app.task4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.task.banner.CloseActivityClickListener;
import app.task.banner.TaskItemHolder;
import app.task.banner.TaskListAdapter;
import app.task.banner.TaskManager;

import ce.BVS;
import app.refresh.ListRefresher;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.tasksystem.result.TaskListResult;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.widget.BitmapGuardImageView;

public class TaskListActivity extends TaskConsumeActivity implements BVS.f_2 {
    /**
     * Extra key for the int read into intentValue; assigned once in the static block below.
     */
    public static final String INTENT_KEY;
    public TaskListAdapter adapter;
    public ListRefresher refreshView;
    public ListView listView;
    /**
     * Stays 0 when the activity was started without an intent or without the INTENT_KEY extra.
     */
    public int intentValue;

    static {
        byte[] data = {46, -67, 34, -78, 41, -82};
        byte[] key = {76, -36};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // Cyclic XOR: bytes 0, 2 and 4 use key[0], bytes 1, 3 and 5 use key[1].
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        INTENT_KEY = new String(data, charset);
    }

    public TaskListActivity() {
        // Decodes an obfuscated string; the result is not kept.
        byte[] data = {-106};
        byte[] key = {-50, -120};
        int i = 0;
        int j = 0;
        // Only one byte, so only key[0] is ever applied.
        while (i < 1) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    @Override
    public void refreshData() {
        // Called through TaskConsumeActivity after each consume result, so task status changes
        // show up without a full reload.
        adapter.refreshTasks();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void l5(BVS bvs) {
        byte[] data = {-19, 100, -46, 127, -18, 102, -58, 101, -11, 100, -42, 101, -48, 111, -28, 120, -25, 121, -22};
        byte[] key = {-126, 10};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        // The decoded string is discarded; the only lasting effect of this callback is the status
        // report.
        TaskManager.getInstance().reportStatus();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cph);
        Intent intent = getIntent();
        if (intent != null) {
            // getIntExtra falls back to 0 when the extra is absent.
            intentValue = intent.getIntExtra(INTENT_KEY, 0);
        }
        findViewById(R.id.jur);
        findViewById(R.id.fjm).setOnClickListener(new CloseActivityClickListener(this));
        ((LMTextView) findViewById(R.id.jvy)).setVisibility(8);
        TextView titleView = (LMTextView) findViewById(R.id.jvn);
        titleView.setText(R.string.jrx);
        titleView.setVisibility(0);
        ((LMTextView) findViewById(R.id.jvu)).setVisibility(8);
        refreshView = (ListRefresher) findViewById(R.id.clh);
        refreshView.setMode(BVS.Mode.PULL_FROM_START);
        // This activity receives the refresh view's callbacks through the BVS.f_2 interface it
        // implements.
        refreshView.setOnRefreshListener(this);
        listView = (ListView) refreshView.getRefreshableView();
        adapter = new TaskListAdapter(this);
        // Gives the adapter a reference back to this activity.
        adapter.activity = this;
        ((BitmapGuardImageView) findViewById(R.id.drq)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                TaskListActivity.this.finish();
                // Tracking runs after finish, so the click is still recorded when the screen
                // closes.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        listView.setAdapter(adapter);
        // Fill the adapter with the tasks already known to TaskManager.
        ArrayList<TaskItemHolder.TaskItem> items = TaskManager.getInstance().store.items;
        if (items != null) {
            // Cleared first so repeated fills never duplicate entries.
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.refreshTasks();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(TaskListResult result) {
        if (result.isSuccess()) {
            TaskManager manager = TaskManager.getInstance();
            if (result.isSuccess()) {
                TaskItemHolder holder = manager.store;
                if (result.data != null) {
                    // The shared cache is emptied before rebuilding; if a ClassCastException
                    // interrupts the loop, only the items added before it remain.
                    holder.items.clear();
                    try {
                        for (TaskListResult.Data data : result.data) {
                            holder.items.add(new TaskItemHolder.TaskItem(data.id, data.title, data.desc, data.icon,
                                    String.valueOf(data.gold), data.pace, data.loop, data.addgold, data.status, data.order, data.type,
                                    data.task, data.pacecount));
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Read back from TaskManager instead of using result.data directly, so the adapter
            // mirrors the shared cache.
            ArrayList<TaskItemHolder.TaskItem> items = TaskManager.getInstance().store.items;
            if (items != null) {
                adapter.items.clear();
                adapter.items.addAll(items);
                adapter.refreshTasks();
            }
            adapter.notifyDataSetChanged();
        }
        // Called whether or not the result succeeded.
        refreshView.m();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports status and redraws from the adapter's current items.
        TaskManager.getInstance().reportStatus();
        adapter.refreshTasks();
        adapter.notifyDataSetChanged();
        // Nothing to show, so the refresh view is switched to its refreshing state.
        if (adapter.getCount() == 0) {
            refreshView.setRefreshing(true);
        }
    }

    @Override
    public void x1(BVS bvs) {
        // The decoded string is discarded, so this callback has no further effect.
        byte[] data = {76, -112, 115, -117, 79, -110, 118, -114, 119, -111, 113, -101, 69, -116, 70, -115, 75};
        byte[] key = {35, -2};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }
}
