/*
 * Shows TaskStatusInfo previews sized two to a screen width; level 1 marks the "add" tile and any
 * other level marks a task preview. level is returned as the view type: type 1 inflates an
 * AIAddNewViewHolder with a SettingClickListener, and other types a PreivewImgSmallAdapterHolder
 * that hosts a PickItemView. Each preview shows the task status, an optional background image and
 * title, its selection and a delete button, and forwards taps to listener with action numbers 3
 * and 8. deleteEnabled and listener are public fields that the owner sets and binding reads.
 */
package app.aimode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.SettingClickListener;
import app.aimode.model.TaskStatusInfo;
import app.click.DeleteClickListener;
import app.live.room2.AdapterClickListener;
import app.util3.ScreenUtils;

import com.live.lmaimode.viewholder.AIAddNewViewHolder;
import com.plusme.live.R;

import java.util.ArrayList;

import homepage.cards.ClickListener;

public class PreviewImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public ArrayList<TaskStatusInfo> items;

    public PreviewListener listener;
    /**
     * Read on every bind, so after changing it the owner must rebind rows for the delete buttons
     * to update.
     */
    public boolean deleteEnabled = false;

    public PreviewImgAdapter(Context ctx, int columnCount, ArrayList<TaskStatusInfo> items) {
        this.context = ctx;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        TaskStatusInfo item = items.get(position);
        return item.level;
    }

    /**
     * As in AIPicAdapter.getPicCount, only the item at index 0 is checked: levels [1, 0, 0] give 3
     * - 1 = 2.
     */
    public int getPicCount() {
        int count = 0;
        if (items != null && !items.isEmpty()) {
            count = items.size();
            int level = items.get(0).level;
            if (level == 1) {
                count -=1;
            }
        }
        return count;
    }

    /**
     * Returns the first item with selected set, or null when no item is selected or items is null.
     */
    public TaskStatusInfo  getSelectedItem() {
        if (items == null) return null;

        for (int i = 0; i < items.size();i++) {
            TaskStatusInfo item = items.get(i);
            if(item.selected){
                return items.get(i);
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // url is read before the holder type is checked, so it is also fetched for the add tile,
        // which does not use it.
        final String path = items.get(position).url;

            if (holder instanceof PreivewImgSmallAdapterHolder) {
                PreivewImgSmallAdapterHolder modelLocalHolder = (PreivewImgSmallAdapterHolder)holder;

                modelLocalHolder.update(items, position, path, deleteEnabled, listener);

            } else  if (holder instanceof AIAddNewViewHolder) {
                // Add Model
                AIAddNewViewHolder moreViewHolder = (AIAddNewViewHolder)holder;

                // The add tile sends action 1 with the adapter itself as the target.
                SettingClickListener settingClickListener = new SettingClickListener(PreviewImgAdapter.this,position, 1);

                moreViewHolder.image.setImageResource(R.drawable.ff);
                moreViewHolder.itemView.setOnClickListener(settingClickListener);
            }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;


        // The reverse of AIPicAdapter's test: only type 1 gets the add layout R.layout.ht, which
        // both adapters share.
        if (viewType != 1) {
            View         imgView  = LayoutInflater.from(context).inflate(R.layout.hs, parent, false);
            PreivewImgSmallAdapterHolder imgHolder = new PreivewImgSmallAdapterHolder(imgView, context);

            viewHolder = imgHolder;
        } else {
            View       imgView  = LayoutInflater.from(context).inflate(R.layout.ht, parent, false);
            AIAddNewViewHolder imgHolder = new AIAddNewViewHolder(imgView);
            viewHolder = imgHolder;
        }

        return viewHolder;
    }


    public interface PreviewListener {
        void onItemClick(int position);
    }


    public static class PreivewImgSmallAdapterHolder extends RecyclerView.ViewHolder {
        public Context      context;
        public PickItemView previewView;

        public static final int TYPE_PIC = 0;
        public PreivewImgSmallAdapterHolder(@NonNull View itemView, Context context) {
            super(itemView);

            int dpPadding = 24;

            // Side length in pixels is half the screen width minus 24 dp. On a 1080 px screen at
            // 3x density that is 540 - 72 = 468 px, used for both width and height so the tile is
            // square.
            final int wh = (ScreenUtils.getScreenWidth()/2) - ScreenUtils.dpToPixelsRounded(dpPadding);


            ViewGroup container = (ViewGroup) itemView.findViewById(R.id.ins);
            container.getLayoutParams().width = wh;
            container.getLayoutParams().height = wh;

            this.context = context;
            previewView = new PickItemView(context);
            // The PickItemView is created in code and added to the sized container rather than
            // inflated from the layout.
            container.addView(previewView);


        }

        public void update(ArrayList<TaskStatusInfo> items, final int position, String path, boolean deleteEnabled, final PreviewImgAdapter.PreviewListener listener) {

            TaskStatusInfo item = items.get(position);

            previewView.setState(item.status);
            // The background image is set only for a queued item with a non-empty path.
            if (!TextUtils.isEmpty(path)&&item.isQueued()) {
                previewView.setBGImageRes(path);
            }

            // The title is shown only while the item is not completed and has a non-empty title.
            if ((!item.isCompleted())&&(!TextUtils.isEmpty(item.title))) {
                previewView.setPickText(item.title);
            }

            previewView.setOnClickListener(new ClickListener(listener, position, 3));

            previewView.updateSelection(item.selected);

            // Delete is shown only when deleteEnabled is true, the item type is 1 and the item is
            // queued or completed; every other row hides it.
            if (((item.isQueued())||(item.isCompleted()))&&item.type == 1&&deleteEnabled) {
                previewView.setDeleteVisibility(View.VISIBLE);
            } else {
                previewView.setDeleteVisibility(View.GONE);
            }

            // The delete button and the model background both send action 8 with the item; they
            // differ only in the listener class.
            previewView.setDelteViewClick(new DeleteClickListener(listener, position, item, 8));
            previewView.getModelBGView().setOnClickListener(new AdapterClickListener(listener, position, item, 8));
            itemView.setTag(path);
        }
    }
}
