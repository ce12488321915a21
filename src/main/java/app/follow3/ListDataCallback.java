/*
 * Takes record-list results for a RecordDialog and, on the dialog's handler, stores the list in
 * both the dialog and its adapter. It then shows either the list or the title text, depending on
 * whether any records exist.
 */
package app.follow3;

import android.view.View;

import java.util.List;

import app.media2.ResultCallback;
import app.model14.Record;

public class ListDataCallback implements ResultCallback {
    public final RecordDialog panel;

    public ListDataCallback(RecordDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onResult(final int code, final Object data) {
        panel.handler.post(new Runnable() {
            @Override
            public void run() {
                // Code 1 with a List replaces the data. Any other result keeps the previous
                // records but still refreshes visibility below.
                if (code == 1 && data instanceof List) {
                    panel.records = (List<Record>) data;
                    panel.adapter.records = panel.records;
                    panel.adapter.notifyDataSetChanged();
                }
                // An empty or null list shows titleText in place of the recyclerView.
                if (panel.records == null || panel.records.size() == 0) {
                    panel.recyclerView.setVisibility(View.GONE);
                    panel.titleText.setVisibility(View.VISIBLE);
                } else {
                    panel.recyclerView.setVisibility(View.VISIBLE);
                    panel.titleText.setVisibility(View.GONE);
                }
            }
        });
    }
}
