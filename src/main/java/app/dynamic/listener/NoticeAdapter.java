/*
 * Adapter delegate for dynamic notices. createViewHolder inflates a row and builds a ViewHolder,
 * bind fills it from a DynamicNoticeInfo, and taps on the rich text go to listener with the
 * adapter position. ViewHolder is an inner class, so each click reads the outer listener field at
 * tap time.
 */
package app.dynamic.listener;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler2.AdapterDelegate;
import app.recycler2.OnItemClickListener;
import app.res.ResourceProvider;
import app.util.AppUtils;
import app.widget.MentionTextView;

import com.beldetia.follow.bean.DynamicNoticeInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NoticeAdapter extends AdapterDelegate {
    public OnItemClickListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView timeView;
        public MentionTextView richText;

        public ViewHolder(View itemView) {
            super(itemView);
            TextView userNameView = itemView.findViewById(R.id.jwb);
            timeView = itemView.findViewById(R.id.ckv);
            richText = itemView.findViewById(R.id.cku);

            richText.setOnClickListener(this);
            // The holder is stored as the row's tag, so code that has only the view can get back
            // to it.
            itemView.setTag(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            int pos = getAdapterPosition();
            // A row that is being removed or is not yet laid out has no position, so the tap is
            // dropped.
            if (pos == RecyclerView.NO_POSITION) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            if (view == richText) {
                listener.onItemClick(view, pos);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        DynamicNoticeInfo item = (DynamicNoticeInfo) data;

        // Only a notice with a sender gets its text set, with the sender's nickname highlighted in
        // the given colour. Without a sender the rich text keeps what it showed before.
        if (item.getSender() != null) {
            holder.richText.highlightToken(
                    new SpannableString(item.getText()),
                    item.getText(),
                    item.getSender().getNickname(),
                    ResourceProvider.getInstance().getColor(R.color.ci));
        }
        holder.timeView.setText(AppUtils.formatTimeAgoShort(item.getCreated_at()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.adm, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
}
