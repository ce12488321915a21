/*
 * Shows a dialog fragment with a list of tasks for one taskId. onCreate reads the arguments,
 * reports an opening event, binds the views and, in type 3, starts a user-info task once. It then
 * calls loadTasks, which sends an ItemListRequest and builds the rows off the UI thread. The UI
 * work is posted to handler, where a TaskAdapter is built with a footer popup and a change
 * listener. onResume reloads except in type 2, and the loading flag stops a second request while
 * one is in flight. onDestroy posts a tagged cancel to HttpManager on a secondary thread.
 */
package com.beldetia.user.task;

import legacy.TaskState;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.media2.ResultCallback;
import app.checkin.CheckInCellItem;
import app.checkin.RewardGroupItem;
import app.checkin.WatchItem;
import app.core3.AppManager;
import app.letter.service.DeviceInfo2;
import legacy.LegacyCoordinates;
import app.livechat.ChatDataSource;
import app.stream.MetricsReporter;
import request4.ItemListRequest;
import app.session.UserManager;
import app.checkin.task.CheckInManager;
import tasks.UserInfoTask;
import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import app.im.bridge.ViewUtils;
import app.util.CryptoTables;
import app.widget.EventPopupWindow;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;
import com.beldetia.user.task.adapter.TaskAdapter;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class TaskListFragment extends LMDialogFragmentProxy {

    static {
        // Runs one decode when the class loads and throws the result away.
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    }

    /**
     * taskKey, typeKey and dayKey name the argument entries that newInstance writes and onCreate
     * reads back.
     */
    public static final String taskKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    public static final String typeKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    public static final String dayKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});

    /**
     * Type 3 switches on check-in mode: the location check, the check-in cell, the transparent
     * background and the user-info task. Type 2 skips the reload in onResume.
     */
    public int type;
    public int dayCount;
    public String taskId;

    /**
     * The handler is bound to the looper of the thread that constructs the fragment, and every
     * view change made from the request callback is posted to it.
     */
    public Handler handler = new Handler(Looper.myLooper());

    public ChatDataSource recyclerView;
    public ProgressBar progressBar;
    public View emptyView;

    /**
     * Keeps the user-info task to one run per fragment instance, even if onCreate is called again.
     */
    public boolean registered = false;

    /**
     * checkInInfo and rewardNames feed the CheckInCellItem that loadTasks puts at the top of the
     * list in type 3.
     */
    public LegacyCoordinates checkInInfo;
    public SparseArray<String> rewardNames;

    public static TaskListFragment newInstance(String taskId, int type, int dayCount) {

        TaskListFragment fragment = new TaskListFragment();
        Bundle args = new Bundle();
        args.putString(taskKey, taskId);
        args.putInt(typeKey, type);
        args.putInt(dayKey, dayCount);
        // onCreate reads these values back with the same keys through getArguments().
        fragment.storeBundle(args);
        return fragment;
    }

    public TaskListFragment() {
    }

    @Override
    public void onStart() {
        // Closes a footer popup left over from before the fragment was stopped.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Both onCreate and onResume call loadTasks; the loading flag drops the second call while
        // the first request is still pending.
        if (type != 2) {
            loadTasks();
        }
    }

    /**
     * loading blocks overlapping requests. items is replaced on every load and holds the rows
     * handed to the adapter.
     */
    public boolean loading;
    public ArrayList<WatchItem> items;
    /** Set to 1 once a task was completed and the list asked again. */
    public final TaskState taskState = new TaskState();

    public final void loadTasks() {

        if (loading) {
            return;
        }

        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // The list is created on the calling thread, filled in the response callback, and then
        // changed once more in the posted Runnable.
        items = new ArrayList<>();

        HttpMsg request = new ItemListRequest(taskId, new ResultCallback() {

            @Override
            public void onResult(final int resultCode, final Object result) {

                // Returns at once when the inherited cancelable flag is set, so the response is
                // ignored.
                if (cancelable) {
                    return;
                }

                // A result that is not a success, is null, or is not an ItemList only hides the
                // progress bar and shows the empty view.
                if (resultCode != 1
                        || result == null
                        || !(result instanceof ItemListRequest.ItemList)) {

                    // 失败
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    });
                    return;
                }

                ItemListRequest.ItemList itemList = (ItemListRequest.ItemList) result;

                ArrayList<WatchItem> itemArrayList = itemList.items;
                ArrayList<WatchItem> extraItems = itemList.extraItems;
                int total = itemList.total;
                boolean checkLocation = true;
                if (type == 3) {
                    // In type 3, rows are added only when the current user's countryCode passes
                    // DeviceInfo2.isDefaultCountry. For other countries only the check-in cell can
                    // appear.
                    checkLocation = DeviceInfo2.isDefaultCountry(UserManager.instance.getCurrentUser().countryCode);
                }
                if (checkLocation) {
                    // The rows go in a fixed order: a WatchItem header that carries total, then a
                    // RewardGroupItem wrapping extraItems, then the task items themselves.
                    items.add(new WatchItem(99, 3, 1, 1, total));
                    items.add(new RewardGroupItem(2, 3, 1, 1, 1, extraItems));
                    items.addAll(itemArrayList);
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        if (type == 3 && checkInInfo != null) {
                            // The check-in cell is put at index 0, ahead of the header; its first
                            // argument is true only when offsetX is 0.
                            items.add(0, new CheckInCellItem(checkInInfo.offsetX == 0, checkInInfo, rewardNames));
                        }
                        adapterReady = true;
                        // A new adapter is built on every load, so the one earlier in the
                        // RecyclerView is replaced when setAdapter runs.
                        adapter = new TaskAdapter(context, items, type, handler, adapterListener);
                        adapter.footerClickListener = new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                View view = LayoutInflater.from(AppManager.getAppContext())
                                        .inflate(R.layout.cpj, null);
                                // The popup is 282 dp wide and wraps its content vertically.
                                popupWindow = new EventPopupWindow(view, ScreenUtils.dpToPixelsRounded(282),
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                popupWindow.setTouchable(true);
                                popupWindow.setFocusable(true);
                                popupWindow.setOutsideTouchable(true);
                                ViewUtils.setTransparentBackground(popupWindow);

                                if (view != null) {
                                    view.setLayoutParams(new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // measure(0, 0) passes unspecified specs, so the view reports
                                    // its natural height, which is then used to lift the popup.
                                    view.measure(0, 0);
                                    int viewHeight = view.getMeasuredHeight();
                                    // The popup is shifted 130 dp to the left and lifted by 70 dp
                                    // plus its height. For example, at density 3 a 200 px view
                                    // gives a y-offset of -(210 + 200) = -410 px, which puts it
                                    // above the anchor.
                                    popupWindow.showAsDropDown(v, -ScreenUtils.dpToPixelsRounded(130),
                                            -(ScreenUtils.dpToPixelsRounded(70) + viewHeight));
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        };
                        adapter.listener = new TaskAdapter.OnTaskChangeListener() {
                            @Override
                            public void onTaskChanged() {
                                // Any change reported by the adapter rebinds the whole list rather
                                // than single rows.
                                adapter.notifyDataSetChanged();
                            }
                        };
                        recyclerView.setAdapter(adapter);
                        emptyView.setVisibility(View.GONE);
                    }
                });
                loading = false;
            }
        });
        StringBuilder tagBuilder = new StringBuilder();
        // XOR-decode the request tag prefix
        byte[] encoded = {};
        // Each byte is XORed with the mask byte at index i modulo the mask length; for three bytes
        // and this two-byte mask the mask indices are 0, 1, 0.
        byte[] mask = {-71, 125};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= maskLength) {
                k = 0;
            }
            encoded[i] ^= mask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The tag is the decoded prefix followed by the fragment's hashCode, so requests from
        // different fragment instances carry different tags.
        request.tag = tagBuilder.append(new String(encoded, charset)).append(hashCode()).toString();
        HttpManager.getInstance().send(request);
    }

    /**
     * Passed to every TaskAdapter built in loadTasks.
     */
    public TaskAdapter.TaskClickCallback adapterListener = new TaskCallbackImpl(this);

    /** The adapter's callback: it leads a finished task back to this list. */
    public static class TaskCallbackImpl implements TaskAdapter.TaskClickCallback {
        public final TaskListFragment fragment;

        public TaskCallbackImpl(TaskListFragment fragment) {
            this.fragment = fragment;
        }
    }

    public boolean adapterReady = false;
    public PopupWindow popupWindow;
    public TaskAdapter adapter;

    public final void reportProgress(int type, int day, int complete, int total) {

        // Builds a send-only metrics event under a decoded name and fills in the uid and five
        // integer fields.
        MetricsReporter statsReporter = MetricsReporter.newSendOnly(
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

        String uidKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        String uid = UserManager.instance.getUid();
        // A null uid is sent as an empty string, so the field is always present.
        statsReporter.putString(uidKey, uid == null ? "" : uid);
        statsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(complete));
        statsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(day));
        statsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(total));
        // One of the five integer fields is always 0, whatever the arguments are.
        statsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
        statsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(type));
        statsReporter.send();
    }

    @Override
    public Dialog2 createDialog(Context cxt) {

        // The dialog id comes from the same rolling-XOR decode as the request tag, using a
        // different mask.
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(cxt);
        // XOR-decode the dialog id
        byte[] encoded = {};
        byte[] mask = {-112, -120};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= maskLength) {
                k = 0;
            }
            encoded[i] ^= mask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(encoded, charset);
        builder.setLayoutRes(R.layout.aiy);
        return new Dialog2.DialogBuilder(builder, 2).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle arg = getArguments();
        taskId = arg.getString(taskKey);
        type = arg.getInt(typeKey);
        dayCount = arg.getInt(dayKey);

        // Reports the opening with a first argument of 1, the day count from the arguments, and
        // zero for both complete and total.
        reportProgress(1, dayCount, 0, 0);
        progressBar = (ProgressBar) findViewById2(R.id.hvk);
        emptyView = (View) findViewById2(R.id.guy);
        // INVISIBLE keeps the empty view's space in the layout until a failed load shows it or a
        // successful load removes it.
        emptyView.setVisibility(View.INVISIBLE);

        recyclerView = (ChatDataSource) findViewById2(R.id.ing);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Turns off auto-measure on the layout manager for this list.
        linearLayoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);

        if (type == 3) {
            // Type 3 gets a fully transparent background; every other type gets opaque white.
            recyclerView.setBackgroundColor(0x00000000);
        } else {
            recyclerView.setBackgroundColor(0xFFFFFFFF);
        }

        if (!registered && type == 3) {
            registered = true;
            int flag = CheckInManager.DEFAULT_MODE;
            CheckInManager manager = CheckInManager.Holder.INSTANCE;
            UserTaskCallback userTaskCallback = new UserTaskCallback(this);
            // UserInfoTask is run through the shared CheckInManager instance, and the fragment is
            // passed to it wrapped in a UserTaskCallback.
            manager.runTask(new UserInfoTask(manager, userTaskCallback));
        }

        loadTasks();
    }

    @Override
    public void onDestroy() {
        // The cancel runs on a secondary thread, so onDestroy itself does not wait on HttpManager.
        HandlerThreads.postSecondary(new Runnable() {
            @Override
            public void run() {
                HttpManager manager = HttpManager.getInstance();
                StringBuilder tagBuilder = new StringBuilder();
                // XOR-decode the request tag prefix
                byte[] encoded = {};
                byte[] mask = {57, 21};
                int length = encoded.length;
                int maskLength = mask.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= maskLength) {
                        k = 0;
                    }
                    encoded[i] ^= mask[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // Builds a tag from a decoded prefix plus a hash code and asks HttpManager to
                // cancel requests sent under it.
                manager.cancel(tagBuilder.append(new String(encoded, charset)).append(hashCode()).toString());
            }
        });
    }
}
