/*
 * Shows the user's current fond broadcasts and tags, fetched with a PlainTextRequest. The response
 * string is parsed into FondItem rows in allItems and visibleItems. If nothing is selected yet,
 * the full list is shown and can be edited and submitted. Otherwise a read-only view of the
 * selections is shown, and a button opens FondActivity with the raw response. Returning from
 * FondActivity with RESULT_OK reloads the list.
 */
package app.fond;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.config7.PlainTextRequest;
import codec.StringDecoder;
import app.fond.model.FondItem;
import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.prompt.PromptManager;
import strings.Decoders;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.bo.FondBroadcastBo;
import com.beldetia.homepage.bo.FondTagBo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import json.JsonMapper;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FondTagSelectActivity extends FondSelectActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Holds the whole response string from the last successful load, not a single id. It is passed
     * to FondActivity as its payload.
     */
    public String broadcastId;

    public View emptyView;

    /**
     * Starts read-only: submit is hidden, grid children are not clickable and emptyView is hidden,
     * until a response decides the mode.
     */
    @Override
    public void initViews() {
        super.initViews();
        this.submitText.setVisibility(8);
        this.fondRecyclerView.setChildClickable(false);
        this.emptyView = findViewById(R.id.fed);
        this.emptyView.setVisibility(8);
        ((LMTextView) findViewById(R.id.clt)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                FondTagSelectActivity fondTagSelectActivity = FondTagSelectActivity.this;
                String bId = fondTagSelectActivity.broadcastId;
                // FondActivity opens only after a load has stored a non-empty response; request
                // code 1638 is matched in onActivityResult.
                if (fondTagSelectActivity != null && !TextUtils.isEmpty(bId)) {
                    Intent intent = BaseActivity.createIntent(fondTagSelectActivity, FondActivity.class);
                    intent.putExtra(FondActivity.EXTRA_PAYLOAD, bId);
                    fondTagSelectActivity.startActivityForResult(intent, 1638);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void loadData() {
        loadFondList();
    }

    /**
     * Can run more than once: from onCreate, from loadData, and after FondActivity returns. Each
     * successful parse rebuilds both lists from scratch.
     */
    public final void loadFondList() {
        showLoading();
        PromptManager promptManager = PromptManager.getInstance();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                // The result is posted to mainHandler because views are changed below; the
                // runnable then checks whether the activity is still alive.
                FondTagSelectActivity.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!FondTagSelectActivity.this.isFinishing() && !FondTagSelectActivity.this.isDestroyed()) {
                            // The spinner is dismissed for every outcome, before the status is
                            // checked.
                            FondTagSelectActivity.this.dismissLoading();
                            if (code == 1) {
                                Object result = data;
                                if (result != null) {
                                    FondTagSelectActivity activity = FondTagSelectActivity.this;
                                    Objects.requireNonNull(activity);
                                    byte[] _temp = new byte[]{};
                                    StringDecoder decoder = Decoders.decoder;
                                    decoder.decode(_temp, new byte[]{});
                                    decoder.decode(new byte[]{}, new byte[]{});
                                    Objects.toString(result);
                                    decoder.decode(new byte[]{}, new byte[]{});
                                    try {
                                        if (result instanceof String) {
                                            // Stored before parsing, so the FondActivity button
                                            // works with the raw text even if the JSON below fails
                                            // to parse.
                                            activity.broadcastId = (String) result;
                                            String json = (String) result;
                                            JSONObject object = new JSONObject(json)
                                                    .optJSONObject(decoder.decode(new byte[]{},
                                                    new byte[]{}));
                                            // When the expected object is missing, the lists are
                                            // not cleared and the previous content stays on
                                            // screen.
                                            if (object != null) {
                                                activity.allItems.clear();
                                                activity.visibleItems.clear();
                                                JSONArray broadcastArray = object.optJSONArray(decoder.decode(new byte[]{},
                                                        new byte[]{}));
                                                HashSet typeSet = JsonMapper.TYPE_SET;
                                                JsonMapper.ParsedList<FondBroadcastBo> broadcasts = new JsonMapper.ParsedList<>(broadcastArray, FondBroadcastBo.class);
                                                // Each broadcast gets its own type 0 row in
                                                // allItems. A selected broadcast (status 1) also
                                                // places that same row in visibleItems.
                                                for (int i = 0; i < broadcasts.size(); i++) {
                                                    FondBroadcastBo bo = (FondBroadcastBo) broadcasts.get(i);
                                                    FondItem item = new FondItem();
                                                    item.type = 0;
                                                    item.broadcasts.add(bo);
                                                    if (bo.access_select_status(0, 1) == 1) {
                                                        activity.visibleItems.add(item);
                                                    }
                                                    activity.allItems.add(item);
                                                }
                                                byte[] _temp_II = new byte[]{};
                                                byte[] _temp_key = new byte[]{-91, -118};
                                                for (int index = 0, keyIndex = 0; index < 8; index++, keyIndex++) {
                                                    if (keyIndex >= _temp_key.length) keyIndex = 0;
                                                    _temp_II[index] ^= _temp_key[keyIndex];
                                                }
                                                JSONArray tagArray = object.optJSONArray(new String(_temp_II, StandardCharsets.UTF_8));
                                                JsonMapper.ParsedList<FondTagBo> tags = new JsonMapper.ParsedList<>(tagArray, FondTagBo.class);
                                                // All tags go into one type 1 row appended last to
                                                // allItems. Selected tags also go into a separate
                                                // row, which is added to visibleItems only if it is
                                                // non-empty. For example, broadcasts [A selected, B]
                                                // and tags [x, y selected] give allItems [A, B,
                                                // {x,y}] and visibleItems [A, {y}].
                                                FondItem tagItem = new FondItem();
                                                FondItem selectedTagItem = new FondItem();
                                                tagItem.type = 1;
                                                selectedTagItem.type = 1;
                                                for (int i = 0; i < tags.size(); i++) {
                                                    FondTagBo bo = (FondTagBo) tags.get(i);
                                                    tagItem.tags.add(bo);
                                                    if (bo.access_select_status(0, 1) == 1) {
                                                        selectedTagItem.tags.add(bo);
                                                    }
                                                }
                                                if (selectedTagItem.tags.size() > 0) {
                                                    activity.visibleItems.add(selectedTagItem);
                                                }
                                                activity.allItems.add(tagItem);
                                                // An empty visibleItems means nothing is selected
                                                // yet, so the full list becomes editable and
                                                // submittable. Otherwise the selections are shown
                                                // read-only and emptyView is made visible.
                                                if (activity.visibleItems.isEmpty()) {
                                                    activity.emptyView.setVisibility(8);
                                                    activity.submitText.setVisibility(0);
                                                    activity.fondRecyclerView.setChildClickable(true);
                                                    activity.adapter.setData(activity.allItems);
                                                } else {
                                                    activity.emptyView.setVisibility(0);
                                                    activity.submitText.setVisibility(8);
                                                    activity.fondRecyclerView.setChildClickable(false);
                                                    activity.adapter.setData(activity.visibleItems);
                                                }
                                                // setData is followed by a full refresh, because
                                                // rows may have been both removed and added.
                                                activity.adapter.notifyDataSetChanged();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        };
        Objects.requireNonNull(promptManager);
        // The prompt manager above is only null-checked; the request goes straight through
        // HttpManager.
        PlainTextRequest request = new PlainTextRequest(callback);
        HttpManager.getInstance().sendRequest(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK (-1) return from FondActivity reloads; any other result, including a
        // cancel, leaves the list as it is.
        if (requestCode == 1638 && resultCode == -1) {
            loadFondList();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls look up views
        // from this layout.
        setContentView(R.layout.dw);
        initViews();
        loadFondList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
