/*
 * Lists stranger level options as text cells with one of them highlighted, keeping the choice in
 * selectedPosition and copying it into each CountFlag's enabled flag while binding. A tap updates
 * the owning screen's level limit and label through the SettingLevelListener cast of the listener,
 * saves the count in Preferences for the current user, then rebinds every row so the highlight
 * moves.
 */
package com.beldetia.live.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.trusted.e_2;
import androidx.recyclerview.widget.RecyclerView;

import app.live.ui2.SettingLevelListener;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.json5.CountFlag;
import app.support2.Preferences;
import app.text3.TextViewUtils;
import app.im.bridge.ViewUtils;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SettingStarangerLevelAdapter extends RecyclerView.Adapter {

    public List<CountFlag> levels;
    public OnLevelClickListener listener;

    /**
     * -1 means nothing is chosen yet; the first enabled row that gets bound then becomes the
     * selection.
     */
    public int selectedPosition = -1;

    @Override
    public int getItemCount() {
        return levels == null ? 0 : levels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CountFlag level = levels.get(position);
        viewHolder.position = position;
        viewHolder.level = level;

        // Once a selection exists, the enabled flags of bound rows are rewritten so only the
        // selected one stays true.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                level.enabled = true;
            } else {
                level.enabled = false;
            }
        }

        if (level.enabled) {
            //设置默认选中的position
            if (selectedPosition == -1) {
                // For example, if the row at position 2 is bound first with enabled true,
                // selectedPosition becomes 2 and rows bound later are reset to false by the check
                // above.
                selectedPosition = position;
            }
            TextViewUtils.setTextColorRes(R.color.ado, viewHolder.textView);
            viewHolder.textView.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.bez));
        } else {
            TextViewUtils.setTextColorRes(R.color.aaq, viewHolder.textView);
            viewHolder.textView.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.bay));
        }
        // A count of zero shows its own string; any other count is put into a formatted string.
        if (level.count == 0) {
            e_2.a(R.string.ejc, viewHolder.textView);
        } else {
            viewHolder.textView.setText(ResourceProvider.getInstance().getFormattedString(R.string.ejb, level.count));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate2(parent, R.layout.bdb, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Has no methods; the click handler casts it to SettingLevelListener to reach the owning
     * screen.
     */
    public interface OnLevelClickListener {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public CountFlag level;
        /**
         * Position and level are stored at bind time so the click handler uses the row's current
         * data after recycling.
         */
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.kqu);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (getOuter().listener != null) {
                        int count = level.count;
                        String text = textView.getText().toString();
                        SettingLevelListener levelListener = (SettingLevelListener) getOuter().listener;
                        // A count of zero calls updateLevelLimit with TRUE and 0 and clears the
                        // label; any other count copies this cell's text into the label and passes
                        // FALSE with the count.
                        if (count == 0) {
                            levelListener.owner.updateExtraSetting(Boolean.TRUE, 0);
                            levelListener.owner.expandedText.setText("");
                        } else {
                            levelListener.owner.expandedText.setText(text);
                            levelListener.owner.updateExtraSetting(Boolean.FALSE, count);
                        }
                        // The count is saved under the current user's id, zero included.
                        Preferences.getInstance(levelListener.owner).setStrangerLevel(UserManager.INSTANCE.getUserId(), count);
                        // Storing the position before notifying makes the rebind highlight only
                        // this row.
                        getOuter().selectedPosition = position;
                        if (getOuter().levels != null){
                            getOuter().notifyDataSetChanged();
                        }
                    }
                    // Every tap is reported to analytics, with or without a listener.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        final SettingStarangerLevelAdapter getOuter() {
            return SettingStarangerLevelAdapter.this;
        }
    }
}
