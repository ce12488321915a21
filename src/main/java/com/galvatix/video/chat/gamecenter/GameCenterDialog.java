package com.galvatix.video.chat.gamecenter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.panel2.PanelItem;
import app.main.GameItem;

import com.beldetia.common.adapter.BaseRecyclerAdapter;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentStateProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import gametask.GameTask;

/** The game center's task list; a tapped task goes to selectListener. */
public class GameCenterDialog extends LMDialogFragmentStateProxy {

    public static final String TAG = "GameCenterDialog";

    /** Hears the task the viewer picked in the game center. */
    public interface TaskSelectListener {
        void onTaskSelected(GameTask task);
    }

    public List<GameTask> tasks = new ArrayList<>();
    public List<PanelItem> panelItems;
    public TaskSelectListener selectListener;
    public RecyclerView listView;
    public TaskAdapter adapter;
    /** The room's games, listed as rows of the game center. */
    public List<GameItem> gameList;

    /** The task rows of the list. */
    public class TaskAdapter extends BaseRecyclerAdapter<GameTask, GameCenterViewHolder> {
        public TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public GameCenterViewHolder createItemViewHolder(ViewGroup parent, int type) {
            return new GameCenterViewHolder(inflater.inflate(R.layout.aoa, parent, false), context, selectListener);
        }
    }

    public void setTasks(List<GameTask> tasks) {
        this.tasks = tasks == null ? new ArrayList<>() : tasks;
        if (adapter != null) {
            adapter.items.clear();
            adapter.items.addAll(this.tasks);
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /** Lists games as the dialog's rows, each with its type, name and icon. */
    public void updateList(List<GameItem> games) {
        List<GameTask> rows = new ArrayList<>();
        if (games != null) {
            for (GameItem game : games) {
                if (game == null) {
                    continue;
                }
                GameTask row = new GameTask();
                row.type = game.type;
                row.title = game.displayName;
                row.iconUrl = game.iconUrl;
                rows.add(row);
            }
        }
        setTasks(rows);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        builder.tag = TAG;
        builder.setLayout(R.layout.game_center_dialog);
        builder.gravity = Gravity.BOTTOM;
        builder.setCanceledOnTouchOutside(true);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowHelper window = (WindowHelper) getWindow2();
        window.setSize(-1, ViewGroup.LayoutParams.WRAP_CONTENT);
        listView = findViewById2(R.id.game_center_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TaskAdapter(context);
        listView.setAdapter(adapter);
        setTasks(tasks);
    }
}
