/*
 * Holds the title, subtitle and action button views of a list row, and sends a metrics event
 * through report.
 */
package app.banner;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.crypto.XorCodec;
import app.stream.MetricsReporter;
import app.util.CryptoTables;
import app.widget.AnchorView;

import com.plusme.live.R;

public class ReportViewHolder extends RecyclerView.ViewHolder {

    /**
     * Refers to the same view object as the inherited RecyclerView.ViewHolder.itemView.
     */
    public View itemView;
    public TextView titleView;
    public TextView subtitleView;
    public AnchorView actionButton;

    public ReportViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        titleView = itemView.findViewById(R.id.title);
        subtitleView = itemView.findViewById(R.id.subtitle);
        actionButton = itemView.findViewById(R.id.button);
    }


    /**
     * Builds a send-only MetricsReporter whose event name and three parameter keys come from
     * CryptoTables.tableL. It puts a fixed level of 20, the given type and the message, then sends
     * the event. A null msg is sent as an empty string.
     */
    public void report(int type, String msg) {
        XorCodec codec = CryptoTables.tableL;
        MetricsReporter reporter = MetricsReporter.newSendOnly(
                codec.decode(
                        new byte[]{},
                        new byte[]{}));
        String levelKey = codec.decode(
                new byte[]{},
                new byte[]{});
        reporter.params.put(levelKey, 20);
        String typeKey = codec.decode(
                new byte[]{},
                new byte[]{});
        reporter.params.put(typeKey, type);
        reporter.putString(codec.decode(
                        new byte[]{},
                        new byte[]{}),
                msg != null ? msg : "");
        reporter.send();
    }
}
