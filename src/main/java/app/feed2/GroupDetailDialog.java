/*
 * Shows a dialog listing group detail entries in a vertical RecyclerView under a title built from
 * the group name. groupDetails and groupName are read in onCreate, so they must be set before it
 * runs. createDialog sizes the dialog to full width and 339dp tall with no background dim.
 * onCreate shows an empty view when there are no entries; otherwise it fills the list through
 * GroupDetailAdapter, passes it a GroupListener holding this dialog, and makes the close button
 * dismiss the dialog.
 */
package app.feed2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;

import com.beldetia.letter.view.BO.GroupDetailBo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.res.ResourceProvider;

import app.util3.ScreenUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class GroupDetailDialog extends LMDialogFragmentProxy implements View.OnClickListener{
    public static final int DEFAULT_TYPE;
    public RemoteImageView closeButton;
    public RecyclerView listView;
    public GroupDetailAdapter adapter;
    public List<GroupDetailBo> groupDetails;
    public String groupName;
    public String groupId;

    static {
        // Fixed type value 0.
        DEFAULT_TYPE = 0;
        // The decoded value is not used.
        byte[] data = {110, -117, 110};
        byte[] key = {44, -59};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public GroupDetailDialog() {
        new Handler(Looper.getMainLooper());
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // The builder id comes from XORing byte i of data with key[i % 2] and reading the result
        // as UTF-8.
        byte[] data = {-121, -108, -81, -78, -77, -102, -76, -123};
        byte[] key = {-63, -11};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(data, charset);
        // Width -1 is MATCH_PARENT, so the dialog spans the screen, with a fixed height of 339dp.
        builder.setLayout(R.layout.ss, -1, ScreenUtils.dpToPixelsRounded(339.0F));
        Dialog2.DialogBuilder config = new Dialog2.DialogBuilder(builder, 2);
        // Zero dim leaves the content behind the dialog undimmed.
        config.dimAmount = 0.0F;
        return config.build();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((LMTextView) findViewById2(R.id.jvz)).setAppText(
                ResourceProvider.getInstance().getFormattedString(R.string.cju, groupName));
        closeButton = (RemoteImageView) findViewById2(R.id.qc);
        listView = (RecyclerView) findViewById2(R.id.can);
        // A null or empty list shows the bsi empty view and hides the RecyclerView.
        if (groupDetails == null || groupDetails.isEmpty()) {
            findViewById2(R.id.bsi).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            findViewById2(R.id.bsi).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The adapter gets the host fragment's context, the entries and a GroupListener that
            // holds this dialog.
            adapter = new GroupDetailAdapter(fragment.getContext(), groupDetails, new GroupListener(this));
            listView.setLayoutManager(new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.VERTICAL,
                    false));
            listView.setAdapter(adapter);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Dismissing closes the dialog; the click is then reported to analytics.
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        });
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks on the dialog itself are only reported to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
