/*
 * Lists Record entries, each row showing an image, a name, a formatted time and a rank with a
 * prefix. The list is passed in at construction and read directly, so the owner can change its
 * contents and notify this adapter without making a new one.
 */
package app.follow3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.RetryImageView;
import app.widget.TextHelper;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.model14.Record;

public class LotteryRecordAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Shared with the owner and never copied; it must not be null, because getItemCount reads its
     * size directly.
     */
    public List<Record> records;

    public LotteryRecordAdapter(Context context, List<Record> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ccn, parent, false);
        return new LMMarketLotteryRecordViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from onCreateViewHolder, so this cast holds.
        LMMarketLotteryRecordViewHolder viewHolder = (LMMarketLotteryRecordViewHolder)holder;
        Record data = records.get(position);
        viewHolder.icon.loadImage(data.description, -1);
        viewHolder.titleView.setText(data.title);

        // A 19-byte SimpleDateFormat pattern is built by XOR with the two key bytes in turn. A new
        // formatter is created on every bind, and Locale.US keeps month and day names independent
        // of the device language.
        byte[] pattern = {20, 47, 20, 47, 67, 27, 32, 120, 9, 50, 77, 30, 37, 108, 0, 59, 87, 37, 30};
        byte[] patternKey = {109, 86};
        int i = 0;
        int k = 0;
        while (i < 19) {
            if (k >= 2) {
                k = 0;
            }
            pattern[i] ^= patternKey[k];
            i++;
            k++;
        }
        // timestamp holds seconds; multiplying by 1000L converts it to milliseconds in long
        // arithmetic, e.g. 1 becomes 1000.
        viewHolder.timeView.setText(new SimpleDateFormat(new String(pattern, StandardCharsets.UTF_8)
                , Locale.US).format(new Date(data.timestamp * 1000L)));

        // A one-byte prefix, built the same way, is placed in the builder ahead of the rank value.
        byte[] prefix = {18};
        byte[] prefixKey = {106, 122};
        int j = 0;
        int m = 0;
        while (j < 1) {
            if (m >= 2) {
                m = 0;
            }
            prefix[j] ^= prefixKey[m];
            j++;
            m++;
        }
        TextHelper.setBuilderTextView(new StringBuilder()
                .append(new String(prefix, StandardCharsets.UTF_8))
                , data.rank,""
                , viewHolder.rankView);
    }

    /**
     * Static holder that finds the image, title, time and rank views once for each inflated row.
     */
    public static class LMMarketLotteryRecordViewHolder extends RecyclerView.ViewHolder {
        public RetryImageView icon;
        public TextView titleView;
        public TextView timeView;
        public TextView rankView;

        public LMMarketLotteryRecordViewHolder(View itemView) {
            super(itemView);
            icon = (RetryImageView) itemView.findViewById(R.id.gcs);
            titleView = (TextView) itemView.findViewById(R.id.gct);
            timeView = (TextView) itemView.findViewById(R.id.gcw);
            rankView = (TextView) itemView.findViewById(R.id.gcv);
        }
    }

}
