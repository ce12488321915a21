/*
 * Renders the rows in items as task cards and decides each card's action state from task records
 * loaded from the database. The constructor and refreshTasks fill taskMap, keyed by task id.
 * getView looks up each row's record by item.title, then sets the button's label, background and
 * clickability. The row's button and layout share this adapter as click listener and carry the
 * row's item as a tag. onClick sends a logged-out user to login; otherwise it dispatches on
 * item.title to request the task's consumption or open another screen.
 */
package app.task.banner;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.login.LoginActivity2;
import app.main.LiveRoomActivity;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.database2.DbProvider;
import app.database2.TaskDaoManager;
import app.text.TextBuilder;
import app.live.widget.AvatarView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.db.auto_genx.TaskList;
import com.galvatix.db.auto_genx.TaskListDao;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import dao.ComponentHost;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class TaskListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Raw rows from the last refreshTasks call; an empty list when no dao is available.
     */
    public ArrayList<TaskList> taskList;
    /**
     * Task records keyed by tid and rebuilt on every refresh; if two rows share a tid, the later
     * one in query order wins.
     */
    public HashMap<String, TaskList> taskMap;
    public Context context;

    /**
     * Rows actually shown: getCount and getView read this list, not taskList, so callers fill it
     * separately.
     */
    public ArrayList<TaskItemHolder.TaskItem> items = new ArrayList<>();
    /**
     * onClick dereferences this for the login call and the request hash code, so it must be set
     * before any click reaches those branches.
     */
    public Activity activity;

    /**
     * Loads tasks at once so taskMap is non-null before the first getView lookup.
     */
    public TaskListAdapter(Context context) {
        this.context = context;
        refreshTasks();
    }

    // Loads the stored tasks and indexes them by task id.
    public void refreshTasks() {
        TaskDaoManager manager = DbProvider.getDaoManager();
        ArrayList<TaskList> list;
        // Holds the manager's monitor while reading the dao field and querying, so other code
        // locking the same manager cannot interleave with the read.
        synchronized (manager) {
            TaskListDao dao = manager.taskListDao;
            // With no dao the map stays empty, so getView finds no record for any row and shows
            // every action as enabled.
            if (dao == null) {
                list = new ArrayList<>();
            } else {
                // A query builder with no conditions returns every stored task row.
                list = (ArrayList<TaskList>) dao.queryBuilder().list();
            }
        }
        taskList = list;
        // A fresh map, rather than clearing the old one, means tasks deleted since the last
        // refresh no longer match any row.
        taskMap = new HashMap<String, TaskList>();
        if (taskList != null) {
            for (TaskList t : taskList) {
                taskMap.put(t.getTid(), t);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder = null;
        // A new row inflates its layout and binds the views once into a holder; a recycled row
        // reuses that holder from its tag.
        if (convertView == null) {
            holder = new TaskViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cpk, null);
            holder.icon = (AvatarView) convertView.findViewById(R.id.jph);
            holder.actionButton = (LMTextView) convertView.findViewById(R.id.jpe);
            // One listener serves every row; onClick finds which row was tapped from the tag set
            // during binding.
            holder.actionButton.setOnClickListener(this);
            holder.titleView = (LMTextView) convertView.findViewById(R.id.jpg);
            holder.descView = (TextView) convertView.findViewById(R.id.jpf);
            holder.hintView = (LMTextView) convertView.findViewById(R.id.jpc);
            holder.actionLayout = (RelativeLayout) convertView.findViewById(R.id.jos);
            holder.actionLayout.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        TaskItemHolder.TaskItem item = items.get(position);
        holder.icon.loadImage(item.linkUrl, -1);
        // Tags are reset on every bind because a recycled row would otherwise still point at the
        // item it showed before.
        holder.actionButton.setTag(items.get(position));
        holder.actionLayout.setTag(items.get(position));
        holder.titleView.setAppText(item.subtitle);
        // The item's imageUrl field is rendered as HTML into the description line.
        holder.descView.setText(Html.fromHtml(item.imageUrl));
        // The hint is a fixed decoded prefix followed by item.extra. decode gets fresh arrays on
        // each call, so its in-place XOR never alters data used again.
        ViewUtils.appendAndSetText(new StringBuilder().append(decode(new byte[]{-15}, new byte[]{-38, -78})), item.extra, holder.hintView);

        // item.title doubles as the task id; task is null when no stored record has that id.
        TaskList task = taskMap.get(item.title);
        String text = "";
        // One specific title gets its own pair of labels; every other title shares a second pair.
        // item.title must be non-null here.
        if (item.title.equals(decode(new byte[]{-63}, new byte[]{-16, -103}))) {
            // A row is enabled when it has no record or param1 is positive. For example, param1 =
            // 3 gives a clickable row with bkf; param1 = 0 or less gives a non-clickable row with
            // bke.
            if (task == null || task.getParam1() > 0) {
                holder.actionButton.setClickable(true);
                holder.actionLayout.setClickable(true);
                holder.actionButton.setBackgroundResource(R.drawable.bkf);
                text = ResourceProvider.getInstance().getString(R.string.jsi);
            } else {
                // Both the button and its layout are made unclickable, so neither can reach
                // onClick.
                holder.actionButton.setClickable(false);
                holder.actionLayout.setClickable(false);
                holder.actionButton.setBackgroundResource(R.drawable.bke);
                text = ResourceProvider.getInstance().getString(R.string.jsj);
            }
        } else if (task == null || task.getParam1() > 0) {
            holder.actionButton.setClickable(true);
            holder.actionLayout.setClickable(true);
            holder.actionButton.setBackgroundResource(R.drawable.bkf);
            text = ResourceProvider.getInstance().getString(R.string.jrt);
        } else {
            holder.actionButton.setClickable(false);
            holder.actionLayout.setClickable(false);
            holder.actionButton.setBackgroundResource(R.drawable.bke);
            text = ResourceProvider.getInstance().getString(R.string.jrs);
        }
        holder.actionButton.setAppText(text);

        return convertView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tag is the TaskItem stored on this view in getView.
        Object obj = v.getTag();
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        // The login check runs before the tag is inspected; a logged-out user goes to login with
        // the activity's application.
        if (!UserManager.instance.isLevelSet()) {
            LoginActivity2.startLogin(activity.getApplication(), 2, 7);
        } else {
            if (obj instanceof TaskItemHolder.TaskItem) {
                TaskItemHolder.TaskItem item = (TaskItemHolder.TaskItem) obj;
                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                // Each branch compares the title with a constant from ChatUtils.decoderE; only the
                // first match runs.
                if (TextUtils.equals(item.title, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
                    ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                    ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});

                    // The task id sent is the title with an empty string appended through
                    // TextBuilder.
                    String taskId = TextBuilder.appendStrings(new StringBuilder(), item.title, "");
                    // The hash code of activity is sent along with the consume request.
                    int hashCode = activity.hashCode();
                    if (UserManager.instance.isLevelSet()) {
                        TaskManager2.InstanceHolder.instance.requestConsume(UserManager.instance.getToken(), taskId, hashCode, null);
                    }
                } else if (TextUtils.equals(item.title, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
                    if (UserManager.instance.isLevelSet()) {
                        // These branches cast context to Activity, so the adapter must be built
                        // with an Activity context for them to work.
                        LiveRoomActivity.start((Activity) context, null, 8);
                    } else {
                        LoginActivity2.startLogin(context, 2, 2);
                    }
                } else if (TextUtils.equals(item.title, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
                    AppManager.service.openPageWithType((Activity) context, 3, 1, 4);
                } else if (TextUtils.equals(item.title, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
                    AppManager.service.openPage((Activity) context, 1, 4);
                } else if (TextUtils.equals(item.title, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
                    AppManager.service.openPage((Activity) context, 1, 4);
                } else if (TextUtils.equals(item.title, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
                    AppManager.service.openPage((Activity) context, 1, 4);
                }
            }
        }
        // Click tracking runs after every path, including the login redirect and titles that match
        // no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // XORs data in place with the repeating key and reads it as UTF-8.
    private static String decode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            // Wraps the key index so the key repeats. For example, 3 data bytes with a 2-byte key
            // use key[0], key[1], key[0]. An empty key with non-empty data throws
            // ArrayIndexOutOfBoundsException.
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Caches one row's views; it is stored as the row view's tag so a recycled row skips the
     * findViewById calls.
     */
    public static class TaskViewHolder {
        public AvatarView icon;
        public RelativeLayout actionLayout;
        public LMTextView actionButton;
        public LMTextView titleView;
        public TextView descView;
        public TextView hintView;
    }
}
