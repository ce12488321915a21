/*
 * Shows a list of Record entries. createDialog builds the window; onCreate sets the title,
 * attaches a LotteryRecordAdapter over this dialog's own records list and sends an ItemListRequest
 * for the current user. The request's ListDataCallback is given this dialog. The records list
 * starts empty, so the list shows nothing until entries are added to it.
 */
package app.follow3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.EmptyStateView;

import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.res.ResourceProvider;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.model14.Record;

import app.net.request11.ItemListRequest;

/**
 * 抽奖记录弹框
 */
public class RecordDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    /**
     * The adapter receives this same list instance; replacing the field instead of changing its
     * contents would leave the adapter on the old list.
     */
    public List<Record> records = new ArrayList<>();

    public RecyclerView recyclerView;
    public EmptyStateView titleText;
    public LotteryRecordAdapter adapter;

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Dialog2 createDialog(Context context) {
        // step 1 create dialog with base builder
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);

        // step 2 init dialog with the ui resource
        int controlId = R.layout.ccm;
        baseBuilder.setLayout(controlId, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(baseBuilder, 2);
        // The background behind this dialog is not blurred.
        builder.blurBackground = false;
        // The 24-byte id is built by XOR with the two key bytes in alternation.
        byte[] idBytes = {47, 69, 47, 103, 23, 124, 6, 122, 26, 90, 6, 107, 12, 108, 39, 97, 2, 100, 12, 111, 53, 97, 6, 127};
        byte[] idKey = {99, 8};
        int i = 0;
        int k = 0;
        while (i < idBytes.length) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
            i++;
            k++;
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        builder.setCanceledOnTouchOutside(true);

        return builder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks are only recorded for tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById2(R.id.gcx);
        titleText = (EmptyStateView) findViewById2(R.id.gcu);

        // Sets the fsw string on the EmptyStateView.
        titleText.setText(ResourceProvider.getInstance().getString(R.string.fsw));
        // The layout manager and adapter are attached before the request is sent, so the list is
        // ready before any data arrives.
        adapter = new LotteryRecordAdapter(context, records);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // The request is built from the current user's id and a ListDataCallback that holds this
        // dialog.
        final ItemListRequest request = new ItemListRequest(UserManager.instance.getUserId(), new ListDataCallback(this));
        HttpManager.getInstance().send(request);

    }
}
