/*
 * Shows one row per group with its icon, name and count, plus an action button whose background
 * and text color depend on whether the user has joined. Rows are filled in onBindViewHolder, and
 * each holder wires its button once, in its constructor. Tapping the button for a group not yet
 * joined reports an event and sends a StringArrayRequest through HttpManager, with a
 * DetailCallback that receives the listener and the row's item. Tapping it for a joined group only
 * shows a toast.
 */
package app.feed2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import app.crash.ViewUtils;

import app.session.UserManager;

import app.util.CryptoTables;

import app.crypto.XorCodec;

import app.util3.ToastUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import app.liveroom.EventReporter;

import app.request13.StringArrayRequest;

public class GroupDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * The constructor replaces this with the caller's list object itself, so later changes to that
     * list show up here only after the matching notify call.
     */
    public List<GroupDetailBo> items = new ArrayList();
    public GroupActionListener listener;

    /**
     * Declares no methods; the click handler casts the listener to GroupListener, so the listener
     * passed in must be of that type or the cast throws ClassCastException.
     */
    public interface GroupActionListener {
    }

    public GroupDetailAdapter(Context context, List<GroupDetailBo> list, GroupActionListener groupActionListener) {
        this.context = context;
        this.items = list;
        this.listener = groupActionListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // onCreateViewHolder always returns a GroupViewHolder, so every holder passes this check.
        if (viewHolder instanceof GroupViewHolder) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) viewHolder;
            GroupDetailBo bo = this.items.get(i);
            groupViewHolder.icon.loadImage(bo.group.iconUrl, R.drawable.bzb);
            groupViewHolder.titleText.setText(bo.group.name);
            groupViewHolder.countText.setAppText(String.valueOf(bo.count));
            // Joined and not-joined rows get different background drawables and text colors; only
            // the joined branch sets the button text.
            if (bo.joined) {
                groupViewHolder.actionButton.setBackgroundResource(R.drawable.cmq);
                ViewUtils.setTextColorRes(R.color.abk, groupViewHolder.actionButton);
                groupViewHolder.actionButton.setText(R.string.knw);
            } else {
                groupViewHolder.actionButton.setBackgroundResource(R.drawable.cmr);
                ViewUtils.setTextColorRes(R.color.adl, groupViewHolder.actionButton);
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        return new GroupViewHolder(LayoutInflater.from(this.context).inflate(R.layout.ael, viewGroup, false));
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public ShapeImageView icon;
        public TextView titleText;
        public TextView actionButton;
        public LMTextView countText;

        public GroupViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.pu);
            titleText = itemView.findViewById(R.id.gyf);
            actionButton = itemView.findViewById(R.id.afe);
            countText = itemView.findViewById(R.id.hbf);
            actionButton.setOnClickListener(view -> {
                if (listener != null) {
                    // getLayoutPosition is read at click time, so a recycled holder acts on the
                    // row it shows now, not the row it was created for.
                    GroupDetailBo detail = items.get(getLayoutPosition());
                    if (!detail.joined) {
                        GroupListener l = (GroupListener) listener;
                        String source = l.dialog.groupId;
                        XorCodec codec = CryptoTables.tableL;
                        String firstArg = codec.decode(new byte[]{4}, new byte[]{});
                        String secondArg = codec.decode(new byte[]{-125}, new byte[]{});
                        String thirdArg = codec.decode(new byte[]{-101}, new byte[]{-82, 117});
                        String fourthArg = codec.decode(new byte[]{-105}, new byte[]{-95, 114});
                        // When the dialog has no groupDetails list, the reported size is 0.
                        int size = 0;
                        if (l.dialog.groupDetails != null) {
                            size = l.dialog.groupDetails.size();
                        }
                        EventReporter.report(source, firstArg, secondArg, thirdArg, fourthArg, size);
                        String groupId = detail.getGroupInfo().groupId;
                        DetailCallback callback = new DetailCallback(l, detail);
                        // The request carries the clicked group's id, an empty second argument and
                        // the current user's token; its outcome goes to the DetailCallback.
                        StringArrayRequest request = new StringArrayRequest(groupId, "", UserManager.instance.getToken(), callback);
                        HttpManager.getInstance().send(request);
                    } else {
                        ToastUtils.showToast(context, R.string.cjs, Toast.LENGTH_SHORT);
                    }
                }
                // The click is tracked on every tap, even when there is no listener.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }
}
