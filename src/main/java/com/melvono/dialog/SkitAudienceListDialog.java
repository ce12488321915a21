/*
 * Builds a dialog that fills the screen width at a fixed 382 dp height and shows a vertical list
 * filled by a network request. The request is keyed by a ellatia id read from the fragment
 * arguments in onCreate, so the arguments must be set before the dialog is created. A progress bar
 * is shown while the request is pending, and a main-thread handler is cleared on destroy so
 * nothing posted to it runs afterwards.
 */
package com.melvono.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.Host;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.melvono.adapter.SkitAudienceListAdapter;
import com.plusme.live.R;

import api.request5.ItemListRequest;
import app.click.CallbackDispatcher2;
import app.aitools.listeners.CallbackDispatcher;
import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;

public class SkitAudienceListDialog extends LMDialogFragmentProxy {
    /**
     * Argument key under which callers store the ellatia id; onCreate reads it back with this same
     * key.
     */
    public static final String ellatiaIdKey = decode(new byte[]{42, 84, 40, 84, 55, 70, 5, 71, 53, 90, 55, 106, 51, 81}, new byte[]{90, 53});
    public static final String TAG = "SkitAudienceListDialog";
    public String ellatiaId;
    public AudienceActionListener listener;
    public SkitAudienceListAdapter audienceAdapter;
    public RecyclerView audienceList;
    public LMAppCompatTextView statusText;
    public ProgressBar loadingBar;
    public final Handler handler20 = new Handler(Looper.getMainLooper());

    // XOR with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // k restarts at 0 after the last key byte, so with a two-byte key the bytes alternate
        // between key[0] and key[1]; the input array is overwritten in place, and every call
        // passes a new array.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.id = decode(new byte[]{81, 5, 109, 31, 118, 41, 112, 12, 111, 12, 85, 12, 118, 14, 106, 56, 113, 8, 112}, new byte[]{2, 109});
        builder.setLayoutRes(R.layout.aaj);
        builder.gravity = 8388695;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Host window = getWindow2();
        int height = ScreenUtils.dpToPixelsRounded(382.0F);
        ((WindowHelper) window).setSize(ViewGroup.LayoutParams.MATCH_PARENT, height);
        Bundle args = getArguments();
        // Without arguments ellatiaId stays null, and the request at the end is still sent with
        // that null id.
        if (args != null) {
            ellatiaId = args.getString(ellatiaIdKey);
        }
        audienceList = (RecyclerView) findViewById2(R.id.ioj);
        statusText = (LMAppCompatTextView) findViewById2(R.id.krb);
        loadingBar = (ProgressBar) findViewById2(R.id.hvl);
        audienceList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        audienceAdapter = new SkitAudienceListAdapter(context);
        audienceAdapter.listener = new CallbackDispatcher(this, 12);
        audienceList.setAdapter(audienceAdapter);
        loadingBar.setVisibility(View.VISIBLE);
        ItemListRequest request = new ItemListRequest(ellatiaId, new CallbackDispatcher2(this, 22));
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message, not only those posted with a
        // given token.
        handler20.removeCallbacksAndMessages(null);
    }

    public interface AudienceActionListener {}
}
