/*
 * Dialog fragment that reads a JSON string from its arguments, turns each object of one array in
 * it into a ResultInfo, and shows the entries in a three-column grid through LowModeActAdapter.
 * The presenter stores the arguments and sets listener before showing it. initView then hands
 * listener to the adapter, so a listener assigned after initView has run never reaches the rows.
 */
package com.galvatix.video.chat.presenter.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

import listeners.ResultInfo;

import com.beldetia.letter.view.emoji.GridSpacingItemDecoration;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LowModeActDialog extends LMDialogFragmentProxy {

    /**
     * A length of 0 skips the XOR loop, so the data bytes are read as UTF-8 unchanged.
     */
    public static final String argsKey = xorDecode(new byte[]{}, 0, new byte[]{5, 121});

    public static final String TAG = "LowModeActDialog";

    public String jsonArgs;
    public RecyclerView recyclerView;
    public LowModeActPresenter.OnActResultListener listener;
    public LowModeActAdapter adapter;
    public ArrayList<ResultInfo> items = new ArrayList<>();

    // XORs the first length bytes of data with the repeating key and reads them as UTF-8
    private static String xorDecode(byte[] data, int length, byte[] key) {
        // k goes back to 0 at the end of the key, so the key repeats. With a 2-byte key, data
        // bytes 0,1,2,3 use key bytes 0,1,0,1.
        int k = 0;
        for (int i = 0; i < length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            // The caller's array is changed in place.
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        baseBuilder.setLayoutRes(R.layout.vy);
        Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(baseBuilder, 2);
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        builder.dimAmount = 0.0F;
        byte[] idBytes = {};
        builder.id = xorDecode(idBytes, idBytes.length, new byte[]{11, -25});
        builder.setCanceledOnTouchOutside(true);
        return builder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives "", which TextUtils.isEmpty rejects, so nothing is parsed.
            jsonArgs = bundle.getString(argsKey, "");
            if (!TextUtils.isEmpty(jsonArgs)) {
                // Clearing first keeps a repeated initView from adding the same entries twice.
                items.clear();
                try {
                    JSONObject root = new JSONObject(jsonArgs);
                    // optJSONArray gives null when the key is absent or holds something other than
                    // an array, and the next line checks for that.
                    JSONArray result = root.optJSONArray(xorDecode(new byte[]{}, 4, new byte[]{-56, 49}));
                    if (result != null && result.length() > 0) {
                        for (int i = 0, size = result.length(); i < size; i++) {
                            JSONObject item = result.getJSONObject(i);
                            ResultInfo info = ResultInfo.parse(item);
                            items.add(info);
                        }
                    }
                } catch (JSONException e) {

                }
            }
        }
        recyclerView = (RecyclerView) findViewById2(R.id.ipd);
        // The decoration uses the same span count of 3 as the layout manager, with 5dp spacing
        // rounded to pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dpToPixelsRounded(5.0F), false));
        adapter = new LowModeActAdapter(context, listener);
        // The adapter gets its own copy of the entries. When nothing was parsed it stays empty.
        if (!items.isEmpty()) {
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(adapter);
    }
}
