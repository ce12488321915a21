/*
 * Binds suggestion rows that show avatar, nickname, gender badge, level and an action view, and
 * reacts to taps on that action view. getView reuses or inflates a row with its ViewHolder, then
 * tags the root, icon and badge views with the userId and the action view with the ListItem.
 * onClick acts only on views tagged with a ListItem, so taps on the root, which is tagged with a
 * String, reach only click tracking. The action runs at once with no confirmation: it posts a task
 * for the entry, shows a loading indicator and enqueues a DetailTask with flag false.
 */
package app.search.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.b0_2;

import app.widget.BitmapGuardImageView;
import app.widget.LevelBadgeView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.async.MainHandler;

import app.util3.HandlerThreads;

import app.core3.DispatchRunnable;

import app.device.DeviceHardware;

import app.host.SuggestionHostImpl;

import rendabex.PkInviteDialog;

import app.search.model.ListItem;

import net.rallalin.DetailTask;

import search.ui.ItemCallback;
import search.ui.SearchController;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter implements View.OnClickListener {
    public final Context context;
    @NonNull
    public final List<ListItem> items = new ArrayList<>();

    @Nullable
    public SuggestionListener listener;

    public interface SuggestionListener {
    }

    public SuggestionAdapter(Context mContext) {
        this.context = mContext;
    }
    /**
     * Returns a new 20dp-rounded rectangle in the given ARGB colour; configuration errors are
     * printed and the drawable is still returned.
     */
    public Drawable createRoundedBackground(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        try {
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            float cornerRadiusPx = DeviceHardware.dpToPx(20f);
            gradientDrawable.setCornerRadius(cornerRadiusPx);
            gradientDrawable.setColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gradientDrawable;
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
        // Ids are userId hash codes: a null userId throws, and distinct userIds may share an id.
        return items.get(position).userId.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem entity = items.get(position);
        ViewHolder holder = null;
        // Reuse only a recycled view whose tag is a ViewHolder; otherwise inflate and cache the
        // children once.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.bbn, parent, false);
            holder = new ViewHolder();
            holder.itemRoot = convertView.findViewById(R.id.ckp);
            holder.itemRoot.setOnClickListener(this);
            holder.badgeView = convertView.findViewById(R.id.fpd);
            holder.iconView = convertView.findViewById(R.id.cko);
            holder.titleView = convertView.findViewById(R.id.ckr);
            holder.statusIcon = convertView.findViewById(R.id.ckx);
            holder.tagView = convertView.findViewById(R.id.clf);
            holder.divider = convertView.findViewById(R.id.frz);
            holder.actionView = convertView.findViewById(R.id.kxn);
            holder.levelBar = convertView.findViewById(R.id.atn);
            // Both click listeners are attached once at inflation, not on each bind.
            holder.actionView.setOnClickListener(this);
            convertView.setTag(holder);
        }

        if (holder != null && entity != null) {
            holder.iconView.setTag(entity.userId);
            holder.iconView.loadImage(entity.avatarUrl, R.drawable.bzd);

            holder.badgeView.setTag(entity.userId);

            holder.itemRoot.setTag(entity.userId);

            // Nicknames are shown as-is, without keyword highlighting.
            holder.titleView.setAppText(entity.nickname);

            // gender 1 is blue, 0 pink, any other value yellow, and both background and icon are
            // reset for recycled rows.
            if (entity.gender == 1) {
                holder.statusIcon.setBackground(createRoundedBackground(0xFF00A9FF));
                holder.statusIcon.setImageResource(R.drawable.eei);
            } else if (entity.gender == 0) {
                holder.statusIcon.setBackground(createRoundedBackground(0xFFFF5FB3));
                holder.statusIcon.setImageResource(R.drawable.eeh);
            } else {
                holder.statusIcon.setBackground(createRoundedBackground(0xFFFFC802));
                holder.statusIcon.setImageResource(R.drawable.eej);
            }

            holder.tagView.setVisibility(View.GONE);

            holder.levelBar.setLevel(entity.level);

            if(entity.dividerFlag == 0){
                holder.divider.setVisibility(View.GONE);
            }else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // The entry stored here is what onClick reads back to know which row was tapped.
            holder.actionView.setTag(entity);
        }
        return convertView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Object tag = v.getTag();
        // Root views carry a String tag and fail this check, so only the action view triggers
        // work.
        if (tag instanceof ListItem) {
            ListItem entity = (ListItem) tag;
            SuggestionListener currentListener = listener;
            if (currentListener != null) {
                SearchController controller = (SearchController) ((b0_2) currentListener).d;
                DispatchRunnable task = new DispatchRunnable(entity, 5);
                Handler mainHandler = MainHandler.getHandler();
                HandlerThreads.post(task);
                SearchController.Host host = controller.host;
                if (host != null) {
                    PkInviteDialog.showLoading(((SuggestionHostImpl) host).target);
                }
                // The request is keyed by userId, and the ItemCallback gets the controller and
                // entry when it completes.
                DetailTask request = new DetailTask(entity.userId, false, new ItemCallback(controller, entity));
                HttpManager.getInstance().enqueue(request);
            }
        }
        // Runs for every click, whether or not an action was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static class ViewHolder {
        public View itemRoot;
        public ShapeImageView iconView;
        public LMTextView titleView;
        public LMTextView actionView;
        public View badgeView;
        public ShapeImageView statusIcon;
        public BitmapGuardImageView tagView;
        public LevelBadgeView levelBar;
        public View divider;
    }
}
