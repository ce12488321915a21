/*
 * Lets the user pick preferred broadcasts and tags from a three-column grid, then submits the
 * picks. The list is held as FondItem rows: type 0 rows each carry a broadcast, and a type 1 row
 * carries tags. On submit, onClick joins the ids of the selected broadcasts and tags into two
 * strings and sends them in a KeyValueRequest, with FondResultCallback handling the reply. The
 * adapter and lists are left empty here; loadData is the hook through which FondTagSelectActivity
 * fills them.
 */
package app.fond;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.config7.KeyValueRequest;
import app.core3.AppManager;
import app.fond.model.FondItem;
import app.home.tab.FondItemSelectListener;
import app.live.room.BaseActivity;
import app.prompt.PromptManager;
import app.ui.click2.BackPressClickListener;
import app.util3.ToastUtils;
import app.widget.BitmapGuardImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.adapter.FondListAdapter;
import com.beldetia.homepage.bo.FondBroadcastBo;
import com.beldetia.homepage.bo.FondTagBo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ui.fondtag.InterceptRecyclerView;

/**
 * The base for FondTagSelectActivity, which reuses initViews, the two lists and the submit
 * handler.
 */
public class FondSelectActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_STATE = 0;

    public BitmapGuardImageView emptyLayout;
    public InterceptRecyclerView fondRecyclerView;
    public LMTextView submitText;

    public FondListAdapter adapter;
    /**
     * Rows already marked as selected; a subclass shows these instead of allItems when any exist.
     */
    public List<FondItem> visibleItems = new ArrayList<>();
    /**
     * Every row, in display order; onClick reads selection state from these rows when building the
     * request.
     */
    public List<FondItem> allItems = new ArrayList<>();
    public View closeButton;

    /**
     * Must run after setContentView, because every field here comes from findViewById.
     */
    public void initViews() {
        this.closeButton = findViewById(R.id.fjm);
        this.closeButton.setOnClickListener(new BackPressClickListener(this));
        ((LMTextView) findViewById(R.id.jvn)).setText((int) R.string.cul);
        ((LMTextView) findViewById(R.id.jvy)).setVisibility(8);
        this.submitText = (LMTextView) findViewById(R.id.jvu);
        this.submitText.setAppText((int) R.string.cui);
        // The activity itself handles submit clicks; onClick filters on the jvu id.
        this.submitText.setOnClickListener(this);
        this.fondRecyclerView = (InterceptRecyclerView) findViewById(R.id.cls);
        this.emptyLayout = (BitmapGuardImageView) findViewById(R.id.clo);
        this.adapter = new FondListAdapter(this);
        this.adapter.itemSelectListener = new FondItemSelectListener() {};
        // Three columns; every FondItem row takes one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        this.fondRecyclerView.setLayoutManager(layoutManager);
        this.fondRecyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports RESULT_OK (-1) to the caller.
        setResult(-1);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        String broadcastId;
        String tagId;
        // A null view is only passed to click tracking; nothing else happens.
        if (v == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Clicks are ignored once the activity is finishing or destroyed, and for any view other
        // than the submit text.
        if (!isFinishing() && !isDestroyed() && v.getId() == R.id.jvu) {
            if (this.allItems == null || this.allItems.isEmpty()) {
                broadcastId = "";
            } else {
                StringBuilder builder = new StringBuilder();
                // Walks every type 0 row and reads only its first broadcast. A selected broadcast,
                // one whose select status is 1, adds its id. For example, rows with broadcasts A
                // (selected), B and C (selected) give "A" + separator + "C".
                for (int i = 0; i < this.allItems.size(); i++) {
                    FondItem item = this.allItems.get(i);
                    if (item != null && item.type == 0) {
                        List<FondBroadcastBo> broadcasts = item.broadcasts;
                        if (broadcasts != null && broadcasts.size() > 0) {
                            FondBroadcastBo broadcast = broadcasts.get(0);
                            if (broadcast != null && broadcast.access_select_status(0, 1) == 1) {
                                String id = broadcast.access_broadcast_id("", 1);
                                // The one-byte separator goes in only after the first id, so the
                                // result has no leading or trailing separator.
                                if (builder.length() > 0) {
                                    byte[] separatorBytes = new byte[]{9};
                                    byte[] separatorKey = new byte[]{37, 6};
                                    for (int index = 0, keyIndex = 0; index < 1; index++, keyIndex++) {
                                        if (keyIndex >= 2) keyIndex = 0;
                                        separatorBytes[index] ^= separatorKey[keyIndex];
                                    }
                                    builder.append(new String(separatorBytes, StandardCharsets.UTF_8));
                                }
                                builder.append(id);
                            }
                        }
                    }
                }
                broadcastId = builder.toString();
            }
            byte[] _temp = new byte[]{};
            byte[] _temp_key = new byte[]{-122, 20};
            for (int index = 0, keyIndex = 0; index < 3; index++, keyIndex++) {
                if (keyIndex >= _temp_key.length) keyIndex = 0;
                _temp[index] ^= _temp_key[keyIndex];
            }
            new String(_temp, StandardCharsets.UTF_8);
            byte[] _temp_II = new byte[]{};
            byte[] _temp_key_II = new byte[]{-23, -101};
            for (int index = 0, keyIndex = 0; index < 38; index++, keyIndex++) {
                if (keyIndex >= _temp_key_II.length) keyIndex = 0;
                _temp_II[index] ^= _temp_key_II[keyIndex];
            }
            new String(_temp_II, StandardCharsets.UTF_8);
            if (this.allItems == null || this.allItems.isEmpty()) {
                tagId = "";
            } else {
                StringBuilder builder = new StringBuilder();
                // Only a type 1 item returned by a_2.g for allItems and 1 contributes tags; any
                // other result leaves tagId empty.
                FondItem fondItem = (FondItem) androidx.appcompat.view.menu.a_2.g(this.allItems, 1);
                if (fondItem != null && fondItem.type == 1) {
                    List<FondTagBo> tags = fondItem.tags;
                    if (tags != null && tags.size() > 0) {
                        // Joins the ids of every tag with select status 1, in list order, with a
                        // one-byte separator between them, built the same way as for broadcasts.
                        for (int i = 0; i < tags.size(); i++) {
                            FondTagBo tag = tags.get(i);
                            if (tag != null && tag.access_select_status(0, 1) == 1) {
                                String id = tag.access_tag_id("", 1);
                                if (builder.length() > 0) {
                                    byte[] separatorBytes = new byte[]{109};
                                    byte[] separatorKey = new byte[]{65, 78};
                                    for (int index = 0, keyIndex = 0; index < 1; index++, keyIndex++) {
                                        if (keyIndex >= 2) keyIndex = 0;
                                        separatorBytes[index] ^= separatorKey[keyIndex];
                                    }
                                    builder.append(new String(separatorBytes, StandardCharsets.UTF_8));
                                }
                                builder.append(id);
                            }
                        }
                    }
                }
                tagId = builder.toString();
            }
            byte[] _temp_III = new byte[]{};
            byte[] _temp_key_III = new byte[]{-115, -7};
            for (int index = 0, keyIndex = 0; index < 3; index++, keyIndex++) {
                if (keyIndex >= _temp_key_III.length) keyIndex = 0;
                _temp_III[index] ^= _temp_key_III[keyIndex];
            }
            new String(_temp_III, StandardCharsets.UTF_8);
            byte[] _temp_IV = new byte[]{};
            byte[] _temp_key_IV = new byte[]{105, -98};
            for (int index = 0, keyIndex = 0; index < 32; index++, keyIndex++) {
                if (keyIndex >= _temp_key_IV.length) keyIndex = 0;
                _temp_IV[index] ^= _temp_key_IV[keyIndex];
            }
            new String(_temp_IV, StandardCharsets.UTF_8);
            // With nothing selected in either group, only a toast is shown and no request is sent.
            if (TextUtils.isEmpty(broadcastId) && TextUtils.isEmpty(tagId)) {
                ToastUtils.showToast(AppManager.application, (int) R.string.cug, 0);
            } else {
                showLoading();
                PromptManager promptManager = PromptManager.getInstance();
                FondResultCallback callback = new FondResultCallback(this);
                // The prompt manager is only null-checked; the request is built and sent directly
                // through HttpManager.
                Objects.requireNonNull(promptManager);
                // Either id string may be empty, as long as the other is not.
                KeyValueRequest request = new KeyValueRequest(callback, broadcastId, tagId);
                HttpManager.getInstance().sendRequest(request);
            }
        }
        // Reached for every non-null click, including ignored ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Does nothing in this class; FondTagSelectActivity overrides it to reload the list.
     */
    public void loadData() {

    }
}
