/*
 * Shows a list of strings in a RecyclerView, one inflated row per string, and hands the tapped
 * string to an optional listener. The owner assigns items and clickListener directly through the
 * public fields, and each bind captures its own string for that row's click handler.
 */
package app.letter.note;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.im.bridge.ViewUtils;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class TextListAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<String> items;
    public OnItemClickListener clickListener;

    public TextListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows until items is assigned.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LMTextView textView = viewHolder.itemView.findViewById(R.id.kwt);
        final String text = items.get(i);
        textView.setAppText(text);
        // A new listener is set on every bind, so a recycled row always reports the string it
        // currently shows. clickListener is read at click time, so it can be assigned after
        // binding.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(text);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = ViewUtils.inflate2(viewGroup, R.layout.cic,viewGroup,false);
        // A plain anonymous holder is enough because onBindViewHolder finds the text view through
        // itemView on each bind.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        return holder;
    }

    public interface OnItemClickListener {
        void onItemClick(String content);
    }
}
