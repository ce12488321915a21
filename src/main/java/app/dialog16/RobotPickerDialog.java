/*
 * A bottom dialog that loads a list of robots from the chat API, shows them in a grid and reports
 * the one the user picks. bindViews sends the request under tag. Its success callback marks the
 * robot whose flag equals selected and either builds the adapter or refreshes its list in place;
 * that callback needs robotGrid, which initData assigns. A pick notifies the listener only when it
 * differs from selected, then closes the dialog, and detaching from the window cancels requests
 * under the same tag.
 */
package app.dialog16;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sobot.chat.api.model.SobotRobot;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.sobot.adapter.RobotAdapter;

import app.sobot.core.ExecutorSupplier;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.dialog18.BottomDialog;

import app.task2.ResultCallback;

import app.net.http.HttpClient2;

import app.helper.ResourceHelper;

public class RobotPickerDialog extends BottomDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    public GridView robotGrid;
    public RobotAdapter robotAdapter;
    public LinearLayout footerLayout;
    public OnRobotSelectedListener listener;
    /**
     * The class's simple name, used both to label the robot-list request and to cancel it in
     * onDetachedFromWindow.
     */
    public final String tag = RobotPickerDialog.class.getSimpleName();
    /**
     * Compared with each robot's flag, both to preselect one robot and to skip reporting a pick
     * that matches it.
     */
    public String selected;
    public String title;
    public LinearLayout linearLayout;

    public interface OnRobotSelectedListener {
        void onRobotSelected(SobotRobot robot);
    }

    public RobotPickerDialog(Activity context, String title, String selected, OnRobotSelectedListener listener) {
        super(context);
        this.title = title;
        this.selected = selected;
        this.listener = listener;
    }

    // XORs the bytes with the repeating key and reads them as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // Works in place: each data byte is XORed with the key byte at the running key index,
        // which wraps back to 0 at the key's end.
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public View createContentView() {
        if (this.linearLayout == null) {
            // Looked up once and cached, so later calls return the same LinearLayout.
            this.linearLayout = (LinearLayout) findViewById(ResourceHelper.getResId(getContext(), "", decode(new byte[]{}, new byte[]{84, 1})));
        }
        return this.linearLayout;
    }

    @Override
    public String getLayoutName() {
        return decode(new byte[]{}, new byte[]{98, -78});
    }

    @Override
    public void dismiss() {
        try {
            // Calls the parent only while showing and swallows any exception, so the item and
            // footer handlers can call it freely.
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void bindViews() {
        // title is passed through as a request argument. tag lets onDetachedFromWindow cancel this
        // call.
        ExecutorSupplier.getInstance(getContext()).getApi().getRobotList(this.tag, this.title, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                List<SobotRobot> robots = (List) obj;
                // Only the first robot whose non-null flag equals selected is marked; the loop
                // stops there, and if none match, nothing is preselected.
                for (SobotRobot robot : robots) {
                    if (robot.getRobotFlag() != null && robot.getRobotFlag().equals(RobotPickerDialog.this.selected)) {
                        robot.setSelected(true);
                        break;
                    }
                }
                // The first response creates and attaches the adapter. A later one clears and
                // refills the same adapter's items and notifies it, so the grid keeps its adapter.
                if (RobotPickerDialog.this.robotAdapter == null) {
                    RobotPickerDialog.this.robotAdapter = new RobotAdapter(RobotPickerDialog.this.getContext(), robots);
                    RobotPickerDialog.this.robotGrid.setAdapter(RobotPickerDialog.this.robotAdapter);
                    return;
                }
                List items = RobotPickerDialog.this.robotAdapter.items;
                items.clear();
                items.addAll(robots);
                RobotPickerDialog.this.robotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception exception, String msg) {
            }
        });
    }

    @Override
    public void initData() {
        XorCodec codec = CryptoTables.codec;
        // Views are found by id names resolved at runtime, with an empty type argument. The footer
        // and grid both report clicks back to this dialog.
        this.footerLayout = (LinearLayout) findViewById(ResourceHelper.getResId(getContext(), "", codec.decode(new byte[]{}, new byte[]{})));
        ((TextView) findViewById(ResourceHelper.getResId(getContext(), "", codec.decode(new byte[]{}, new byte[]{})))).setText(ResourceHelper.getResString(getContext(), codec.decode(new byte[]{}, new byte[]{})));
        this.robotGrid = (GridView) findViewById(ResourceHelper.getResId(getContext(), "", codec.decode(new byte[]{}, new byte[]{})));
        this.robotGrid.setOnItemClickListener(this);
        this.footerLayout.setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels requests made under tag, the same label bindViews used, before the parent
        // detaches.
        HttpClient2.getInstance().cancelByTag(this.tag);
        super.onDetachedFromWindow();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.listener != null) {
            // The picked robot is read from the adapter's list by position. The listener is called
            // only when its flag is non-null and differs from selected, but the dialog closes
            // whenever a listener exists.
            SobotRobot robot = (SobotRobot) (this.robotAdapter.items != null ? this.robotAdapter.items.get(position) : null);
            if (robot.getRobotFlag() != null && !robot.getRobotFlag().equals(this.selected)) {
                this.listener.onRobotSelected(this.robotAdapter.items != null ? (SobotRobot) this.robotAdapter.items.get(position) : null);
            }
            dismiss();
        }
        // Analytics tracking runs on every item click, even when no listener is set.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == this.footerLayout) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
